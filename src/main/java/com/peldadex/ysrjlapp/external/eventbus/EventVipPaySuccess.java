package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>vip支付成功的事件
 * </p>
 */
public class EventVipPaySuccess {
}
