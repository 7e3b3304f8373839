/*
 * Contract for the question-creation screen: the presenter reads the target id, the
 * name-visibility flag, the text and the image list from the view, and sends back question info,
 * payment options or an ApiError. Payment callbacks come from IBasePayView.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.bean.QAPayOptionInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;
import com.peldadex.ysrjlapp.ui.common.pay.IBasePayView;

import java.util.List;

/**
 * 创建问题
 */
public interface ICreateQuestionView extends BaseView, IBasePayView {
    String getId();

    boolean isNameGone();

    String getContentString();

    /**
     * Holds image entries as strings in the order the view returns them.
     */
    List<String> getImageList();

    void onLoadInfo(QAInfo qaInfo);

    void onLoadPayOptionInfo(QAPayOptionInfo optionInfo);

    void onLoadError(ApiError error);
}
