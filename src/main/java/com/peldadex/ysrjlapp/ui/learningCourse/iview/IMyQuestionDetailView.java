/*
 * Contract for the detail page of one of the user's own questions: the view supplies its id and
 * receives QAInfo or an ApiError.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

/**
 * 我的问题详情
 */
public interface IMyQuestionDetailView extends BaseView {
    String getId();

    void onLoadInfo(QAInfo qaInfo);

    void onLoadError(ApiError error);
}
