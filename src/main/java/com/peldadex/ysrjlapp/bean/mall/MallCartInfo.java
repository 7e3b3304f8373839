/*
 * Represents a shopping cart response: a total price string, a select-all flag and the list of
 * MallCartProduct entries. The Java names differ from the JSON keys, so the JSONField names decide
 * what is read.
 */
package com.peldadex.ysrjlapp.bean.mall;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;
import com.peldadex.ysrjlapp.bean.article.MallCartProduct;

import java.util.List;

public class MallCartInfo extends BaseBean {
    @JSONField(name = "product_price_total")
    private String productTotal;
    /**
     * Raw int flag: an absent key reads as 0, and no value is checked here.
     */
    @JSONField(name = "select_all_status")
    private int selectAll;
    @JSONField(name = "shop_cart_product_list")
    private List<MallCartProduct> articleList;

    public String getProductTotal() {
        return productTotal;
    }

    public void setProductTotal(String productTotal) {
        this.productTotal = productTotal;
    }

    public int getSelectAll() {
        return selectAll;
    }

    public void setSelectAll(int selectAll) {
        this.selectAll = selectAll;
    }

    public List<MallCartProduct> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<MallCartProduct> articleList) {
        this.articleList = articleList;
    }
}
