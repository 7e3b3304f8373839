/*
 * Field-less marker event; posting an instance is the whole signal.
 */
package com.peldadex.ysrjlapp.external.eventbus;

public class EventPersonalInfoCaculateChanged {
}
