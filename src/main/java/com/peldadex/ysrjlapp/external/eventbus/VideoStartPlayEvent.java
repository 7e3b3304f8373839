package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>videoplayer开始播放的广播</p>
 */
public class VideoStartPlayEvent {
}
