/*
 * Describes a mall product with id and name from BaseIdNameBean and created_at from BaseBean.
 * fastjson fills the fields by their snake_case keys, the specification groups nest
 * ProductSpecification values, and clone gives a separate copy whose groups can be changed without
 * altering the source.
 */
package com.peldadex.ysrjlapp.bean.article;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

import java.util.List;

/**
 * A mall product, in the list of a category and as the detail. Prices are strings as received.
 */
public class MallProduct extends BaseIdNameBean {

    @JSONField(name = "category_id")
    private String categoryId;
    @JSONField(name = "category_name")
    private String categoryName;
    private String introduction;
    /**
     * Neither price is parsed or compared in this class; both stay strings as received.
     */
    @JSONField(name = "min_price")
    private String minPrice;
    @JSONField(name = "max_price")
    private String maxPrice;
    /**
     * True when the SKUs differ in price (the list shows "from").
     */
    @JSONField(name = "floating_price")
    private boolean floatingPrice;
    @JSONField(name = "head_image_url")
    private String headImageUrl;
    /**
     * Both image lists stay null when the key is absent, unlike the specification list of
     * MallCartProduct, which starts empty.
     */
    @JSONField(name = "banner_image")
    private List<String> bannerImage;
    @JSONField(name = "detail_image")
    private List<String> detailImage;
    /**
     * Read from "postage", as in MallOrderInfo.
     */
    @JSONField(name = "postage")
    private String freight;
    /**
     * Each group holds its own list of ProductSpecification values, so the product's choices form
     * two levels: group, then value.
     */
    @JSONField(name = "product_spec_group_list")
    private List<ProductSpecificationGroup> specificationGroupList;
    /**
     * Set by the app on the first product of each category.
     */
    private boolean showCategory;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public boolean isFloatingPrice() {
        return floatingPrice;
    }

    public void setFloatingPrice(boolean floatingPrice) {
        this.floatingPrice = floatingPrice;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public List<String> getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(List<String> bannerImage) {
        this.bannerImage = bannerImage;
    }

    public List<String> getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(List<String> detailImage) {
        this.detailImage = detailImage;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public List<ProductSpecificationGroup> getSpecificationGroupList() {
        return specificationGroupList;
    }

    public void setSpecificationGroupList(List<ProductSpecificationGroup> specificationGroupList) {
        this.specificationGroupList = specificationGroupList;
    }

    public boolean isShowCategory() {
        return showCategory;
    }

    /**
     * showCategory has no JSONField but has a getter, so fastjson writes it as showCategory and
     * clone keeps its value.
     */
    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    /**
     * Deep copy through a JSON round trip, so the specification groups are new objects too.
     */
    @Override
    public MallProduct clone() {
        // The override does not call super.clone, so it needs no Cloneable; it returns a new
        // MallProduct filled from the JSON text of this one, including id, name and created_at
        // from the base classes, and the result shares no lists with the source.
        return JSON.parseObject(JSON.toJSONString(MallProduct.this), MallProduct.class);
    }
}
