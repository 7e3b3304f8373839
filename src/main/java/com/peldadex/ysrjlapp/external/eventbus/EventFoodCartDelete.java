package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>我的购物车删除商品事件
 * </p>
 */
public class EventFoodCartDelete {
}
