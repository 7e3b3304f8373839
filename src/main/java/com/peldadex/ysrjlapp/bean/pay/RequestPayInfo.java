/*
 * Carries the reply that starts a payment. fastjson reads the outer keys into this bean and the
 * nested "pay_info" object into the static PayInfo class, whose one string field holds
 * "order_info".
 */
package com.peldadex.ysrjlapp.bean.pay;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

public class RequestPayInfo extends BaseBean {

	/**
	 * Being static, it is created without an enclosing RequestPayInfo instance; the public field
	 * and its accessors read and write the same value.
	 */
	public static class PayInfo {
		@JSONField(name = "order_info")
		public String orderInfo;

		public String getOrderInfo() {
			return orderInfo;
		}

		public void setOrderInfo(String orderInfo) {
			this.orderInfo = orderInfo;
		}



	}

	@JSONField(name = "pay_info")
	private PayInfo		payInfo;
	@JSONField(name = "pay_sn")
	private String		paySn;
	/**
	 * Both int flags stay 0 when their keys are missing from the JSON.
	 */
	@JSONField(name = "zero_order")
	private int			zeroOrder;
	@JSONField(name = "show_pay_success_page")
	private int			showPaySuccessPage;

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public int getZeroOrder() {
        return zeroOrder;
    }

    public void setZeroOrder(int zeroOrder) {
        this.zeroOrder = zeroOrder;
    }

    public int getShowPaySuccessPage() {
        return showPaySuccessPage;
    }

    public void setShowPaySuccessPage(int showPaySuccessPage) {
        this.showPaySuccessPage = showPaySuccessPage;
    }
}
