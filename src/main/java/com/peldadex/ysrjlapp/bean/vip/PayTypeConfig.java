/*
 * Binds one payment option from JSON, with pay_type mapped onto payType. An absent key leaves it
 * at 0, which matches neither listed code.
 */
package com.peldadex.ysrjlapp.bean.vip;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * A payment way offered (pay_type 10 WeChat, 11 Alipay).
 */
public class PayTypeConfig extends BaseBean {

    @JSONField(name = "pay_type")
    private int payType;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
