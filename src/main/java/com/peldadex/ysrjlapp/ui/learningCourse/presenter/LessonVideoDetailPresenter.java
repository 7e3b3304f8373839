/*
 * Loads the lesson details for the lesson video screen, using the view's id, and hands the lesson
 * or the ApiError back to the view on the main thread.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILessonVideoDetailView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LessonVideoDetailPresenter extends BasePresenter<ILessonVideoDetailView> {

    public LessonVideoDetailPresenter(ILessonVideoDetailView view) {
        super(view);
    }

    public void loadInfo() {
        // The response is not unwrapped by a map step, so onResponse reads the lesson through
        // getData().
        ShellRetrofit.getInstance().getShellApi().getLessonDetailnfo(mView.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<LessonsInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                        // Both callbacks do nothing when mView is null, so the result is dropped.
                        if (mView != null) {
                            mView.onLoadError(error);
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<LessonsInfo> response) {
                        if (mView != null) {
                            mView.onLoadInfo(response.getData());
                        }
                    }
                });
    }

}
