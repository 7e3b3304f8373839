/*
 * Model of one toolbar menu entry: an id used to find its view, a title, an icon given as a
 * resource id or a Drawable, and an optional click listener. A context comes only from the builder
 * constructor or setBuilder, and the resource-based title and icon methods need it. invoke offers
 * a click to the item's own listener first and then to its builder's callback.
 */
package com.peldadex.framework.widget.toolbar.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class LiteMenuItem {

    public static final int MENU_ID_ONE = 1;
    public static final int MENU_ID_TWO = 2;
    public static final int MENU_ID_THREE = 3;
    public static final int NO_ICON = 0;

    private LiteMenuBuilder mMenuBuilder;

    private Context mContext;

    private final int mId;

    private CharSequence mTitle;

    /**
     * NO_ICON (0) means no icon resource; getIcon then relies on mIconDrawable alone.
     */
    private int mIconResId = NO_ICON;
    private Drawable mIconDrawable;

    private OnLiteMenuItemClickListener mClickListener;

    public LiteMenuItem(int id, CharSequence title, int iconRes, OnLiteMenuItemClickListener listener) {
        mId = id;
        mTitle = title;
        mIconResId = iconRes;
        mClickListener = listener;
    }

    public LiteMenuItem(int id, CharSequence title, int iconRes) {
        this(id, title, iconRes, null);
    }

    public LiteMenuItem(LiteMenuBuilder menuBuilder, int id, CharSequence title, int iconRes) {
        mContext = menuBuilder.getContext();
        mMenuBuilder = menuBuilder;
        mId = id;
        mTitle = title;
        mIconResId = iconRes;
    }

    public void setBuilder(LiteMenuBuilder builder) {
        mMenuBuilder = builder;
        mContext = builder.getContext();
    }

    public LiteMenuBuilder getMenuBuilder() {
        return mMenuBuilder;
    }

    public LiteMenuItem setIcon(Drawable icon) {
        mIconDrawable = icon;
        // Resetting the id means setIcon(null) leaves no icon instead of getIcon falling back to
        // an earlier resource.
        mIconResId = 0;
        return this;
    }

    public LiteMenuItem setIcon(int icon) {
        mIconResId = icon;
        // Loaded eagerly here; NO_ICON clears the cached drawable so getIcon returns null.
        mIconDrawable = icon == NO_ICON ? null : ContextCompat.getDrawable(mContext, icon);
        return this;
    }

    public LiteMenuItem setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public LiteMenuItem setTitle(int titleRes) {
        mTitle = mContext.getResources().getString(titleRes);
        return this;
    }

    public LiteMenuItem update(String title, int icon) {
        setTitle(title);
        setIcon(icon);
        return this;
    }

    public int getId() {
        return mId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public Drawable getIcon() {
        // The drawable is cached on first use, so a resource icon is loaded at most once until
        // setIcon changes it.
        if (mIconDrawable != null)
            return mIconDrawable;
        if (mIconResId != 0) {
            mIconDrawable = ContextCompat.getDrawable(mContext, mIconResId);
            return mIconDrawable;
        }
        return null;
    }

    public LiteMenuItem setOnMenuItemClickListener(OnLiteMenuItemClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public boolean invoke() {
        if (mClickListener != null) {
            // A listener returning true stops the click here; otherwise the builder's callback
            // decides, and false means neither handled it.
            if (mClickListener.onMenuItemClick(this))
                return true;
        }

        if (mMenuBuilder.dispatchMenuItemSelected(mMenuBuilder, this)) {
            return true;
        }

        return false;
    }

    public interface OnLiteMenuItemClickListener {
        boolean onMenuItemClick(LiteMenuItem item);
    }
}
