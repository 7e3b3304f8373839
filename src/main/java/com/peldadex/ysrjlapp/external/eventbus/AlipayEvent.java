/*
 * Carries one AliPayResult through the event bus; the public field, getter and setter all read and
 * write the same reference, which may be null.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.external.pay.alipay.AliPayResult;

public class AlipayEvent {
	public AliPayResult aliPayResult;

	public AlipayEvent(AliPayResult aliPayResult) {
		super();
		this.aliPayResult = aliPayResult;
	}

	public AliPayResult getAliPayResult() {
		return aliPayResult;
	}

	public void setAliPayResult(AliPayResult aliPayResult) {
		this.aliPayResult = aliPayResult;
	}
}
