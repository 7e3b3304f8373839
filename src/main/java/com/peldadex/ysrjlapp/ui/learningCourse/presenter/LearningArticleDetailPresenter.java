/*
 * Fetches one learning article for the id the view supplies and returns it to that view. loadInfo
 * runs the request on the io scheduler and unwraps the response into an ArticleInfo. On the main
 * thread, a LoadingSubscriber then hands the view either the article or the ApiError.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.ysrjlapp.bean.lessons.ArticleInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILearningArticleDetailView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LearningArticleDetailPresenter extends BasePresenter<ILearningArticleDetailView> {

    public LearningArticleDetailPresenter(ILearningArticleDetailView view) {
        super(view);
    }

    public void loadInfo() {
        // The id becomes a String by concatenating it with an empty string, so the API receives
        // its text form whatever the id's type.
        ShellRetrofit.getInstance().getShellApi().getLearningArticleDetailById("" + mView.getId())
                .map(new CpxResponseFunc<ArticleInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<ArticleInfo>() {
                    @Override
                    public void onError(ApiError error) {
                        mView.onLoadError(error);
                    }

                    @Override
                    public void onResponse(ArticleInfo info) {
                        mView.onLoadRecommendationInfo(info);
                    }
                });
    }
}
