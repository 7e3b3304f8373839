package com.peldadex.sspicture;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads pictures into views for the picker (same as com.peldadex.ysrjlapp.picture.SelectPictureImageLoader, which
 * the picker and viewer use).
 */
public interface SelectPictureImageLoader {

    void displayImage(Context context, String path, ImageView imageView);

    void displayBigImage(Context context, String path, ImageView imageView, BigImageLoadCallback callback);
}
