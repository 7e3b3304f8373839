/*
 * The contract the nutrient ranking screen fulfils for its presenter: it supplies the nutrient
 * name, then receives the foods or the load error.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRankDetail;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IFoodNutrientRankDetailView extends BaseView {
    String getName();

    void onLoadInfo(List<Food> list);

    void onLoadError(ApiError e);
}
