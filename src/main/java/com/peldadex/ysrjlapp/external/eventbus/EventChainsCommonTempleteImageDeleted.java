package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>快捷方式食物图片被删除时的事件</p>
 */
public class EventChainsCommonTempleteImageDeleted {
}
