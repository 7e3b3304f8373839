/*
 * Loads the meal history list page by page. minId is the cursor sent with each request, and a
 * successful response replaces it with the page's minId. hasNext tells the view whether more pages
 * exist. A refresh resets the cursor to "0", and the flag is passed on so the view knows which
 * kind of load the list belongs to. Requests also send the user id and the view's start and end
 * dates.
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.network.RequestBaseParamsCache;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.Page;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MealCustomHistoryPresenter extends BasePresenter<IMealCustomHistoryView> {
    /**
     * "0" asks for the first page; a refresh resets the cursor to it.
     */
    protected String minId = "0";
    protected boolean hasNext;

    public MealCustomHistoryPresenter(IMealCustomHistoryView view) {
        super(view);
    }

    public boolean hasNext() {
        return hasNext;
    }

    public void loadInfo(final boolean isRefrush) {
        if (isRefrush) {
            minId = "0";
        }
        ShellRetrofit.getInstance().getShellApi()
                .getMealHistory(minId, "2", RequestBaseParamsCache.getInstance().getUserId(), mView.getStartDate(), mView.getEndDate())
                .map(new CpxResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Page<ChainsInfo>>() {
                    @Override
                    public void onError(ApiError apiError) {
                        // Both failures go to the view, which ends the refresh or load-more and
                        // shows the error view only when nothing is listed, else a toast.
                        mView.onLoadError(apiError);
                    }

                    @Override
                    public void onResponse(Page<ChainsInfo> info) {
                        // The cursor and hasNext are updated before the view gets the list, so a
                        // hasNext() call or a further load from the view already sees the new
                        // values.
                        minId = info.getMinId();
                        hasNext = info.isNext();
                        mView.onLoadMealList(info.getList(), isRefrush);
                    }
                });
    }

}
