/*
 * Screen for entering a past day's record, titled 补打卡. It receives the target CalendarDay as an
 * intent extra, creates a RepairSalonPresenter in process() and asks it to load. The loaded meals
 * are shown as ChainsMealItemView children of ll_list, and the interface getters read the screen's
 * current state back from them. EventBus handlers named onEventMainThread edit foods, templates
 * and pictures on the meal view whose tag id matches the event. Food edits, deletions and
 * selections end in refreshProgressView, which totals every meal view's foods into the energy
 * widget. Sending is blocked until both storage permissions are granted.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.CalendarDay;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteConfirm;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteSelectPicture;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteSelectPictureResult;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsGetPersonalInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsMealEditFood;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsMealFoodDelete;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsSelectCommonTemplate;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsSelectFoodResult;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsSelectPicture;
import com.peldadex.ysrjlapp.external.eventbus.EventFoodImageChanged;
import com.peldadex.ysrjlapp.external.eventbus.EventMealTemplateListChanged;
import com.peldadex.ysrjlapp.external.eventbus.EventMealUsedListChanged;
import com.peldadex.ysrjlapp.external.eventbus.EventPersonalInfoCommit;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.chains.ChainsFragmentDateCache;
import com.peldadex.ysrjlapp.ui.chains.ChainsMealItemView;
import com.peldadex.ysrjlapp.ui.chains.FoodEnergyView;
import com.peldadex.ysrjlapp.ui.chains.config.CommonBottomConfigFragment;
import com.peldadex.ysrjlapp.ui.chains.selectFood.FoodEditBottomDialog;
import com.peldadex.ysrjlapp.ui.common.BottomSelectPictureModeDialog;
import com.peldadex.ysrjlapp.ui.common.BottomSelectPictureModeFragment;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class RepairSalonActivity extends BasePagerActivity<RepairSalonPresenter> implements IRepairSalonView, EasyPermissions.PermissionCallbacks {


    /**
     * Every child of this container is cast to ChainsMealItemView without a check, so only meal
     * views may be added to it.
     */
    private LinearLayout ll_list;
    private LinearLayout ll_content;
    /**
     * Holds meal views by tag id only while onLoadList rebuilds the list, so that views the user
     * already filled in are reused rather than recreated. It is emptied at the end of each rebuild
     * and in onDestroy.
     */
    private HashMap<String, ChainsMealItemView> viewCache = new HashMap<>();

    /**
     * Meal mode last passed to onLoadList; the value 2 is the energy mode, the only one in which
     * the energy progress widget is visible.
     */
    private int currentMode = 1;
    private LinearLayout ll_config;
    private Button btn_send;
    private FoodEnergyView fev;

    /**
     * onActivityResult uses this request code to recognise meal pictures, which are limited to 9
     * images and routed to the meal stored in selectPictureTagId.
     */
    private static final int PICTURE_REQUEST_CODE = 101;

    /**
     * Request code for common-template pictures, which are limited to one image. Its value differs
     * from PICTURE_REQUEST_CODE and PERMISSION_REQ_CODE so that the results can be told apart.
     */
    private static final int COMMON_TEMPLATE_PICTURE_REQUEST_CODE = 102;
    private TextView tv_salon_title;

    /**
     * Tag id of the meal whose picture picker is open. It is set when camera or album is chosen,
     * cleared on cancel, and read and then cleared when an OK meal-picture result arrives.
     */
    private String selectPictureTagId = "";


    /**
     * The CalendarDay travels as a Serializable extra under the key extraParams, which
     * getBusinessDate reads back, so the key must match in both places.
     */
    public static void startPage(Context context, CalendarDay calendarDay) {
        Intent intent = new Intent(context, RepairSalonActivity.class);
        intent.putExtra("extraParams", calendarDay);
        AppUtils.startActivity(context, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("补打卡");
    }

    @Override
    protected void initView() {
        ll_list = (LinearLayout) mFinder.find(R.id.ll_list);
        ll_content = (LinearLayout) mFinder.find(R.id.ll_content);
        ll_config = (LinearLayout) mFinder.find(R.id.ll_config);
        tv_salon_title = (TextView) mFinder.find(R.id.tv_salon_title);
        btn_send = (Button) mFinder.find(R.id.btn_send);
        fev = (FoodEnergyView) mFinder.find(R.id.fev);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty/error layout is built over ll_content; its error button retries by calling
        // loadInfo again, and onLoadList clears it after a successful load.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setEmptyMessage("还未配置").setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInfo();
            }
        });
    }

    @Override
    protected void setListener() {
        ll_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                mPresenter.clickConfig();
            }
        });

        btn_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Sending requires both storage permissions. onPermissionsGranted is empty, so
                // after granting them the user must tap send again.
                if (!EasyPermissions.hasPermissions(getCpxActivity(), PERMISSIONS)) {
                    EasyPermissions.requestPermissions(RepairSalonActivity.this, "需要权限来保存分享的图片", PERMISSION_REQ_CODE, PERMISSIONS);
                    return;
                }
                mPresenter.clickSend();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewCache.clear();
    }

    @Override
    protected void process() {
        // mPresenter stays null until this line runs, and the click listeners and several event
        // handlers call into it.
        mPresenter = new RepairSalonPresenter(this);
        mPresenter.loadInfo();
        // Permissions are also requested at startup, right after the load begins, with the same
        // request code the send button uses.
        if (!EasyPermissions.hasPermissions(getCpxActivity(), PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, "需要权限来保存分享的图片", PERMISSION_REQ_CODE, PERMISSIONS);
        }
    }

    private static final int PERMISSION_REQ_CODE = 100;

    /**
     * hasPermissions is true only when every permission listed here is granted, so both are
     * checked and requested together.
     */
    private static String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    //======================================== 权限申请成功和失败的部分
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog. An ordinary denial leaves the
        // screen as it is, and the send button will ask again on its next tap.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限设置")
                    .setRationale("需要定位您的位置以提供服务,请在设置中开启权限")
                    .build()
                    .show();
        }
    }


    @Override
    public void onLoadList(List<MealInfo> list, int currentMode, boolean resetCache) {
        this.currentMode = currentMode;
        // With resetCache, the current children are stored by tag id, so a meal present in both
        // the old and new lists keeps its view and the foods entered in it. For example, old A,B
        // and new A,C keeps A's view, creates a new one for C and drops B.
        if (resetCache) {
            /** 保留之前输入的食物不做处理 */
            int childCount = ll_list.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ChainsMealItemView view = (ChainsMealItemView) ll_list.getChildAt(i);
                viewCache.put(view.getTagId(), view);
            }
        }
        /** 只有energy模式才显示进度控件 */
        if (currentMode == 2) {
            fev.setVisibility(View.VISIBLE);
        } else {
            fev.setVisibility(View.GONE);
        }
        ll_list.removeAllViews();
        /** 设置数据 */
        for (MealInfo info : list) {
            ChainsMealItemView view;
            // A reused view keeps its earlier MealInfo because setInfo runs only for newly created
            // views; only its mode is updated.
            if (viewCache.containsKey(info.getId())) {
                view = viewCache.get(info.getId());
            } else {
                view = new ChainsMealItemView(getCpxActivity());
                view.setInfo(info);
            }
            view.setMode(currentMode);
            ll_list.addView(view);
        }
        // Clearing here drops the cached views whose ids were missing from the new list.
        viewCache.clear();
        // A successful load reveals the content and removes any empty or error state that
        // onLoadError left in place.
        ll_content.setVisibility(View.VISIBLE);
        mEmptyLayout.clear();
    }

    @Override
    public void onLoadTitle(String title) {
        // Concatenating an empty string turns the value into a String, so a null title appears as
        // the text null.
        tv_salon_title.setText(title + "");
    }

    @Override
    public void onLoadError(ApiError apiError) {
        mEmptyLayout.showError(apiError);
        // INVISIBLE, unlike GONE, keeps the space ll_content takes up in the layout while the
        // error is shown.
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getSalonTitle() {
        // Returns the title as shown, with surrounding whitespace trimmed.
        return tv_salon_title.getText().toString().trim();
    }

    @Override
    public List<MealInfo> getMealList() {
        // Collects the meals in on-screen order. Before adding each MealInfo returned by getInfo,
        // it writes the foods currently in that view into it.
        List<MealInfo> resList = new ArrayList<>();
        int childCount = ll_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChainsMealItemView view = (ChainsMealItemView) ll_list.getChildAt(i);
            MealInfo info = view.getInfo();
            info.setFoodEnergyList(view.getFoodInfo());
            resList.add(info);
        }
        return resList;
    }


    @Override
    public void onLoadRecipeRecommendationInfo(RecipeRecommendationInfo info) {
        // A null result leaves whatever personal data the energy widget already has.
        if (info == null) {
            return;
        }
        fev.setPersonalInfo(info);
    }


    @Override
    public int getCurrentMealMode() {
        return currentMode;
    }

    @Override
    public void onLoadLastFoodList(List<MealInfo> list) {
        // Each meal view takes the time and foods of the first list entry whose id matches its tag
        // id, ignoring case. Views with no match stay unchanged, and the totals are recomputed
        // once at the end.
        int childCount = ll_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChainsMealItemView itemView = (ChainsMealItemView) ll_list.getChildAt(i);
            String itemViewId = itemView.getTagId();
            for (MealInfo info : list) {
                if (itemViewId.equalsIgnoreCase(info.getId())) {
                    itemView.setTime(info.getAt());
                    itemView.setFoodInfo(info.getFoodEnergyList(), true);
                    break;
                }
            }
        }
        refreshProgressView();
    }

    private void refreshProgressView() {
        // Rebuilds the totals from scratch by concatenating the foods of every meal view, so every
        // change to a meal's foods must be followed by this call to keep the widget in step.
        List<FoodEnergy> foodList = new ArrayList<>();
        int childCount = ll_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChainsMealItemView view = (ChainsMealItemView) ll_list.getChildAt(i);
            foodList.addAll(view.getFoodInfo());
        }
        fev.setFoodEnergyInfo(foodList);

    }

    public void onSelectPictureResult(String tag, List<String> imgList) {
        /** 上传图片 */
        PictureUploadUtil.getInstance().startUploadPicture(imgList, null);
        ChainsMealItemView view = findMealViewById(tag);
        if (view != null) {
            view.setImageList(imgList);
        }
    }


    public ChainsMealItemView findMealViewById(String tag) {
        // Linear scan in which tag comparison ignores case and the first match wins; null means no
        // meal view has this id, and every caller checks for it.
        int childCount = ll_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChainsMealItemView view = (ChainsMealItemView) ll_list.getChildAt(i);
            if (view.getTagId().equalsIgnoreCase(tag)) {
                return view;
            }
        }
        return null;
    }

    public void onEventMainThread(EventFoodImageChanged event) {
        // The change goes to every meal view, passing the food id, the image and the system flag
        // through unchanged.
        int childCount = ll_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChainsMealItemView view = (ChainsMealItemView) ll_list.getChildAt(i);
            view.updateFoodImage(event.getId(), event.getImage(), event.isSystem());
        }
    }

    /**
     * 当模板列表发生改变时
     */
    public void onEventMainThread(EventMealTemplateListChanged event) {
        // The presenter reloads the template list whenever that list changes elsewhere.
        mPresenter.loadMealTemplateList();
    }


    public void onEventMainThread(EventChainsSelectCommonTemplate event) {
        // Opens the common-template configuration sheet for the event's meal under the fragment
        // tag commonConfig.
        CommonBottomConfigFragment fragment = new CommonBottomConfigFragment();
        fragment.setMealInfo(event.getInfo());
        fragment.show(getCpxActivity().getSupportFragmentManager(), "commonConfig");
    }

    public void onEventMainThread(EventMealUsedListChanged event) {
        // The whole event is handed to the presenter, which does the saving of the used-template
        // list.
        mPresenter.onSaveUsedMealTemplateList(event);
    }

    public void onEventMainThread(EventChainsCommonTempleteConfirm event) {
        /** 从模板确认的时候回调到这里 */
        ChainsMealItemView view = findMealViewById(event.getId());
        if (view != null) {
            // Applies the confirmed template text and images to the matching meal; an unknown id
            // is ignored.
            view.setTemplateInfo(event.getInput(), event.getImgList());
        }
    }

    public void onEventMainThread(EventChainsSelectFoodResult event) {
        ChainsMealItemView view = findMealViewById(event.getMealId());
        if (view != null) {
            // Passes false where onLoadLastFoodList passes true. The totals are refreshed only
            // when the target meal view exists.
            view.setFoodInfo(event.getFoodList(), false);
            refreshProgressView();
        }
    }

    public void onEventMainThread(EventChainsGetPersonalInfo event) {
        // This event and EventPersonalInfoCommit both trigger the same recommendation reload.
        mPresenter.loadMealRecommendationInfo();
    }

    public void onEventMainThread(EventPersonalInfoCommit event) {
        /** 当点击提交个人信息的时候回调 */
        mPresenter.loadMealRecommendationInfo();
    }

    public void onEventMainThread(final EventChainsMealEditFood event) {
        /** 点击编辑食物回调 */
        final FoodEditBottomDialog dialog = new FoodEditBottomDialog();
        // The dialog header takes its date from ChainsFragmentDateCache, not from getBusinessDate.
        dialog.setDateAndName(ChainsFragmentDateCache.getInstance().getFormatDate(), event.getMealName());
        dialog.setFoodEnergy(event.getFood());
        dialog.setShowDelete(true);
        dialog.setActionListener(new FoodEditBottomDialog.ActionListener() {
            @Override
            public void onClickSave(FoodEnergy foodEnergy) {
                // The meal view is looked up again by the event's meal id when save is clicked.
                // This still finds the meal if the list was rebuilt while the dialog was open, as
                // long as that meal remains.
                ChainsMealItemView view = findMealViewById(event.getMealId());
                if (view != null) {
                    view.updateFood(foodEnergy);
                }
                dialog.close();
                refreshProgressView();
            }

            @Override
            public void onClickDelete(final FoodEnergy foodEnergy) {
                // Deletion needs a second confirmation. Only the positive button removes the food,
                // dismisses the edit dialog and refreshes the totals.
                MaterialDialogUtils.getSimpleDialogBuilder(getCpxActivity()).content("确定要删除当前食物吗？")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                                ChainsMealItemView view = findMealViewById(event.getMealId());
                                if (view != null) {
                                    view.deleteFood(foodEnergy);
                                }
                                dialog.dismiss();
                                refreshProgressView();
                            }
                        })
                        .show();
            }
        });
        dialog.show(getSupportFragmentManager(), "editFragment");
    }

    public void onEventMainThread(EventChainsMealFoodDelete event) {
        ChainsMealItemView view = findMealViewById(event.getMealId());
        if (view != null) {
            view.deleteFood(event.getFood());
        }
        // The totals are refreshed even when no meal view matched.
        refreshProgressView();
    }

    public void onEventMainThread(final EventChainsSelectPicture event) {
        // Events are posted globally, and this check keeps an instance of this screen that is not
        // the current activity from opening a picker.
        if (!YsrjlApplication.getApp().getCurrentActivity().equals(this.getCpxActivity())) {
            return;
        }
        BottomSelectPictureModeFragment fragment = new BottomSelectPictureModeFragment();
        fragment.setOnItemClickListener(new BottomSelectPictureModeFragment.OnItemClickListener() {
            @Override
            public void clickCamera() {
                /** 点击相机获取图片 */
                selectPictureTagId = event.getId();
                // The tag id is saved before launching so that onActivityResult can route the
                // result to this meal. The meal's existing images are passed along with a limit of
                // 9.
                startActivityForResult(SSPictureUtil.selectPictureByCamera(event.getImgList(), 9, getCpxActivity()), PICTURE_REQUEST_CODE);

            }

            @Override
            public void clickAlbum() {
                /** 点击相册获取图片 */
                selectPictureTagId = event.getId();
                // Passes the same tag id, existing images and limit as the camera path, but picks
                // from the album.
                startActivityForResult(SSPictureUtil.selectPictureByBucket(event.getImgList(), 9, getCpxActivity()), PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickCancel() {
                /** 点击了取消 */
                selectPictureTagId = "";
            }
        });
        // The picker fragment is shown inside the R.id.bottomsheet container rather than as a
        // dialog.
        fragment.show(getSupportFragmentManager(), R.id.bottomsheet);
    }

    /**
     * 通用模板中点击添加图片的时候回调发送的event
     */
    public void onEventMainThread(EventChainsCommonTempleteSelectPicture event) {
        // Same current-activity check as the meal picker, so only the screen in front answers.
        if (!YsrjlApplication.getApp().getCurrentActivity().equals(this.getCpxActivity())) {
            return;
        }
        BottomSelectPictureModeDialog dialog = new BottomSelectPictureModeDialog();
        // Template pictures are limited to one and are not tied to a meal, so no tag id is stored.
        // onActivityResult rebroadcasts the picked image instead.
        dialog.setOnItemClickListener(new BottomSelectPictureModeDialog.OnItemClickListener() {
            @Override
            public void clickCamera() {
                /** 选择了照相 */
                startActivityForResult(SSPictureUtil.selectPictureByCamera(1, getCpxActivity()), COMMON_TEMPLATE_PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickAlbum() {
                /** 选择相册 */
                startActivityForResult(SSPictureUtil.selectPictureByBucket(1, getCpxActivity()), COMMON_TEMPLATE_PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickCancel() {
            }
        });
        dialog.show(getSupportFragmentManager(), "selectType");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. On OK, the imgList extra is read for both
        // request codes, and an empty list causes no further action.
        if (resultCode == RESULT_OK) {
            List<String> imgList = (List<String>) data.getSerializableExtra("imgList");
            switch (requestCode) {
                case PICTURE_REQUEST_CODE:
                    if (imgList.size() != 0) {
                        onSelectPictureResult(selectPictureTagId, imgList);
                    }
                    // Cleared after every OK meal-picture result, empty or not, so a later result
                    // cannot be routed to an outdated meal.
                    selectPictureTagId = "";
                    break;
                case COMMON_TEMPLATE_PICTURE_REQUEST_CODE:
                    // A non-empty result is posted back on the event bus so the template UI that
                    // asked for the picture can receive it.
                    if (imgList.size() != 0) {
                        /** 转发给模板更新信息 */
                        EventBus.getDefault().post(new EventChainsCommonTempleteSelectPictureResult(imgList));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean hasBottomSheet() {
        // Returns true; the picture-mode fragment above is shown into R.id.bottomsheet.
        return true;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_salon;
    }


    @Override
    public CalendarDay getBusinessDate() {
        // Reads back the extra set by startPage and returns null if the activity was started
        // without it.
        return (CalendarDay) getIntent().getSerializableExtra("extraParams");
    }


    @Override
    public FragmentActivity getCpxActivity() {
        // The activity itself serves as the FragmentActivity required by the shared view contract
        // and by the helpers used above.
        return this;
    }
}
