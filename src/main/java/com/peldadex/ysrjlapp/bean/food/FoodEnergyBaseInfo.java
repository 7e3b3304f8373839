package com.peldadex.ysrjlapp.bean.food;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;
import com.peldadex.ysrjlapp.ui.chains.selectFood.UnitPickerView;

/**
 * Energy and macronutrients of a count of a unit of a food (e.g. 250 kcal per 2 bowls).
 * All values are strings as received; a unit shows in the unit picker by its name.
 */
public class FoodEnergyBaseInfo extends BaseBean implements UnitPickerView.UnitPickerTextInfo {

    @JSONField(name = "unit_name")
    private String unitName;
    private String count;
    private String energy;
    private String protein;
    private String fat;
    private String carbohydrate;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(String carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    /**
     * Starts a calculated result at zero energy and nutrients.
     */
    public void caculateInit() {
        energy = "0";
        protein = "0";
        fat = "0";
        carbohydrate = "0";
    }

    @Override
    @JSONField(serialize = false)
    public String getText() {
        return unitName;
    }
}
