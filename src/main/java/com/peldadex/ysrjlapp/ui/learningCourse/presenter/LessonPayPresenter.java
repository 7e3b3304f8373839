/*
 * Buys a single lesson by supplying the hooks BasePayPresenter needs. getPayTypeInfo and loadInfo
 * give the screen the available pay methods and the lesson. createOrder records the chosen pay
 * type, creates an order on the server and then calls the inherited pay(), which reads the order
 * number, pay type and request observables from the overrides below. A successful payment shows a
 * toast, posts EventLessonPaySuccess and closes the page.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.lessons.LessonOrder;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.bean.pay.RequestPayInfo;
import com.peldadex.ysrjlapp.bean.vip.VipInitInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.eventbus.EventLessonPaySuccess;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.common.pay.BasePayPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILessonPayView;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LessonPayPresenter extends BasePayPresenter<ILessonPayView>{

    /**
     * Set only when createOrder succeeds. getPayOrderSn and getPayInfoInterface dereference it, so
     * they must not run before that.
     */
    private LessonOrder lessonOrder;
    /**
     * Stored at the start of createOrder, before any order exists, so it keeps the new value even
     * when the order request fails.
     */
    private BusinessConstants.PayType payType;

    public LessonPayPresenter(ILessonPayView view) {
        super(view);
    }


    public void getPayTypeInfo() {
        // Pay methods come from the VIP detail endpoint, and only its pay type list reaches the
        // view.
        ShellRetrofit.getInstance().getShellApi().getVipDetailInfo()
                .map(new CpxResponseFunc<VipInitInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<VipInitInfo>() {
                    @Override
                    public void onError(ApiError error) {
                        mView.showError(error);
                    }

                    @Override
                    public void onResponse(VipInitInfo info) {
                        mView.onLoadPayTypeInfo(info.getPayTypeList());
                    }
                });
    }


    public void loadInfo() {
        ShellRetrofit.getInstance().getShellApi().getLessonDetailnfo(mView.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<LessonsInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                        if (mView != null) {
                            mView.showError(error);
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

    public void createOrder(BusinessConstants.PayType payType) {
        // Each call sends a new createLessonOrder request, and the latest response replaces
        // lessonOrder.
        this.payType = payType;
        ShellRetrofit.getInstance().getShellApi().createLessonOrder(mView.getId() + "")
                .map(new CpxResponseFunc<LessonOrder>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<LessonOrder>() {
                    @Override
                    public void onError(ApiError error) {
                        Toasts.showShort(error.getMsg());
                    }

                    @Override
                    public void onResponse(LessonOrder order) {
                        lessonOrder = order;
                        // pay() runs only after lessonOrder is stored, because the overrides read
                        // the order from it.
                        pay();
                    }
                });
    }

    @Override
    public void onPaySuccess(PayResult result) {
        ToastUtil.showCustomToast(mActivity, "购买成功");
        EventBus.getDefault().post(new EventLessonPaySuccess(mView.getFrom()));
        finishPage();
    }

    @Override
    protected String getPayOrderSn() {
        // Concatenating with an empty string turns the trade number into text whatever its type.
        return lessonOrder.getOutTradeNo() + "";
    }

    @Override
    protected BusinessConstants.PayType getPayType() {
        return payType;
    }

    @Override
    protected Observable<CpxResponse<RequestPayInfo>> getPayInfoInterface() {
        return ShellRetrofit.getInstance().getShellApi().getLessonPayInfo(getPayType().getId(), lessonOrder.getOutTradeNo() + "");
    }

    @Override
    protected Observable<CpxResponse<PayResult>> getPayResultInfoInterface() {
        // The inherited mRequestPayInfo must be non-null when this runs, since its pay sn is read
        // here.
        return ShellRetrofit.getInstance().getShellApi().getLessonPayResult(mRequestPayInfo.getPaySn());
    }

}
