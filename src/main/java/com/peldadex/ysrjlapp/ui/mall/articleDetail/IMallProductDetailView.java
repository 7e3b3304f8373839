/*
 * Contract the detail presenter uses to read the article id and report detail items, load errors
 * and cart counts.
 */
package com.peldadex.ysrjlapp.ui.mall.articleDetail;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.mall.ProductDetailTypeItem;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IMallProductDetailView extends BaseView {
    String getArticleId();
    void onLoadArticleInfo(List<ProductDetailTypeItem> data);
    void onLoadError(ApiError error);
    void onLoadCartCount(String data);
}
