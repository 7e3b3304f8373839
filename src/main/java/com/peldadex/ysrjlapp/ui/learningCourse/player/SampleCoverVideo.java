/*
 * Extends the library's standard video player with a cover image, a thin inline progress strip
 * that can be dragged to seek, and a floating seek dialog that can show a preview frame. Drags on
 * the strip and on the seek bar both call showBottomProgressDialog. It builds the dialog on first
 * use, updates the times and percent, and, when the cache manager's cachePreview returns true,
 * hands a frame-grab job to a one-thread executor that posts the bitmap back to the main thread.
 * The frame retriever is shared state under this object's lock: createVideoThumbnail opens it
 * lazily and dismissBottomProgressDialog releases it, so each seek gesture opens it again.
 * setViewShowState and changeUiToNormal keep the inline and fullscreen control sets apart.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.external.eventbus.EventVideoPlayerClickStartWithEmptyUrl;
import com.peldadex.ysrjlapp.external.eventbus.VideoStartPlayEvent;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 1、带封面，底部样式独立 </br>
 * 2、带底部播放进度，样式独立 </br>
 */

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Preview frame sizes in dp: 144 wide by 80 high when showFullScreenLayout is true, otherwise
     * 80 wide by 144 high.
     */
    private static final int SCREEN_SIZE_16 = 144;
    private static final int SCREEN_SIZE_9 = 80;

    /**
     * Target of loadCoverImage; looked up by the thumbImage id in init.
     */
    ImageView mCoverImage;

    /**
     * Bottom play/pause button, shown only in fullscreen by changeUiToNormal; clicks go to
     * clickStartIcon and updateStartImage swaps its icon.
     */
    ImageView iv_bottom_play_pause;
    LinearLayout layout_full_screent;
    /**
     * The thin strip mirrors playback progress; the big bar appears during a drag, and its percent
     * is what the release seeks to.
     */
    private SeekBar normal_progress;
    private SeekBar big_progress;
    /**
     * Last frame-grab job; while it is unfinished, new preview requests are dropped, so at most
     * one grab runs at a time.
     */
    private Future<?> submit;

    /**
     * Receives touches only in inline mode; changeUiToNormal attaches and detaches this as its
     * listener.
     */
    private FrameLayout fl_normal_progress;

    /**
     * Chooses the landscape or portrait preview size and whether layout_full_screent shows inline;
     * copied to the fullscreen player in cloneParams.
     */
    private boolean showFullScreenLayout = false;

    /**
     * Views inside the seek dialog, reassigned every time the dialog is rebuilt.
     */
    private FrameLayout fl_progress_small;
    private ImageView iv_progress_small;

    /**
     * Opened lazily by createVideoThumbnail and released by dismissBottomProgressDialog; both
     * access it while holding the lock on this.
     */
    private MediaMetadataRetriever retriever;

    /**
     * Set by user taps and seek-bar touches and cleared by changeUiToNormal; while true, the
     * playing and buffering states leave the bottom container and start button alone.
     */
    protected boolean byStartedClick;
    /**
     * Built on first show and nulled on dismiss, so each gesture rebuilds it at the player's
     * current size and screen position.
     */
    private Dialog mBottomProgressDialog;
    private ProgressBar mBottomDialogProgressBar;
    private TextView mBottomDialogSeekTime;
    private TextView mBottomDialogTotalTime;

    /**
     * X position at ACTION_DOWN; the drag offset is measured from it.
     */
    private float downX;
    /**
     * Separates a tap from a drag so that a plain tap on the strip does not seek.
     */
    private boolean progressDragged;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //线程池,数量为1
    private ExecutorService threadExecutor = Executors.newFixedThreadPool(1);

    @Override
    protected void init(Context context) {
        super.init(context);
        // These lookups follow super.init, which sets up the view the layout ids are searched in.
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        layout_full_screent = (LinearLayout) findViewById(R.id.layout_full_screent);
        iv_bottom_play_pause = (ImageView) findViewById(R.id.iv_bottom_play_pause);
        fl_normal_progress = (FrameLayout) findViewById(R.id.fl_normal_progress);
        normal_progress = (SeekBar) findViewById(R.id.normal_progress);
        big_progress = (SeekBar) findViewById(R.id.big_progress);
        // Shows the cover when the state is unset (-1), normal or error, that is, before playback
        // or after a failure.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL ||
                        mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        iv_bottom_play_pause.setOnClickListener(this);
        setShowDragProgressTextOnSeekBar(true);
        // The strip's gestures are handled in onTouch below.
        fl_normal_progress.setOnTouchListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // Reacts only to user moves while the bottom container is visible.
        if (mBottomContainer.getVisibility() == VISIBLE && fromUser) {
            int duration = getDuration();
            // Divides before multiplying: duration 125000 ms at progress 40 gives 125000 / 100 =
            // 1250, then 1250 * 40 = 50000 ms.
            mSeekTimePosition = (duration / 100 * progress);
            String seekTime = CommonUtil.stringForTime(mSeekTimePosition);
            String totalTime = CommonUtil.stringForTime(duration);
            showBottomProgressDialog(seekTime, mSeekTimePosition, totalTime, duration);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // Dismissing also releases the frame retriever.
        dismissBottomProgressDialog();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The strip consumes the whole gesture by returning true, so super.onTouch never sees it.
        if (v.getId() == R.id.fl_normal_progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops parent views from intercepting the horizontal drag; released again on
                    // ACTION_UP.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    downX = event.getX();
                    progressDragged = false;
                    // The thin strip hides and the big bar fades in; the animation's start
                    // listener makes it visible.
                    normal_progress.setVisibility(INVISIBLE);
                    big_progress.startAnimation(getProgressShowAnimation());
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX();
                    progressDragged = true;
                    float deltaX = moveX - downX;
                    int duration = getDuration();
                    // A drag across the full horizontal span moves by the whole duration; in
                    // landscape the height field is used as that span.
                    int screenWidth = mScreenWidth;
                    if (CommonUtil.getCurrentScreenLand((Activity) getActivityContext())) {
                        screenWidth = mScreenHeight;
                    }
                    // Offset is added to the current position at every move: at 30000 ms, with
                    // duration 120000 and width 1080, a 270 px drag gives 30000 + 270 * 120000 /
                    // 1080 = 60000 ms, then clamped to 0..duration.
                    int seekTimePosition = (int) (getCurrentPositionWhenPlaying() + deltaX * duration / screenWidth);
                    if (seekTimePosition > duration) {
                        seekTimePosition = duration;
                    } else if (seekTimePosition < 0) {
                        seekTimePosition = 0;
                    }
                    String seekTime = CommonUtil.stringForTime(seekTimePosition);
                    String totalTime = CommonUtil.stringForTime(duration);
                    showBottomProgressDialog(seekTime, seekTimePosition, totalTime, duration);
                    if (duration > 0) {
                        // Percent for the big bar, e.g. 60000 * 100 / 120000 = 50; skipped when
                        // the duration is zero.
                        big_progress.setProgress(seekTimePosition * 100 / duration);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    normal_progress.setVisibility(VISIBLE);
                    big_progress.setVisibility(INVISIBLE);
                    dismissBottomProgressDialog();
                    // Seeks only after a move, to a whole percent of the duration: 50 * 120000 /
                    // 100 = 60000 ms.
                    if (getGSYVideoManager() != null && progressDragged) {
                        try {
                            int seekToPosition = big_progress.getProgress() * getDuration() / 100;
                            getGSYVideoManager().seekTo(seekToPosition);
                        } catch (Exception e) {
                            Debuger.printfWarning(e.toString());
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        } else {
            // Other views: on release, restore the strip and close the dialog, then let super
            // handle the event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                normal_progress.setVisibility(VISIBLE);
                big_progress.setVisibility(INVISIBLE);
                dismissBottomProgressDialog();
            }
        }
        return super.onTouch(v, event);
    }

    /**
     * 获取进度条显示的动画
     */
    private Animation getProgressShowAnimation() {
        // Loaded once and cached in showAnimation; the listener makes big_progress visible each
        // time the animation starts.
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_progress_anim_show);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    big_progress.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return showAnimation;
    }

    Animation showAnimation;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The bottom button behaves like the library's start icon.
        if (v.getId() == R.id.iv_bottom_play_pause) {
            clickStartIcon();
        }
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        // A double tap runs the same path as a single tap.
        onClickUiToggle(e);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    /**
     * 加载封面
     *
     * @param url
     */
    public void loadCoverImage(String url) {
        // Caches the source image on disk, shows black while loading and center-crops into the
        // cover view.
        Glide.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.color.black)
                .centerCrop()
                .into(mCoverImage);
    }

    /**
     * 全屏时将对应处理参数逻辑赋给全屏播放器
     *
     * @param from
     * @param to
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // After the library copies its fields, this class's own flags are carried over so the
        // fullscreen copy uses the same animation setting and preview size.
        SampleCoverVideo sf = (SampleCoverVideo) from;
        SampleCoverVideo st = (SampleCoverVideo) to;
        st.mShowFullAnimation = sf.mShowFullAnimation;
        st.showFullScreenLayout = sf.showFullScreenLayout;
    }

    /**
     * 退出全屏时的处理
     */
    @Override
    protected void clearFullscreenLayout() {
        // Ignored until the fullscreen animation has finished.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // The value returned here is used as the delay in ms before backToNormal.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }
        //动画
        if (!mShowFullAnimation) {
            delay = 0;
        }
        // Finds the fullscreen copy in the activity's content view by getFullId and clears its
        // fullscreen flag; the cast expects that view to be this class.
        final ViewGroup vp = (ViewGroup) CommonUtil.scanForActivity(getContext()).findViewById(android.R.id.content);
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            ((SampleCoverVideo) oldF).mIfCurrentIsFullscreen = false;
        }

        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);
        }
    }

    /**
     * 画面更新后隐藏封面
     */
    @Override
    public void onSurfaceUpdated(Surface surface) {
        // The first rendered frame hides the cover.
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // The cover can't be hidden through this path, only by the surface callbacks. Outside
        // fullscreen, the bottom container and bottom progress bar may only be made INVISIBLE, so
        // a VISIBLE or GONE request for them inline is ignored.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        if (!mIfCurrentIsFullscreen && view == mBottomContainer && visibility != INVISIBLE) {
            return;
        }
        if (!mIfCurrentIsFullscreen && view == mBottomProgressBar && visibility != INVISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    /**
     * 非TextureView渲染时，surface可用后隐藏封面
     */
    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With texture rendering the cover stays until onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 播放地址为空时发出通知
     */
    @Override
    protected void clickStartIcon() {
        super.clickStartIcon();
        // After the normal start handling, an empty URL posts an event for other code to react to.
        if (TextUtils.isEmpty(mUrl)) {
            EventBus.getDefault().post(new EventVideoPlayerClickStartWithEmptyUrl());
        }
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // Locked fullscreen: the tap only shows the lock icon.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        byStartedClick = true;
        super.onClickUiToggle(e);
        // Inline, a tap both toggles the UI and starts or pauses playback.
        if (!mIfCurrentIsFullscreen) {
            clickStartIcon();
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Fullscreen hides the inline layout and strip, detaches the strip's listener, and shows
        // the time texts, bottom button and large thumb; inline does the reverse with the small
        // thumb.
        if (mIfCurrentIsFullscreen) {
            setViewShowState(layout_full_screent, INVISIBLE);
            setViewShowState(fl_normal_progress, GONE);
            fl_normal_progress.setOnTouchListener(null);
            setViewShowState(mCurrentTimeTextView, VISIBLE);
            setViewShowState(mTotalTimeTextView, VISIBLE);
            setViewShowState(iv_bottom_play_pause, VISIBLE);
            mProgressBar.setThumb(ResourceUtils.getDrawable(R.drawable.drawable_video_player_seek_thumb));
        } else {
            mProgressBar.setThumb(ResourceUtils.getDrawable(R.drawable.drawable_video_player_seek_thumb_small));
            if (showFullScreenLayout) {
                setViewShowState(layout_full_screent, VISIBLE);
            } else {
                setViewShowState(layout_full_screent, GONE);
            }
            fl_normal_progress.setOnTouchListener(this);
            setViewShowState(fl_normal_progress, VISIBLE);
            setViewShowState(mBottomProgressBar, GONE);
            setViewShowState(mCurrentTimeTextView, GONE);
            setViewShowState(mTotalTimeTextView, GONE);
            setViewShowState(iv_bottom_play_pause, GONE);
        }
        // Reset so later playing states hide the controls again.
        byStartedClick = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Preparing always hides the controls, whether or not a tap started it.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // Hide only if playback wasn't brought here by a user tap.
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!byStartedClick) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
        // Posted every time the playing UI is shown, including after buffering ends.
        EventBus.getDefault().post(new VideoStartPlayEvent());
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        // Takes effect only in fullscreen, because setViewShowState blocks it inline.
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set before super so that state changes during the drag keep the controls shown.
        byStartedClick = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    protected void updateStartImage() {
        // Replaces the parent's icon handling and expects mStartButton to be an ImageView.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            iv_bottom_play_pause.setImageResource(R.mipmap.video_pause_small_icon);
            ((ImageView) mStartButton).setImageResource(R.mipmap.video_pause_big_icon);
        } else {
            iv_bottom_play_pause.setImageResource(R.mipmap.video_play_small_icon);
            ((ImageView) mStartButton).setImageResource(R.mipmap.video_play_big_icon);
        }
    }

    public View getFullScreenLayout() {
        return layout_full_screent;
    }

    /**
     * 是否显示全屏时的布局
     *
     * @param showFullScreenLayout
     */
    public void setShowFullScreenLayout(boolean showFullScreenLayout) {
        this.showFullScreenLayout = showFullScreenLayout;
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // The library's gesture seek dialog is redirected to the bottom dialog; deltaX is not
        // used.
        showBottomProgressDialog(seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    @Override
    protected void dismissProgressDialog() {
        dismissBottomProgressDialog();
    }

    /**
     * 底部显示进度
     *
     * @param seekTime
     * @param seekTimePosition
     * @param totalTime
     * @param totalTimeDuration
     */
    protected void showBottomProgressDialog(String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mBottomProgressDialog == null) {
            // Built once per gesture. The flags make the window unfocusable and untouchable so
            // touches fall through to the player beneath it, and it is sized and placed exactly
            // over this view's screen location.
            View localView = LayoutInflater.from(getActivityContext()).inflate(R.layout.dialog_video_bottom_progress, null);
            mBottomDialogProgressBar = ((ProgressBar) localView.findViewById(getProgressDialogProgressId()));
            mBottomDialogSeekTime = ((TextView) localView.findViewById(getProgressDialogCurrentDurationTextId()));
            mBottomDialogTotalTime = ((TextView) localView.findViewById(getProgressDialogAllDurationTextId()));
            fl_progress_small = (FrameLayout) localView.findViewById(R.id.fl_progress_small);
            iv_progress_small = (ImageView) localView.findViewById(R.id.iv_progress_small);
            mBottomProgressDialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            mBottomProgressDialog.setContentView(localView);
            mBottomProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mBottomProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mBottomProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mBottomProgressDialog.getWindow().setLayout(getWidth(), getHeight());
            WindowManager.LayoutParams localLayoutParams = mBottomProgressDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];
            mBottomProgressDialog.getWindow().setAttributes(localLayoutParams);
        }
        // Applied on every call: 144x80 dp when showFullScreenLayout is true, otherwise 80x144.
        if (showFullScreenLayout) {
            fl_progress_small.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtils.dip2px(getContext(), 144)
                    , AndroidUtils.dip2px(getContext(), 80)));
        } else {
            fl_progress_small.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtils.dip2px(getContext(), 80)
                    , AndroidUtils.dip2px(getContext(), 144)));
        }
        if (!mBottomProgressDialog.isShowing()) {
            mBottomProgressDialog.show();
        }
        if (mBottomDialogSeekTime != null) {
            mBottomDialogSeekTime.setText(seekTime);
        }
        if (mBottomDialogTotalTime != null) {
            mBottomDialogTotalTime.setText(totalTime);
        }
        // Percent of the total, e.g. 45000 * 100 / 180000 = 25; skipped for a zero total.
        if (totalTimeDuration > 0)
            if (mBottomDialogProgressBar != null) {
                mBottomDialogProgressBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
            }

        // A preview is attempted only when cachePreview returns true for this cache path and URL;
        // the frame is read through the proxy URL.
        boolean b = CacheFactory.getCacheManager().cachePreview(getContext(), mCachePath, mUrl);
        DebugLog.d("cachePreview:" + b);
        if (b) {
            //缓存代理
            ProxyCacheManager proxy = ProxyCacheManager.getProxy(getContext(), mCachePath);
            String proxyUrl = proxy.getProxyUrl(mUrl);
            DebugLog.d("proxyUrl:" + proxyUrl);
            if (TextUtils.isEmpty(proxyUrl)) {
                // An empty proxy URL returns here, which also skips hiding layout_full_screent
                // below.
                return;
            }
            fl_progress_small.setVisibility(VISIBLE);
            // A running job makes this position be skipped rather than queued, so previews appear
            // only for positions whose job was submitted.
            if (submit != null && !submit.isDone()) {
                return;
            }
            // The position is in milliseconds; createVideoThumbnail turns it into the microseconds
            // getFrameAtTime takes, in long arithmetic. For example, 90000 ms becomes 90,000,000 µs.
            submit = threadExecutor.submit(new ThumbanilRunnable(proxyUrl, seekTimePosition));
        } else {
            fl_progress_small.setVisibility(GONE);
        }

        // Inline with the fullscreen layout shown, it is hidden while the dialog is up;
        // dismissBottomProgressDialog shows it again.
        if (!mIfCurrentIsFullscreen && showFullScreenLayout) {
            setViewShowState(layout_full_screent, GONE);
        }
    }

    /**
     * Runs on the executor with a path and a position in ms. A null frame does nothing; otherwise
     * the bitmap is posted to the main looper and set only if the preview frame is still visible.
     */
    private class ThumbanilRunnable implements Runnable {

        private String path;
        private int index;

        public ThumbanilRunnable(final String path, final int index) {
            this.path = path;
            this.index = index;
        }

        @Override
        public void run() {
            final Bitmap videoThumbnail = createVideoThumbnail(path, index);
            if (videoThumbnail == null)
                return;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (fl_progress_small.getVisibility() == View.VISIBLE) {
                        iv_progress_small.setImageBitmap(videoThumbnail);
                    }
                }
            });
        }
    }

    @Override
    protected void releaseVideos() {
        // After shutdown the executor takes no new tasks, so frame previews stop for this
        // instance.
        super.releaseVideos();
        if (threadExecutor != null) {
            threadExecutor.shutdown();
        }
    }

    /**
     * Synchronized on this, the same lock dismissBottomProgressDialog takes, so the retriever
     * can't be released in the middle of a grab. The retriever is opened on the path part of the
     * parsed URL.
     */
    private synchronized Bitmap createVideoThumbnail(String url, int time) {
        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(Uri.parse(url).getPath());
        }
        Bitmap bitmap = null;
        try {
            // OPTION_CLOSEST_SYNC returns the sync frame nearest the time, so the preview can
            // differ from the exact position. The frame is scaled and cropped to the dp sizes
            // above, and the original bitmap is recycled.
            bitmap = retriever.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                    showFullScreenLayout ? AndroidUtils.dip2px(getContext(), SCREEN_SIZE_16) :
                            AndroidUtils.dip2px(getContext(), SCREEN_SIZE_9),
                    showFullScreenLayout ? AndroidUtils.dip2px(getContext(), SCREEN_SIZE_9) :
                            AndroidUtils.dip2px(getContext(), SCREEN_SIZE_16),
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            // On an exception the method returns whatever bitmap was assigned before it, possibly
            // null.
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void dismissBottomProgressDialog() {
        // Nulling the dialog makes the next show rebuild it; the retriever is released under the
        // same lock createVideoThumbnail holds.
        if (mBottomProgressDialog != null) {
            mBottomProgressDialog.dismiss();
            mBottomProgressDialog = null;
        }
        if (!mIfCurrentIsFullscreen && showFullScreenLayout) {
            setViewShowState(layout_full_screent, VISIBLE);
        }
        synchronized (this) {
            if (retriever != null) {
                try {
                    retriever.release();
                    retriever = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
        if (normal_progress != null) {
            // The thin strip copies the main progress on every update.
            normal_progress.setProgress(progress);
        }
    }

    @Override
    protected void loopSetProgressAndTime() {
        super.loopSetProgressAndTime();
        if (normal_progress != null) {
            // Strip progress returns to zero along with the library's reset.
            normal_progress.setProgress(0);
            normal_progress.setSecondaryProgress(0);
        }
    }

    @Override
    protected void resetProgressAndTime() {
        super.resetProgressAndTime();
        if (normal_progress != null) {
            // Same reset of the strip when the progress and time are cleared.
            normal_progress.setProgress(0);
            normal_progress.setSecondaryProgress(0);
        }
    }
}
