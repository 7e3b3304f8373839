/*
 * Groups the values of one product specification; its product_spec_list key is the same one
 * MallCartProduct uses, so both map that list to ProductSpecification objects.
 */
package com.peldadex.ysrjlapp.bean.article;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

import java.util.List;

/**
 * A specification of a product (e.g. size) with its values.
 */
public class ProductSpecificationGroup extends BaseIdNameBean {

    /**
     * level is read and stored as given; this class attaches no rule to it.
     */
    private int level;
    @JSONField(name = "product_spec_list")
    private List<ProductSpecification> specificationList;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<ProductSpecification> getSpecificationList() {
        return specificationList;
    }

    public void setSpecificationList(List<ProductSpecification> specificationList) {
        this.specificationList = specificationList;
    }
}
