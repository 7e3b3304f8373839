/*
 * Loads mall data for IMallView. One request fetches the categories with their products, flattens
 * them into one ordered product list, and passes both lists to onLoadInfo. A separate request
 * fetches cart info, stores it in the ProductCart singleton, and reports the count and the
 * selected amount. Both requests run on the io scheduler and deliver results on the Android main
 * thread.
 */
package com.peldadex.ysrjlapp.ui.mall;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.ysrjlapp.bean.article.MallProduct;
import com.peldadex.ysrjlapp.bean.article.MallProductCategory;
import com.peldadex.ysrjlapp.bean.mall.MallCartInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.mall.cart.ProductCart;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MallPresenter extends BasePresenter<IMallView> {

    public MallPresenter(IMallView view) {
        super(view);
    }

    public void loadInfo() {
        loadArticle();
    }

    public void loadArticle() {
        // Passes an empty string as the request argument; errors go to onLoadError, and successes
        // go to onLoadInfo together with the flattened product list.
        ShellRetrofit.getInstance().getShellApi().getMallProductList("")
                .map(new CpxResponseFunc<List<MallProductCategory>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<List<MallProductCategory>>() {
                    @Override
                    public void onError(ApiError apiError) {
                        mView.onLoadError(apiError);
                    }

                    @Override
                    public void onResponse(List<MallProductCategory> categoryList) {
                        mView.onLoadInfo(categoryList,
                                getArticleList(categoryList));
                    }
                });
    }

    /**
     * 组装商品列表
     *
     * @param categoryList 分类列表
     */
    private List<MallProduct> getArticleList(List<MallProductCategory> categoryList) {
        // Keeps category order and the product order within each category. Example: A[a1,a2], B[],
        // C[c1] becomes [a1*,a2,c1*], where * marks showCategory. An empty category adds nothing
        // and gets no header.
        List<MallProduct> productList = new ArrayList<>();
        for (MallProductCategory category : categoryList) {
            List<MallProduct> articles = category.getList();
            if (articles.size() != 0) {
                // Sets the flag on the response's own product objects, marking where each
                // category's heading is shown.
                articles.get(0).setShowCategory(true);
            }
            productList.addAll(articles);
        }
        return productList;
    }


    public void loadCountInfo() {
        loadCartArticleCountInfo();
    }

    private void loadCartArticleCountInfo() {
        ShellRetrofit.getInstance().getShellApi().getMallProductCartInfo()
                .map(new CpxResponseFunc<MallCartInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<MallCartInfo>() {
                    @Override
                    public void onError(ApiError apiError) {
                    }

                    @Override
                    public void onResponse(MallCartInfo cartInfo) {
                        ProductCart.getInstance().setCache(cartInfo);
                        // The count is the number of articles in the response, sent as a string.
                        // The amount is read from ProductCart after setCache has stored this
                        // response.
                        mView.onLoadCartCount(cartInfo.getArticleList().size() + "");
                        mView.onLoadCartAmount(
                                ProductCart.getInstance().getSelectAmount());
                    }
                });
    }

}
