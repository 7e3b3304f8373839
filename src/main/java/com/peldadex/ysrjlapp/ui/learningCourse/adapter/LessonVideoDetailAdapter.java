package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.LessonVideoInfo;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.utils.StringUtils;

/**
 * Videos of a course on its player page: index, title, "试看" for free trial videos of a course not
 * bought, duration and how far each was watched; the playing one is highlighted.
 */
public class LessonVideoDetailAdapter extends CpxRecyclerViewAdapter<LessonVideoInfo> {

    private LessonsInfo info;
    private int playIndex = -1;

    public LessonVideoDetailAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_lesson_video_detail_item);
    }

    public void setInfo(LessonsInfo info) {
        this.info = info;
    }

    /** The video at this position, or null when there is none. */
    @Override
    public LessonVideoInfo getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
        notifyDataSetChanged();
    }

    public LessonVideoInfo getCurrentVideo() {
        return getItem(playIndex);
    }

    /** Records the playing video's position in seconds. */
    public void updateProgress(int seconds) {
        LessonVideoInfo video = getCurrentVideo();
        if (video != null) {
            video.setLessonDetailAt(seconds);
            notifyItemChanged(playIndex);
        }
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, LessonVideoInfo model) {
        helper.setText(R.id.tv_index, (position + 1) + "");
        helper.setText(R.id.tv_title, "" + model.getName());
        helper.setTextColorRes(R.id.tv_title, position == playIndex ? R.color.B1 : R.color.D2);
        boolean bought = info != null && info.getBuyStatus() == 1;
        helper.setVisibility(R.id.tv_test, !bought && model.getFree() == 1 ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_duration, StringUtils.getVideoDurationTime(model.getDuration()));
        int at = model.getLessonDetailAt();
        String progress = "";
        if (at > 0 && at >= model.getDuration()) {
            progress = "已学完";
        } else if (at > 0) {
            progress = "已学至" + StringUtils.getVideoDurationTime(at);
        }
        helper.setText(R.id.tv_progress, progress);
    }
}
