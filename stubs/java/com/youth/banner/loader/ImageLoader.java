// Stand-in for youth banner 1.4's com.youth.banner.loader.ImageLoader (banner 1.4.x is served by no registry; 2.x has
// another API): loads one banner item into the ImageView the Banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
