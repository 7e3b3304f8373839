/*
 * Contract for a view that receives loaded meal lists, a title, recipe recommendation data and API
 * errors through its callbacks, and that answers queries for its current meal list, meal mode and
 * salon title.
 */
package com.peldadex.ysrjlapp.ui.chains;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IChainsView extends BaseView {

    void onLoadList(List<MealInfo> mealInfos, int requestNumber, boolean isComeSelf);

    void onLoadError(ApiError error);

    List<MealInfo> getMealList();

    int getCurrentMealMode();

    void onLoadLastFoodList(List<MealInfo> mealInfos);

    void onLoadTitle(String title);

    String getSalonTitle();

    void onLoadRecipeRecommendationInfo(RecipeRecommendationInfo data);
}
