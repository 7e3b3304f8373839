package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>点击播放但播放地址为空的事件
 * </p>
 */
public class EventVideoPlayerClickStartWithEmptyUrl {
}
