/*
 * Compound view that compares the energy and the three macronutrients (carbohydrate, protein, fat)
 * eaten so far against personal targets. setFoodEnergyInfo sums the food entries into decimal
 * strings, and setPersonalInfo sets the targets; both then call fillView, which picks one of two
 * layouts: placeholders and a prompt when no energy target is known, or remaining or excess energy
 * plus progress bars when one is. Tapping the prompt either asks for the personal info to be
 * fetched again or opens the nutrition info screen.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsGetPersonalInfo;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.PersonalNutritionalInfoActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

/**
 * 饮食热量view
 */

public class FoodEnergyView extends LinearLayout {

    private HalfCircleProgressView hcpv;

    private TextView tv_eated;

    private TextView tv_can_eat, tv_can_eat_lable;

    private LinearLayout ll_can_eat, ll_get_energy;

    private TextView tv_total_energy;


    private LineProgressView lpv_carbohydrate, lpv_protein, lpv_fat;

    private TextView tv_carbohydrate, tv_protein, tv_fat;

    /**
     * Totals are kept as plain decimal strings, starting at "0", so they can be shown directly and
     * turned back into BigDecimal for the arithmetic.
     */
    private String energyTotal = "0";

    private String proteinTotal = "0";

    private String fatTotal = "0";

    private String carbohydrateTotal = "0";


    //当前最新的个人信息
    private RecipeRecommendationInfo personInfo;

    /**
     * Excess energy above this amount turns the half-circle red. With a target of 1800, eating
     * 2100 gives an excess of 300 > 200, so it turns red; eating 1900 gives 100, so it stays B1.
     */
    private int eatMore = 200;

    public FoodEnergyView(Context context) {
        this(context, null);
    }

    public FoodEnergyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodEnergyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    /**
     * fillView runs at the end with personInfo still null, so the view first shows the placeholder
     * layout with zero totals.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_layout_food_energy, this);
        tv_eated = (TextView) findViewById(R.id.tv_eated);
        hcpv = (HalfCircleProgressView) findViewById(R.id.hcpv);
        ll_can_eat = (LinearLayout) findViewById(R.id.ll_can_eat);
        ll_get_energy = (LinearLayout) findViewById(R.id.ll_get_energy);
        tv_can_eat_lable = (TextView) findViewById(R.id.tv_can_eat_lable);
        tv_can_eat = (TextView) findViewById(R.id.tv_can_eat);
        tv_total_energy = (TextView) findViewById(R.id.tv_total_energy);
        lpv_carbohydrate = (LineProgressView) findViewById(R.id.lpv_carbohydrate);
        tv_carbohydrate = (TextView) findViewById(R.id.tv_carbohydrate);
        lpv_protein = (LineProgressView) findViewById(R.id.lpv_protein);
        tv_protein = (TextView) findViewById(R.id.tv_protein);
        lpv_fat = (LineProgressView) findViewById(R.id.lpv_fat);
        tv_fat = (TextView) findViewById(R.id.tv_fat);

        initListener();
        fillView();
    }

    /**
     * The prompt is also shown when personInfo exists but has an empty or zero energy target; in
     * that case a tap opens the nutrition info screen instead of posting the refresh event.
     */
    private void initListener() {
        ll_get_energy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                //获取最新个人信息
                if (personInfo == null) {
                    //通知刷新最新个人信息
                    EventBus.getDefault().post(new EventChainsGetPersonalInfo());
                } else {
                    //打开膳食指导页面
                    AppUtils.startActivity(YsrjlApplication.getApp().getCurrentActivity(), PersonalNutritionalInfoActivity.class);
                }
            }
        });
    }


    /**
     * Chooses a layout from isPersonalInfoNone. Without a usable energy target, all targets show
     * "???" and every progress is 0; otherwise the real targets are shown and progress is
     * computed.
     */
    private void fillView() {
        tv_eated.setText(energyTotal);

        if (isPersonalInfoNone()) {
            ll_can_eat.setVisibility(View.GONE);
            ll_get_energy.setVisibility(View.VISIBLE);
            tv_total_energy.setText(String.format(ResourceUtils.getString(R.string.chains_food_energy_total), "???"));

            //碳水化合物
            tv_carbohydrate.setText(String.format(ResourceUtils.getString(R.string.chains_food_energy_item), carbohydrateTotal, "???"));
            //蛋白质
            tv_protein.setText(String.format(ResourceUtils.getString(R.string.chains_food_energy_item), proteinTotal, "???"));
            //脂肪
            tv_fat.setText(String.format(ResourceUtils.getString(R.string.chains_food_energy_item), fatTotal, "???"));

            hcpv.setProgress(0);
            lpv_carbohydrate.setProgress(0);
            lpv_protein.setProgress(0);
            lpv_fat.setProgress(0);

        } else {
            ll_can_eat.setVisibility(View.VISIBLE);
            ll_get_energy.setVisibility(View.GONE);

            //可支持总热量
            tv_total_energy.setText(String.format(ResourceUtils.getString(R.string.chains_food_energy_total), personInfo.getBmrNumber()));

            //碳水化合物
            tv_carbohydrate.setText(String.format(ResourceUtils.getString(R.string.chains_food_energy_item), carbohydrateTotal, personInfo.getCarbohydrate()));
            //蛋白质
            tv_protein.setText(String.format(ResourceUtils.getString(R.string.chains_food_energy_item), proteinTotal, personInfo.getProtein()));
            //脂肪
            tv_fat.setText(String.format(ResourceUtils.getString(R.string.chains_food_energy_item), fatTotal, personInfo.getFat()));

            //还能吃
            BigDecimal canEat = new BigDecimal(personInfo.getBmrNumber()).subtract(new BigDecimal(energyTotal));
            // Exactly meeting the target (remaining 0) falls into the "more" branch, which shows 0
            // with the B1 color.
            if (canEat.compareTo(BigDecimal.ZERO) > 0) {
                tv_can_eat_lable.setText(R.string.chains_food_energy_can_eat_label);
                tv_can_eat.setText(canEat.toPlainString());

                hcpv.setProgressColor(ResourceUtils.getColor(R.color.B1));
            } else {
                //超吃了
                canEat = canEat.abs();
                tv_can_eat_lable.setText(R.string.chains_food_energy_can_eat_label_more);
                tv_can_eat.setText(canEat.toPlainString());

                // intValue truncates, so an excess of 200.9 counts as 200 and stays B1.
                if (canEat.intValue() > eatMore) {
                    hcpv.setProgressColor(ResourceUtils.getColor(R.color.Red));
                } else {
                    hcpv.setProgressColor(ResourceUtils.getColor(R.color.B1));
                }

            }

            //计算进度
            caculateProgress();

        }

    }

    /**
     * Only reached when the energy target is non-empty and non-zero, so the first division cannot
     * divide by zero. Each ratio is rounded half-up to 2 decimals, because BigDecimal.divide
     * without a scale throws on results like 1000/1800 that never terminate; here that ratio gives
     * 0.56.
     */
    private void caculateProgress() {
        //这里需要填写单位,避免除不开的错误
        BigDecimal percentEnergy = new BigDecimal(energyTotal).divide(new BigDecimal(personInfo.getBmrNumber()), 2, BigDecimal.ROUND_HALF_UP);
        hcpv.setProgress(percentEnergy.floatValue());

        // Macro targets can be missing even when energy is set, so each one falls back to 0
        // instead of being divided by.
        BigDecimal percentCarbohydrate = isTargetNone(personInfo.getCarbohydrate()) ? BigDecimal.ZERO : new BigDecimal(carbohydrateTotal).divide(new BigDecimal(personInfo.getCarbohydrate()), 2, BigDecimal.ROUND_HALF_UP);
        lpv_carbohydrate.setProgress(percentCarbohydrate.floatValue());

        BigDecimal percentFat = isTargetNone(personInfo.getFat()) ? BigDecimal.ZERO : new BigDecimal(fatTotal).divide(new BigDecimal(personInfo.getFat()), 2, BigDecimal.ROUND_HALF_UP);
        lpv_fat.setProgress(percentFat.floatValue());

        BigDecimal percentProtein = isTargetNone(personInfo.getProtein()) ? BigDecimal.ZERO : new BigDecimal(proteinTotal).divide(new BigDecimal(personInfo.getProtein()), 2, BigDecimal.ROUND_HALF_UP);
        lpv_protein.setProgress(percentProtein.floatValue());
    }


    /**
     * A target counts as missing when it is empty or when StringUtils.equalsZero reports it as
     * zero.
     */
    private boolean isTargetNone(String target) {
        return TextUtils.isEmpty(target) || StringUtils.equalsZero(target);
    }

    private boolean isPersonalInfoNone() {
        if (personInfo == null) {
            return true;
        }
        return isTargetNone(personInfo.getBmrNumber());
    }


    /**
     * Accepts null, which switches the view back to the placeholder layout.
     */
    public void setPersonalInfo(final RecipeRecommendationInfo info) {
        this.personInfo = info;

        //手动刷新ui
        fillView();

    }

    /**
     * 设置已经吃的饮食内容
     *
     * @param list
     */
    public void setFoodEnergyInfo(List<FoodEnergy> list) {
        // Sums each entry's calculated values exactly with BigDecimal; an empty list resets all
        // totals to "0". toPlainString keeps the stored strings free of exponent notation.
        BigDecimal energy = new BigDecimal(0);
        BigDecimal carbohydrate = new BigDecimal(0);
        BigDecimal protein = new BigDecimal(0);
        BigDecimal fat = new BigDecimal(0);

        for (FoodEnergy foodEnergy : list) {
            energy = energy.add(new BigDecimal(foodEnergy.getCaculated().getEnergy()));
            carbohydrate = carbohydrate.add(new BigDecimal(foodEnergy.getCaculated().getCarbohydrate()));
            protein = protein.add(new BigDecimal(foodEnergy.getCaculated().getProtein()));
            fat = fat.add(new BigDecimal(foodEnergy.getCaculated().getFat()));
        }
        energyTotal = energy.toPlainString();
        carbohydrateTotal = carbohydrate.toPlainString();
        proteinTotal = protein.toPlainString();
        fatTotal = fat.toPlainString();

        fillView();
    }
}
