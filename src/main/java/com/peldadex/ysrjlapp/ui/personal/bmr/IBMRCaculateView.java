/*
 * The presenter uses this contract to push restored inputs, results and the chosen activity level
 * into the screen, and to read back the current sex, birthday, height, weight and activity level
 * when building the request.
 */
package com.peldadex.ysrjlapp.ui.personal.bmr;

import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.personal.Birthday;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IBMRCaculateView extends BaseView {
    public void onLoadInfo(int sex, Birthday birthday, String height, String weight, AnswerOption sport);

    public void onCaculateComplate(RecipeRecommendationInfo result);

    void onSelectSportOption(AnswerOption sportInfo);

    Birthday getBirthday();

    int getSex();

    String getHeight();

    String getWeight();

    AnswerOption getSport();
}
