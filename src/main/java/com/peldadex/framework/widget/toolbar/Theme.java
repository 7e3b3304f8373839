/*
 * Colour and icon settings for the custom toolbar, assembled through the nested Builder and handed
 * via ToolBarHelper to ToolBarView and to LiteMenuBuilder, whose item views read menuTextColor.
 * Colours and the icon id left unset in the Builder stay 0.
 */
package com.peldadex.framework.widget.toolbar;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * 自定义Toolbar主题类
 *
 */
public final class Theme {

    /*标题文字颜色*/
    public final @ColorInt int titleTextColor;
    public
    /*菜单文字颜色*/
    final @ColorInt
    int menuTextColor;
    /**
     * 返回按钮资源
     **/
    public @DrawableRes
    int backIcon;

    /**
     * Copies the Builder's values once, so later Builder changes do not affect an already built
     * Theme.
     */
    private Theme(final Builder builder) {
        this.titleTextColor = builder.titleTextColor;
        this.menuTextColor = builder.menuTextColor;
        this.backIcon = builder.backIcon;
    }

    public static class Builder {
        private @ColorInt
        int titleTextColor;
        private @ColorInt
        int menuTextColor;
        private int backIcon;


        /**
         * 设置标题颜色
         *
         * @param textColor color
         * @return Builder
         */
        public Builder titleTextColor(@ColorInt int textColor) {
            this.titleTextColor = textColor;
            return this;
        }

        /**
         * 设置菜单文字颜色
         *
         * @param textColor color
         * @return Builder
         */
        public Builder menuTextColor(@ColorInt int textColor) {
            this.menuTextColor = textColor;
            return this;
        }

        /**
         * 设置返回按钮图标
         *
         * @param resId 图标资源id
         * @return Builder
         */
        public Builder backIcon(int resId) {
            this.backIcon = resId;
            return this;
        }

        /**
         * May be called repeatedly; each call yields a separate Theme holding the Builder's
         * current values.
         */
        public Theme build() {
            return new Theme(this);
        }
    }

}
