package com.peldadex.sspicture;

import android.content.Context;

import java.io.File;

/**
 * Folders of the picture picker.
 */
public class CacheConfigure {

    private static final String COMPRESS_DIR = "compress";

    /**
     * Where compressed copies of chosen pictures are kept before upload: app's external cache (internal cache when
     * there is no external storage).
     */
    public static File getCompressCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, COMPRESS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
