/*
 * Groups nutrient rows under one heading, and Food.content holds a list of these groups.
 */
package com.peldadex.ysrjlapp.bean.food;

import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

/**
 * A group of nutrients (e.g. minerals) of a food.
 */
public class FoodNutritionCategory extends BaseBean {

    private String title;
    /**
     * Stays null if a group arrives without rows.
     */
    private List<FoodNutrition> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FoodNutrition> getList() {
        return list;
    }

    public void setList(List<FoodNutrition> list) {
        this.list = list;
    }
}
