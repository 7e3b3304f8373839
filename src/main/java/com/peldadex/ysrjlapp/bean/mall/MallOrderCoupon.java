package com.peldadex.ysrjlapp.bean.mall;

import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

/**
 * A coupon applied to an order.
 */
public class MallOrderCoupon extends BaseIdNameBean {

}
