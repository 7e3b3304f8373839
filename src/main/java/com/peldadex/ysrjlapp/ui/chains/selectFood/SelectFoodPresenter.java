/*
 * Pages through the select-food list for the current user, using minId as a cursor and hasNext as
 * the more-pages flag, and reports each page to ISelectFoodView.onLoadInfo. A refresh resets the
 * cursor to "0" and shows loading. Load-more reuses the cursor from the last response.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyPage;
import com.peldadex.ysrjlapp.network.RequestBaseParamsCache;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectFoodPresenter extends BasePresenter<ISelectFoodView> {

    /**
     * "0" means the first page. Each response replaces it with the cursor for the next request.
     */
    protected String minId = "0";
    protected boolean hasNext = false;

    public SelectFoodPresenter(ISelectFoodView mView) {
        super(mView);
    }

    public void loadInfo(boolean requestRefresh){
        if(requestRefresh){
            minId = "0";
            showLoading();
        }
        // Each call replaces mSubscription with the new request. Work runs on the io scheduler and
        // results arrive on the Android main thread.
        mSubscription = ShellRetrofit.getInstance().getShellApi().getSelectFoodList(RequestBaseParamsCache.getInstance().getUserId()+"",minId,"")
                .map(new CpxResponseFunc<FoodEnergyPage>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<FoodEnergyPage>() {
                    @Override
                    public void onError(ApiError error) {
                        // A failed refresh shows the error state. A failed load-more reports empty
                        // lists, so the view can still end its load-more spinner; hasNext is left
                        // unchanged.
                        if(requestRefresh){
                            mView.onLoadError(error);
                        }else{
                            mView.onLoadInfo(new ArrayList<>(),new ArrayList<>(),requestRefresh);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResponse(FoodEnergyPage response) {
                        // Both fields are stored before notifying the view, so hasNext() already
                        // reflects this response when onLoadInfo runs.
                        minId = response.getMinId();
                        hasNext = response.isNext();
                        mView.onLoadInfo(response.getCustomerList(),response.getList(),requestRefresh);
                        hideLoading();

                    }
                });
    }

    public String getMinId(){
        return minId;
    }

    public boolean hasNext(){
        return hasNext;
    }
}
