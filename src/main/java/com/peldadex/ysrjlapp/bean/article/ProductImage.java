/*
 * Describes one image linked to a product as a bean extending BaseBean. @JSONField maps four
 * snake_case JSON keys onto a relation id, an image URL and two int flags, which are read back
 * through plain getters and setters.
 */
package com.peldadex.ysrjlapp.bean.article;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * 商品相关图片
 *
 */
public class ProductImage extends BaseBean {

    @JSONField(name = "relation_id")
    private String relationId;
    @JSONField(name = "image_url")
    private String imageUrl;
    /**
     * imageType and headImage stay 0 when their keys are absent; no values for them are defined
     * here.
     */
    @JSONField(name = "image_type")
    private int imageType;
    @JSONField(name = "head_image")
    private int headImage;

    public int getHeadImage() {
        return headImage;
    }

    public void setHeadImage(int headImage) {
        this.headImage = headImage;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
}
