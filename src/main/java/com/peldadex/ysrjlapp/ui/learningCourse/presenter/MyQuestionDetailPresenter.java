/*
 * Shows one of the user's questions and lets it be deleted. loadInfo fetches the question for the
 * view's id and passes it, or the ApiError, to the view. deleteConfirm deletes by the same id: on
 * success it shows a toast and closes the page, on failure it only shows the server message.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IMyQuestionDetailView;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyQuestionDetailPresenter  extends BasePresenter<IMyQuestionDetailView> {

    public MyQuestionDetailPresenter(IMyQuestionDetailView view) {
        super(view);
    }

    public void loadInfo() {
        // "2" is sent as the second argument on every load. The response is not unwrapped, so
        // getData() yields the QAInfo.
        ShellRetrofit.getInstance().getShellApi().getQAInfo(mView.getId(), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<QAInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                        if (mView != null) {
                            mView.onLoadError(error);
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<QAInfo> response) {
                        if (mView != null) {
                            mView.onLoadInfo(response.getData());
                        }
                    }
                });
    }

    public void deleteConfirm() {
        // The id is read from the view when the request is built. On failure the page stays open
        // and only the server message appears.
        ShellRetrofit.getInstance().getShellApi().deleteQA(mView.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<QAInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                        Toasts.showShort(error.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<QAInfo> response) {
                        ToastUtil.showCustomToast(mActivity, "删除成功");
                        // The page closes only after the server confirms the deletion.
                        finishPage();
                    }
                });
    }

}
