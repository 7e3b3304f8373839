/*
 * Carries only the id of the deleted customer food, not the FoodEnergy object itself; the setter
 * can replace that id.
 */
package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>顾客删除己方食物成功的事件
 * </p>
 */
public class EventCustomerFoodEnergyDelete {
    private String foodEnergyId;

    public EventCustomerFoodEnergyDelete(String foodEnergyId) {
        this.foodEnergyId = foodEnergyId;
    }

    public String getFoodEnergyId() {
        return foodEnergyId;
    }

    public void setFoodEnergyId(String foodEnergyId) {
        this.foodEnergyId = foodEnergyId;
    }
}
