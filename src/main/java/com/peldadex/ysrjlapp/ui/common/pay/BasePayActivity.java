/*
 * Base screen for payment pages. It passes the presenter's server results back to the presenter
 * and turns Alipay and WeChat SDK callbacks, delivered as bus events on the main thread, into a
 * server query, a local-pay dialog, or a cancel or fail callback with a toast. Both handlers drop
 * events unless the presenter reports a payment in progress. On cancel or failure they clear that
 * flag so a new pay() can start. Subclasses opt into the dialog through showLocalPayDialog and
 * fill in the empty view callbacks.
 */
package com.peldadex.ysrjlapp.ui.common.pay;

import android.text.TextUtils;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.external.eventbus.AlipayEvent;
import com.peldadex.ysrjlapp.external.pay.LocalPayResult;
import com.peldadex.ysrjlapp.external.pay.WXEvent;
import com.peldadex.ysrjlapp.external.pay.alipay.AliPayResult;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public abstract class BasePayActivity<P extends BasePayPresenter> extends BasePagerActivity<P> implements IBasePayView {

	@Override
	public void onServerPayResultSuccess(PayResult result) {
		mPresenter.onPaySuccess(result);
	}

	@Override
	public void onServerPayResultFailed() {
		mPresenter.onPayFailed();
	}

	@Override
	public void onGetPayInfoFailed() {

	}

	@Override
	public void onGetPayInfoSuccess() {

	}

	@Override
	public void onLocalPayFailed() {

	}

	@Override
	public void onLocalPayCancel() {

	}


	/**
	 * Decides how a local cancel or failure is shown. Returning true routes it to the presenter's
	 * dialog. Returning false, the default, calls onLocalPayCancel or onLocalPayFailed and shows a
	 * toast.
	 */
	public boolean showLocalPayDialog() {
		return false;
	}

	public void onEventMainThread(AlipayEvent event) {
		if (mPresenter == null || !mPresenter.isPaying()) {
			return;
		}

		AliPayResult aliPayResult = event.getAliPayResult();
		String result = aliPayResult.getResult();// 同步返回需要验证的信息
		String resultStatus = aliPayResult.getResultStatus();
		DebugLog.d("AlipayEvent:" + result);

		String tip;
		// Both 9000 and 8000 go on to the delayed server query, which settles the final state;
		// only 9000 shows a success toast first.
		if (TextUtils.equals(resultStatus, "9000")) {
			tip = "支付成功";
			toast(tip);
			mPresenter.getPayResult();
		} else if (TextUtils.equals(resultStatus, "8000")) {
			mPresenter.getPayResult();
		} else {
			// Status 1 means a cancel (6001) and 2 means any other failure. For example, 6002
			// yields status 2 with the network-error tip, while an unknown code also yields 2 with
			// the generic error tip.
			int status = 2;
			if (TextUtils.equals(resultStatus, "6002")) {
				status = 2;
				tip = "网络连接错误，请重试";
			} else if (TextUtils.equals(resultStatus, "4000")) {
				status = 2;
				tip = getString(R.string.pay_error_tip);
			} else if (TextUtils.equals(resultStatus, "6001")) {
				status = 1;
				tip = getString(R.string.pay_cancel_tip);
			} else {
				status = 2;
				tip = getString(R.string.pay_error_tip);
			}

			mPresenter.setPaying(false);
			if (showLocalPayDialog()) {
				LocalPayResult localPayResult = new LocalPayResult(status, resultStatus);
				mPresenter.showLocalPayErrorDialog(localPayResult);
			} else {
				if (status == 1) {
					onLocalPayCancel();
				} else {
					onLocalPayFailed();
				}
				toast(tip);
			}
		}
	}

	public void onEventMainThread(WXEvent event) {
		if (mPresenter == null || !mPresenter.isPaying()) {
			return;
		}

		BaseResp baseResp = event.getBaseResp();
		if (baseResp != null) {
			DebugLog.d("WxPayEvent:" + baseResp.errCode);
			String tip;
			// Codes other than 0, -1 and -2 lead to no action here and leave the paying flag set.
			switch (baseResp.errCode) {
				case 0:// 成功
					mPresenter.getPayResult();
					break;

				case -2:// 取消
					mPresenter.setPaying(false);
					if (showLocalPayDialog()) {
						LocalPayResult localPayResult = new LocalPayResult(1, baseResp.errCode + "");
						mPresenter.showLocalPayErrorDialog(localPayResult);
					} else {
						onLocalPayCancel();
						tip = getString(R.string.pay_cancel_tip);
						toast(tip);
					}

					break;

				case -1:// 错误
					mPresenter.setPaying(false);
					if (showLocalPayDialog()) {
						LocalPayResult localPayResult = new LocalPayResult(2, baseResp.errCode + "");
						mPresenter.showLocalPayErrorDialog(localPayResult);
					} else {
						onLocalPayFailed();
						tip = getString(R.string.pay_error_tip);
						toast(tip);
					}
					break;

			}
		}

	}
}
