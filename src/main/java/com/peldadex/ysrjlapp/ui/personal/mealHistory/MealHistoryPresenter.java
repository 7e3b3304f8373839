/*
 * Loads meal history pages for the current user within the view's date range, paging by a minId
 * cursor that each response advances. The request runs on the io scheduler and results arrive on
 * the main thread. There, minId and hasNext are updated before the view is called, so the view's
 * hasNext() check sees the new page's value.
 */
package com.peldadex.ysrjlapp.ui.personal.mealHistory;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.network.RequestBaseParamsCache;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.Page;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MealHistoryPresenter extends BasePresenter<IMealHistoryView> {
    /**
     * Paging cursor; a refresh resets it to "0", and each response replaces it with the page's
     * minId.
     */
    protected String minId = "0";
    protected boolean hasNext;


    public MealHistoryPresenter(IMealHistoryView iView) {
        super(iView);
    }


    public boolean hasNext() {
        return hasNext;
    }


    public void loadInfo(final boolean isRefrush) {
        if (isRefrush) {
            minId = "0";
        }

        // The date strings are read from the view when the request is built, so a refresh after a
        // date change uses the new range.
        ShellRetrofit.getInstance().getShellApi()
                .getMealHistory(minId, "1", RequestBaseParamsCache.getInstance().getUserId(), mView.getStartDate(), mView.getEndDate())
                .map(new CpxResponseFunc<Page<ChainsInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Page<ChainsInfo>>() {

                    @Override
                    public void onError(ApiError error) {
                        // Both failures go to the view, which ends the refresh or load-more and
                        // shows the error page only when no rows are shown, else a toast.
                        mView.onLoadError(error);
                    }

                    @Override
                    public void onResponse(Page<ChainsInfo> response) {
                        minId = response.getMinId();
                        hasNext = response.isNext();
                        mView.onLoadMealList(response.getList(), isRefrush);
                    }
                });
    }

}
