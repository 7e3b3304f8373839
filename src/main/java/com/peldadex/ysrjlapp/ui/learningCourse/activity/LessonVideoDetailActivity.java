/*
 * Shows one lesson with its list of videos and plays them in an embedded player sized to 16:9.
 * After the presenter loads the lesson, `setInfo` fills the name, video count and list, then
 * `preparePlay` picks the first video. It picks the `video_id` extra if given, else the order's
 * current URL, else index 0. Both the inline player and the fullscreen player report progress
 * through `updateProgress`. That method updates the adapter and posts
 * `EventUpdateLessonVideoViewTime`. When the current playback ends, the next item starts. A video
 * with no URL shows the buy bar, which opens `LessonPayActivity`. A later `EventLessonPaySuccess`
 * reloads the lesson, and for video purchases autoplay waits for the success dialog.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.LessonOrder;
import com.peldadex.ysrjlapp.bean.lessons.LessonVideoInfo;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventLessonPaySuccess;
import com.peldadex.ysrjlapp.external.eventbus.EventUpdateLessonVideoViewTime;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.LessonVideoDetailAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILessonVideoDetailView;
import com.peldadex.ysrjlapp.ui.learningCourse.player.LessonVideoPlayer;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.LessonVideoDetailPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.LessonPaySuccessDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LessonVideoDetailActivity extends BasePagerActivity<LessonVideoDetailPresenter> implements ILessonVideoDetailView, CpxOnRvItemClickListener {

    private LinearLayout ll_content;
    private LinearLayout ll_buy;
    private FrameLayout fl_video;
    private LessonVideoPlayer videoPlayer;
    private TextView tv_name;
    private TextView tv_count;
    private RecyclerView rv;

    private LessonsInfo info;
    private LessonVideoDetailAdapter mAdapter;

    private OrientationUtils orientationUtils;
    /**
     * Set by a pay-success event that came from this screen. While it is true, `setInfo` skips
     * autoplay and `onResume` shows the success dialog instead of resuming the player. Only the
     * dialog's go-study button clears it.
     */
    private boolean resumeShowSuccess = false;

    /**
     * The `videoId` may be null or empty, in which case `preparePlay` falls back to the order's
     * current video or to the first one.
     */
    public static void startPage(Activity activity, String id, final String videoId) {
        Intent intent = new Intent(activity, LessonVideoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("video_id", videoId);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("课程");
    }

    @Override
    protected void initView() {
        ll_content = mFinder.find(R.id.ll_content);
        ll_content.setVisibility(View.INVISIBLE);

        fl_video = mFinder.find(R.id.fl_video);
        int screenWidth = AndroidUtils.getScreenWidth();
        // Height is width * 9/16 with the fraction dropped; for example, 1080 px gives 607.5,
        // which becomes 607.
        int screenHeight = (int) (screenWidth / 16.0f * 9.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
        fl_video.setLayoutParams(params);

        ll_buy = mFinder.find(R.id.ll_buy);
        videoPlayer = mFinder.find(R.id.player);
        // Must run after `videoPlayer` is found, since `initPlayer` configures it and attaches
        // listeners.
        initPlayer();
        tv_name = mFinder.find(R.id.tv_name);
        tv_count = mFinder.find(R.id.tv_count);

        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.VERTICAL, rv, false);
        mAdapter = new LessonVideoDetailAdapter(rv);
        rv.setAdapter(mAdapter);

        mAdapter.setOnRvItemClickListener(this);
    }

    private void initPlayer() {
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setShowFullAnimation(false);
        // Fullscreen is locked to landscape and automatic rotation is off. `OrientationUtils` is
        // disabled, so orientation changes only through the fullscreen button.
        videoPlayer.setLockLand(true);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setRotateWithSystem(false);
        orientationUtils = new OrientationUtils(getCpxActivity(), videoPlayer);
        orientationUtils.setEnable(false);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: portrait
                if (orientationUtils.getScreenType() == 1) {
                    // Fullscreen uses a separate window player, so the progress and state
                    // listeners are attached to it as well. Without them, progress and
                    // end-of-video would not be reported while in fullscreen.
                    videoPlayer.startWindowFullscreen(getCpxActivity(), false, true);
                    videoPlayer.getFullWindowPlayer().setGSYVideoProgressListener(new GSYVideoProgressListener() {
                        @Override
                        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                            updateProgress(currentPosition / 1000);
                        }
                    });
                    videoPlayer.getFullWindowPlayer().setGSYStateUiListener(new GSYStateUiListener() {
                        @Override
                        public void onStateChanged(int state) {
                            onPlayerStateChanged(state);
                        }
                    });
                } else {
                    // In any screen type other than 1, the button returns to the portrait player.
                    orientationUtils.backToProtVideo();
                }
            }
        });
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button is hidden in inline mode; in fullscreen it only returns to
                // portrait.
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    orientationUtils.backToProtVideo();
                }
            }
        });
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                onPlayerStateChanged(state);
            }
        });
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // `currentPosition` is in milliseconds and is sent as whole seconds; for example,
                // 65432 becomes 65.
                updateProgress(currentPosition / 1000);
            }
        });
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInfo();
            }
        });
    }

    @Override
    protected void setListener() {
        mAdapter.setOnRvItemClickListener(this);
        ll_buy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // `FROM_VIDEO` makes the later pay-success event set `resumeShowSuccess`, so this
                // screen shows the success dialog on return.
                LessonPayActivity.startPage(getCpxActivity(), info.getId(), LessonPayActivity.FROM_VIDEO);
            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new LessonVideoDetailPresenter(this);
        // The result arrives through `onLoadInfo` or `onLoadError`.
        mPresenter.loadInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_video_detail;
    }


    @Override
    public void onLoadInfo(LessonsInfo info) {
        this.info = info;
        setInfo();
    }

    private void setInfo() {
        if (info != null) {
            tv_name.setText(info.getName() + "");
            List<LessonVideoInfo> datas = info.getLessonDetailList();
            // A null video list counts as no videos; it is stored so preparePlay can loop over it.
            if (datas == null) {
                datas = new ArrayList<>();
                info.setLessonDetailList(datas);
            }
            // The count comes from the list after null has been replaced, so a missing list shows
            // 0.
            tv_count.setText(String.format(ResourceUtils.getString(R.string.lesson_detail_video_count_tips), datas.size()));

            mAdapter.setInfo(info);
            mAdapter.setDatas(datas);

            // Autoplay is deferred while a purchase success is pending; the dialog's button calls
            // `preparePlay` later.
            if (!resumeShowSuccess) {
                preparePlay();
            }
        } else {
            // A null lesson still clears the empty layout and shows the content, with an empty
            // list.
            mAdapter.setDatas(new ArrayList<LessonVideoInfo>());
        }
        mEmptyLayout.clear();
        ll_content.setVisibility(View.VISIBLE);
    }

    private void preparePlay() {
        // Precedence: a non-empty video id, then the order's current URL, then index 0. Matches
        // ignore case; for example, if the order's URL equals the URL of item 2, item 2 plays.
        // This needs `info` to be non-null, which both callers ensure.
        String videoId = getVideoId();
        if (TextUtils.isEmpty(videoId)) {
            LessonOrder lessonOrder = info.getLessonOrder();
            if (lessonOrder == null) {
                playPosition(0);
            } else {
                String currentUrl = lessonOrder.getCurrentLessonDetailUrl();
                if (TextUtils.isEmpty(currentUrl)) {
                    playPosition(0);
                } else {
                    List<LessonVideoInfo> datas = info.getLessonDetailList();
                    // The first matching URL wins; with no match, playback falls back to the first
                    // video.
                    for (int i = 0; i < datas.size(); i ++) {
                        if (currentUrl.equalsIgnoreCase(datas.get(i).getUrl())) {
                            playPosition(i);
                            return;
                        }
                    }
                    playPosition(0);
                }
            }
        } else {
            // 按照ID查找
            List<LessonVideoInfo> datas = info.getLessonDetailList();
            // The first item whose id matches wins; an unknown id falls back to index 0.
            for (int i = 0; i < datas.size(); i ++) {
                if (videoId.equalsIgnoreCase(datas.get(i).getId())) {
                    playPosition(i);
                    return;
                }
            }
            playPosition(0);
        }
    }

    @Override
    public void onLoadError(ApiError error) {
        mEmptyLayout.showError(error);
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    public String getVideoId() {
        return getIntent().getStringExtra("video_id");
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }


    @Override
    public void onRvItemClick(ViewParent parent, View view, int position) {
        // Rapid repeat taps are dropped, so a double tap does not restart the video.
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }

        playPosition(position);
    }

    private void onPlayerStateChanged(int state) {
        // 当前播放结束
        if (state == 6) {
            int index = mAdapter.getPlayIndex();
            LessonVideoInfo item = mAdapter.getItem(index);
            // The item's duration is reported as the final progress, so the finished video is
            // recorded as fully watched.
            updateProgress(item.getDuration());

            // On the last item nothing more plays.
            if (index != mAdapter.getItemCount() -1) {
                LessonVideoInfo nextItem = mAdapter.getItem(index + 1);
                if (nextItem == null) {
                    return;
                }
                playPosition(index + 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (resumeShowSuccess) {
            LessonPaySuccessDialog dialog = new LessonPaySuccessDialog(getCpxActivity());
            dialog.setListener(new LessonPaySuccessDialog.GoStudyListener() {
                @Override
                public void onClickGoStudy() {
                    resumeShowSuccess = false;
                    preparePlay();
                }
            });
            dialog.show();
        } else {
            if (videoPlayer != null) {
                // Resume only applies when no success dialog is pending.
                videoPlayer.onVideoResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // Detaches the player callbacks, then releases every video through the shared
            // `GSYVideoManager` and the orientation listener.
            videoPlayer.setVideoAllCallBack(null);
        }
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    private void playPosition(final int position) {
        // A null item from the adapter leaves the play index and the player unchanged.
        LessonVideoInfo info = mAdapter.getItem(position);
        if (info == null)
            return;

        // The index is set before playing because `updateProgress` and the end-of-video handler
        // read it from the adapter. An item with no URL still becomes the current index.
        mAdapter.setPlayIndex(position);
        play(info);
    }

    private void play(LessonVideoInfo item) {
        if (TextUtils.isEmpty(item.getUrl())) {
            // 如果视频为空，应该在播放尝试时，给出付费提示并关闭视频
            videoPlayer.getCurrentPlayer().release();
            ll_buy.setVisibility(View.VISIBLE);
            return;
        }
        ll_buy.setVisibility(View.GONE);
        if (videoPlayer != null) {
            videoPlayer.loadCoverImage(item.getImage());
            videoPlayer.getCurrentPlayer().setUp(item.getUrl(), true, "");
            // The saved position is in seconds; for example, 120 with a duration of 600 seeks to
            // 120000 ms. A value of 0, or one equal to the duration, starts from the beginning.
            int time = item.getLessonDetailAt();
            if (time != 0 && time != item.getDuration()) {
                videoPlayer.getCurrentPlayer().setSeekOnStart(time * 1000);
            }
            videoPlayer.getCurrentPlayer().startPlayLogic();
        }
    }

    private void updateProgress(int cur) {
        // `cur` is in seconds. The event carries the lesson id, the current video's URL and the
        // seconds as a string.
        mAdapter.updateProgress(cur);

        LessonVideoInfo currentVideo = mAdapter.getCurrentVideo();
        if (currentVideo != null) {
            EventBus.getDefault().post(new EventUpdateLessonVideoViewTime(getId(), currentVideo.getUrl(), "" + cur));
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called on the main thread by the EventBus naming convention. The lesson is reloaded for
     * every purchase so the bought video URLs appear, but only purchases from this screen defer
     * autoplay.
     */
    public void onEventMainThread(final EventLessonPaySuccess event) {
        if (event.getFrom() == LessonPayActivity.FROM_VIDEO) {
            resumeShowSuccess = true;
        }
        mPresenter.loadInfo();
    }
}
