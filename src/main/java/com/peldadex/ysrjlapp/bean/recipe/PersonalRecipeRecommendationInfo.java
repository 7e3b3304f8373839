/*
 * Wraps a recommendation reply for fastjson: a nested RecipeRecommendationInfo object under
 * "recipe_recommendation_dto", a list of DietPlanItemGroupInfo groups under "text_list", and two
 * strings.
 */
package com.peldadex.ysrjlapp.bean.recipe;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

public class PersonalRecipeRecommendationInfo extends BaseBean {
	/**
	 * The annotation binds this field to the JSON key "no_text", so it is the key string in the
	 * annotation, not the field name, that must match the server.
	 */
	@JSONField(name = "no_text")
	private String						emptyText;
	@JSONField(name = "recipe_recommendation_dto")
	private RecipeRecommendationInfo	recipeRecommendation;

    /**
     * Null, not empty, when the key is absent.
     */
    @JSONField(name = "text_list")
	private List<DietPlanItemGroupInfo>	textList;

	@JSONField(name = "heading_text")
	private String						headingText;

	public RecipeRecommendationInfo getRecipeRecommendation() {
        return recipeRecommendation;
    }

    public void setRecipeRecommendation(RecipeRecommendationInfo recipeRecommendation) {
        this.recipeRecommendation = recipeRecommendation;
    }

    public List<DietPlanItemGroupInfo> getTextList() {
        return textList;
    }

    public void setTextList(List<DietPlanItemGroupInfo> textList) {
        this.textList = textList;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public String getHeadingText() {
        return headingText;
    }

    public void setHeadingText(String headingText) {
        this.headingText = headingText;
    }
}
