/*
 * Contract for the lessons list screen, which takes no input from the view and receives either the
 * whole LessonsListResponse or an ApiError.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.network.response.LessonsListResponse;
import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface ILessonsListView extends BaseView {

    void onLoadInfo(LessonsListResponse lessonsListResponse);

    //加载失败
    void onLoadError(ApiError error);

}
