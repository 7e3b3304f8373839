/*
 * Callbacks for a food list view that receives system and custom foods as separate lists plus a
 * more-results flag, or an ApiError on failure.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface ISelectFoodView extends BaseView {
    public void onLoadInfo(List<FoodEnergy> systemList, List<FoodEnergy> customerList, boolean hasMore);
    public void onLoadError(ApiError error);
}
