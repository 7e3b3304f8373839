/*
 * Loads an image path into an ImageView; the big-image variant also reports the decoded bitmap
 * through a callback.
 */
package com.peldadex.ysrjlapp.picture;

import android.content.Context;
import android.widget.ImageView;

public interface SelectPictureImageLoader {
    /**
     * 加载图片
     * */
    void displayImage(Context context, String path, ImageView imageView);

    void displayBigImage(Context context, String path, ImageView imageView, BigImageLoadCallback listener);
}
