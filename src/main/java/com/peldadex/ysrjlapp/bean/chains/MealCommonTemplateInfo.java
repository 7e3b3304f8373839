/*
 * Holds two lists of MealCommonConfig, one bound to txt_template and one to image_template, on top
 * of BaseBean. The class only stores the lists and applies no logic to them.
 */
package com.peldadex.ysrjlapp.bean.chains;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

public class MealCommonTemplateInfo extends BaseBean {

    /**
     * The key is txt_template, while the field and its accessors use textTemplate.
     */
    @JSONField(name = "txt_template")
    private List<MealCommonConfig> textTemplate;
    @JSONField(name = "image_template")
    private List<MealCommonConfig> imageTemplate;

    public List<MealCommonConfig> getTextTemplate() {
        return textTemplate;
    }

    public void setTextTemplate(List<MealCommonConfig> textTemplate) {
        this.textTemplate = textTemplate;
    }

    public List<MealCommonConfig> getImageTemplate() {
        return imageTemplate;
    }

    public void setImageTemplate(List<MealCommonConfig> imageTemplate) {
        this.imageTemplate = imageTemplate;
    }
}
