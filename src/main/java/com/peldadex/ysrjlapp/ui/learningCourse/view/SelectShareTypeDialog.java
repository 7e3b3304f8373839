/*
 * Offers a bottom-sheet share choice for a course video: tapping the WeChat row shares a
 * mini-program page for the video, using a copy of the video's avatar image on disk as the cover.
 * initView starts getting that image through DownloadTaskMgr, and sharePath records its file path
 * once the file exists. A tap before the path is known starts the fetch again instead of sharing.
 * setVideoInfo must be given a video before the view is initialised, because both the fetch and
 * the share read it.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.peldadex.framework.utils.FileUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.BaseDownloadTask;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.external.wx.WXAPIManager;
import com.peldadex.ysrjlapp.ui.base.BaseBottomSheetFragment;
import com.peldadex.ysrjlapp.utils.DownloadTaskMgr;

public class SelectShareTypeDialog extends BaseBottomSheetFragment implements View.OnClickListener {



    private LinearLayout ll_wx;


    private VideoInfo videoInfo;
    /**
     * Empty means no cover image is ready yet. downloadImage sets it directly or through the
     * download callbacks, and a failed download sets it back to empty.
     */
    private String sharePath = "";


    public void setVideoInfo(VideoInfo videoInfo) {
        // A null argument keeps the previous video rather than clearing it.
        if (videoInfo == null){
            return;
        }
        this.videoInfo = videoInfo;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wx:
                if (TextUtils.isEmpty(sharePath)){
                    downloadImage();
                }else {
                    // The page path carries the video id, so id 42 gives
                    // "/pages/course/video/detail?type=1&id=42". The dialog closes only after a
                    // share attempt, not after a tap that re-fetches the image.
                    WXAPIManager.getInstance().shareMiniProgram(WXAPIManager.getWXAPI(getContext()), "/pages/course/video/detail?type=1&id=" + videoInfo.getId(), videoInfo.getTitle(), "", sharePath);
                    dismiss();
                }

                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ll_wx = mFinder.find(R.id.ll_wx);

        downloadImage();


    }

    private void downloadImage() {
        String avatar = videoInfo.getAvatar();
        // With no avatar URL, sharePath stays empty, so every tap only comes back here and nothing
        // is shared.
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        BaseDownloadTask task = DownloadTaskMgr.getInstance().addTask(avatar);
        // A file already at the task's path is used at once, and no download is started.
        if (FileUtils.isExist(task.getPath())) {
            sharePath = task.getPath();
        }else {
            task.setDownloadListener(new BaseDownloadTask.DownloadListener() {
                @Override
                public void onSuccess() {
                    sharePath = task.getPath();
                }

                @Override
                public void onFailed() {
                    sharePath = "";
                }
            });
            DownloadTaskMgr.getInstance().startTask(task);
        }
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        ll_wx.setOnClickListener(this);
    }



    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_share_type;
    }
}
