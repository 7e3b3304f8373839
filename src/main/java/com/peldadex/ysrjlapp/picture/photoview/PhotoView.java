/*
 * An AppCompatImageView whose zoom and tap handling is delegated to the PhotoViewAttacher it
 * creates. The scale and tap methods forward to that attacher. setImageDrawable lets the attacher
 * know about each new picture. The path is only stored for callers and is never used to load
 * anything here.
 */
package com.peldadex.ysrjlapp.picture.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable ImageView (see PhotoViewAttacher) that also keeps the path of the picture it shows.
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;
    private String path;

    public PhotoView(Context context) {
        // Delegates so that the attacher is created in one place only.
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created after super() returns, because the attacher needs a fully built ImageView.
        attacher = new PhotoViewAttacher(this);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public void setScaleLevels(float min, float mid, float max) {
        attacher.setScaleLevels(min, mid, max);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the super constructor before the attacher exists.
        if (attacher != null) {
            // Runs after the new drawable is set, so the attacher works on the current picture.
            attacher.update();
        }
    }
}
