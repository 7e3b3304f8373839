/*
 * Pairs a meal id with the FoodEnergy removed from it, so a receiver gets both which meal changed
 * and which food left it.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.food.FoodEnergy;

public class EventChainsMealFoodDelete {
	private String mealId;

	private FoodEnergy food;

	public EventChainsMealFoodDelete(String mealId, FoodEnergy food) {
		this.mealId = mealId;
		this.food = food;
	}

	public String getMealId() {
		return mealId;
	}

	public void setMealId(String mealId) {
		this.mealId = mealId;
	}

	public FoodEnergy getFood() {
		return food;
	}

	public void setFood(FoodEnergy food) {
		this.food = food;
	}
}
