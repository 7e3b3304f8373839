/*
 * Adds one field, bound from the key access_name, to the id and name inherited from
 * BaseIdNameBean; without the @JSONField mapping that key would not reach accessName.
 */
package com.peldadex.ysrjlapp.bean.lessons;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

/**
 * The lesson advertised above the learning lists.
 */
public class LessonRecommendationInfo extends BaseIdNameBean {

    @JSONField(name = "access_name")
    private String accessName;

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }
}
