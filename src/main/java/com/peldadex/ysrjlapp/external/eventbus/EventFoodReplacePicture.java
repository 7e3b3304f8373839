package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>更换食物图片的事件</p>
 */
public class EventFoodReplacePicture {
}
