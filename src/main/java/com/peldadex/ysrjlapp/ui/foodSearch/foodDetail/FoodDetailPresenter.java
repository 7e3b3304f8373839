/*
 * Fetches one food by id for the detail screen. The request runs on the io scheduler and
 * CpxResponseFunc unwraps the response into a Food. The result is delivered on the Android main
 * thread to onLoadInfo, or the failure to onLoadError. Each callback checks mView for null first,
 * so a result that arrives after the view has been released is dropped.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodDetail;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FoodDetailPresenter extends BasePresenter<IFoodDetailView> {

    public FoodDetailPresenter(IFoodDetailView view) {
        super(view);
    }

    public void getInfo(){
        // The id is read from the view each time getInfo runs, so the first load and every retry
        // use the same intent value.
        ShellRetrofit.getInstance().getShellApi().getFoodById(""+mView.getId()).map(new CpxResponseFunc<Food>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<Food>(){
                    @Override
                    public void onError(ApiError error) {
                        if (mView!=null) {
                            mView.onLoadError(error);
                        }
                    }

                    @Override
                    public void onResponse(Food data) {
                        if (mView!=null) {
                            mView.onLoadInfo(data);
                        }
                    }
                });
    }
}
