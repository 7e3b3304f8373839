package com.peldadex.ysrjlapp.bean.article;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

/**
 * One value of a product specification (e.g. a size). It is sent back as an element of product_spec_list.
 */
public class ProductSpecification extends BaseIdNameBean {

    /**
     * Image of the product in this specification, may be empty.
     */
    @JSONField(name = "product_image")
    private String productImage;
    /**
     * 1 when the value can be chosen.
     */
    private int enable;
    /**
     * 1 when the value is chosen.
     */
    private int select;

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
