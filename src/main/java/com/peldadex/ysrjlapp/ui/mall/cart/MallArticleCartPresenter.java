/*
 * Backs the mall cart screen: it loads the cart, changes one item's quantity, deletes items by SKU
 * and sends the current selection to the server. Each action is an Rx call that runs on the io
 * scheduler and delivers its result on the Android main thread. Cart info returned by a load or a
 * quantity change is stored in the ProductCart singleton before or alongside the view update. A
 * delete does not edit local data; it triggers a fresh load instead.
 */
package com.peldadex.ysrjlapp.ui.mall.cart;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.article.MallCartProduct;
import com.peldadex.ysrjlapp.bean.mall.MallCartInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MallArticleCartPresenter extends BasePresenter<IMallArticleCartView> {

    public MallArticleCartPresenter(IMallArticleCartView view) {
        super(view);
    }

    /**
     * isShowLoading only decides whether the spinner is shown; hideLoading runs on both the error
     * and the success path, so calling it without a matching showLoading must be harmless.
     */
    public void loadInfo(boolean isShowLoading) {
        if (isShowLoading) {
            showLoading();
        }
        ShellRetrofit.getInstance().getShellApi().getMallProductCartInfo()
                .map(new CpxBaseResponseDataFunc<MallCartInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<MallCartInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        // Both callbacks check mView for null because the response can arrive
                        // after the view reference is gone.
                        if (mView != null) {
                            mView.showError(e);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResponse(CpxResponse<MallCartInfo> response) {
                        hideLoading();
                        MallCartInfo cartInfo = response.getData();
                        // Storing the cache also posts the selection-changed event, so other cart
                        // observers are refreshed from the same data the list receives.
                        ProductCart.getInstance().setCache(cartInfo);
                        if (mView != null) {
                            mView.onLoadList(cartInfo.getArticleList());
                        }
                    }
                });
    }

    /**
     * The server takes a delta, not an absolute quantity. For example, a stored count of "3" and a
     * requested count of 5 sends "2", and a requested count of 1 sends "-2". The stored count must
     * parse as an integer, or Integer.valueOf throws before any request is made.
     */
    public void changeCount(final MallCartProduct article, final int count, final int position) {
        int changeCount = count - Integer.valueOf(article.getCount());
        ShellRetrofit.getInstance().getShellApi().mallProductCartCountAdd(
                article.getSku(), changeCount + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<MallCartInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                        // On failure the article is passed back unchanged, so the view can restore
                        // the old quantity at that position.
                        mView.onChangeArticleCountFaild(article, position);
                    }

                    @Override
                    public void onResponse(CpxResponse<MallCartInfo> response) {
                        // The local count changes only after the server accepts the change, so a
                        // failed call leaves the model at its old value.
                        article.setCount(count + "");
                        mView.onChangeArticleCountSuccess(article, position);
                        ProductCart.getInstance().setCache(response.getData());
                    }
                });
    }

    public void deleteSku(List<String> skuList) {
        // The SKUs are sent as a JSON array string, for example ["a","b"].
        String request = JSON.toJSONString(skuList);
        ShellRetrofit.getInstance().getShellApi().mallProductCartDeleteBySku(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<MallCartInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<MallCartInfo> response) {
                        // The response body is ignored; a full reload with the spinner rebuilds
                        // the list and the cache.
                        loadInfo(true);
                    }
                });
    }

    /**
     * Sends the SKUs of the products the view reports as selected. Both success and error are
     * ignored, so local selection state is never rolled back.
     */
    public void syncSelectStatus() {
        List<String> skuList = new ArrayList<>();
        for (MallCartProduct product : mView.getNormalSelectList()) {
            skuList.add(product.getSku());
        }
        ShellRetrofit.getInstance().getShellApi().mallProductCartSyncSelect(JSON.toJSONString(skuList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<MallCartInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                    }

                    @Override
                    public void onResponse(CpxResponse<MallCartInfo> response) {
                    }
                });
    }

}
