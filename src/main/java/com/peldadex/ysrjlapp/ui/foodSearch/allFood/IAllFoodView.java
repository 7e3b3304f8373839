/*
 * Callbacks that AllFoodPresenter uses to hand the activity either the loaded category list or the
 * load error.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.allFood;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.food.FoodCategory;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IAllFoodView extends BaseView {

    void onLoadInfo(List<FoodCategory> categoryList);

    void onLoadError(ApiError error);
}
