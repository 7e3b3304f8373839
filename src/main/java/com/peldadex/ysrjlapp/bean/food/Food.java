/*
 * Holds one food as fastjson binds it from a response. The two snake_case keys are mapped onto
 * camelCase fields through @JSONField, and every other field binds by its own name. The getters
 * and setters only store and return values, so any key missing from an answer leaves its field
 * null.
 */
package com.peldadex.ysrjlapp.bean.food;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

/**
 * A food of the nutrition table. content holds its nutrients by group; list answers may carry only some of them.
 */
public class Food extends BaseBean {

    private String id;
    private String title;
    /**
     * Other names of the food.
     */
    private String nickname;
    /**
     * Without this mapping the key recommend_tag would not reach the field, and it would stay
     * null.
     */
    @JSONField(name = "recommend_tag")
    private String recommendTag;
    @JSONField(name = "recommend_reason")
    private String recommendReason;
    /**
     * Stays null when the answer has no content key, so callers must check it before iterating.
     */
    private List<FoodNutritionCategory> content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public List<FoodNutritionCategory> getContent() {
        return content;
    }

    public void setContent(List<FoodNutritionCategory> content) {
        this.content = content;
    }
}
