/*
 * Callbacks the ranking presenter uses to hand its screen either the map of category titles to
 * nutrient names, or the request error.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRank;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;
import java.util.Map;

public interface IFoodNutrientRankView extends BaseView {

    public void onLoadInfo(Map<String, List<String>> data);

    public void onLoadError(ApiError error);
}
