/*
 * Empty marker event; it holds no data, so subscribers react to its type alone.
 */
package com.peldadex.ysrjlapp.external.eventbus;

public class EventVipOptionSelectChanged {
}
