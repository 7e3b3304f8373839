package com.peldadex.ysrjlapp.bean.mall;

/**
 * A row of the product detail: 0 banner (List<String> of images), 1 info (MallProduct), 2 a detail image (String).
 */
public class ProductDetailTypeItem {

    private int type;
    private Object data;

    public ProductDetailTypeItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
