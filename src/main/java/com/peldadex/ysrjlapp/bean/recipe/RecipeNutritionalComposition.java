package com.peldadex.ysrjlapp.bean.recipe;

import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

/**
 * A macronutrient of the recommendation (id 1 protein, 2 carbohydrate, 3 fat): grams and share in percent.
 */
public class RecipeNutritionalComposition extends BaseIdNameBean {

    private String count;
    private String rate;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
