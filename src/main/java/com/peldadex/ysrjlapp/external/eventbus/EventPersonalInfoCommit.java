package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>提交个人信息的事件
 * </p>
 */
public class EventPersonalInfoCommit {
}
