/*
 * Binds one category of foods from JSON, with the foods arriving under the key food_list.
 */
package com.peldadex.ysrjlapp.bean.food;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

/**
 * A category of the all-foods page with its foods.
 */
public class FoodCategory extends BaseBean {

    private String name;
    /**
     * Left null when food_list is absent, so an empty list and a missing list stay distinct.
     */
    @JSONField(name = "food_list")
    private List<Food> foodList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Food> getFoodList() {
        return foodList;
    }

    public void setFoodList(List<Food> foodList) {
        this.foodList = foodList;
    }
}
