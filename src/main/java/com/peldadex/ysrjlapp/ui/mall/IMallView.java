/*
 * Callbacks for the mall screen: categories and products after a load, load errors, and the cart's
 * count and amount, passed as strings for display.
 */
package com.peldadex.ysrjlapp.ui.mall;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.article.MallProduct;
import com.peldadex.ysrjlapp.bean.article.MallProductCategory;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IMallView extends BaseView {

    void onLoadInfo(List<MallProductCategory> categoryList, List<MallProduct> articleList);

    void onLoadError(ApiError error);

    void onLoadCartCount(String count);

    void onLoadCartAmount(String amount);
}
