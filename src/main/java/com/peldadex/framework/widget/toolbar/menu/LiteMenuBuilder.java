/*
 * Gathers menu items, an optional selection callback and a theme, and build() turns them into a
 * LiteMenuView whose item clicks can reach this builder's callback. Items keep their insertion
 * order, which becomes the left-to-right order of the built views.
 */
package com.peldadex.framework.widget.toolbar.menu;

import android.content.Context;

import com.peldadex.framework.widget.toolbar.Theme;

import java.util.ArrayList;

public class LiteMenuBuilder {
    private ArrayList<LiteMenuItem> mItems;
    private Context mContext;

    private Callback mCallback;
    private Theme theme;

    public LiteMenuBuilder(Context context) {
        this.mContext = context;
        mItems = new ArrayList<>();
    }

    public LiteMenuBuilder addMenuItem(LiteMenuItem item) {
        mItems.add(item);
        return this;
    }

    public LiteMenuBuilder setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public LiteMenuBuilder setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    /**
     * Returns the live list, so changes made through it affect any later build().
     */
    public ArrayList<LiteMenuItem> getItems() {
        return mItems;
    }

    public Theme getTheme() {
        return theme;
    }

    public Context getContext() {
        return mContext;
    }

    public LiteMenuView build() {
        LiteMenuView menuView = new LiteMenuView(mContext);
        menuView.setMenuBuilder(this);
        return menuView;
    }

    public boolean dispatchMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem item) {
        // Gives false when no callback is set, letting LiteMenuItem.invoke report the click as
        // unhandled.
        return mCallback != null && mCallback.onMenuItemSelected(menu, item);
    }

    public interface Callback {
        boolean onMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem item);
    }

    public interface ItemInvoker {
        boolean invokeItem(LiteMenuItem item);
    }

}
