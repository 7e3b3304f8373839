/*
 * Fetches one mall product and the cart count for a detail screen, running each request on an IO
 * thread and delivering the result on the main thread to the IMallProductDetailView. A product
 * response is cached in the article field and flattened into the typed row list the detail adapter
 * renders. Errors on the product call are toasted and reported to the view, while errors on the
 * cart count produce no view callback.
 */
package com.peldadex.ysrjlapp.ui.mall.articleDetail;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.article.MallProduct;
import com.peldadex.ysrjlapp.bean.mall.ProductDetailTypeItem;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商城商品详情
 */
public class MallProductDetailPresenter extends BasePresenter<IMallProductDetailView> {

    /**
     * The last product received; it stays null until getArticleInfo succeeds.
     */
    private MallProduct article;

    public MallProductDetailPresenter(IMallProductDetailView mView) {
        super(mView);
    }

    public MallProduct getArticle() {
        return article;
    }


    /**
     * The product id is read from the view at call time, and the second argument is the literal
     * text "[]".
     */
    public void getArticleInfo() {
        ShellRetrofit.getInstance().
                getShellApi()
                .getMallProductInfo(mView.getArticleId(), "[]")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<MallProduct>>() {

                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                        mView.onLoadError(e);
                    }

                    @Override
                    public void onResponse(CpxResponse<MallProduct> mallArticleInfoCpxResponse) {
                        // The product is cached before the view check, so getArticle returns it
                        // even when no rows are built.
                        article = mallArticleInfoCpxResponse.getData();
                        if (mView != null) {
                            processArticleInfo(mallArticleInfoCpxResponse.getData());
                        }
                    }
                });
    }


    /**
     * Row order fixes adapter positions: 0 is the banner, 1 is the info block, and detail images
     * follow in list order, so three detail images give five rows.
     */
    private void processArticleInfo(MallProduct articleInfo) {
        List<ProductDetailTypeItem> lists = new ArrayList<>();
        lists.add(new ProductDetailTypeItem(0, articleInfo.getBannerImage()));
        lists.add(new ProductDetailTypeItem(1, articleInfo));
        List<String> detailImage = articleInfo.getDetailImage();
        for (String url : detailImage) {
            lists.add(new ProductDetailTypeItem(2, url));
        }

        mView.onLoadArticleInfo(lists);
    }


    public void loadCartArticleCountInfo() {
        // CpxResponseFunc unwraps the response to its String payload before it reaches onResponse.
        ShellRetrofit.getInstance().
                getShellApi()
                .getMallProductCartCount()
                .map(new CpxResponseFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>() {

             @Override
                    public void onResponse(String count) {
                mView.onLoadCartCount(count);
                    }

                    // Failures make no view call, so the view keeps the count it last showed.
                    @Override
                    public void onError(ApiError e) {

                    }
                });
    }
}
