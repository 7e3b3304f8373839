/*
 * Lists a lesson's videos in the lesson detail section, showing at most three rows plus a total
 * count. When there are more than three, a "look all" entry is also shown. setInfo rebuilds the
 * rows as LessonDetailVideoListViewItem children and tags each one with its index. onClick maps
 * the tag back to the video in the stored lesson and hands it to ItemClickListener. The look-all
 * entry reports onClickMore through the same listener.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.LessonVideoInfo;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;

import java.util.List;

public class LessonDetailVideoListView extends LinearLayout implements View.OnClickListener {

    private LinearLayout ll_list;
    private LinearLayout ll_look_all;
    private TextView tv_look_all;
    private TextView tv_count;
    /**
     * Holds the lesson from the last non-null setInfo call; onClick reads its video list again by
     * index.
     */
    private LessonsInfo info;
    private ItemClickListener listener;

    public LessonDetailVideoListView(Context context) {
        this(context, null);
    }

    public LessonDetailVideoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonDetailVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_lesson_detail_video_list, this);
        ll_list = findViewById(R.id.ll_list);
        ll_look_all = findViewById(R.id.ll_look_all);
        tv_look_all = findViewById(R.id.tv_look_all);
        tv_count = findViewById(R.id.tv_count);
    }

    public void setInfo(LessonsInfo info) {
        // A null lesson is ignored, and the previous rows stay in place.
        if (info == null) {
            return;
        }
        this.info = info;
        List<LessonVideoInfo> videoInfoList = info.getLessonDetailList();
        // A null getLessonDetailList counts as no videos.
        tv_count.setText(String.format(ResourceUtils.getString(R.string.lesson_detail_video_count_tips), videoInfoList == null ? 0 : videoInfoList.size()));
        int showCount = 0;
        // For example, 5 videos show the count text with 5, the look-all entry with 5, and 3 rows.
        // With 3 videos, all 3 rows are shown and there is no look-all entry.
        if (videoInfoList != null && videoInfoList.size() > 3) {
            ll_look_all.setVisibility(View.VISIBLE);
            tv_look_all.setText(String.format(ResourceUtils.getString(R.string.lesson_detail_video_look_all_tips), videoInfoList.size()));
            // The listener field is read at click time, so setItemClickListener may be called
            // before or after setInfo.
            ll_look_all.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onClickMore();
                    }
                }
            });
            showCount = 3;
        } else {
            ll_look_all.setVisibility(View.GONE);
            showCount = videoInfoList == null ? 0 : videoInfoList.size();
        }
        // Old rows are removed so that repeated setInfo calls do not stack items.
        ll_list.removeAllViews();
        for (int i = 0; i < showCount; i++) {
            LessonDetailVideoListViewItem item = new LessonDetailVideoListViewItem(getContext());
            item.setInfo(info, videoInfoList.get(i), i);
            item.setTag(i);
            item.setOnClickListener(this);
            ll_list.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only the tagged item rows carry an index; any other view is ignored.
        if (tag == null) {
            return;
        }
        int index = (int) tag;
        if (listener != null) {
            listener.onClickItem(info.getLessonDetailList().get(index));
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onClickItem(LessonVideoInfo info);

        void onClickMore();
    }

}
