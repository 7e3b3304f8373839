package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>添加进入购物车的事件
 * </p>
 */
public class EventFoodCartAdded {
}
