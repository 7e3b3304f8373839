/*
 * Flattens a FoodNutrition into an item that also records the title of its category. The
 * constructors copy name, total and unit through the setters inherited from FoodNutrition.
 */
package com.peldadex.ysrjlapp.bean.food;

/**
 * 单个营养元素
 *
 */
public class FoodNutritionItem extends FoodNutrition {

    private String categoryName;

    public FoodNutritionItem() {
        // empty
    }

    public FoodNutritionItem(FoodNutrition nutrition) {
        this.setName(nutrition.getName());
        this.setTotal(nutrition.getTotal());
        this.setUnit(nutrition.getUnit());
    }

    /**
     * categoryName takes the category's title, while the one-argument form leaves it null.
     */
    public FoodNutritionItem(FoodNutritionCategory category, FoodNutrition nutrition) {
        this.categoryName = category.getTitle();
        this.setName(nutrition.getName());
        this.setTotal(nutrition.getTotal());
        this.setUnit(nutrition.getUnit());
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


}
