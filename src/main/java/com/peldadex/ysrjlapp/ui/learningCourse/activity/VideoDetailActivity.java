/*
 * Runs a vertical, swipeable feed of videos, one per page. The Intent carries the list, a start
 * index, "min_id" and "has_next", read through the IVideoDetailView accessors, and the presenter
 * feeds pages into the adapter. When a page is selected it either plays, or, if the item has no
 * URL yet, pauses the old player and asks the presenter for details, which arrive in
 * onLoadVideoDetailInfo and play only if that page is still current. Playing the last page asks
 * for more. A one-time gesture tutorial appears 3 s after a video starts and is cancelled once the
 * user leaves the start page. Cellular use raises a toast, and GSYVideoManager follows the
 * activity lifecycle.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.NetworkUtil;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventVideoPlayerClickStartWithEmptyUrl;
import com.peldadex.ysrjlapp.external.eventbus.VideoStartPlayEvent;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.VideoDetailViewPagerAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.holder.RecyclerItemNormalHolder;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IVideoDetailView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.VideoDetailPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.SelectShareTypeDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoDetailActivity extends BasePagerActivity<VideoDetailPresenter> implements
        IVideoDetailView {

    private ViewPager2 viewPager2;
    private VideoDetailViewPagerAdapter mAdapter;
    private FrameLayout fl_tips;
    private ImageView iv_tips_hand;
    private RelativeLayout rl_back;
    // 检测是否需要展示教程
    private boolean needShowFirstTips = false;
    /**
     * Created while the activity is constructed, so it binds to the main thread's looper. It
     * overrides dispatchMessage, so every message runs setTipsLayout whatever its what; only what
     * 0 is ever sent or removed.
     */
    private Handler tipsHandler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            setTipsLayout();
        }
    };

    // 记录当前显示的页面
    private int currentPosition = -1;

    // 接收网络监听
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Only set below Lollipop, while networkCallback is only set from Lollipop on; onDestroy
     * unregisters whichever of the two is non-null.
     */
    private BroadcastReceiver networkStateReceiver;

    public static void startPage(Activity activity, String minId, boolean hasNext, ArrayList<VideoInfo> items,
                                 int postion) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("min_id", minId);
        intent.putExtra("has_next", hasNext);
        intent.putExtra("position", postion);
        intent.putParcelableArrayListExtra("video_list", items);
        AppUtils.startActivity(activity, intent);
    }

    public static void startPage(Activity activity, VideoInfo videoInfo) {
        ArrayList<VideoInfo> items = new ArrayList<>();
        items.add(videoInfo);
        // A single video opens with min_id "0", no further pages and index 0, which also means
        // showTipsLayout returns false for it.
        startPage(activity, "0", false, items, 0);
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    protected void initView() {
        // 教程相关
        fl_tips = mFinder.find(R.id.fl_tips);
        iv_tips_hand = mFinder.find(R.id.iv_tips_hand);

        rl_back = mFinder.find(R.id.rl_back);

        viewPager2 = (ViewPager2) mFinder.find(R.id.view_pager);
        mAdapter = new VideoDetailViewPagerAdapter(this, new ArrayList<>());
        // Pages scroll vertically, so the user swipes up and down between videos.
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager2.setAdapter(mAdapter);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Recorded before any branch, so onLoadVideoDetailInfo and the empty-URL event can
                // check which page is on screen.
                currentPosition = position;
                // 滑动到屏幕内就自动播放
                int position1 = GSYVideoManager.instance().getPlayPosition();

                // getPlayPosition is read before anything is played for the new page, so it still
                // points at the page that was playing, or is negative if none was.
                VideoInfo item = mAdapter.getItem(position);
                // A page with no URL cannot play yet: the old player is paused in a posted
                // runnable, with any exception only printed, and the details are requested;
                // playback starts later in onLoadVideoDetailInfo.
                if (TextUtils.isEmpty(item.getUrl())) {
                    // ViewPager2's first child is its internal RecyclerView, so holders can be
                    // looked up by adapter position; playPosition relies on the same cast.
                    RecyclerView childAt = (RecyclerView) viewPager2.getChildAt(0);
                    RecyclerView.ViewHolder viewHolder = childAt.findViewHolderForAdapterPosition(position1);
                    if (viewHolder != null) {
                        final RecyclerItemNormalHolder recyclerItemNormalHolder = (RecyclerItemNormalHolder) viewHolder;
                        viewPager2.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    recyclerItemNormalHolder.getPlayer().onVideoPause();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    mPresenter.loadVideoDetail(item, position);
                    return;
                }
                int playPosition = position1;
                // Playback moves to the new page only if some video has played (position at least
                // 0) and the manager's tag equals "RecyclerView2List"; otherwise selecting a page
                // starts nothing.
                if (playPosition >= 0) {
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals("RecyclerView2List")) {
                        playPosition(position);
                    }
                }
            }

        });

        View childAt = viewPager2.getChildAt(0);
        // Removes item animations from the internal RecyclerView, so adapter updates redraw pages
        // without them.
        if (childAt instanceof RecyclerView) {
            ((RecyclerView) childAt).setItemAnimator(null);
        }


        // Decided once, from the Intent and the stored preference, before any video plays.
        needShowFirstTips = showTipsLayout();

    }

    @Override
    protected void setListener() {
        fl_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_tips.setVisibility(View.GONE);
                // Saving the flag means showTipsLayout returns false on later launches.
                AccountSp.setVideoTipsShowed(true);
            }
        });

        rl_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Registered here and released only in onDestroy.
        initNetworkReceiver();

        mAdapter.setListener(new VideoDetailViewPagerAdapter.VideoItemListener() {
            @Override
            public void onClickViewForword(int position, VideoInfo item) {
                SelectShareTypeDialog dialog = new SelectShareTypeDialog();
                dialog.setVideoInfo(item);
                // The share dialog is shown inside the bottom sheet container for the item whose
                // forward view was tapped.
                dialog.show(getSupportFragmentManager(), R.id.bottomsheet);
            }

            @Override
            public void onClickViewArticle(int position, VideoInfo item) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void process() {
        mPresenter = new VideoDetailPresenter(this);
        // Index 0 is already the first page, so only other indexes need a jump, made without a
        // smooth scroll.
        if (getIntentPostion() != 0) {
            // 做跳转操作
            viewPager2.setCurrentItem(getIntentPostion(), false);
        }
        // Posting lets the RecyclerView lay out its holders first; if the start page still has no
        // holder, playPosition plays nothing.
        viewPager2.post(new Runnable() {
            @Override
            public void run() {
                playPosition(getIntentPostion());
            }
        });
        // 网络检测
        if (!NetworkUtil.isWifi(VideoDetailActivity.this)) {
            // One toast at start when not on Wi-Fi, separate from the warnings the callbacks give
            // on later network changes.
            tipsNetworkChanged();
        }
    }

    /**
     * 设置动画
     */
    private void setTipsLayout() {
        // The flag is cleared once the overlay shows, so it appears at most once per activity.
        if (needShowFirstTips) {
            fl_tips.setVisibility(View.VISIBLE);
            Animation loadAnimation = AnimationUtils.loadAnimation(getCpxActivity(), R.anim.video_detail_tips_hand_anim);
            // The hand animation restarts forever while the overlay is up.
            loadAnimation.setRepeatCount(Animation.INFINITE);
            loadAnimation.setRepeatMode(Animation.RESTART);
            iv_tips_hand.startAnimation(loadAnimation);
            // 教程只会执行一次，修改成false
            needShowFirstTips = false;
        } else {
            fl_tips.setVisibility(View.GONE);
        }
    }

    /**
     * 是否应该展示教程页面
     */
    private boolean showTipsLayout() {
        final ArrayList<VideoInfo> intentList = getIntentList();
        if (intentList == null) {
            return false;
        }
        int size = intentList.size();
        // The tutorial needs at least one page after the start: with 5 videos, index 3 passes (3 >
        // 3 is false) but index 4 fails (4 > 3); one video at index 0 fails, since 0 > -1.
        if (getIntentPostion() > size - 2) {
            // 如果第一个展示出来的页面已经是最后一个，则不需要显示
            return false;
        }
        boolean videoTipsShowed = AccountSp.getVideoTipsShowed();
        return !videoTipsShowed;
    }

    @Override
    public void onLoadVideoInfo(List<VideoInfo> mList, boolean canRefresh) {
        // canRefresh replaces the whole list; otherwise the new videos are appended after the
        // current ones.
        if (canRefresh) {
            mAdapter.setListData(mList);
        } else {
            mAdapter.addListData(mList);
        }
    }

    @Override
    public void onLoadVideoDetailInfo(final VideoInfo videoInfo, final int position) {
        mAdapter.updateVideo(videoInfo, position);
        // The update is applied first and the playback check is posted after it, so a user who
        // already swiped away just gets the page filled in without it playing.
        viewPager2.post(new Runnable() {
            @Override
            public void run() {
                if (position == currentPosition) {
                    playPosition(position);
                }

            }
        });
    }

    @Override
    public void showError(ApiError error) {
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public ArrayList<VideoInfo> getIntentList() {
        // May be null, which showTipsLayout checks for.
        return getIntent().getParcelableArrayListExtra("video_list");
    }

    @Override
    public String getIntentMinId() {
        return getIntent().getStringExtra("min_id");
    }

    @Override
    public boolean getIntentHasNext() {
        return getIntent().getBooleanExtra("has_next", false);
    }

    @Override
    public int getIntentPostion() {
        return getIntent().getIntExtra("position", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void onBackPressed() {
        // 全屏时先退出全屏
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared player manager pauses and resumes with this activity.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every player is released and the player cache cleared when the screen goes away.
        GSYVideoManager.releaseAllVideos();
        GSYVideoManager.instance().clearAllDefaultCache(this);
        // 取消网络监听
        if (networkCallback != null) {
            // Mirrors the version check in initNetworkReceiver, where the callback was registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
            }
            networkCallback = null;
        }
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }
    }

    private void playPosition(int position) {
        // Leaving the start page cancels the tutorial: the flag is cleared and any pending message
        // is removed. If the feed opens at index 2 and the user swipes to 3 within 3 s, the tip
        // never shows.
        if (position != getIntentPostion()) {
            needShowFirstTips = false;
            tipsHandler.removeMessages(0);
        }
        RecyclerView view = (RecyclerView) viewPager2.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = view.findViewHolderForAdapterPosition(position);
        // With no laid-out holder for the position, nothing plays and no more pages are requested.
        if (viewHolder != null) {
            // The holder is captured now and its player starts 300 ms later.
            final RecyclerItemNormalHolder recyclerItemNormalHolder = (RecyclerItemNormalHolder) viewHolder;
            // 延迟300毫秒启动播放
            viewPager2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerItemNormalHolder.getPlayer().startPlayLogic();
                }
            }, 300);
            // 判断加载更多
            checkAndLoadMore(position);
        }
    }

    private void checkAndLoadMore(int position) {
        // 判断加载更多
        if (position == mAdapter.getItemCount() - 1) {
            if (mPresenter.hasNext()) {
                mPresenter.getVideoList(false);
            }
        }
    }

    /**
     * 网络监听
     */
    private void initNetworkReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // 5.0以上，使用ConnectivityManager.NetworkCallback
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);

                    // Only validated networks count; of those, a cellular transport raises the
                    // data-use toast.
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        // 网络已连接
                        HashMap<String, Object> networkIsMap = new HashMap<>(1);

                        boolean isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                        if (isCellular) {
                            // 是移动网络
                            tipsNetworkChanged();

                        }
                    }
                }
            };

            // A default request, registered with the system for the lifetime of this activity.
            NetworkRequest networkRequest = new NetworkRequest.Builder().build();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
            }
        } else {
            // Below Lollipop a connectivity broadcast receiver is used; a missing active network,
            // as when offline, is ignored, and a mobile network type raises the toast.
            if (networkStateReceiver == null) {
                networkStateReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                        // 断网时没有活动网络
                        if (networkInfo == null) {
                            return;
                        }
                        int type = networkInfo.getType();
                        if (type == ConnectivityManager.TYPE_MOBILE) {
                            tipsNetworkChanged();
                        }
                    }
                };
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkStateReceiver, intentFilter);
        }
    }

    private void tipsNetworkChanged() {
        toast("当前正在使用移动数据,请注意流量消耗");
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public void loadFinished() {

    }

    // 视频开始播放时，延迟显示教程
    public void onEventMainThread(VideoStartPlayEvent event) {
        if (needShowFirstTips) {
            // Each video start while the tutorial is pending schedules it 3000 ms later;
            // playPosition removes that message if the user leaves the start page.
            tipsHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    // 空白播放数据
    public void onEventMainThread(EventVideoPlayerClickStartWithEmptyUrl event) {
        // Tapping start on a page with no URL reloads the details for the page recorded in
        // currentPosition.
        VideoInfo item = mAdapter.getItem(currentPosition);
        if (TextUtils.isEmpty(item.getUrl())) {
            mPresenter.loadVideoDetail(item, currentPosition);
        }

    }
}
