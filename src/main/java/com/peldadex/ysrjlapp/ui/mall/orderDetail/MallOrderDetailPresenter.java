/*
 * Presenter for the order detail page. It loads either one order or a group of orders, which it
 * merges into one, and it runs a payment countdown. It also handles cancel, refund, delete and
 * payment success. getOrderInfo picks the API by page type, and every successful load passes
 * through setPayTimeCount before the view gets the data, so a running countdown is cancelled and
 * then restarted or hidden. After success, cancel, refund and payment post a MallOrderEvent and
 * call getOrderInfo again, while delete posts an event and closes the page. The countdown reports
 * back through onTick and onFinish, and the dialog shown by onFinish also reloads the order.
 */
package com.peldadex.ysrjlapp.ui.mall.orderDetail;

import android.view.View;

import androidx.annotation.NonNull;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.bean.mall.MallOrderProductInfo;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.bean.vip.VipInitInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.eventbus.MallOrderEvent;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.common.pay.BaseMallPayPresenter;
import com.peldadex.ysrjlapp.ui.mall.confirmOrder.PayTimeCount;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MallOrderDetailPresenter extends BaseMallPayPresenter<IMallOrderDetailView> implements PayTimeCount.TimeListener {
    /** 支付倒计时 */
    private PayTimeCount payTimeCount;
    /** 支付倒计时十五分钟 */
    private final int TIME_OUT_MINUT = 15;

    public MallOrderDetailPresenter(IMallOrderDetailView view) {
        super(view);
    }

    /**
     * Supplies the order number that the base payment presenter pays for, read from the view each
     * time.
     */
    @Override
    protected String getPayOrderSn() {
        return mView.getOrderSn();
    }

    @Override
    protected BusinessConstants.PayType getPayType() {
        return mView.getPayType();
    }

    public void getOrderInfo() {
        // Group pages fetch a list of orders and fold them into one result; all other pages fetch
        // a single order.
        if (mView.getPageType() == MallOrderDetailActivity.TYPE_GROUP) {
            ShellRetrofit.getInstance().getShellApi().getMallOrderDetailList(mView.getOrderSn())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubscriber<CpxResponse<List<MallOrderInfo>>>() {
                        @Override
                        public void onError(ApiError e) {
                            Toasts.showShort(e.getMsg());
                            mView.onLoadError(e);
                        }

                        @Override
                        public void onResponse(CpxResponse<List<MallOrderInfo>> response) {
                            if (mView != null) {
                                List<MallOrderInfo> list = response.getData();
                                // The first order is reused as the merged result, so its own
                                // article list and totals are overwritten below.
                                MallOrderInfo data = list.get(0);
                                List<MallOrderProductInfo> mallOrderProductList = new ArrayList<>();
                                BigDecimal freightSum = BigDecimal.ZERO; // 运费
                                BigDecimal productSum = BigDecimal.ZERO; // 商品总金额
                                BigDecimal paymentSum = BigDecimal.ZERO; // 实付款

                                // Amounts arrive as strings and are summed with BigDecimal, so no
                                // float rounding occurs; freights "5.00" and "3.50" give "8.50".
                                for (MallOrderInfo info : list) {
                                    freightSum = freightSum.add(new BigDecimal(info.getFreight()));
                                    productSum = productSum.add(new BigDecimal(info.getProductTotal()));
                                    paymentSum = paymentSum.add(new BigDecimal(info.getPaymentTotal()));
                                    mallOrderProductList.addAll(info.getArticleList());
                                }

                                data.setArticleList(mallOrderProductList);
                                // toPlainString keeps the sums out of exponent notation when they
                                // are written back as strings.
                                data.setFreight(freightSum.toPlainString());
                                data.setProductTotal(productSum.toPlainString());
                                data.setPaymentTotal(paymentSum.toPlainString());

                                setPayTimeCount(data);

                                mView.onLoadOrderInfo(data);
                            }
                        }
                    });
        } else {
            ShellRetrofit.getInstance().getShellApi().getMallOrderDetail(mView.getOrderSn())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubscriber<CpxResponse<MallOrderInfo>>() {
                        @Override
                        public void onError(ApiError e) {
                            Toasts.showShort(e.getMsg());
                            mView.onLoadError(e);
                        }

                        @Override
                        public void onResponse(CpxResponse<MallOrderInfo> response) {
                            // Skips updating when the view is gone before the reply arrives.
                            if (mView != null) {
                                MallOrderInfo data = response.getData();
                                setPayTimeCount(data);

                                mView.onLoadOrderInfo(data);
                            }
                        }
                    });
        }
    }

    /**
     * Shows a countdown only for an order that is unpaid, has a business status other than 0, and
     * is still inside its 15-minute window from creation. In every other case the countdown view
     * is hidden.
     */
    private void setPayTimeCount(MallOrderInfo data) {
        int status = data.getBusinessStatus();

        if (payTimeCount != null) {
            payTimeCount.cancel();
        }

        if (data.getPaymentStatus() == 1
                || status == 0) {
            mView.getCountDownView().setVisibility(View.GONE);
        } else {
            // createdAt is used as epoch seconds. Created at 1000 with now at 1300 gives 1000 +
            // 900 - 1300 = 600 seconds left.
            long createTime = Long.valueOf(data.getCreatedAt());
            long lastTime = createTime + TIME_OUT_MINUT * 60 - System.currentTimeMillis() / 1000;

            // A zero creation time or a window that has already run out hides the countdown
            // instead of starting it.
            if (createTime == 0 || lastTime <= 0) {
                mView.getCountDownView().setVisibility(View.GONE);
            } else {
                mView.getCountDownView().setVisibility(View.VISIBLE);
                // PayTimeCount is given milliseconds, so 600 seconds become 600000.
                payTimeCount = new PayTimeCount(lastTime * 1000, this);
                payTimeCount.start();
            }
        }
    }

    public void cancelOrder(MallOrderInfo data) {
        // Keyed by the parent trade number rather than the order number. A successful cancel
        // reloads without a toast.
        changeOrder(ShellRetrofit.getInstance().getShellApi().cancelMallOrder(data.getParentOutTradeNo()), false);
    }

    /**
     * A paid order that is not sent yet: asks for its payment group to be cancelled and refunded, keyed as cancelOrder.
     * The server's answer shows as a toast; then as cancelOrder.
     */
    public void refundOrder(MallOrderInfo data) {
        changeOrder(ShellRetrofit.getInstance().getShellApi().refundMallOrder(data.getParentOutTradeNo()), true);
    }

    /**
     * Runs both cancel and refund. Errors appear in a dialog that only its button can close. On
     * success it toasts the server's text if asked, posts EVENT_CANCEL_SUCCESS (for refunds as
     * well), then reloads the order so the page shows the new status.
     */
    private void changeOrder(Observable<CpxResponse<String>> call, final boolean toast) {
        call.map(new CpxBaseResponseDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<String>>() {
                    @Override
                    public void onError(ApiError e) {
                        MaterialDialogUtils.getPositiveDialogBuilder(mActivity)
                                .content(e.msg)
                                .canceledOnTouchOutside(false)
                                .cancelable(false)
                                .show();
                    }

                    @Override
                    public void onResponse(CpxResponse<String> response) {
                        if (toast) {
                            Toasts.showShort(mActivity, response.getData());
                        }
                        // 刷新订单列表
                        EventBus.getDefault().post(new MallOrderEvent(MallOrderEvent.EVENT_CANCEL_SUCCESS));

                        // Reloading also restarts or hides the countdown through setPayTimeCount.
                        getOrderInfo();
                    }
                });
    }

    public void deleteOrder(MallOrderInfo data) {
        // Group pages delete by the parent trade number and other pages by the order number.
        // Either way, success posts EVENT_DELETE_SUCCESS and closes this page instead of reloading
        // it.
        if (mView.getPageType() == MallOrderDetailActivity.TYPE_GROUP) {
            ShellRetrofit.getInstance().getShellApi().deleteMallOrderGroup(data.getParentOutTradeNo())
                    .map(new CpxBaseResponseDataFunc<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubscriber<CpxResponse<String>>() {
                        @Override
                        public void onError(ApiError e) {
                            MaterialDialogUtils.getPositiveDialogBuilder(mActivity)
                                    .content(e.msg)
                                    .canceledOnTouchOutside(false)
                                    .cancelable(false)
                                    .show();
                        }

                        @Override
                        public void onResponse(CpxResponse<String> response) {
                            // 刷新订单列表
                            EventBus.getDefault().post(new MallOrderEvent(MallOrderEvent.EVENT_DELETE_SUCCESS));
                            finishPage();
                        }
                    });
        } else {
            ShellRetrofit.getInstance().getShellApi().deleteMallOrder(data.getOrderSn())
                    .map(new CpxBaseResponseDataFunc<String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubscriber<CpxResponse<String>>() {
                        @Override
                        public void onError(ApiError e) {
                            MaterialDialogUtils.getPositiveDialogBuilder(mActivity)
                                    .content(e.msg)
                                    .canceledOnTouchOutside(false)
                                    .cancelable(false)
                                    .show();
                        }

                        @Override
                        public void onResponse(CpxResponse<String> response) {
                            // 刷新订单列表
                            EventBus.getDefault().post(new MallOrderEvent(MallOrderEvent.EVENT_DELETE_SUCCESS));
                            finishPage();
                        }
                    });
        }
    }

    /**
     * 支付时间转换
     */
    private String getPayTime(long time) {
        // Formats the remaining milliseconds as 00:MM:SS, or as 00:SS under one minute. 605000 ms
        // gives 605 s, which is minute 10 and second 5, so "00:10:05"; 9000 ms gives "00:09".
        String payTimeText = "";
        long secondTime = time / 1000;
        long minute = secondTime / 60;
        long second = secondTime % 60;

        if (minute != 0) {
            payTimeText = minute < 10 ? "00:0" + minute : "00:" + minute;
            payTimeText = second < 10 ? payTimeText + ":" + "0" + second : payTimeText + ":" + second;
        } else {
            payTimeText = secondTime < 10 ? "00:0" + secondTime : "00:" + secondTime;
        }

        return "订单将于" + payTimeText + "后自动关闭";
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick rewrites the countdown text, unless the view has gone.
        if (mView != null) {
            mView.getCountDownView().setText(getPayTime(millisUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        // When the window ends, the timer text changes to the timeout message and a dialog is
        // shown. Confirming it reloads the order, and setPayTimeCount then finds no time left and
        // hides the countdown.
        if (mView == null) {
            return;
        }
        mView.getCountDownView().setText("支付超时");

        MaterialDialogUtils.getPositiveDialogBuilder(mActivity)
                .content("支付超时,请重新下单")
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        getOrderInfo();
                    }
                })
                .show();
    }

    @Override
    public void onPaySuccess(PayResult payResult) {
        // Runs after a successful payment: tells other pages through EVENT_PAY_SUCCESS, then
        // reloads the order so its payment status and countdown are refreshed.
        Toasts.showShort(mActivity, "支付成功");
        EventBus.getDefault().post(new MallOrderEvent(MallOrderEvent.EVENT_PAY_SUCCESS));

        getOrderInfo();
    }

    public void getPayTypeInfo() {
        // Pay types come from the VIP detail response. Only its pay-type list reaches the view,
        // and errors go to showError rather than to a toast.
        ShellRetrofit.getInstance()
                .getShellApi()
                .getVipDetailInfo()
                .map(new CpxResponseFunc<VipInitInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<VipInitInfo>() {

                    @Override
                    public void onError(ApiError e) {
                        mView.showError(e);
                    }

                    @Override
                    public void onResponse(VipInitInfo response) {
                        mView.onLoadPayTypeInfo(response.getPayTypeList());
                    }
                });
    }
}
