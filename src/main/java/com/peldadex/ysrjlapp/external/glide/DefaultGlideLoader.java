package com.peldadex.ysrjlapp.external.glide;

import android.content.Context;
import android.text.TextUtils;

import com.peldadex.framework.utils.AndroidUtils;

/**
 * Builds the picture URLs asked of the picture server (OSS image processing): a square crop of the given size, or
 * scaled to a width. Sizes in dp are turned into pixels first.
 */
public class DefaultGlideLoader {

    public static String getImageOssUrlCenterCropDpSize(Context context, String url, int dp) {
        return getImageOssUrlCenterCropPxSize(context, url, AndroidUtils.dip2px(context, dp));
    }

    public static String getImageOssUrlCenterCropPxSize(Context context, String url, int px) {
        return process(url, "image/resize,m_fill,w_" + px + ",h_" + px);
    }

    public static String getImageOssUrlWithWidthScaleDpSize(Context context, String url, int dp) {
        return getImageOssUrlWithWidthScalePxSize(context, url, AndroidUtils.dip2px(context, dp));
    }

    public static String getImageOssUrlWithWidthScalePxSize(Context context, String url, int px) {
        return process(url, "image/resize,w_" + px);
    }

    private static String process(String url, String action) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=" + action;
    }
}
