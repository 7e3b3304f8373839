/*
 * Seek bar that ignores touch input, so users cannot drag playback progress, while it still shows
 * the progress set on it from code.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 播放器进度条控制
 */
public class MySeekBar extends AppCompatSeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 不响应触摸，禁止拖动进度
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super skips the base drag handling, and the gesture is
        // not consumed by this view.
        return false;
    }
}
