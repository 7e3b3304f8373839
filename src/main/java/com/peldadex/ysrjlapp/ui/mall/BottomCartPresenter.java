/*
 * Network side of the bottom cart. Each method calls a ShellRetrofit API on the io scheduler and
 * handles the result on the main thread. Loading stores the returned MallCartInfo in the
 * ProductCart cache and hands its article list to the view. Count changes update the cache and the
 * row; deletion triggers a full reload with a loading indicator. Selection sync sends the selected
 * skus and ignores both result and error.
 */
package com.peldadex.ysrjlapp.ui.mall;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.article.MallCartProduct;
import com.peldadex.ysrjlapp.bean.mall.MallCartInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.mall.cart.ProductCart;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BottomCartPresenter extends BasePresenter<IBottomCartView> {

    public BottomCartPresenter(IBottomCartView view) {
        super(view);
    }

    /**
     * 获取商城采购商品车
     */
    public void loadInfo(boolean showLoading) {
        // The first load from the fragment passes false because the cached list is already on
        // screen; the retry button and the reload after a delete pass true.
        if (showLoading) {
            showLoading();
        }
        ShellRetrofit.getInstance().getShellApi().getMallProductCartInfo()
                .map(new CpxBaseResponseDataFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<MallCartInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                        // The view may already be detached when the response arrives; hideLoading
                        // still runs even if no loading was shown.
                        if (mView != null) {
                            mView.showError(error);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResponse(CpxResponse<MallCartInfo> articleCartInfo) {
                        hideLoading();
                        MallCartInfo data = articleCartInfo.getData();
                        // The cache is updated before the view is given the list, so other readers
                        // of ProductCart see the same data.
                        ProductCart.getInstance().setCache(data);
                        if (mView != null) {
                            mView.onLoadList(data.getArticleList());
                        }
                    }
                });
    }

    public void changeCount(final MallCartProduct article, int newCount, final int position) {
        // The server takes a difference, not an absolute count: current "3" and newCount 5 send
        // "2", and newCount 2 sends "-1". A non-numeric current count makes Integer.valueOf throw
        // before any request is made.
        int count = newCount - Integer.valueOf(article.getCount());
        ShellRetrofit.getInstance().getShellApi().mallProductCartCountAdd(article.getSku(), "" + count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<MallCartInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                        Toasts.showShort(error.getMsg());
                        mView.onChangeArticleCountFaild(article, position);
                    }

                    @Override
                    public void onResponse(CpxResponse<MallCartInfo> articleCartInfo) {
                        // The local article changes only on success, which is what lets the
                        // failure path redraw the old count.
                        article.setCount("" + newCount);
                        mView.onChangeArticleCountSuccess(article, position);
                        ProductCart.getInstance().setCache(articleCartInfo.getData());
                    }
                });
    }

    public void deleteSku(List<String> skus) {
        // The sku list is sent as a JSON array string, e.g. ["sku1"].
        String skuArrayString = JSON.toJSONString(skus);
        ShellRetrofit.getInstance().getShellApi().mallProductCartDeleteBySku(skuArrayString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<MallCartInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                        Toasts.showShort(error.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<MallCartInfo> response) {
                        // A successful delete reloads the whole cart with a loading indicator,
                        // which refreshes both the cache and the list.
                        loadInfo(true);
                    }
                });
    }

    public void syncSelectStatus() {
        List<String> skus = new ArrayList<>();
        // Reads the selection from the view, so the view must still be attached; an empty
        // selection sends "[]".
        for (MallCartProduct item : mView.getNormalSelectList()) {
            skus.add(item.getSku());
        }
        ShellRetrofit.getInstance().getShellApi().mallProductCartSyncSelect(JSON.toJSONString(skus))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<MallCartInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                    }

                    @Override
                    public void onResponse(CpxResponse<MallCartInfo> response) {
                    }
                });
    }
}
