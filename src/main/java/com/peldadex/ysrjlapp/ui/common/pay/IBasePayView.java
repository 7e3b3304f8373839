/*
 * Callbacks the payment presenter and activity use to report pay-info fetches, local SDK outcomes
 * and server-confirmed results.
 */
package com.peldadex.ysrjlapp.ui.common.pay;

import com.peldadex.ysrjlapp.bean.pay.PayResult;
import com.peldadex.ysrjlapp.ui.base.BaseLoadView;

public interface IBasePayView extends BaseLoadView {

	void onServerPayResultSuccess(PayResult result);

	void onServerPayResultFailed();

	void onLocalPayFailed();

	void onGetPayInfoFailed();

	void onLocalPayCancel();

	void onGetPayInfoSuccess();
}
