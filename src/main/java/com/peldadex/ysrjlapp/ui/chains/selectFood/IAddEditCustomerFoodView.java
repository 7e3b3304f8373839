/*
 * Declares the getters a view supplies (id, image, name and one FoodEnergyBaseInfo) and the
 * callbacks that receive a loaded FoodEnergy or an ApiError.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IAddEditCustomerFoodView extends BaseView {
    public String getId();
    public String getImage();
    public String getName();
    public FoodEnergyBaseInfo getBaseInfo();
    public void onLoadInfo(FoodEnergy foodEnergy);
    public void onLoadError(ApiError error);

}
