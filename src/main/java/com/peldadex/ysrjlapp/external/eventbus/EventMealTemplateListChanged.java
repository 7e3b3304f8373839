package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>我的快捷方式列表有改动时的广播事件
 * </p>
 */
public class EventMealTemplateListChanged {
}
