/*
 * Contract for the edit dialog: it exposes the food being edited and accepts the replaced image
 * path with its reset flag, or an error.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IFoodEditBottomDialogView extends BaseView {
    public FoodEnergy getFoodEnergy();

    public void onReplaceImage(String imagePath, boolean systemImage);
    public void onReplaceError(ApiError error);
}
