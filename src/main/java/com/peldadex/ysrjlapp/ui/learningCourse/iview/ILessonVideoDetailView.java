/*
 * Contract for the lesson training video screen, shaped like the lesson detail contract: the view
 * supplies an id and receives LessonsInfo or an ApiError.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

/**
 * 课程训练详情
 */
public interface ILessonVideoDetailView extends BaseView {
    String getId();

    void onLoadInfo(LessonsInfo lessonsInfo);

    void onLoadError(ApiError error);
}
