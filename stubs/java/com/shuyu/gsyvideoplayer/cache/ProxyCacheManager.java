// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.cache.ProxyCacheManager (served by no registry). The real one
// caches the stream through a local proxy; the stand-in plays nothing, so it caches nothing: no URL is ever cached
// and the proxy URL is the URL itself.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;

public class ProxyCacheManager {
    private static final ProxyCacheManager INSTANCE = new ProxyCacheManager();

    public static ProxyCacheManager instance() {
        return INSTANCE;
    }

    public static ProxyCacheManager getProxy(Context context, File cacheDir) {
        return INSTANCE;
    }

    /** Whether url is already in the cache under cacheDir, so that frames can be read from it. */
    public boolean cachePreview(Context context, File cacheDir, String url) {
        return false;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
