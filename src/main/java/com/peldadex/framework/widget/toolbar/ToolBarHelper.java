/*
 * Collects toolbar settings through chained with-methods so ToolBarView.setToolBarHelper can apply
 * them in one pass. When a content view is set, it replaces the whole standard layout there, and
 * the style, title, left icon, listener, menu and theme settings are ignored. Otherwise resource
 * ids count as set only when above 0, and a title id wins over a title string.
 */
package com.peldadex.framework.widget.toolbar;

import android.view.View;

import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;

/**
 * ToolBar控件使用的辅助类
 *
 */

public class ToolBarHelper {

    private String mTitle;
    private View mContentView;
    private int mTitleResId;
    private int mLeftImageResId;
    private LiteMenuBuilder mMenuBuilder;
    private Theme mTheme;
    private View.OnClickListener mLeftClick;

    private ToolBarStyle mToolBarStyle;

    /**
     * Defaults are no icon or title id (0, which ToolBarView treats as unset), all three areas
     * shown, and no custom content view.
     */
    public ToolBarHelper() {
        mLeftImageResId = 0;
        mTitleResId = 0;
        mToolBarStyle = ToolBarStyle.HOME_BASE_STYLE;
        mContentView = null;
    }

    /**
     * 设置左边图片资源
     *
     * @param resId int
     * @return ToolbarHelper
     */
    public ToolBarHelper withLeftImage(int resId) {
        this.mLeftImageResId = resId;
        return this;
    }

    /**
     * 设置标题id
     *
     * @param resId int
     * @return ToolbarHelper
     */
    public ToolBarHelper withTitle(int resId) {
        this.mTitleResId = resId;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title String
     * @return ToolBarHelper
     */
    public ToolBarHelper withTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * 自定义控件样式
     *
     * @param style ToolBarStyle
     * @return ToolBarHelper
     */
    public ToolBarHelper withToolBarStyle(ToolBarStyle style) {
        // ToolBarView switches on this value, so null makes applying the helper throw unless a
        // content view is also set.
        this.mToolBarStyle = style;
        return this;
    }

    /**
     * The listener goes on the whole left area, not just the icon; null leaves that area without a
     * listener.
     */
    public ToolBarHelper withLeftClickListener(View.OnClickListener onClickListener) {
        mLeftClick = onClickListener;
        return this;
    }

    /**
     * 插入整块布局 如果这种情况提交时，请注意toolbar的style了
     *
     * @param view View
     * @return ToolBarHelper
     */
    public ToolBarHelper withContentView(View view) {
        mContentView = view;
        return this;
    }

    public ToolBarHelper withMenuBuilder(LiteMenuBuilder menuBuilder) {
        mMenuBuilder = menuBuilder;
        return this;
    }

    public ToolBarHelper withTheme(Theme theme) {
        mTheme = theme;
        return this;
    }

    public int getLeftImageResId() {
        return mLeftImageResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public String getTitle() {
        return mTitle;
    }

    public ToolBarStyle getToolBarStyle() {
        return mToolBarStyle;
    }

    public View getContentView() {
        return mContentView;
    }

    public View.OnClickListener getLeftClick() {
        return mLeftClick;
    }

    public LiteMenuBuilder getMenuBuilder() {
        return mMenuBuilder;
    }

    public Theme getTheme() {
        return mTheme;
    }
}
