package com.peldadex.sspicture;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told the decoded bitmap of a big picture once it is loaded into its view (same as
 * com.peldadex.ysrjlapp.picture.BigImageLoadCallback, which the picker and viewer use).
 */
public interface BigImageLoadCallback {

    void onLoad(View view, Bitmap bitmap);
}
