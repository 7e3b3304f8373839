/*
 * Carries a meal's id and name together with one FoodEnergy to subscribers, all set in the
 * constructor.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.food.FoodEnergy;

/**
 * <p>编辑某一餐中食物的事件</p>
 */
public class EventChainsMealEditFood {

    private String mealId;
    private String mealName;
    /**
     * Holds the sender's object itself, so a receiver that edits it changes the sender's instance
     * too.
     */
    private FoodEnergy food;

    public EventChainsMealEditFood(String mealId, String mealName, FoodEnergy food) {
        this.mealId = mealId;
        this.mealName = mealName;
        this.food = food;
    }

    public String getMealId() {
        return mealId;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public FoodEnergy getFood() {
        return food;
    }

    public void setFood(FoodEnergy food) {
        this.food = food;
    }
}
