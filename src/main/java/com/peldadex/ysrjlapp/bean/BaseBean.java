package com.peldadex.ysrjlapp.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Base of the server beans. Serializable, because beans travel in Intents and Bundles.
 */
public class BaseBean implements Serializable {

    /**
     * Creation time in unix seconds, as a string the way the server sends it.
     */
    @JSONField(name = "created_at")
    private String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
