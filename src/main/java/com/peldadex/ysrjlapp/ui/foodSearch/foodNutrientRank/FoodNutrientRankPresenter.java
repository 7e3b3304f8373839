/*
 * Loads the nutrient ranking table for FoodNutrientRankActivity. The request runs on the io
 * scheduler, and CpxResponseFunc unwraps it into a map from category title to nutrient names.
 * Results come back on the main thread: success goes to onLoadInfo and failure to onLoadError,
 * each skipped when mView is null. The same method serves both the first load and the retry
 * button.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRank;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 营养成分排行榜
 */
public class FoodNutrientRankPresenter extends BasePresenter<IFoodNutrientRankView> {

    public FoodNutrientRankPresenter(IFoodNutrientRankView view) {
        super(view);
    }

    public void getInfo() {
        ShellRetrofit.getInstance().getShellApi().getFoodNutrientRankTable().map(new CpxResponseFunc<Map<String, List<String>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<Map<String, List<String>>>() {
                    @Override
                    public void onError(ApiError error) {
                        if (mView != null) {
                            mView.onLoadError(error);
                        }
                    }

                    @Override
                    public void onResponse(Map<String, List<String>> data) {
                        if (mView != null) {
                            mView.onLoadInfo(data);
                        }
                    }
                });
    }
}
