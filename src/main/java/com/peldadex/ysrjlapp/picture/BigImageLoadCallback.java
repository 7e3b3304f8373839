/*
 * Callback a loader invokes with the target view and its decoded bitmap.
 */
package com.peldadex.ysrjlapp.picture;

import android.graphics.Bitmap;
import android.view.View;

public interface BigImageLoadCallback {

    void onLoad(View view, Bitmap bitmap);
}
