/*
 * Contract for the user's question list: results arrive as a list of QAInfo with an isLoadMore
 * flag telling a further page from a first one, or as an ApiError.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IMyQuestionListView extends BaseView {

    void onLoadQuestioinList(List<QAInfo> qaInfos, boolean isLoadMore);

    void onLoadError(ApiError error);
}
