/*
 * One row of the lesson video list, showing a one-based number, an optional trial tag, the video
 * title and its formatted duration. setInfo fills all four from the lesson and video passed in by
 * LessonDetailVideoListView.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.LessonVideoInfo;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.utils.StringUtils;

public class LessonDetailVideoListViewItem extends LinearLayout {

    private TextView tv_index;
    private TextView tv_test;
    private TextView tv_title;
    private TextView tv_duration;
    private LessonVideoInfo info;

    public LessonDetailVideoListViewItem(Context context) {
        this(context, null);
    }

    public LessonDetailVideoListViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonDetailVideoListViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_lesson_detail_video_list_item, this);
        tv_index = findViewById(R.id.tv_index);
        tv_test = findViewById(R.id.tv_test);
        tv_title = findViewById(R.id.tv_title);
        tv_duration = findViewById(R.id.tv_duration);
    }

    /**
     * info must not be null, because its fields are read directly; lessonsInfo may be null.
     */
    public void setInfo(LessonsInfo lessonsInfo, LessonVideoInfo info, int index) {
        this.info = info;
        // The index is zero-based, so index 0 is shown as 1.
        tv_index.setText((index + 1) + "");
        //购买状态为1时不显示试看
        //否则免费的显示试看
        if (lessonsInfo != null && lessonsInfo.getBuyStatus() == 1) {
            tv_test.setVisibility(GONE);
        } else if (this.info.getFree() == 1) {   //免费显示试看
            tv_test.setVisibility(VISIBLE);
        } else {
            tv_test.setVisibility(GONE);
        }
        tv_title.setText(this.info.getName() + "");
        tv_duration.setText(StringUtils.getVideoDurationTime(this.info.getDuration()));
    }
}
