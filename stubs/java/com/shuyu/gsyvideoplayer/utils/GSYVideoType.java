// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.GSYVideoType (served by no registry): the render type,
// which stays TEXTURE (the stand-in renders nothing).
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {
    public static final int TEXTURE = 0;

    private GSYVideoType() {
    }

    public static int getRenderType() {
        return TEXTURE;
    }
}
