/*
 * Handles creating or editing a question, with payment before submission. As a BasePayPresenter it
 * supplies the pay hooks. goPay stores the chosen pay type and starts pay(), getPayInfoInterface
 * requests pay info with a payment scene derived from that type, and getPayResultInfoInterface
 * queries the result by the returned pay serial. onPaySuccess submits the question through commit,
 * while onPayFailed and a failed commit both reload the pay options. An empty id from the view
 * means a new question; otherwise an existing one is edited.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.bean.QAPayOptionInfo;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.bean.pay.RequestPayInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.common.pay.BasePayPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.QuestionSendSuccessActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ICreateQuestionView;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateQuestionPresenter extends BasePayPresenter<ICreateQuestionView> {

    /**
     * Set only by a successful getPayOption; it is passed to the success page after a question is
     * created, so it is null if no option load has succeeded.
     */
    private QAPayOptionInfo optionInfo;
    /**
     * Null until goPay runs; getPayInfoInterface calls equals on it, so goPay must come first or a
     * NullPointerException follows.
     */
    private BusinessConstants.PayType payType;

    public CreateQuestionPresenter(ICreateQuestionView target) {
        super(target);
    }

    @Override
    protected String getPayOrderSn() {
        return "";
    }

    @Override
    protected BusinessConstants.PayType getPayType() {
        return payType;
    }

    @Override
    protected Observable<CpxResponse<RequestPayInfo>> getPayInfoInterface() {
        // Scene 11 for CLIENT_ALI_PAY, 10 for any other pay type.
        int payment_scene = getPayType().equals(BusinessConstants.PayType.CLIENT_ALI_PAY) ? 11 : 10;
        return ShellRetrofit.getInstance().getShellApi()
                .getRequestAnswerPayInfo(payment_scene);
    }

    @Override
    protected Observable<CpxResponse<PayResult>> getPayResultInfoInterface() {
        // mRequestPayInfo must be non-null here, or getPaySn throws.
        return ShellRetrofit.getInstance().getShellApi()
                .getRequestAnswerOrderPayResult(mRequestPayInfo.getPaySn());
    }

    public void goPay(BusinessConstants.PayType payType) {
        this.payType = payType;
        pay();
    }

    @Override
    public void onPayFailed() {
        // Runs the base failure handling first, then fetches fresh pay options for the view.
        super.onPayFailed();
        getPayOption();
    }

    @Override
    public void onPaySuccess(PayResult result) {
        //支付成功后提交问题
        commit();
    }

    public void loadInfo() {
        // Fetches the question for the view's id; both callbacks skip the view once it is null.
        ShellRetrofit.getInstance().getShellApi().getQAInfo(mView.getId(), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<QAInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        if (mView != null) {
                            mView.onLoadError(e);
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


    public void getPayOption() {
        ShellRetrofit.getInstance().getShellApi().getQAPayOption()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<QAPayOptionInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        if (mView != null) {
                            mView.onLoadPayOptionInfo(null);
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<QAPayOptionInfo> response) {
                        optionInfo = response.getData();
                        if (mView != null) {
                            mView.onLoadPayOptionInfo(response.getData());
                        }
                    }
                });
    }

    public boolean commitCheck() {
        // Blocks submission when the content is empty or any picture is still uploading, showing a
        // toast for the first problem found.
        if (TextUtils.isEmpty(mView.getContentString())) {
            Toasts.showShort("还未填写问题");
            return false;
        }
        if (PictureUploadUtil.getInstance().hasUploading()) {
            Toasts.showShort("图片上传中,请稍后重试");
            return false;
        }
        return true;
    }

    /**
     * 提交
     */
    public void commit() {
        // Content is read before the check, and commitCheck reads it again from the view.
        final String content = mView.getContentString();
        if (!commitCheck()) return;

        //图片
        List<String> serverImagePath = PictureUploadUtil.getInstance().getImageServerPathList(mView.getImageList());
        // Local images are mapped to their uploaded server paths and sent as a JSON array; the
        // name flag is sent as 1 when isNameGone is true, else 0.
        ShellRetrofit.getInstance().getShellApi().createEditQA(mView.getId(), content, mView.isNameGone() ? 1 : 0, JSON.toJSONString(serverImagePath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<QAInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                        // A failed submit shows the server message and reloads the pay options.
                        getPayOption();
                    }

                    @Override
                    public void onResponse(CpxResponse<QAInfo> response) {
                        if (mView == null) return;
                        ToastUtil.showCustomToast(mView.getCpxActivity(), TextUtils.isEmpty(mView.getId()) ? "提问成功" : "修改成功");
                        // An empty view id means a new question, so the success page opens with
                        // the created id and optionInfo; an edit only shows the toast before the
                        // page closes.
                        if (TextUtils.isEmpty(mView.getId())) {
                            //创建，跳转成功
                            QuestionSendSuccessActivity.startPage(mView.getCpxActivity(), response.getData().getId(), optionInfo);
                        }
                        finishPage();
                    }
                });

    }


}
