// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener (served by no registry):
// progress of a playing player; progress and secProgress in percent, currentPosition and duration in ms.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
