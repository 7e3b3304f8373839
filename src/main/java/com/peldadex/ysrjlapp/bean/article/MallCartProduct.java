/*
 * Holds a cart line for display and settling; amounts stay strings, so totals must be computed by
 * parsing price and count, and the specification values of the SKU come under product_spec_list,
 * the same key ProductSpecificationGroup uses.
 */
package com.peldadex.ysrjlapp.bean.article;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of the cart: one SKU with its count. Price and count are strings as received.
 */
public class MallCartProduct extends BaseBean {

    /**
     * sku, name, image and price have no JSONField, so they bind to keys with the same names.
     */
    private String sku;
    private String name;
    private String image;
    private String price;
    /**
     * count is a string, so changing it by one means parsing, adding and writing back a string.
     */
    private String count;
    /**
     * 1 when the line is selected for settling.
     */
    private int select;
    /**
     * False when the SKU can no longer be bought.
     */
    private boolean enable;
    /**
     * Starts as an empty list, so a line without specifications reads as empty rather than null; a
     * setter call with null replaces it.
     */
    @JSONField(name = "product_spec_list")
    private List<ProductSpecification> specificationList = new ArrayList<>();

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<ProductSpecification> getSpecificationList() {
        return specificationList;
    }

    public void setSpecificationList(List<ProductSpecification> specificationList) {
        this.specificationList = specificationList;
    }
}
