package com.peldadex.ysrjlapp.bean.mall;

import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * The SKU that a choice of specifications names, with its price.
 */
public class ProductSkuInfo extends BaseBean {

    private String sku;
    private String price;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
