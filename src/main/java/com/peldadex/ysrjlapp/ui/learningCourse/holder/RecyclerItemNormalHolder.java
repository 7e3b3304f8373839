/*
 * Holds one video player item. The constructor configures a reusable option builder for no touch
 * gestures, caching while playing, looping, a locked landscape full-screen and a play tag. It also
 * hides the title and back button and wires the full-screen button. onBind applies each item's
 * URL, position and cover. getPlayer exposes the player to the holder's users.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.VideoDetailViewPagerAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.player.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder {
    /**
     * This tag is passed to the option builder as the play tag for every player built by this
     * holder.
     */
    public final static String TAG = "RecyclerView2List";
    protected Context context = null;
    VideoInfo info;
    SampleCoverVideo gsyVideoPlayer;
    ImageView imageView;
    LinearLayout ll_forword;
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    int position;

    private VideoDetailViewPagerAdapter.VideoItemListener listener;

    public RecyclerItemNormalHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        gsyVideoPlayer = itemView.findViewById(R.id.video_item_player);
        imageView = new ImageView(context);
        this.gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setFullHideActionBar(true)
                .setFullHideStatusBar(true).setRotateViewAuto(false)
                .setLockLand(true).setPlayTag(TAG)
                .setShowFullAnimation(false).setNeedLockFull(true).setLooping(true);

        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        gsyVideoPlayer.getFullScreenLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resolveFullBtn(gsyVideoPlayer);
            }
        });


    }

    public void onBind(int pos, VideoInfo vi) {
        this.position = pos;
        this.info = vi;
        // The full-screen button appears only for landscape videos: a 1920x1080 video shows it,
        // and a 1080x1920 one does not.
        gsyVideoPlayer.setShowFullScreenLayout(vi.getWidth() > vi.getHeight());
        // The builder is shared across binds. Each bind overwrites the URL and play position, then
        // build applies all the options to the player.
        gsyVideoOptionBuilder.setUrl(vi.getUrl()).setPlayPosition(position).build(gsyVideoPlayer);
        gsyVideoPlayer.loadCoverImage(vi.getAvatar());
    }

    public void setListener(VideoDetailViewPagerAdapter.VideoItemListener listener) {
        this.listener = listener;
    }

    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Full screen is entered only through this button, because automatic rotation is turned
        // off in the builder.
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

    public SampleCoverVideo getPlayer() {
        return gsyVideoPlayer;
    }
}
