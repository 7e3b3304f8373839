/*
 * Adjusts widgets to match drawables. A RatingBar is resized to the pixel height of a star bitmap,
 * and a ProgressBar's indeterminate drawable is tinted. Below API 21 the tint is done by wrap,
 * tint and unwrap, and from API 21 on by an SRC_IN colour filter. The methods share no state.
 */
package com.peldadex.ysrjlapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;

public class WidgetUtils {


    /**
     * The RatingBar must sit in a LinearLayout. Another LayoutParams type, or a resource that
     * fails to decode, throws; the exception is caught and printed, and the bar keeps its size.
     */
    public final static  void setRatingBarHeight(RatingBar ratingBar, @DrawableRes final int resId) {

        try {
            Bitmap mBitmap = BitmapFactory.decodeResource(ResourceUtils.getResources(), resId);
            // 获取图片的高度，单位是px
            int imageHeight = mBitmap.getHeight();
            if (imageHeight != 0) {
                DebugLog.d("StarHeight:" + imageHeight);
            }

            // 改变参数，使之适配
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ratingBar.getLayoutParams();
            // The height is the bitmap's height as decoded for the current resources, so it is in
            // device pixels.
            params.height = imageHeight;
            ratingBar.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument overload, with the colour fixed to R.color.B1 resolved through
     * context.
     */
    public final static void setIndeterminateDrawable(Context context,ProgressBar progressBar){
        Drawable progressDrawable = progressBar.getIndeterminateDrawable();// 获得游标的Drawable
        // Below API 21 the tint is applied to a DrawableCompat wrapper, so the unwrapped drawable
        // is set back on the bar. From API 21 on, the filter changes the drawable the bar already
        // holds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressDrawable = DrawableCompat.wrap(progressDrawable);// 包装一下
            DrawableCompat.setTint(progressDrawable, ContextCompat.getColor(context, R.color.B1));// 改变游标颜色
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(progressDrawable));// 解包后重新设置
        } else
            progressDrawable.setColorFilter(ContextCompat.getColor(context, R.color.B1), PorterDuff.Mode.SRC_IN); // 设置进度条颜色
    }

    /**
     * 设置控件中不确定模式下的圆环的颜色
     */
    public final static void setIndeterminateDrawable(ProgressBar progressBar, @ColorInt int color){

        // color is an ARGB int, not a resource id. SRC_IN replaces the drawable's colours but
        // keeps its alpha shape.
        final Drawable progressDrawable = progressBar.getIndeterminateDrawable();// 获得游标的Drawable
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable progressDrawable1 = DrawableCompat.wrap(progressDrawable);// 包装一下
            DrawableCompat.setTint(progressDrawable1, color);// 改变游标颜色
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(progressDrawable1));// 解包后重新设置
        } else
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN); // 设置进度条颜色
    }
}
