// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer (served by no registry; the real
// class sits on a chain of render and control views). A FrameLayout that inflates the subclass's getLayoutId() and
// looks up GSY's standard ids by name (start, title, back, fullscreen, progress, current, total, layout_top,
// layout_bottom, bottom_progressbar, thumb, lock_screen, loading, surface_container); it keeps the URL and options,
// moves through the CURRENT_STATE_* states, reports state and progress to its listeners, seeks, pauses, changes speed
// and goes fullscreen (a copy of itself over the activity's content). Playback is GSYVideoManager's clock: no decoding,
// no rendering, so the cover stays up while "playing".
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;

public abstract class GSYBaseVideoPlayer extends FrameLayout
        implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    /** The view id of a fullscreen copy in the activity's content. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    protected static final int PROGRESS_INTERVAL_MS = 500;

    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;
    protected String mTitle = "";
    protected File mCachePath;
    protected boolean mCache;
    protected long mSeekOnStart = -1;
    protected float mSpeed = 1f;
    protected boolean mLooping;
    protected int mCurrentPosition;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected int mSeekTimePosition;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected boolean mShowFullAnimation = true;
    protected boolean mFullAnimEnd = true;
    protected boolean mLockLand;
    protected boolean mRotateViewAuto = true;
    protected boolean mRotateWithSystem = true;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mIsTouchWiget = true;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mShowDragProgressTextOnSeekBar;
    protected boolean mTouchingProgressBar;
    protected OrientationUtils mOrientationUtils;
    protected Object mVideoAllCallBack;
    protected GSYStateUiListener mGSYStateUiListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    protected View mStartButton;
    protected View mThumbImageViewLayout;
    protected View mLockScreen;
    protected View mLoadingProgressBar;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;

    private GestureDetector gestureDetector;
    private float touchDownX;
    private int touchDownPosition;
    private boolean seekDragging;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
                setTextAndProgress();
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = find("start");
        mTitleTextView = find("title");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        mProgressBar = find("progress");
        mCurrentTimeTextView = find("current");
        mTotalTimeTextView = find("total");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mBottomProgressBar = find("bottom_progressbar");
        mThumbImageViewLayout = find("thumb");
        mLockScreen = find("lock_screen");
        mLoadingProgressBar = find("loading");
        mTextureViewContainer = find("surface_container");
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mLockScreen != null) {
            mLockScreen.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnTouchListener(this);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (V) findViewById(id);
    }

    private int idOf(String idName) {
        return getResources().getIdentifier(idName, "id", getContext().getPackageName());
    }

    // ---- state ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL && isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        updateUiForState();
        if (mGSYStateUiListener != null) {
            mGSYStateUiListener.onStateChanged(state);
        }
    }

    /** Shows the controls for mCurrentState and (re)starts the progress reports when playing. */
    protected void updateUiForState() {
        removeCallbacks(progressTask);
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                postDelayed(progressTask, PROGRESS_INTERVAL_MS);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(100);
                }
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void hideAllWidget();

    protected abstract void updateStartImage();

    protected abstract void onClickUiToggle(MotionEvent e);

    protected abstract void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration);

    protected abstract void dismissProgressDialog();

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // ---- playback ----

    /** Keeps the URL and title (cacheWithPlay is kept too; the stand-in caches nothing) and goes to NORMAL. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoManager m = getGSYVideoManager();
        GSYBaseVideoPlayer previous = m.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        m.setListener(this);
        m.setPlayTag(mPlayTag);
        m.setPlayPosition(mPlayPosition);
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        m.prepare(mUrl, mSpeed);
    }

    /** The engine has opened the URL. */
    public void onPrepared() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            startAfterPrepared();
        }
    }

    public void startAfterPrepared() {
        GSYVideoManager m = getGSYVideoManager();
        m.setSpeed(mSpeed);
        if (mSeekOnStart > 0) {
            m.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        m.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** The engine reached the end of the media: starts over when looping, else completes. */
    public void onAutoCompletion() {
        if (mLooping && isCurrentMediaListener()) {
            getGSYVideoManager().seekTo(0);
            loopSetProgressAndTime();
            return;
        }
        if (isCurrentMediaListener()) {
            getGSYVideoManager().pause();
        }
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    /** The engine was taken by another player or released. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onError(int what, int extra) {
        Debuger.printfWarning("play error " + what + " " + extra + " url " + mUrl);
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentMediaListener()) {
            getGSYVideoManager().pause();
            mCurrentPosition = (int) getGSYVideoManager().getCurrentPosition();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * The seek flag is ignored here. In the library, resuming with seek true first seeks the
     * engine back to the saved mCurrentPosition and then starts it.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        if (isCurrentMediaListener()) {
            releaseVideos();
        }
    }

    protected void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    public void seekTo(long position) {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().seekTo(position);
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setSpeed(speed);
        }
    }

    /**
     * The soundTouch flag is dropped here. The library passes it on to the engine along with the
     * speed.
     */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        setSpeed(speed);
    }

    public float getSpeed() {
        return mSpeed;
    }

    public int getDuration() {
        return isCurrentMediaListener() ? (int) getGSYVideoManager().getDuration() : 0;
    }

    public int getCurrentPositionWhenPlaying() {
        int position = 0;
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            position = (int) getGSYVideoManager().getCurrentPosition();
        }
        return position == 0 && mCurrentPosition > 0 ? mCurrentPosition : position;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    // ---- progress ----

    protected void setTextAndProgress() {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        setProgressAndTime(progress, 0, position, duration, false);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        if (mProgressBar != null && (!mTouchingProgressBar || forceChange)) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        }
        if (mCurrentTimeTextView != null && currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
    }

    protected void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
            mBottomProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    /** Called when a looping video starts over. */
    protected void loopSetProgressAndTime() {
        resetProgressAndTime();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mShowDragProgressTextOnSeekBar && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            seekTo((long) seekBar.getProgress() * getDuration() / 100);
        }
    }

    // ---- touch and clicks ----

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mLockScreen && mLockScreen != null) {
            mLockCurScreen = !mLockCurScreen;
            mLockScreen.setSelected(mLockCurScreen);
        }
    }

    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfWarning("url is empty");
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    /** Surface taps toggle the controls, a double tap calls touchDoubleUp, and with touch widgets on a
     * horizontal drag seeks (shown through showProgressDialog). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != mTextureViewContainer) {
            return false;
        }
        boolean locked = mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull;
        if (mIsTouchWiget && !locked) {
            float x = event.getX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = x;
                    seekDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a horizontal drag is handled, and it seeks. In the library, a vertical
                    // drag also changes brightness on the left half of the view and volume on the
                    // right half.
                    if (!seekDragging && Math.abs(x - touchDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                            && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
                        seekDragging = true;
                        mTouchingProgressBar = true;
                        touchDownPosition = getCurrentPositionWhenPlaying();
                    }
                    if (seekDragging) {
                        int duration = getDuration();
                        float deltaX = x - touchDownX;
                        mSeekTimePosition = Math.max(0, Math.min(duration, (int) (touchDownPosition + deltaX * duration / mScreenWidth)));
                        showProgressDialog(deltaX, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition,
                                CommonUtil.stringForTime(duration), duration);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (seekDragging) {
                        seekDragging = false;
                        mTouchingProgressBar = false;
                        dismissProgressDialog();
                        seekTo(mSeekTimePosition);
                    }
                    break;
                default:
                    break;
            }
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    protected void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    // ---- fullscreen ----

    /** Shows a copy of this player (same class, fullscreen constructor) over the activity's content; the copy takes
     * over the engine. Its back and fullscreen buttons, and GSYVideoManager.backFromWindowFull, bring it back. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(getFullId());
        if (old != null) {
            content.removeView(old);
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.setId(getFullId());
        cloneParams(this, full);
        // Only statusBar is honoured. The library also hides the support action bar when actionBar
        // is true, but here that argument is ignored.
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        content.addView(full, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOrientationUtils = new OrientationUtils(activity, full);
        mOrientationUtils.setEnable(mRotateViewAuto);
        if (mLockLand) {
            mOrientationUtils.resolveByClick();
        }
        View.OnClickListener back = v -> clearFullscreenLayout();
        if (full.mFullscreenButton != null) {
            full.mFullscreenButton.setOnClickListener(back);
        }
        if (full.mBackButton != null) {
            full.mBackButton.setVisibility(VISIBLE);
            full.mBackButton.setOnClickListener(back);
        }
        mFullAnimEnd = true;
        GSYVideoManager m = getGSYVideoManager();
        m.setLastListener(this);
        if (m.listener() == this) {
            m.setListener(full);
        }
        removeCallbacks(progressTask);
        full.updateUiForState();
        return full;
    }

    /** Called on the player a fullscreen copy was made from, to leave fullscreen. */
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    protected void clearFullscreenLayout() {
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            mOrientationUtils.releaseListener();
            mOrientationUtils = null;
        }
        // Here the flag only decides whether backToNormal waits for the orientation delay. The
        // library also animates the fullscreen view out when it is set.
        if (!mShowFullAnimation) {
            delay = 0;
        }
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(this::backToNormal, delay);
        }
    }

    /** Takes the state back from the fullscreen copy and removes it. */
    protected void backToNormal() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content.findViewById(getFullId());
        if (view instanceof GSYBaseVideoPlayer) {
            GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) view;
            cloneParams(full, this);
            full.removeCallbacks(full.progressTask);
            content.removeView(full);
            GSYVideoManager m = getGSYVideoManager();
            if (m.listener() == full) {
                m.setListener(this);
            }
        }
        getGSYVideoManager().setLastListener(null);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIfCurrentIsFullscreen = false;
        updateUiForState();
    }

    /** Copies what a fullscreen copy shares with its player, both ways. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mSpeed = from.mSpeed;
        to.mLooping = from.mLooping;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mCurrentPosition = from.getCurrentPositionWhenPlaying();
        to.mCurrentState = from.mCurrentState;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mLockLand = from.mLockLand;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mShowDragProgressTextOnSeekBar = from.mShowDragProgressTextOnSeekBar;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
    }

    public GSYBaseVideoPlayer getFullWindowPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        View full = activity == null ? null : activity.findViewById(getFullId());
        return full instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) full : null;
    }

    /** The fullscreen copy while one shows, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        GSYBaseVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : this;
    }

    public int getFullId() {
        return FULLSCREEN_ID;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public Context getActivityContext() {
        return CommonUtil.scanForActivity(getContext());
    }

    // ---- surface (called by a renderer; the stand-in has none) ----

    public void onSurfaceAvailable(Surface surface) {
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    // ---- views and options ----

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    protected int getProgressDialogProgressId() {
        return idOf("duration_progressbar");
    }

    protected int getProgressDialogCurrentDurationTextId() {
        return idOf("tv_current");
    }

    protected int getProgressDialogAllDurationTextId() {
        return idOf("tv_duration");
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mGSYStateUiListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    /** Takes GSY's VideoAllCallBack; the app only clears it (null), so the stand-in just keeps it. */
    public void setVideoAllCallBack(Object videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    /**
     * The value is stored and never read. The library reads it before starting a network URL that
     * is not cached, and asks the user first when the device is not on Wi-Fi.
     */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    /**
     * The value is stored and never read. In the library it makes OrientationUtils follow the
     * system's auto-rotate setting.
     */
    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void setShowDragProgressTextOnSeekBar(boolean show) {
        mShowDragProgressTextOnSeekBar = show;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }
}
