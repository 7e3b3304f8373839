/*
 * Binds the order reply from JSON: its only field comes from out_trade_no and stays null when that
 * key is absent.
 */
package com.peldadex.ysrjlapp.bean.vip;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * A VIP order created for payment.
 */
public class VipOrder extends BaseBean {

    @JSONField(name = "out_trade_no")
    private String outTradeNo;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
