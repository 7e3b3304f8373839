package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>顾客个人信息变动的事件.
 * </p>
 */
public class EventPersonalInfoChanged {

}
