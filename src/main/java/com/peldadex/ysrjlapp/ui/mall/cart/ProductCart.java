/*
 * Holds the latest cart info for the whole process as a single shared instance. Each setCache call
 * posts EventMallCartSelectStatusChanged on the default EventBus so subscribers can refresh. The
 * count, the selected products and the selected total are all computed on demand from the cached
 * article list. With no cache, these return "0", an empty list and "0".
 */
package com.peldadex.ysrjlapp.ui.mall.cart;

import com.peldadex.ysrjlapp.bean.article.MallCartProduct;
import com.peldadex.ysrjlapp.bean.mall.MallCartInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventMallCartSelectStatusChanged;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductCart {

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null.
     */
    private static ProductCart instance = new ProductCart();

    private MallCartInfo cache;

    private ProductCart() {

    }

    public static ProductCart getInstance() {
        return instance;
    }

    public MallCartInfo getCache() {
        return cache;
    }

    /**
     * A null value is accepted and clears the cart; the event is posted in that case too.
     */
    public void setCache(MallCartInfo cache) {
        this.cache = cache;
        EventBus.getDefault().post(new EventMallCartSelectStatusChanged());
    }

    public String getCartCount() {
        if (cache != null) {
            return cache.getArticleList().size() + "";
        }
        return "0";
    }

    /**
     * Rewrites the select flag of every cached product in place: 1 when its SKU is in skuList,
     * otherwise 0. No event is posted, and without a cache nothing happens.
     */
    public void setSelectList(List<String> skuList) {
        if (cache != null) {
            for (MallCartProduct product : cache.getArticleList()) {
                if (skuList.contains(product.getSku())) {
                    product.setSelect(1);
                } else {
                    product.setSelect(0);
                }
            }
        }
    }

    public List<MallCartProduct> getSelectList() {
        List<MallCartProduct> selectedProductList = new ArrayList<>();
        for (MallCartProduct product : getProductList()) {
            if (product.getSelect() == 1) {
                selectedProductList.add(product);
            }
        }
        return selectedProductList;
    }

    /**
     * Sums price × count over the selected products using BigDecimal, which avoids floating-point
     * rounding. For example, a selected line priced 12.50 with count 2 adds 25. toPlainString
     * keeps the result out of exponent notation.
     */
    public String getSelectAmount() {
        BigDecimal totalAmount = BigDecimal.ZERO;
        for (MallCartProduct product : getProductList()) {
            if (product.getSelect() == 1) {
                BigDecimal price = new BigDecimal(product.getPrice());
                BigDecimal count = new BigDecimal(product.getCount());
                totalAmount = totalAmount.add(price.multiply(count));
            }
        }
        return totalAmount.toPlainString();
    }

    /**
     * Returns the cached list itself, not a copy, so callers that mutate it change the cache.
     */
    public List<MallCartProduct> getProductList() {
        if (cache != null) {
            return cache.getArticleList();
        }
        return new ArrayList<>();
    }

}
