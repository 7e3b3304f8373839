/*
 * Callbacks for a food search view: one list of results with a flag for whether more exist, or an
 * ApiError.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface ISelectFoodSearchView extends BaseView {
    public void onLoadInfo(List<FoodEnergy> list, boolean hasMore);
    public void onLoadError(ApiError error);
}
