/*
 * Drives buying a VIP membership on top of BasePayPresenter. loadInfo fetches the VIP info and
 * keeps it for the success screen. createOrder records the payment type, creates an order for the
 * view's selected option, stores it and calls pay(). The base class then reads the overridden
 * hooks for the payment type, order number, payment-info request and result request. These hooks
 * read payType, vipOrder and mRequestPayInfo, so they only work after an order has been created.
 * onPaySuccess opens the success screen and closes this page.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.bean.pay.RequestPayInfo;
import com.peldadex.ysrjlapp.bean.vip.VipInitInfo;
import com.peldadex.ysrjlapp.bean.vip.VipOrder;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.common.pay.BasePayPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPaySuccessActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IVipPayView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 开通VIP
 * </p>
 *
 */
public class VipPayPresenter extends BasePayPresenter<IVipPayView> {

    /**
     * Payment method chosen for the current order, returned by getPayType for the base class.
     */
    private BusinessConstants.PayType payType;
    /** 订单信息 */
    private VipOrder vipOrder;
    /** VIP信息 */
    private VipInitInfo initInfo;

    public VipPayPresenter(IVipPayView view) {
        super(view);
    }

    /**
     * 加载信息
     */
    public void loadInfo() {
        ShellRetrofit.getInstance().getShellApi().getVipDetailInfo()
                .map(new CpxResponseFunc<VipInitInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<VipInitInfo>() {
                    @Override
                    public void onError(ApiError e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onResponse(VipInitInfo data) {
                        // Kept for onPaySuccess, which reads its VIP status.
                        initInfo =data;
                        mView.onLoadInfo(data);
                    }
                });
    }

    /**
     * 创建订单
     *
     * @param type 支付方式
     */
    public void createOrder(final BusinessConstants.PayType type) {
        // Stored before the request so it is in place when pay() runs. If order creation fails, it
        // still holds the new type.
        payType = type;
        // The view's selected option id is sent as a string, so an option must be selected before
        // this is called.
        ShellRetrofit.getInstance().getShellApi().createVipOrder(mView.getSelectOption().getId() + "")
                .map(new CpxResponseFunc<VipOrder>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<VipOrder>() {
                    @Override
                    public void onError(ApiError e) {
                        // A failed order only shows a toast. vipOrder keeps any earlier order and
                        // pay() is not called.
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(VipOrder data) {
                        vipOrder = data;
                        // pay() runs after vipOrder is set, because the order-number and
                        // payment-info hooks read it.
                        pay();
                    }
                });
    }

    @Override
    public void onPaySuccess(PayResult result) {
        // loadInfo must have succeeded before this, since initInfo is read here. A VIP status of 1
        // is passed as 1 and any other status as 0.
        VipPaySuccessActivity.launchActivity(mActivity, result, initInfo.getVipStatus() == 1 ? 1 : 0);
        // The payment page closes only after the success screen has been launched.
        finishPage();
    }

    @Override
    protected String getPayOrderSn() {
        // Appending "" gives the order number as a string, whatever type getOutTradeNo returns.
        return vipOrder.getOutTradeNo() + "";
    }

    @Override
    protected BusinessConstants.PayType getPayType() {
        return payType;
    }

    @Override
    protected Observable<CpxResponse<RequestPayInfo>> getPayInfoInterface() {
        // Requests payment info for the chosen payment type's id and the stored order's trade
        // number.
        return ShellRetrofit.getInstance().getShellApi().getVipPayInfo(getPayType().getId(), vipOrder.getOutTradeNo() + "");
    }

    @Override
    protected Observable<CpxResponse<PayResult>> getPayResultInfoInterface() {
        // Looks up the result by the pay serial number in mRequestPayInfo, so that field must hold
        // the current payment's info when this is called.
        return ShellRetrofit.getInstance().getShellApi().getVipPayResult(mRequestPayInfo.getPaySn());
    }
}
