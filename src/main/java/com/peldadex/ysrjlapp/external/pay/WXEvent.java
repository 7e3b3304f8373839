package com.peldadex.ysrjlapp.external.pay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Posted by WXPayEntryActivity with WeChat's answer to a payment.
 */
public class WXEvent {
	private BaseResp baseResp;

	public WXEvent(BaseResp baseResp) {
		this.baseResp = baseResp;
	}

	public BaseResp getBaseResp() {
		return baseResp;
	}
}
