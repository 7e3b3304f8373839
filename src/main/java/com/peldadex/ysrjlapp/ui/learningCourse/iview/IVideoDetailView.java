/*
 * Contract for a paged video detail screen. The view exposes the starting values it holds (a min
 * id, a position, a video list and a has-next flag) so the presenter can start from them. The
 * presenter then delivers single video details, further pages, completion and errors.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface IVideoDetailView extends BaseView {
    /**
     * Position tells the view which entry of its list the details belong to.
     */
    void onLoadVideoDetailInfo(VideoInfo info, int position);

    void loadFinished();

    void showError(ApiError error);

    void onLoadVideoInfo(List<VideoInfo> dataList, boolean hasNext);

    String getIntentMinId();

    int getIntentPostion();

    ArrayList<VideoInfo> getIntentList();

    boolean getIntentHasNext();
}
