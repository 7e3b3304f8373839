package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>关闭所有页面</p>
 */
public class FinishAllPageEvent {
}
