package com.peldadex.ysrjlapp.external.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Crops the picture to fill the target size, then rounds its corners (radius in dp).
 */
public class GlideRoundTransformCenterCrop extends GlideRoundTransform {

    public GlideRoundTransformCenterCrop(Context context, int dp) {
        super(context, dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), source, outWidth, outHeight);
        return roundCrop(pool, cropped, radius);
    }
}
