/*
 * Binds one order line from JSON, keeping price and count as strings, and derives a display string
 * from its specifications. The specification list arrives under product_spec_list. The derived
 * getter is marked serialize = false, so fastjson does not write it out as an extra property.
 */
package com.peldadex.ysrjlapp.bean.mall;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;
import com.peldadex.ysrjlapp.bean.article.ProductSpecification;

import java.util.List;

/**
 * A line of an order: one SKU with its price and count as received.
 */
public class MallOrderProductInfo extends BaseBean {

    private String sku;
    private String name;
    private String image;
    private String price;
    private String count;
    @JSONField(name = "product_spec_list")
    private List<ProductSpecification> specificationList;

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

    public List<ProductSpecification> getSpecificationList() {
        return specificationList;
    }

    public void setSpecificationList(List<ProductSpecification> specificationList) {
        this.specificationList = specificationList;
    }

    /**
     * The specification names joined with ",", e.g. "红色,大号"; "" when there are none.
     */
    @JSONField(serialize = false)
    public String getFormatedSpecificationString() {
        // The comma goes before every name except the first: for names A, B and C the builder
        // grows to A, then A,B, then A,B,C.
        StringBuilder builder = new StringBuilder();
        // When the list is missing the loop is skipped, so the result is an empty builder rather
        // than an exception.
        if (specificationList != null) {
            for (ProductSpecification specification : specificationList) {
                // Testing the builder length instead of the position means that a first name that
                // is empty makes the second name get no comma in front of it.
                if (builder.length() != 0) {
                    builder.append(",");
                }
                builder.append(specification.getName());
            }
        }
        return builder.toString();
    }
}
