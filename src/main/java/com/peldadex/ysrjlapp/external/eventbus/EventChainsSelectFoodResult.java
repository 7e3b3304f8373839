/*
 * Returns a food-selection result: the id of the meal the foods belong to and the chosen
 * FoodEnergy list.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.food.FoodEnergy;

import java.util.List;

/**
 * <p>选择食物时结果返回的事件
 * </p>
 */
public class EventChainsSelectFoodResult {

    private String mealId;
    /**
     * Stored as passed, not copied, so later changes to the caller's list show through this event.
     */
    private List<FoodEnergy> foodList;

    public EventChainsSelectFoodResult(String mealId, List<FoodEnergy> foodList) {
        this.mealId = mealId;
        this.foodList = foodList;
    }

    public String getMealId() {
        return mealId;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public List<FoodEnergy> getFoodList() {
        return foodList;
    }

    public void setFoodList(List<FoodEnergy> foodList) {
        this.foodList = foodList;
    }
}
