/*
 * Holds a group heading and its lines, each line a DietPlanItemInfo; both fields bind from JSON by
 * their own names.
 */
package com.peldadex.ysrjlapp.bean.recipe;

import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

/**
 * A numbered group of the diet plan with its lines.
 */
public class DietPlanItemGroupInfo extends BaseBean {

    private String text;
    /**
     * Null when the response has no list key.
     */
    private List<DietPlanItemInfo> list;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<DietPlanItemInfo> getList() {
        return list;
    }

    public void setList(List<DietPlanItemInfo> list) {
        this.list = list;
    }
}
