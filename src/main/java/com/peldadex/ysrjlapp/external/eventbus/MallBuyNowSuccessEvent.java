package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>点击立即购买时，广播此事件</p>
 */
public class MallBuyNowSuccessEvent {
}
