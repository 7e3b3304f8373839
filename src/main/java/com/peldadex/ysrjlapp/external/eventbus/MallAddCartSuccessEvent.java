package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>商品加入购物车时，广播此事件</p>
 */
public class MallAddCartSuccessEvent {

}
