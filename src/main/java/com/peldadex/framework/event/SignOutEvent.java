/*
 * Holds no fields, so an instance carries nothing but its type.
 */
package com.peldadex.framework.event;

/**
 * 用户注销事件
 */
public class SignOutEvent {
    public SignOutEvent(){

    }
}
