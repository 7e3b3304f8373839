/*
 * Holds one nutrient row as three strings copied from JSON, with no parsing or unit conversion
 * here.
 */
package com.peldadex.ysrjlapp.bean.food;

import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * One nutrient of a food: its amount per 100 g and the unit.
 */
public class FoodNutrition extends BaseBean {

    private String name;
    /**
     * Kept as text, so a caller that needs a number parses it and must allow for blank input.
     */
    private String total;
    private String unit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
