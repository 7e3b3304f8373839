/*
 * Loads one lesson's details for the id the view supplies and passes the lesson, or the ApiError,
 * back to the view on the main thread.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILessonDetailView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LessonDetailPresenter extends BasePresenter<ILessonDetailView>{

    public LessonDetailPresenter(ILessonDetailView view) {
        super(view);
    }

    public void loadInfo() {
        // No unwrapping map step is applied, so the subscriber receives the whole CpxResponse and
        // takes the lesson from getData() itself.
        ShellRetrofit.getInstance().getShellApi().getLessonDetailnfo(mView.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<LessonsInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                        // Each callback checks mView first; when it is null, the result or error
                        // is dropped instead of being delivered.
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
