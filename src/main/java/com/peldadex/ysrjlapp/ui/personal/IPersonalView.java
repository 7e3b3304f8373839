/*
 * Callbacks that PersonalFragment implements to receive the user profile and the recipe
 * recommendation results.
 */
package com.peldadex.ysrjlapp.ui.personal;

import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.bean.recipe.PersonalRecipeRecommendationInfo;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IPersonalView extends BaseView {
    /* loadPersonalInfo */

    void onLoadPersonalInfo(UserInfo userInfo);

    /**
     * The fragment accepts null for either argument and handles each one on its own.
     */
    void onLoadRecommendationInfo(RecipeRecommendationInfo recipeRecommendationInfo, PersonalRecipeRecommendationInfo personalRecipeRecommendationInfo);
}
