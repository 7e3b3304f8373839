/*
 * Binds one plan line from JSON, with the key category_name mapped onto categoryName.
 */
package com.peldadex.ysrjlapp.bean.recipe;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * A line of a diet plan group, optionally under a category.
 */
public class DietPlanItemInfo extends BaseBean {

    /**
     * Stays null when the key is missing; text is bound independently of it.
     */
    @JSONField(name = "category_name")
    private String categoryName;
    private String text;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
