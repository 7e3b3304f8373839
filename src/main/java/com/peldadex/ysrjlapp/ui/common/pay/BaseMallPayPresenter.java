/*
 * Mall-order variant of the payment presenter. It supplies the two server calls the base flow
 * needs: one fetches pay parameters for the order number from getPayOrderSn, the other queries the
 * result by the pay number the base class stored. It also replaces the local-payment dialog with
 * one that warns of a 15-minute cancellation window. Subclasses still provide the order number and
 * the pay type.
 */
package com.peldadex.ysrjlapp.ui.common.pay;

import androidx.annotation.NonNull;

import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.bean.pay.RequestPayInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.pay.LocalPayResult;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import rx.Observable;

public abstract class BaseMallPayPresenter<T extends IBasePayView> extends BasePayPresenter<T> {

	public BaseMallPayPresenter(T view) {
		super(view);
	}

	@Override
	public void showLocalPayErrorDialog(final LocalPayResult result) {
		DebugLog.d("showLocalPayErrorDialog");
		if (result == null) {
			return;
		}

		String msg;
		String pos;
		if (result.getStatus() == 1) {
			msg = "您的订单在15分钟内未支付将被取消，请尽快完成支付";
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
	protected Observable<CpxResponse<RequestPayInfo>> getPayInfoInterface() {
		// 11: 支付宝, 10: 微信
		int payType = getPayType().equals(BusinessConstants.PayType.CLIENT_ALI_PAY)
				? 11
				: 10;
		String paySn = getPayOrderSn();
		return ShellRetrofit.getInstance().getShellApi().getMallPayInfo(payType, paySn);
	}

	@Override
	protected Observable<CpxResponse<PayResult>> getPayResultInfoInterface() {
		// mRequestPayInfo is set only once pay info for a non-zero order arrives, and getPayResult
		// returns early while it is null, so this runs after that point.
		return ShellRetrofit.getInstance().getShellApi().getMallOrderPayResult(mRequestPayInfo.getPaySn());
	}

}
