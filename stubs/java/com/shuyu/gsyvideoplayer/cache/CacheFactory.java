// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.cache.CacheFactory (served by no registry): the cache manager
// in use.
package com.shuyu.gsyvideoplayer.cache;

public final class CacheFactory {
    private CacheFactory() {
    }

    public static ProxyCacheManager getCacheManager() {
        return ProxyCacheManager.instance();
    }
}
