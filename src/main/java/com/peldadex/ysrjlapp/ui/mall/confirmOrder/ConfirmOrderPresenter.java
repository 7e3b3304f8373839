/*
 * Builds the mall order-confirmation screen's logic: loadInfo fetches order details through either
 * the buy-now or the cart request, plus the default ship address, and keeps the order in
 * orderInfo. clickGoPay checks the address and the order, then creates the mall order on the first
 * click and hands off to the inherited pay(). A successful creation stores the returned pay sn and
 * sets toSettle. From then on, clicks pay the same order, and pressBackCheck asks before leaving.
 * The getPayOrderSn and getPayType overrides supply the stored sn and the view's chosen type to
 * the base class.
 */
package com.peldadex.ysrjlapp.ui.mall.confirmOrder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.bean.vip.VipInitInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.eventbus.ClosePageEventUtil;
import com.peldadex.ysrjlapp.external.eventbus.MallOrderEvent;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.common.pay.BaseMallPayPresenter;
import com.peldadex.ysrjlapp.ui.common.pay.MallPaySuccessActivity;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmOrderPresenter extends BaseMallPayPresenter<IConfirmOrderView> {
    /**
     * Written by whichever order request answers. clickGoPay will not go on while it is null, and
     * createOrder sends its order sn.
     */
    private MallOrderInfo orderInfo;
    /**
     * Comes from the mallCreateOrder response. It differs from orderInfo.getOrderSn(), which is
     * the sn sent to create the order.
     */
    private String payOrderSn;

    /**
     * Set to true only after order creation succeeds and never reset in this class. Once set,
     * further clicks call pay() without creating a second order.
     */
    private boolean toSettle = false;


    public ConfirmOrderPresenter(IConfirmOrderView view) {
        super(view);
    }

    public boolean isToSettle() {
        return toSettle;
    }

    @Override
    protected String getPayOrderSn() {
        return payOrderSn;
    }

    @Override
    protected BusinessConstants.PayType getPayType() {
        return mView.getPayType();
    }


    /**
     * The order request and the address request are started together, and neither waits for the
     * other.
     */
    public void loadInfo() {
        // 1 立即购买，其余为购物车
        if (mView.getFrom() == 1) {
            loadBuyNowInfo();
        } else {
            loadCartInfo();
        }

        getDefaultShipAddress();
    }

    private void loadCartInfo() {
        // Cart variant. orderInfo is stored before the null check on mView, so clickGoPay can use
        // it even if the view was detached meanwhile.
        ShellRetrofit.getInstance().getShellApi().getMallCartConfirmInfo("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<MallOrderInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        if (mView != null) {
                            mView.onLoadError(e);
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<MallOrderInfo> response) {
                        orderInfo = response.getData();
                        if (mView != null) {
                            mView.onLoadOrderInfo(response.getData());
                        }
                    }
                });
    }

    private void loadBuyNowInfo() {
        // Buy-now variant. The article count is turned into text by concatenation, so a count of 3
        // is sent as "3".
        ShellRetrofit.getInstance().getShellApi().getMallBuyNowConfirmInfo("2", mView.getSku(), mView.getArticleCount() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<MallOrderInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        if (mView != null) {
                            mView.onLoadError(e);
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<MallOrderInfo> response) {
                        orderInfo = response.getData();
                        if (mView != null) {
                            mView.onLoadOrderInfo(response.getData());
                        }
                    }
                });
    }

    /**
     * The address is checked before the order info. Each failed check shows a toast and returns
     * without any request.
     */
    public void clickGoPay() {
        // 检查地址
        if (mView.getShipAddress() == null) {
            Toasts.showShort("还未选择收货地址");
            return;
        }

        if (orderInfo == null) {
            Toasts.showShort("还未获取订单信息");
            return;
        }

        if (toSettle) {
            pay();
        } else {
            // 创建商城订单
            createOrder();
        }
    }

    public void goSelectCoupon() {

    }

    /**
     * 生成订单
     */
    private void createOrder() {
        // Reads the view's address at click time, so a later change of address before paying is
        // used.
        ShellRetrofit.getInstance().getShellApi().mallCreateOrder(mView.getShipAddress().getId(), orderInfo.getOrderSn(), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<String>>() {
                    // Shows a dialog that cannot be cancelled or closed by an outside touch.
                    // toSettle stays false, so the next click tries creation again.
                    @Override
                    public void onError(ApiError e) {
                        MaterialDialogUtils.getPositiveDialogBuilder(YsrjlApplication.getApp().getCurrentActivity())
                                .content(e.msg)
                                .canceledOnTouchOutside(false)
                                .cancelable(false)
                                .show();
                    }

                    @Override
                    public void onResponse(CpxResponse<String> response) {
                        // payOrderSn and toSettle are set before pay(), so getPayOrderSn already
                        // returns the new sn. A retry after a failed payment also skips creation.
                        hideLoading();
                        payOrderSn = response.getData();
                        toSettle = true;
                        pay();
                    }
                });
    }


    /**
     * 获取支付方式
     */
    public void getPayTypeInfo() {
        // CpxResponseFunc unwraps the response, so the subscriber gets VipInitInfo directly.
        // Unlike the other callbacks, these do not check mView for null.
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
                    public void onResponse(VipInitInfo info) {
                        mView.onLoadPayTypeInfo(info.getPayTypeList());
                    }
                });
    }

    public void getDefaultShipAddress() {
        // Errors are ignored. An address is passed to the view only when it is non-null and has a
        // non-empty customer name; otherwise the view keeps its current address.
        ShellRetrofit.getInstance().getShellApi().getDefualtShipAddressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<ShipAddress>>() {
                    @Override
                    public void onError(ApiError e) {

                    }

                    @Override
                    public void onResponse(CpxResponse<ShipAddress> response) {
                        ShipAddress data = response.getData();
                        if (data != null && !TextUtils.isEmpty(data.getCustomerName())) {
                            if (mView != null) {
                                mView.onLoadShipAddressInfo(data);
                            }
                        }
                    }
                });
    }


    @Override
    public void onPayFailed() {
        super.onPayFailed();
    }

    /**
     * The result page is launched first, then the confirm page is asked to close, then order lists
     * are told to refresh.
     */
    @Override
    public void onPaySuccess(PayResult result) {
        // 跳转支付结果页
        MallPaySuccessActivity.launchActivity(mActivity, result);
        // 关闭确认订单页面
        EventBus.getDefault().post(ClosePageEventUtil.getCloseMallOrderPage());
        // 通知列表刷新
        EventBus.getDefault().post(new MallOrderEvent(MallOrderEvent.EVENT_PAY_SUCCESS));
    }

    /**
     * Before the order exists, back simply finishes the page. After it exists, a non-cancellable
     * dialog offers to leave, which calls onLocalPayCancel, or to continue; the continue button
     * has no handler here.
     */
    public void pressBackCheck() {
        if (isToSettle()) {
            MaterialDialogUtils.getCustomeDialogBuilder(mActivity)
                    .cancelable(false)
                    .content("您的订单在15分钟内未支付将被取消，请尽快完成支付")
                    .negativeText("确定离开")
                    .positiveText("继续支付")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mView.onLocalPayCancel();
                        }
                    })
                    .show();
        } else {
            finishPage();
        }
    }
}
