/*
 * Extends the GSY standard video player with its own layout, a cover image loaded through Glide,
 * and a speed button. A tap on the button opens either the inline or the full-screen speed dialog,
 * chosen by mIfCurrentIsFullscreen, seeded with the current speed. The confirmed value goes to
 * onConfirmSpeed, which applies it to the current player and relabels the button. The button is
 * hidden along with the other controls and shown again, with a fresh label, when the UI returns to
 * normal or playing-show state. Both fields are bound in init, so the label and cover methods rely
 * on it having run.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.learningCourse.view.VideoSpeedSettingDialog;
import com.peldadex.ysrjlapp.ui.learningCourse.view.VideoSpeedSettingDialogFull;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 带倍速设置的课程视频播放器
 */
public class LessonVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Bound in init from the thumbImage id; loadCoverImage draws into it.
     */
    private ImageView mCoverImage;
    /**
     * Bound from the speed id; its text shows either the default label at 1.0 or the current
     * speed.
     */
    private TextView tv_speed;

    public LessonVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LessonVideoPlayer(Context context) {
        super(context);
    }

    public LessonVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain views with the thumbImage and speed ids, because init looks them
        // up and casts them.
        return R.layout.view_layout_lesson_video_player;
    }

    @Override
    protected void init(Context context) {
        // super.init inflates the layout from getLayoutId, so the lookups below only work after
        // it.
        super.init(context);

        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        tv_speed=(TextView)findViewById(R.id.speed);
        // Each accepted tap builds a new dialog; the two branches differ only in the dialog class.
        tv_speed.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(!mIfCurrentIsFullscreen){
                    VideoSpeedSettingDialog dialog = new VideoSpeedSettingDialog(getContext());
                    dialog.setSpeed(getSpeed());
                    dialog.setClickListener(new VideoSpeedSettingDialog.ClickListener() {
                        @Override
                        public void onClickConfirm(float speed) {
                            onConfirmSpeed(speed);
                        }
                    });
                    dialog.show();
                }else {
                    VideoSpeedSettingDialogFull dialog = new VideoSpeedSettingDialogFull(getContext());
                    dialog.setSpeed(getSpeed());
                    dialog.setClickListener(new VideoSpeedSettingDialogFull.ClickListener() {
                        @Override
                        public void onClickConfirm(float speed) {
                            onConfirmSpeed(speed);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }


    /**
     * While playing, setSpeedPlaying changes the speed of the running stream; otherwise setSpeed
     * stores the value for the player. Both act on getCurrentPlayer(). Example: confirming 1.5
     * while paused stores 1.5, and the label becomes 1.5X.
     */
    public void onConfirmSpeed(float speedPos) {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            getCurrentPlayer().setSpeedPlaying(speedPos, false);
        } else {
            getCurrentPlayer().setSpeed(speedPos);
        }
        setSppedText();
    }
    public void loadCoverImage(String url) {
        // Caches the source image on disk, shows black until it loads, and center-crops into the
        // cover view; mCoverImage must already be bound.
        Glide.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.color.black).centerCrop().into(mCoverImage);
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // INVISIBLE rather than GONE keeps the speed button's space in the layout while it is
        // hidden.
        setViewShowState(tv_speed,INVISIBLE);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(tv_speed,VISIBLE);
        // Refreshes the label so it matches the current player's speed when the button appears
        // again.
        setSppedText();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(tv_speed,VISIBLE);
        setSppedText();
    }

    @Override
    protected void updateStartImage() {
        // Replaces the base icons without calling super; the casts assume the layout's start
        // button is an ImageView.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            ((ImageView) mStartButton).setImageResource(R.mipmap.video_pause_big_icon);
        } else {
            ((ImageView) mStartButton).setImageResource(R.mipmap.video_play_big_icon);
        }
    }

    private void setSppedText(){
        // Reads the speed from getCurrentPlayer(), the same player that onConfirmSpeed writes to.
        float mNeedCurrentPos = getCurrentPlayer().getSpeed();
        // Only exactly 1.0f shows the default label; otherwise float concatenation gives, for
        // example, 1.5X, 0.75X or 2.0X.
        if(mNeedCurrentPos==1.0f){
            tv_speed.setText("倍速");
        }else {
            tv_speed.setText(mNeedCurrentPos+"X");
        }

    }
}
