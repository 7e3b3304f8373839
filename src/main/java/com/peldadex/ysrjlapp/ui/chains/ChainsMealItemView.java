/*
 * Renders one meal entry and keeps a working MealInfo in step with what the user does in it.
 * setInfo stores info.copy(), and setMode, refreshLayout and every click handler read that object,
 * so setInfo must run before any of them. Text edits, the only-me box and the time picker write
 * straight into the meal. Picture, template and add-food taps hand the work to other screens
 * through EventBus posts or through the FoodCart singleton and SelectFoodActivity. The meal type
 * and the mode decide which rows are shown, and food lists pushed in from outside drive the energy
 * total and the food divider.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsSelectCommonTemplate;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsSelectPicture;
import com.peldadex.ysrjlapp.ui.chains.selectFood.FoodCart;
import com.peldadex.ysrjlapp.ui.chains.selectFood.SelectFoodActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.widget.wheel.WheelTimePickerDialog;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

public class ChainsMealItemView extends LinearLayout {
    private ImageView iv_meal_icon;
    private TextView tv_meal_name;
    private TextView tv_meal_energy;
    private LinearLayout ll_common_template;
    private LinearLayout ll_time;
    private TextView tv_time;
    private TextView tv_input_tips;
    private AppCompatEditText et_input;
    private CheckBox cb_only;
    private FrameLayout fl_add_pic;
    private LinearLayout ll_add_food;
    private View food_list_line;
    private ChainsMealEnergyItemFoodListView food_list;
    private ChainsMealPictureView cmpv;
    /**
     * Working meal set by setInfo and edited by every listener below; it is null until setInfo
     * runs.
     */
    private MealInfo info;
    /**
     * Last food list stored by setFoodInfo or deleteFood; only refreshFoodLine reads it, to decide
     * whether the divider shows.
     */
    private List<FoodEnergy> foodEnergyList;
    /**
     * A value of 1 shows the text, picture and template rows of a type-1 meal. Any other value
     * shows its energy, add-food row and food list, but the divider appears only when the value is
     * exactly 2.
     */
    private int mode = 1;
    private String tagId;

    /**
     * Reads the id from info rather than from tagId, so it needs setInfo first.
     */
    public String getTagId() {
        return info.getId();
    }

    public ChainsMealItemView(Context context) {
        this(context, null);
    }

    public ChainsMealItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChainsMealItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    /**
     * The grid and the meal's image list are given the same list, so both agree afterwards.
     */
    public void setImageList(List<String> ImageInfos) {
        cmpv.setPictureList(ImageInfos);
        info.setImageList(ImageInfos);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_chains_meal_item, this);
        iv_meal_icon = (ImageView) findViewById(R.id.iv_meal_icon);
        tv_meal_name = findViewById(R.id.tv_meal_name);
        tv_meal_energy = findViewById(R.id.tv_meal_energy);
        ll_common_template = findViewById(R.id.ll_common_template);
        ll_time = findViewById(R.id.ll_time);
        tv_time = findViewById(R.id.tv_time);
        tv_input_tips = findViewById(R.id.tv_input_tips);
        et_input = findViewById(R.id.et_input);
        cb_only = findViewById(R.id.cb_only);
        fl_add_pic = findViewById(R.id.fl_add_pic);
        ll_add_food = findViewById(R.id.ll_add_food);
        food_list_line = findViewById(R.id.food_list_line);
        food_list = findViewById(R.id.food_list);
        cmpv = findViewById(R.id.cmpv);
        cmpv.setOnOperateListener(new ChainsMealPictureView.OnOperateListener() {
            @Override
            public void onClickAdd(List<String> imageInfo) {
            }

            @Override
            public void onDeleteItem(List<String> imageInfo) {
                // Deleting a picture in the grid hands back the pictures left, and these replace
                // the meal's image list.
                info.setImageList(imageInfo);
            }
        });

        fl_add_pic.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Posts the meal id together with the adapter's copy of the pictures now shown.
                EventBus.getDefault().post(new EventChainsSelectPicture(info.getId(),cmpv.getPictureList()));
            }
        });

        ll_time.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                WheelTimePickerDialog wheelTimePickerDialog = new WheelTimePickerDialog(getContext());
                // The picker needs an hour and a minute, so an empty time falls back to the meal's
                // default from MealTimeConfig, looked up by the meal id.
                String time = info.getAt();
                if (TextUtils.isEmpty(time)) {
                    time = getDefaultTime();
                }
                // The time is split on the colon, so a value like "07:30" opens the wheel at "07"
                // and "30".
                wheelTimePickerDialog.setData(time.split(":")[0], time.split(":")[1]);
                wheelTimePickerDialog.setOnCommitListenter(new WheelTimePickerDialog.CommitLisenter() {
                    @Override
                    public void setOnCommitListener(String hour, String munit) {
                        // If either part is missing, the time is cleared rather than stored as a
                        // half value such as "07:". The label then shows whatever was stored.
                        if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(munit)) {
                            info.setAt(hour + ":" + munit);
                        } else {
                            info.setAt("");
                        }
                        tv_time.setText(info.getAt());
                    }
                });
                wheelTimePickerDialog.show();
            }
        });
        ll_common_template.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Posts info.copy(), not the working object itself.
                EventBus.getDefault().post(new EventChainsSelectCommonTemplate(info.copy()));
            }
        });

        ll_add_food.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The cart is shared, so it is emptied and refilled with this meal's current foods
                // before the selection screen opens. That screen receives the date from
                // ChainsFragmentDateCache plus the meal's name and id.
                FoodCart.getInstance().clear();
                FoodCart.getInstance().addAll(getFoodInfo());
                SelectFoodActivity.startPage(YsrjlApplication.getApp().getCurrentActivity(), ChainsFragmentDateCache.getInstance().getFormatDate(),info.getName(),info.getId());
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit lands here, including the setText calls made by setTemplateInfo, so
                // the meal's text always equals the field.
                info.setText("" + s.toString());
            }
        });
        cb_only.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The meal stores the flag as 1 when checked and 0 otherwise.
                info.setOnlyShowMe(b ? 1 : 0);
            }
        });

    }

    private String getDefaultTime() {
        return MealTimeConfig.getMealDefaultTime(info.getId());
    }

    /**
     * Sets the time without the picker. The string is stored and shown as given, with no check on
     * its form.
     */
    public void setTime(String time) {
        info.setAt(time);
        tv_time.setText(time);
    }

    /**
     * A null list leaves the previous food list and energy text unchanged; only the divider is
     * re-evaluated. An empty list clears the meal's foods. Example: energies 120.5 and 80 show as
     * "200.5千卡".
     */
    public void setFoodInfo(List<FoodEnergy> foodEnergyList, boolean isSchoolUser) {
        if (foodEnergyList != null) {
            this.foodEnergyList = foodEnergyList;
            food_list.setFoodInfo(foodEnergyList, isSchoolUser);
            BigDecimal totalEnergy = new BigDecimal(0);
            for (FoodEnergy foodEnergy : foodEnergyList) {
                // Foods that have no calculated values add nothing to the total.
                FoodEnergyBaseInfo baseInfo = foodEnergy.getCaculated();
                if (baseInfo != null) {
                    totalEnergy = totalEnergy.add(new BigDecimal(baseInfo.getEnergy()));
                }
            }
            tv_meal_energy.setText(totalEnergy.toPlainString() + "千卡");
        }
        refreshFoodLine();
    }

    /**
     * Sums the calculated energies the same way setFoodInfo does, but leaves the food list and the
     * divider untouched. The list must not be null.
     */
    public void refreshTotalEnergy(List<FoodEnergy> foodEnergyList) {
        BigDecimal totalEnergy = new BigDecimal(0);
        for (FoodEnergy foodEnergy : foodEnergyList) {
            FoodEnergyBaseInfo baseInfo = foodEnergy.getCaculated();
            if (baseInfo != null) {
                totalEnergy = totalEnergy.add(new BigDecimal(baseInfo.getEnergy()));
            }
        }
        tv_meal_energy.setText(totalEnergy.toPlainString() + "千卡");
    }

    public void updateFood(FoodEnergy foodEnergy) {
        // The child list applies the change first, and then its current foods are summed again, so
        // the total follows the update.
        food_list.updateFood(foodEnergy);
        //更改总热量
        refreshTotalEnergy(food_list.getFoodInfo());
    }

    public void updateFoodImage(String id, String url, boolean isSchoolUser) {
        food_list.updateFoodImage(id, url, isSchoolUser);
    }

    public void deleteFood(FoodEnergy foodEnergy) {
        food_list.deleteFood(foodEnergy);
        // Reloading the list from the child view lets refreshFoodLine hide the divider once the
        // last food is gone.
        foodEnergyList = food_list.getFoodInfo();
        refreshTotalEnergy(foodEnergyList);
        refreshFoodLine();
    }

    public void setTemplateInfo(String text, List<String> imageinfos) {
        // New template text goes after a "、" separator, so "粥" plus "鸡蛋" becomes "粥、鸡蛋". Spaces
        // around the old text are trimmed, and the cursor moves to the end.
        if (!TextUtils.isEmpty(text)) {
            String preText = et_input.getText().toString().trim();
            if (!TextUtils.isEmpty(preText)) {
                et_input.setText(preText + "、" + text);
            } else {
                et_input.setText(text);
            }
            et_input.setSelection(et_input.getText().toString().length());
        }
        if (imageinfos != null && imageinfos.size() != 0) {
            // getPictureList returns a new list, so the template pictures are added to that list
            // and then pushed back to both the grid and the meal.
            List<String> piclist = cmpv.getPictureList();
            piclist.addAll(imageinfos);
            cmpv.setPictureList(piclist);
            info.setImageList(piclist);
        }
    }

    /**
     * Needs setInfo first, because refreshLayout reads the meal type.
     */
    public void setMode(int mode) {
        this.mode = mode;

        refreshLayout();
    }

    public void setInfo(MealInfo info) {
        // Later edits go to the stored copy. The hint, icon and name come from the argument, and
        // the food list is given the stored copy.
        this.info = info.copy();
        et_input.setHint("请输入您的" + info.getName() + "记录(可不填)");
        iv_meal_icon.setImageResource(MealIconResourceUtil.getMealIconResource(info));
        tv_meal_name.setText("" + info.getName());
        food_list.setMealInfo(this.info);
        refreshLayout();
    }

    private void refreshFoodLine() {
        // The divider shows only for a type-1 meal in mode 2 that has at least one food.
        if (foodEnergyList != null && foodEnergyList.size() != 0 && info.getType() == 1 && mode == 2) {
            food_list_line.setVisibility(VISIBLE);
        } else {
            food_list_line.setVisibility(GONE);
        }
    }


    public void refreshLayout() {
        // A type-1 meal gets the time row. The mode then picks between the note layout (text,
        // pictures, templates) and the food layout (energy, add food, list).
        if (info.getType() == 1) {
            ll_time.setVisibility(VISIBLE);
            cb_only.setVisibility(GONE);
            tv_input_tips.setVisibility(GONE);

            if (mode == 1) {
                ll_common_template.setVisibility(VISIBLE);
                fl_add_pic.setVisibility(VISIBLE);
                et_input.setVisibility(VISIBLE);

                tv_meal_energy.setVisibility(GONE);
                ll_add_food.setVisibility(GONE);
                food_list.setVisibility(GONE);
                refreshFoodLine();
            } else {


                ll_common_template.setVisibility(GONE);
                fl_add_pic.setVisibility(GONE);
                et_input.setVisibility(GONE);

                tv_meal_energy.setVisibility(VISIBLE);
                ll_add_food.setVisibility(VISIBLE);
                food_list.setVisibility(VISIBLE);
                refreshFoodLine();
            }
        } else {
            // Other meal types show the only-me box. fl_add_pic and et_input are left with the
            // visibility they already had.
            cb_only.setVisibility(VISIBLE);

            ll_common_template.setVisibility(GONE);
            tv_meal_energy.setVisibility(GONE);
            ll_add_food.setVisibility(GONE);
            food_list.setVisibility(GONE);
            food_list_line.setVisibility(GONE);
            ll_time.setVisibility(GONE);
            tv_input_tips.setVisibility(GONE);

            // A nameType of 1 shows the input tip and switches the keyboard to phone input. Any
            // other value uses plain text.
            if (info.getNameType() == 1) {
                tv_input_tips.setVisibility(VISIBLE);
                et_input.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                et_input.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }
    public MealInfo getInfo() {
        // Returns info.copy(), never the working object.
        return info.copy();
    }
    public List<FoodEnergy> getFoodInfo() {
        return food_list.getFoodInfo();
    }

}
