package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>快捷方式修改时选择图片的事件</p>
 */
public class EventChainsCommonTempleteSelectPicture {
}
