/*
 * Loads one question-and-answer record by the id the view supplies and hands it, or the error, to
 * the view on the main thread. No map step is applied, so the subscriber receives the whole
 * CpxResponse and unwraps it with getData. Both callbacks skip the view when mView is null by the
 * time the response returns.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IQADetailView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 问答详情
 * </p>
 *
 */
public class QADetailPresenter extends BasePresenter<IQADetailView> {

    public QADetailPresenter(IQADetailView view) {
        super(view);
    }

    /**
     * 加载信息
     */
    public void loadInfo() {
        // The id is read from the view when loadInfo is called, so the view must already know it
        // at that moment.
        ShellRetrofit.getInstance().getShellApi().getQAInfo(mView.getId(),"1")
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new LoadingSubscriber<CpxResponse<QAInfo>>() {

                                 @Override
                                 public void onError(ApiError e) {
                                     // The null check drops the result silently instead of failing
                                     // when no view is attached.
                                     if (mView != null)
                                         mView.onLoadError(e);
                                 }

                                 @Override
                                 public void onResponse(CpxResponse<QAInfo> data) {
                                     if (mView != null)
                                         mView.onLoadInfo(data.getData());
                                 }

                             } );
    }
}
