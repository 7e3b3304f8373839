package com.peldadex.ysrjlapp.utils;

import android.text.TextUtils;

import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;

import java.math.BigDecimal;
import java.math.MathContext;

public class FoodEnergyCaculateUtil {

    /**
     * 根据输入值计算能量
     * @param energyInfo
     * @param count
     * @return
     */
    public static  FoodEnergyBaseInfo caculate(FoodEnergyBaseInfo energyInfo, String count) {
        // A non-null result is always returned. When count is empty or energyInfo is null, it is
        // only the freshly initialised object with no nutrient values set.
        FoodEnergyBaseInfo baseInfo = new FoodEnergyBaseInfo();
        baseInfo.caculateInit();
        if (!TextUtils.isEmpty(count) && energyInfo != null) {
            // Each nutrient is scaled the same way: value per unit of the base count, times the
            // entered count. Example: energy 250 for base count 3 gives a ratio of about 83.33, and
            // count 6 then gives "500".
            baseInfo.setEnergy(getScaleResult(count, getScale(energyInfo.getCount(), energyInfo.getEnergy())));
            baseInfo.setCarbohydrate(getScaleResult(count, getScale(energyInfo.getCount(), energyInfo.getCarbohydrate())));
            baseInfo.setProtein(getScaleResult(count, getScale(energyInfo.getCount(), energyInfo.getProtein())));
            baseInfo.setFat(getScaleResult(count, getScale(energyInfo.getCount(), energyInfo.getFat())));
            return baseInfo;
        }
        return baseInfo;
    }

    /**
     * 根据基础值的比例
     *
     * @param baseCount
     * @param baseValue
     * @return
     */
    private static BigDecimal getScale(String baseCount, String baseValue) {
        String tempBaseValue = getFormatCount(baseValue);
        baseCount = getFormatCount(baseCount);
        // The per-unit ratio keeps 34 significant digits before multiplying, so large counts do
        // not magnify rounding. divide throws ArithmeticException for a zero divisor, so the base count
        // must be non-empty and non-zero.
        return new BigDecimal(tempBaseValue).divide(new BigDecimal(baseCount), MathContext.DECIMAL128);
    }

    public static String getFormatCount(String count) {
        return TextUtils.isEmpty(count) ? "0" : StringUtils.subZeroAndDot(count);
    }

    private static String getScaleResult(String count, BigDecimal scale) {
        String tempCount = getFormatCount(count);
        // Rounded half-up to a whole number. toPlainString keeps the result out of exponent
        // notation.
        return new BigDecimal(tempCount).multiply(scale).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
