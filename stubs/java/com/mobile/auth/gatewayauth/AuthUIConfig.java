/*
 * Stands in for the one-tap sign-in service's SDK (com.mobile.auth.gatewayauth): the look of the sign-in page. The
 * stand-in's page uses the texts, the button background and the privacy link; the rest only sizes and places things.
 */
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {

    final String navText;
    final String sloganText;
    final String logBtnText;
    final Drawable logBtnBackground;
    final int logBtnTextColor;
    final String privacyName;
    final String privacyUrl;

    private AuthUIConfig(Builder b) {
        navText = b.navText;
        sloganText = b.sloganText;
        logBtnText = b.logBtnText;
        logBtnBackground = b.logBtnBackground;
        logBtnTextColor = b.logBtnTextColor;
        privacyName = b.privacyName;
        privacyUrl = b.privacyUrl;
    }

    public static class Builder {
        private String navText = "";
        private String sloganText = "";
        private String logBtnText = "本机号码一键登录";
        private Drawable logBtnBackground;
        private int logBtnTextColor = 0xffffffff;
        private String privacyName;
        private String privacyUrl;

        /**
         * The drawable is dropped in this stub, while the SDK shows it as the back icon of the
         * sign-in page's title bar; the stub's page has no title bar, only the nav text.
         */
        public Builder setNavReturnImgDrawable(Drawable drawable) {
            return this;
        }

        /**
         * Ignored here, unlike the SDK, which paints the sign-in page's title bar in this color.
         */
        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setNavText(String text) {
            navText = text;
            return this;
        }

        public Builder setNavTextSizeDp(int size) {
            return this;
        }

        public Builder setWebNavReturnImgDrawable(Drawable drawable) {
            return this;
        }

        public Builder setWebNavColor(int color) {
            return this;
        }

        public Builder setWebNavTextColor(int color) {
            return this;
        }

        public Builder setWebNavTextSizeDp(int size) {
            return this;
        }

        public Builder setSloganText(String text) {
            sloganText = text;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setSloganTextSizeDp(int size) {
            return this;
        }

        public Builder setSloganOffsetY(int offset) {
            return this;
        }

        /**
         * Ignored here; the stub's page shows the masked number in a plain TextView, where the SDK
         * applies this color to the number field.
         */
        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSizeDp(int size) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offset) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            logBtnBackground = drawable;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int margin) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnTextSizeDp(int size) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offset) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            privacyName = name;
            privacyUrl = url;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            return this;
        }

        public Builder setPrivacyOffsetY(int offset) {
            return this;
        }

        public Builder setPrivacyTextSizeDp(int size) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
