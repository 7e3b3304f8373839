/*
 * Drives one payment from request to confirmed result. pay() picks the Alipay or WeChat branch by
 * getPayType and fetches pay parameters from the subclass's getPayInfoInterface on an IO thread. A
 * zero-amount order is then reported as paid at once; otherwise the order string goes to the
 * matching SDK. The SDK's answer returns through the view's event handlers, which call
 * getPayResult; after two seconds that asks the server via getPayResultInfoInterface, repeating
 * through a confirm dialog until the status is 1. isPaying blocks overlapping payments and is
 * cleared when a fetch fails, a zero order completes or a server result arrives.
 */
package com.peldadex.ysrjlapp.ui.common.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.bean.pay.RequestPayInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.pay.LocalPayResult;
import com.peldadex.ysrjlapp.external.pay.alipay.Alipay;
import com.peldadex.ysrjlapp.external.wx.WXAPIManager;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BasePayPresenter<T extends IBasePayView> extends BasePresenter<T> {

	/**
	 * Stays true from pay() until the flow ends; the activity's event handlers read it to ignore
	 * SDK callbacks that arrive when no payment is running.
	 */
	protected boolean isPaying = false;
	/**
	 * Pay info of the current non-zero order. getPayResult needs it to proceed, and mall
	 * subclasses read its pay number for the result query.
	 */
	protected RequestPayInfo mRequestPayInfo;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the presenter. Any message, whatever its what value, starts the server query.
	 */
	private Handler queryPayResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			requestPayResult();
		}
	};

	private final IWXAPI api;

	public BasePayPresenter(T view) {
		super(view);
		api = WXAPIManager.getWXAPI(mActivity);
	}

	public void setPaying(boolean paying) {
		isPaying = paying;
	}

	public boolean isPaying() {
		return isPaying;
	}

	// 子类可以选择在什么时候调用
	@CallSuper
	public boolean pay() {
		// Returns false with a toast while a payment is in flight. The flag is set after the
		// request is issued. When pay() runs on the main thread, no callback can run before that,
		// because results are observed on the main thread and queue behind this call.
		if (isPaying) {
			Toasts.showShort("支付中");
			return false;
		}
		if (getPayType().equals(BusinessConstants.PayType.CLIENT_ALI_PAY)) {
			getAliPayInfo();
		} else {
			getWxPayInfo();
		}
		isPaying = true;
		return true;
	}

	private void getAliPayInfo() {
		getPayInfoInterface().map(new CpxResponseFunc<RequestPayInfo>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<RequestPayInfo>() {
					@Override
					public void onError(ApiError apiError) {
						isPaying = false;
						// 如果取不到支付数据信息，提示失败
						Toasts.showShort(mActivity, apiError.getMsg());
						mView.onGetPayInfoFailed();
					}

					@Override
					public void onResponse(RequestPayInfo response) {
						aliPay(response);
					}
				});
	}

	public void getWxPayInfo() {
		getPayInfoInterface().map(new CpxResponseFunc<RequestPayInfo>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<RequestPayInfo>() {
					@Override
					public void onError(ApiError apiError) {
						isPaying = false;
						// 如果取不到支付数据信息，提示失败
						Toasts.showShort(mActivity, apiError.getMsg());
						mView.onGetPayInfoFailed();
					}

					@Override
					public void onResponse(RequestPayInfo response) {
						wxPay(response);
					}
				});
	}

	protected abstract Observable<CpxResponse<RequestPayInfo>> getPayInfoInterface();

	protected abstract Observable<CpxResponse<PayResult>> getPayResultInfoInterface();

	protected abstract String getPayOrderSn();

	protected abstract BusinessConstants.PayType getPayType();

	private void aliPay(final RequestPayInfo requestPayInfo) {
		// 如果为0元支付，就直接返回支付结果
		if (requestPayInfo.getZeroOrder() == 1) {
			// A zero-amount order skips the SDK. A built result with total "0" and status 1 goes
			// straight to the view, and mRequestPayInfo is left as it was.
			PayResult result = new PayResult();
			result.setPaymentTotal("0");
			result.setPayStatus(1);
			result.setOrderSn(getPayOrderSn());
			result.setShowPaySuccessPage(requestPayInfo.getShowPaySuccessPage());
			isPaying = false;
			mView.onServerPayResultSuccess(result);
		} else {
			mRequestPayInfo = requestPayInfo;

			// 支付
			if (requestPayInfo != null && requestPayInfo.getPayInfo() != null) {
				String orderInfo = requestPayInfo.getPayInfo().getOrderInfo();
				if (TextUtils.isEmpty(orderInfo)) {
					// 支付数据为空，提示失败
					Toasts.showShort(R.string.ali_order_info_failed);
					isPaying = false;
					mView.onGetPayInfoFailed();
				} else {
					// The view hears of success before the SDK opens; isPaying stays true until an
					// SDK event or a server result ends the flow.
					mView.onGetPayInfoSuccess();
					Alipay.getInstance().payV2(mActivity, orderInfo, true);

				}
			} else {
				// 如果取不到支付数据信息，提示失败
				Toasts.showShort(R.string.ali_order_info_failed);
				isPaying = false;
				mView.onGetPayInfoFailed();
			}
		}
	}

	private void wxPay(final RequestPayInfo requestPayInfo) {

		// 如果为0元支付，就直接返回支付结果
		if (requestPayInfo.getZeroOrder() == 1) {
			PayResult result = new PayResult();
			result.setPaymentTotal("0");
			result.setPayStatus(1);
			result.setOrderSn(getPayOrderSn());
			result.setShowPaySuccessPage(requestPayInfo.getShowPaySuccessPage());
			isPaying = false;
			mView.onServerPayResultSuccess(result);
		} else {
			mRequestPayInfo = requestPayInfo;
			// 支付
			if (requestPayInfo != null && requestPayInfo.getPayInfo() != null) {
				String orderInfo = requestPayInfo.getPayInfo().getOrderInfo();
				if (TextUtils.isEmpty(orderInfo)) {
					// 支付数据为空，提示失败
					Toasts.showShort(R.string.wx_order_info_failed);
					isPaying = false;
					mView.onGetPayInfoFailed();
				} else {
					// If the installed WeChat cannot pay, the method shows a toast, clears the
					// flag and returns without a view callback.
					if (!WXAPIManager.getInstance().isSupportPay(api)) {
						Toasts.showShort(R.string.wx_not_support_api);
						isPaying = false;
						return;
					}
					mView.onGetPayInfoSuccess();
					WXAPIManager.getInstance().pay(api, orderInfo);
				}
			} else {
				// 如果取不到支付数据信息，提示失败
				Toasts.showShort(R.string.wx_order_info_failed);
				isPaying = false;
				mView.onGetPayInfoFailed();
			}
		}

	}

	@CallSuper
	public void getPayResult() {
		// No query is made until pay info for a non-zero order has been stored, which excludes
		// zero-amount orders and calls made before pay().
		if (mRequestPayInfo == null) {
			return;
		}
		showLoading(R.string.pay_result_querying);
		// 先等2秒再获取支付结果
		queryPayResultHandler.sendEmptyMessageDelayed(0, 2000);
	}

	private void requestPayResult() {
		// A fetch error leads to the retry dialog rather than a failure callback, the same as a
		// non-paid status in handlePayResult.
		getPayResultInfoInterface().map(new CpxResponseFunc<PayResult>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<PayResult>() {
					@Override
					public void onError(ApiError apiError) {
						showRetryGetPayResultDialog();
					}

					@Override
					public void onResponse(PayResult response) {
						handlePayResult(response);
					}
				});
	}

	private void showRetryGetPayResultDialog() {
		// Touch and back cannot dismiss this dialog. Its only button runs getPayResult again, so
		// the loop repeats until the server reports status 1.
		MaterialDialogUtils.getPositiveDialogBuilder(mActivity).content("确认您的支付结果").canceledOnTouchOutside(false).cancelable(false).positiveText("已支付").onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				getPayResult();
			}
		}).show();
	}

	protected void handlePayResult(PayResult response) {
		// Cleared before branching, so while the retry dialog is up a new pay() is not blocked.
		// Status 1 counts as paid; any other value counts as unconfirmed.
		isPaying = false;
		if (response.getPayStatus() == 1) {
			mView.onServerPayResultSuccess(response);
		} else {
			showRetryGetPayResultDialog();
		}
	}

	public void onPaySuccess(PayResult payResult) {
		Toasts.showShort(mActivity, "支付成功");
	}

	public void onPayFailed() {
	}

	public void showLocalPayErrorDialog(final LocalPayResult result) {
		// Status 1 (a cancel) gets the 3-minute warning and a continue button; other statuses get
		// the failure text and a pay-again button. Only the leave button calls back.
		DebugLog.d("showLocalPayErrorDialog");
		if (result == null) {
			return;
		}

		String msg;
		String pos;
		if (result.getStatus() == 1) {
			msg = "您的订单在3分钟内未支付将被取消，请尽快完成支付";
			pos = "继续支付";
		} else {
			msg = "您的订单支付失败，请尽快完成支付";
			pos = "重新支付";
		}
		MaterialDialogUtils.getSimpleDialogBuilder(mActivity).cancelable(false).content(msg).negativeText("确认离开").positiveText(pos).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				mView.onLocalPayCancel();
			}
		}).onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

			}
		}).show();

	}

	@Override
	@CallSuper
	public void release() {
		super.release();
		isPaying = false;
		// Drops any queued delayed query so the server call does not start after release.
		queryPayResultHandler.removeCallbacksAndMessages(null);
	}
}
