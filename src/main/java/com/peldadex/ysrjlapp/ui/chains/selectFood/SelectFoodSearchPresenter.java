/*
 * Fetches a user's keyword food search page by page. minId serves as a cursor returned by each
 * response, and hasNext is the flag the activity reads after each page. loadInfo with isRefresh
 * restarts from cursor "0" and cancels an outstanding request, while a load-more continues from
 * the stored cursor. Results and failures go back to the view through onLoadInfo or onLoadError on
 * the main thread.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyPage;
import com.peldadex.ysrjlapp.network.RequestBaseParamsCache;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectFoodSearchPresenter extends BasePresenter<ISelectFoodSearchView> {

    /**
     * Cursor sent with each request: "0" for the first page, then whatever the last response
     * returned.
     */
    protected String minId = "0";

    /**
     * False until a response arrives; a failed request leaves the previous value in place.
     */
    protected boolean hasNext = false;

    public SelectFoodSearchPresenter(ISelectFoodSearchView mView) {
        super(mView);

    }


    public void loadInfo(String keyword, boolean isRefresh) {
        if (isRefresh) {
            minId = "0";
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
                // The cancelled request never calls back; an empty page ends a load-more it left
                // open, as a failed load-more does.
                mView.onLoadInfo(new ArrayList<FoodEnergy>(), false);
            }
            // The loading indicator is shown only for a refresh, but hideLoading runs after every
            // outcome.
            showLoading();

        }

        // A load-more cancels nothing; mSubscription simply refers to the newest request.
        mSubscription = ShellRetrofit.getInstance()
                .getShellApi()
                .getSelectFoodList("" + RequestBaseParamsCache.getInstance().getUserId(), minId, keyword)
                .map(new CpxResponseFunc<FoodEnergyPage>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<FoodEnergyPage>() {
                    @Override
                    public void onError(ApiError error) {
                        // A failed refresh reports the error. A failed load-more reports an empty
                        // page so the footer closes, with hasNext still holding the earlier page's
                        // value.
                        if (isRefresh) {
                            mView.onLoadError(error);
                        } else {
                            List<FoodEnergy> datas = new ArrayList<>();
                            mView.onLoadInfo(datas, isRefresh);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResponse(final FoodEnergyPage page) {
                        minId = page.getMinId();
                        hasNext = page.isNext();
                        List<FoodEnergy> list = new ArrayList<>();
                        // Customer foods come before the general list on every page; both lists
                        // must be non-null, because addAll throws on null.
                        list.addAll(page.getCustomerList());
                        list.addAll(page.getList());

                        mView.onLoadInfo(list, isRefresh);
                        hideLoading();
                    }
                });
    }


    public String getMinId() {
        return minId;
    }

    public boolean hasNext() {
        return hasNext;
    }


    /**
     * Deletes a custom food on the server. Success only shows a toast; neither the adapter nor the
     * cart is changed here.
     */
    public void delete(FoodEnergy foodEnergy) {
        ShellRetrofit.getInstance()
                .getShellApi()
                .deleteCustomerFoodEnergy(foodEnergy.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<FoodEnergy>>() {
                    @Override
                    public void onError(ApiError error) {
                        Toasts.showShort(error.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<FoodEnergy> response) {

                        ToastUtil.showCustomToast(mView.getCpxActivity(),"删除成功");
                    }
                });
    }

}
