/*
 * Lets the user edit the amount of one food entry with a custom numeric keypad, a unit wheel and
 * live nutrient totals. Callers set the food, date, meal name, delete visibility and listener
 * before process() runs; process() builds the presenter and fills the views from that state. Every
 * keypad, delete and wheel change goes through onInput, which caps and trims the text, writes it
 * to both count labels and recalculates from currentUnit. Save hands a copy of the food with the
 * chosen unit and count to the ActionListener. Image replacement goes through the presenter, which
 * calls back onReplaceImage.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventFoodReplacePicture;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;
import com.peldadex.ysrjlapp.ui.base.BaseBottomDialogFragment;
import com.peldadex.ysrjlapp.utils.FoodEnergyCaculateUtil;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;
import com.peldadex.ysrjlapp.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself on the default EventBus in initView and unregisters in preClose, so those two
 * calls must stay paired.
 */
public class FoodEditBottomDialog extends BaseBottomDialogFragment<FoodEditBottomDialogPresenter> implements
        View.OnClickListener, IFoodEditBottomDialogView {

    // 小数点键
    final int KEY_DIAN = -1;
    /**
     * Used both to detect an existing decimal point and to append one; onInput also splits on it
     * to cut the fraction to two digits.
     */
    final String STRING_DIAN = ".";
    /**
     * Request code for the camera and album pickers; onActivityResult only forwards a picked image
     * when the result carries this code.
     */
    public static final int REPLACE_PICTURE_REQUEST_CODE = 106;

    private TextView tv_title;
    private ImageView iv_image;
    private TextView tv_cancel;
    private FrameLayout fl_title_delete;
    private TextView tv_change_image;
    private TextView tv_name;
    private TextView tv_info;
    private TextView tv_energy;
    private TextView tv_input_count;
    private TextView tv_input_count_unit;
    private TextView tv_carbohydrate;
    private TextView tv_protein;
    private TextView tv_fat;
    private UnitPickerView upv_unit;
    private TextView tv_input;
    private TextView tv_input_unit;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_7;
    private TextView tv_8;
    private TextView tv_9;
    private TextView tv_0;
    private TextView tv_dian;
    private FrameLayout fl_hide;
    private FrameLayout fl_delete;
    private TextView tv_save;

    /**
     * Item under edit; its base-info list feeds the unit wheel, and save works on a copy of it.
     */
    private FoodEnergy foodEnergy;
    /** 当前显示的单位 */
    private FoodEnergyBaseInfo currentUnit;
    /**
     * Concatenated with mealName, with no separator, into the title; both default to empty strings
     * rather than null.
     */
    private String date = "";
    private String mealName = "";

    /**
     * Optional; save and title-delete clicks do nothing while it is null.
     */
    private ActionListener listener;

    // 是否第一次输入输入,第一次输入会让原有显示的计算清除,重新输入从0开始, 点按钮后取消第一次输入的标识
    private boolean firstClick = true;
    // 是否显示删除按钮
    private boolean showDelete = false;

    /**
     * Must be called before process() runs, since inflateLayout reads this field once; a null food
     * leaves every view unfilled.
     */
    public void setFoodEnergy(FoodEnergy foodEnergy) {
        this.foodEnergy = foodEnergy;
    }

    public void setDateAndName(String date, String mealName) {
        this.date = date;
        this.mealName = mealName;
    }

    /**
     * Read once by inflateLayout to show or hide the title delete button.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister in preClose.
        EventBus.getDefault().register(this);
        tv_title = (TextView) mFinder.find(R.id.tv_title);
        iv_image = (ImageView) mFinder.find(R.id.iv_image);
        tv_cancel = (TextView) mFinder.find(R.id.tv_cancel);
        fl_title_delete = (FrameLayout) mFinder.find(R.id.fl_title_delete);
        iv_image = (ImageView) mFinder.find(R.id.iv_image);
        tv_change_image = (TextView) mFinder.find(R.id.tv_change_image);
        tv_name = (TextView) mFinder.find(R.id.tv_name);
        tv_info = (TextView) mFinder.find(R.id.tv_info);
        tv_energy = (TextView) mFinder.find(R.id.tv_energy);
        tv_input_count = (TextView) mFinder.find(R.id.tv_input_count);
        tv_input_count_unit = (TextView) mFinder.find(R.id.tv_input_count_unit);
        tv_carbohydrate = (TextView) mFinder.find(R.id.tv_carbohydrate);
        tv_protein = (TextView) mFinder.find(R.id.tv_protein);
        tv_fat = (TextView) mFinder.find(R.id.tv_fat);
        upv_unit = (UnitPickerView) mFinder.find(R.id.upv_unit);
        tv_input = (TextView) mFinder.find(R.id.tv_input);
        tv_input_unit = (TextView) mFinder.find(R.id.tv_input_unit);
        tv_1 = (TextView) mFinder.find(R.id.tv_1);
        tv_2 = (TextView) mFinder.find(R.id.tv_2);
        tv_3 = (TextView) mFinder.find(R.id.tv_3);
        tv_4 = (TextView) mFinder.find(R.id.tv_4);
        tv_5 = (TextView) mFinder.find(R.id.tv_5);
        tv_6 = (TextView) mFinder.find(R.id.tv_6);
        tv_7 = (TextView) mFinder.find(R.id.tv_7);
        tv_8 = (TextView) mFinder.find(R.id.tv_8);
        tv_9 = (TextView) mFinder.find(R.id.tv_9);
        tv_0 = (TextView) mFinder.find(R.id.tv_0);
        tv_dian = (TextView) mFinder.find(R.id.tv_dian);
        fl_hide = (FrameLayout) mFinder.find(R.id.fl_hide);
        fl_delete = (FrameLayout) mFinder.find(R.id.fl_delete);
        tv_save = (TextView) mFinder.find(R.id.tv_save);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);
        tv_7.setOnClickListener(this);
        tv_8.setOnClickListener(this);
        tv_9.setOnClickListener(this);
        tv_0.setOnClickListener(this);
        tv_dian.setOnClickListener(this);
        fl_hide.setOnClickListener(this);
        fl_delete.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        fl_title_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_change_image.setOnClickListener(this);
        iv_image.setOnClickListener(this);
        // The wheel reports the selected position and text; the position indexes the same
        // base-info list that initUnit passed to setData.
        upv_unit.setOnSelectListener(new UnitPickerView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // 拿到当前单位
                List<FoodEnergyBaseInfo> baseInfos = foodEnergy.getBaseInfo();
                // An empty or missing unit list leaves currentUnit unchanged.
                if (baseInfos == null || baseInfos.size() == 0) {
                    return;
                }
                FoodEnergyBaseInfo baseInfo = baseInfos.get(id);
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(baseInfo.getUnitName())) {
                    return;
                }
                // The unit only switches when the reported text matches that entry's unit name,
                // ignoring case; a position whose label does not match is ignored.
                if (baseInfo.getUnitName().equalsIgnoreCase(text)) {
                    currentUnit = baseInfo;
                    // 再次初始化显示数据
                    setUnitName();
                    // Resets the input to the new unit's own reference count, e.g. a unit of 100 克
                    // shows 100 with its nutrients, and the flag below lets the next digit replace
                    // it.
                    onInput(baseInfo.getCount());
                    // 重置第一次输入标识
                    firstClick = true;
                }
            }
        });
    }

    @Override
    protected void process() {
        // mPresenter is only assigned here, so image replacement depends on process() having run.
        mPresenter = new FoodEditBottomDialogPresenter(this);
        inflateLayout();
    }

    /**
     * Returns early with nothing populated if no food was given. After the name is set, the unit
     * steps run in a fixed order: the wheel gets its data before initSelectUnit sets its default,
     * and setUnitName and initInput both read the currentUnit that initSelectUnit picks.
     */
    private void inflateLayout() {
        if (foodEnergy == null) {
            return;
        }

        // Type 2 foods hide the change-image button; every other type shows it.
        if (foodEnergy.getType() == 2) {
            tv_change_image.setVisibility(View.GONE);
        } else {
            tv_change_image.setVisibility(View.VISIBLE);
        }
        if (showDelete) {
            fl_title_delete.setVisibility(View.VISIBLE);
        } else {
            fl_title_delete.setVisibility(View.GONE);
        }
        // 标题
        tv_title.setText(date + mealName);
        // 图片加载
        Glide.with(YsrjlApplication.getAppContext())
                .load(getFormatPath(foodEnergy.getImage()))
                .placeholder(R.drawable.shape_food_energy_list_image_default)
                .error(R.drawable.shape_food_energy_list_image_default)
                .transform(new GlideRoundTransformCenterCrop(YsrjlApplication.getAppContext(), 5))
                .into(iv_image);
        // name显示
        tv_name.setText(foodEnergy.getName() + "");
        // 单位
        initUnit();
        // 选中单位
        initSelectUnit();
        // 单位赋值
        setUnitName();
        //初始化键盘输入
        initInput();
    }


    /**
     * Starts the keypad from the food's saved count, or from the selected unit's reference count
     * when none is saved; either is formatted and passed to onInput, which also runs the first
     * calculation. firstClick stays true, so the first digit pressed replaces this value.
     */
    private void initInput() {
        String count = foodEnergy.getCount();
        if(TextUtils.isEmpty(count)){
            count = currentUnit.getCount();
            count = FoodEnergyCaculateUtil.getFormatCount(count);
            onInput(count);
        }
        else{
            count = FoodEnergyCaculateUtil.getFormatCount(count);
            onInput(count);
        }

    }


    /**
     * 单位赋值
     */
    private void setUnitName() {
        // Nothing is shown until a unit has been selected.
        if (currentUnit == null) {
            return;
        }
        tv_input_count_unit.setText(currentUnit.getUnitName());
        tv_input_unit.setText(currentUnit.getUnitName());
        // Shows energy per reference amount, e.g. energy 90, count 100 and unit 克 give 90千卡/100克.
        tv_info.setText(currentUnit.getEnergy() + "千卡/" + currentUnit.getCount() + currentUnit.getUnitName());
    }

    /**
     * 计算营养
     */
    private void caculate() {
        // Reads the displayed text back, formats it and has FoodEnergyCaculateUtil derive energy,
        // protein, fat and carbohydrate for that amount from currentUnit, so currentUnit must be
        // set before any input arrives.
        String inputCount = getInput();
        inputCount = FoodEnergyCaculateUtil.getFormatCount(inputCount);
        FoodEnergyBaseInfo baseInfo = FoodEnergyCaculateUtil.caculate(
                currentUnit, inputCount);
        tv_energy.setText(baseInfo.getEnergy() + "千卡");
        tv_protein.setText(baseInfo.getProtein() + "克");
        tv_fat.setText(baseInfo.getFat() + "克");
        tv_carbohydrate.setText(baseInfo.getCarbohydrate() + "克");
    }

    /**
     * 初始化滚轮单位
     */
    private void initUnit() {
        // A missing or empty list leaves the wheel without data.
        List<FoodEnergyBaseInfo> baseInfos = foodEnergy.getBaseInfo();
        if (baseInfos == null || baseInfos.size() == 0) {
            return;
        }
        upv_unit.setData(baseInfos);
    }

    /**
     * 初始化选中的单位
     * 如果当前列表中的 公用份 已经被选中就取当前已经选中的份数
     */
    private void initSelectUnit() {
        // With a saved unit, entries are matched by name, ignoring case and skipping unnamed ones;
        // the loop has no break, so the last match wins, and no match falls back to index 0. With
        // no saved unit, index 0 is chosen directly.
        List<FoodEnergyBaseInfo> baseInfos = foodEnergy.getBaseInfo();
        FoodEnergyBaseInfo currentUnit = foodEnergy.getUnit();
        // 如果为空, 取第一个
        if (currentUnit == null) {
            this.currentUnit = baseInfos.get(0);
            upv_unit.setDefault(0);
        } else {
            int selectIndex = 0;
            if (baseInfos != null && baseInfos.size() != 0) {
                for (int i = 0; i < baseInfos.size(); i++) {
                    FoodEnergyBaseInfo baseInfo = baseInfos.get(i);
                    if (TextUtils.isEmpty(baseInfo.getUnitName())) {
                        continue;
                    }
                    if (!baseInfo.getUnitName().equalsIgnoreCase(
                            currentUnit.getUnitName())) {
                        continue;
                    }
                    selectIndex = i;
                }
            }
            // 选中当前单位
            this.currentUnit = baseInfos.get(selectIndex);
            upv_unit.setDefault(selectIndex);
        }
    }

    /**
     * Only paths containing "http" are rewritten to a 45dp center-crop URL; local paths pass
     * through, and so does a null path.
     */
    String getFormatPath(String path) {
        if (path != null && path.contains("http")) {
            path = DefaultGlideLoader.getImageOssUrlCenterCropDpSize(YsrjlApplication.getAppContext(), path, 45);
        }
        return path;
    }

    /**
     * 扩展信息
     */
    private String getBaseInfo(FoodEnergy energy) {
        // Joins every unit as energy千卡/count plus unit name, separated by two spaces, e.g.
        // 100千卡/1份  45千卡/100克; trim drops the trailing spaces. A missing or empty list gives an
        // empty string.
        List<FoodEnergyBaseInfo> baseInfos = energy.getBaseInfo();
        if(baseInfos==null || baseInfos.size()== 0){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (FoodEnergyBaseInfo baseInfo : baseInfos) {
            builder.append(baseInfo.getEnergy() + "");
            builder.append("千卡/");
            builder.append(baseInfo.getCount() + "");
            builder.append(baseInfo.getUnitName() + "");
            builder.append("  ");
        }
        return builder.toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Every view wired in setListener routes here by id; keypad keys map to onNumberKeyInput,
        // with -1 standing for the decimal point.
        switch (v.getId()) {
            // The hide area and the cancel text both close the dialog without notifying the
            // listener.
            case R.id.fl_hide:
            case R.id.tv_cancel:
                close();
                break;
            case R.id.fl_delete:
                String input = getInput();
                if (TextUtils.isEmpty(input)) {
                    return;
                }
                // Backspace never leaves the field empty: 12 becomes 1, and a single character
                // becomes 0. firstClick is left as it is.
                if (input.length()==1){
                    onInput("0");
                }else {
                    onInput(input.substring(0,input.length()-1));
                }
                
                break;
            case R.id.tv_save:
                // The count is normalized with subZeroAndDot, stored as both count and customer
                // count, and the nutrients are recalculated from currentUnit. The setters act on
                // the copy, not on foodEnergy.
                String count = getInput();
                count = StringUtils.subZeroAndDot(count);
                if(listener!=null){
                    FoodEnergy copy = foodEnergy.copy();
                    //设置当前选中的单位
                    copy.setUnit(currentUnit);
                    //设置数量
                    copy.setCount(count);
                    copy.setCustomerCount(count);
                    copy.setCaculated(FoodEnergyCaculateUtil.caculate(currentUnit, count));
                    listener.onClickSave(copy);
                }
                break;
            // Passes the original item, not a copy, to the listener; this branch does not close
            // the dialog.
            case R.id.fl_title_delete:
                if(listener!=null){
                    listener.onClickDelete(foodEnergy);
                }
                break;
            case R.id.iv_image:
                // Opens the SSPictureUtil picture viewer on a one-item list holding the raw image
                // path, starting at index 0.
                List<String> imgList = new ArrayList<String>();
                imgList.add(foodEnergy.getImage());
                startActivity(SSPictureUtil.displayPicture(imgList, 0,
                        getCpxActivity()));
                break;
            case R.id.tv_change_image:
                final ReplaceSelectPictureModeDialog dialog = new ReplaceSelectPictureModeDialog();
                // setShowSystem gets true unless systemImage is 1. Reset commits an empty path,
                // which the presenter treats as a reset. Camera and album each ask for one
                // picture, and the result comes back through onActivityResult.
                dialog.setShowSystem(foodEnergy.getSystemImage()==1?false:true);
                dialog.setOnItemClickListener(new ReplaceSelectPictureModeDialog.OnItemClickListener() {
                    @Override
                    public void clickReset() {
                        mPresenter.replaceCommit("");
                    }
                    @Override
                    public void clickCancel() {
                    }
                    @Override
                    public void clickCamera() {
                        startActivityForResult(SSPictureUtil.selectPictureByCamera(1,
                            mActivity), REPLACE_PICTURE_REQUEST_CODE);
                    }
                    @Override
                    public void clickAlbum() {
                        startActivityForResult(SSPictureUtil.selectPictureByBucket(1,
                                mActivity), REPLACE_PICTURE_REQUEST_CODE);
                    }
                });
                dialog.show(mActivity.getSupportFragmentManager(),
                        "selectType");
                break;
            case R.id.tv_1:
                onNumberKeyInput(1);
                break;
            case R.id.tv_2:
                onNumberKeyInput(2);
                break;
            case R.id.tv_3:
                onNumberKeyInput(3);
                break;
            case R.id.tv_4:
                onNumberKeyInput(4);
                break;
            case R.id.tv_5:
                onNumberKeyInput(5);
                break;
            case R.id.tv_6:
                onNumberKeyInput(6);
                break;
            case R.id.tv_7:
                onNumberKeyInput(7);
                break;
            case R.id.tv_8:
                onNumberKeyInput(8);
                break;
            case R.id.tv_9:
                onNumberKeyInput(9);
                break;
            case R.id.tv_0:
                onNumberKeyInput(0);
                break;
            case R.id.tv_dian:
                // -1 is the value of KEY_DIAN and selects the decimal-point branch.
                onNumberKeyInput(-1);
                break;
            default:
                break;
        }
    }

    private String getInput() {
        return tv_input.getText().toString();
    }

    /**
     * 数字键盘按的时候调用的方法
     */
    private void onNumberKeyInput(int num) {
        // A dot is refused on empty input or when one is already present, and otherwise appended;
        // this branch does not change firstClick.
        if (num == -1) {
            // 按的点
            if (TextUtils.isEmpty(getInput())) {
                // 点不能在第一位
                return;
            }
            int indexOf = getInput().indexOf(STRING_DIAN);
            if (indexOf != -1) {
                // 当前字符串包含点,就不能再加点了
                return;
            }
            // 第一次输入点,在当前数据后面追加就行
            onInput(getInput() + STRING_DIAN);
        } else {
            // 第一次输入任何数字直接显示当前数字
            if(firstClick){
                // The first digit after opening or after a unit change replaces the value, e.g.
                // 150 then 2 shows 2, and clears the flag so later digits append.
                onInput(num + "");
                firstClick = false;
                return;
            }
            // 输入0时,第二次点击0 点击任何按钮都需要覆盖显示
            if (getInput().equalsIgnoreCase("0")) {
                // A lone 0 is replaced instead of extended, so 0 then 7 shows 7 rather than 07.
                onInput(num + "");
                return;
            }
            // 第二次按任何按钮在当前数据后面追加即可
            onInput(getInput() + num);
        }
    }

    
    /**
     * 关键方法, 当确认键盘按下时, 拼接上的字符或者-1, 都会交给这个方法进行处理
     */
    private void onInput(String newInput) {
        // subZeroAndDot normalizes the text before BigDecimal parses it; the raw newInput is what
        // later gets displayed.
        String checkInput = StringUtils.subZeroAndDot(newInput);
        BigDecimal newBDInput = new BigDecimal(checkInput);
        BigDecimal maxBDInput = new BigDecimal(1000);
        // 如果新输入的数据 大于 1000,默认显示 最大可能值999,不让输入新数据
        // compareTo 大于返回1
        int compareTo = newBDInput.compareTo(maxBDInput);
        // Only values strictly above 1000 are clamped, so 1000 is kept while 1000.5 or 1005 become
        // 999.
        if (compareTo > 0) {
            newInput = 999 + "";
        }
        // 获取点的位置
        int indexOf = newInput.indexOf(STRING_DIAN);
        // Digits after the dot are cut, not rounded, to two: 12.345 becomes 12.34, and 12. stays
        // 12. because its fraction is empty.
        if (indexOf != -1) {
            // 取整数和小数
            String zhengshu = newInput.substring(0, indexOf);
            String xiaoshu = newInput.substring(indexOf + 1);
            // 当小数大于两位情况
            if (xiaoshu.length() > 2) {
                newInput = zhengshu + "." + xiaoshu.substring(0, 2);
            }
        }

        // tv_input keeps the raw text, such as 12., for further typing, while tv_input_count shows
        // the subZeroAndDot form. caculate reads tv_input back, so the text must be set first.
        tv_input.setText(newInput + "");
        tv_input_count.setText(StringUtils.subZeroAndDot(newInput));
        caculate();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    protected void preClose() {
        super.preClose();
        // Unregisters on the way out, matching the register in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty handler; it gives the registered subscriber the onEvent method that EventBus requires
     * at registration.
     */
    public void onEventMainThread(EventFoodReplacePicture eventFoodReplacePicture) {
    }
    @Override
    public void onReplaceImage(String imagePath, boolean systemImage) {
        //将修改更新到 foodEnergy 里面
        this.foodEnergy.setImage(imagePath);
        this.foodEnergy.setSystemImage(systemImage?1:0);
        // 图片加载
        Glide.with(YsrjlApplication.getAppContext())
                .load(getFormatPath(foodEnergy.getImage()))
                .placeholder(R.drawable.shape_food_energy_list_image_default)
                .error(R.drawable.shape_food_energy_list_image_default)
                .transform(new GlideRoundTransformCenterCrop(YsrjlApplication.getAppContext(), 5))
                .into(iv_image);
    }
    @Override
    public FoodEnergy getFoodEnergy() {
        return this.foodEnergy;
    }
    /**
     * Used by the presenter for toasts, and here to launch the picture viewer.
     */
    @Override
    public FragmentActivity getCpxActivity() {
        return this.mActivity;
    }
    @Override
    public void onReplaceError(ApiError error) {
    }

    /**
     * 点击事件回调
     */
    public interface ActionListener {
        /**
         * Receives the unmodified food when the title delete button is tapped.
         */
        public void onClickDelete(FoodEnergy foodEnergy);
        /**
         * Receives a copy that carries the chosen unit, the count and the calculated nutrients.
         */
        public void onClickSave(FoodEnergy foodEnergy);
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An upload starts only for a successful result with this request code and a non-empty
        // imgList extra, and only the first path is used.
        if (resultCode == Activity.RESULT_OK) {
            List<String> imgList = (List<String>) data
                    .getSerializableExtra("imgList");
            if (requestCode == REPLACE_PICTURE_REQUEST_CODE
                    && imgList.size() != 0) {
                String localUrl = imgList.get(0);
                mPresenter.replaceImage(localUrl);
            }
        }
    }
    

    @Override
    public int getLayoutId() {
        return R.layout.dialog_food_edit;
    }
}
