package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>我的购物车中商品选择状态改变的事件
 * </p>
 */
public class EventMallCartSelectStatusChanged {
}
