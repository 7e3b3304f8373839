/*
 * Carries a customer's saved FoodEnergy together with a flag that tells receivers whether the save
 * added a new entry or edited an existing one.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.food.FoodEnergy;

/**
 * <p>顾客添加或编辑食物成功的事件
 * </p>
 */
public class EventCustomerFoodEnergyAddEdit {

    private FoodEnergy foodEnergy;
    /**
     * True for an edit, false for an addition; the setter is named setEdit, not setIsEdit.
     */
    private boolean isEdit;

    public EventCustomerFoodEnergyAddEdit(FoodEnergy foodEnergy, boolean isEdit) {
        this.foodEnergy = foodEnergy;
        this.isEdit = isEdit;
    }

    public FoodEnergy getFoodEnergy() {
        return foodEnergy;
    }

    public void setFoodEnergy(FoodEnergy foodEnergy) {
        this.foodEnergy = foodEnergy;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
