/*
 * Carries the index of the bottom tab to select on the main page to whoever listens.
 */
package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>首页底部tab切换的事件</p>
 */
public class MainPageBottomTabSelectEvent {

    private int position;

    public MainPageBottomTabSelectEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
