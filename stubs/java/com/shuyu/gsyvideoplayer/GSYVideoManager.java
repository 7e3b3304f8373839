// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (served by no registry): the one media engine
// shared by all players, driving whichever player is its listener. It decodes nothing: a prepared URL "plays" as a clock
// (position = time played x speed, kept across pause, seek and speed changes) and its duration is unknown (0).
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager instance;

    private GSYBaseVideoPlayer listener;
    private GSYBaseVideoPlayer lastListener;
    private String playTag = "";
    private int playPosition = -22;
    private long position;
    private long startedAt = -1;
    private float speed = 1f;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** Leaves fullscreen if a fullscreen player shows in context's activity; true if it did. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null || activity.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID) == null
                || instance().lastListener == null) {
            return false;
        }
        instance().lastListener.onBackFullscreen();
        return true;
    }

    public static void onPause() {
        if (instance().listener != null) {
            instance().listener.onVideoPause();
        }
    }

    public static void onResume(boolean seek) {
        if (instance().listener != null) {
            instance().listener.onVideoResume(seek);
        }
    }

    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        if (m.listener != null) {
            m.listener.onCompletion();
        }
        m.listener = null;
        m.lastListener = null;
        m.releaseMediaPlayer();
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        this.listener = listener;
    }

    public GSYBaseVideoPlayer lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYBaseVideoPlayer lastListener) {
        this.lastListener = lastListener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /** Opens url for the current listener; it is told onPrepared (or onError for no URL) on the main thread. */
    public void prepare(final String url, float speed) {
        releaseMediaPlayer();
        this.speed = speed;
        final GSYBaseVideoPlayer target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null || listener != target) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                target.onError(1, 0);
            } else {
                target.onPrepared();
            }
        });
    }

    public void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        startedAt = -1;
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    public long getCurrentPosition() {
        return startedAt < 0 ? position : position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
    }

    /** Unknown: nothing is decoded. */
    public long getDuration() {
        return 0;
    }

    public void seekTo(long ms) {
        position = Math.max(0, ms);
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }

    public void releaseMediaPlayer() {
        position = 0;
        startedAt = -1;
    }

    /** Nothing is cached by the stand-in (see ProxyCacheManager), so there is nothing to clear. */
    public void clearAllDefaultCache(Context context) {
    }
}
