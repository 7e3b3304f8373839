/*
 * Holds a payment outcome that fastjson fills from a JSON object, with each annotated field bound
 * to the snake_case key named in its JSONField; the two int constants give the known values for
 * the payment status.
 */
package com.peldadex.ysrjlapp.bean.pay;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

public class PayResult extends BaseBean {
	/**
	 * 异步支付结果枚举:未知
	 */
	public static final int ASYNC_PAY_NONE = 0;
	/**
	 * 异步支付结果枚举:支付成功
	 */
	public static final int ASYNC_PAY_SUCESS = 1;

	/**
	 * If the "active_status" key is absent, the int keeps its default of 0, which equals
	 * ASYNC_PAY_NONE.
	 */
	@JSONField(name = "active_status")
	private int payStatus;
	@JSONField(name = "out_trade_no")
	private String		orderSn;
	/**
	 * Kept as the string the server sends, so no number parsing or rounding happens here.
	 */
	@JSONField(name = "service_total")
	private String		paymentTotal;
	@JSONField(name = "show_pay_success_page")
	private int			showPaySuccessPage;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getPaymentTotal() {
        return paymentTotal;
    }

    public void setPaymentTotal(String paymentTotal) {
        this.paymentTotal = paymentTotal;
    }

    public int getShowPaySuccessPage() {
        return showPaySuccessPage;
    }

    public void setShowPaySuccessPage(int showPaySuccessPage) {
        this.showPaySuccessPage = showPaySuccessPage;
    }
}
