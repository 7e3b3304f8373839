package com.peldadex.ysrjlapp.bean.chains;

import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * A common template of the meal notes: a text (value) or an image (value is its path).
 */
public class MealCommonConfig extends BaseBean {

    private String id;
    private String value;

    public MealCommonConfig() {
    }

    public MealCommonConfig(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
