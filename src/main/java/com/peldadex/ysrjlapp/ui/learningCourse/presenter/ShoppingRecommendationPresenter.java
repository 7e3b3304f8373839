/*
 * Fetches one recommended item by the view's id and passes the result or the error to the view on
 * the main thread.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.ysrjlapp.bean.lessons.ShoppingRecommendationInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IShoppingRecommendationView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 推荐项目详情
 * </p>
 *
 */
public class ShoppingRecommendationPresenter extends BasePresenter<IShoppingRecommendationView> {

    public ShoppingRecommendationPresenter(IShoppingRecommendationView view) {
        super(view);
    }

    /**
     * 加载信息
     */
    public void loadInfo() {
        // Appending "" turns whatever getId returns into the string the API takes, so 12 becomes
        // "12". The map step unwraps the response, so the subscriber gets the
        // ShoppingRecommendationInfo itself.
        ShellRetrofit.getInstance().getShellApi().getShoppingRecommendationById(mView.getId() + "").map(new CpxResponseFunc<ShoppingRecommendationInfo>()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<ShoppingRecommendationInfo>() {

                    @Override
                    public void onError(ApiError e) {
                        // Unlike the question detail presenter, neither callback checks mView for
                        // null.
                        mView.onLoadError(e);
                    }

                    @Override
                    public void onResponse(ShoppingRecommendationInfo data) {
                        mView.onLoadRecommendationInfo(data);
                    }

                });
    }
}
