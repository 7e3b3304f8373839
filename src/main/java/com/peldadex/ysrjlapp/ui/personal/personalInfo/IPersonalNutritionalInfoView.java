/*
 * Contract for a nutritional info form screen: it receives the question list, load errors and a
 * map from question id to computed value, and it reports validation and the collected answers.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;
import java.util.Map;

public interface IPersonalNutritionalInfoView extends BaseView {

    /**
     * 加载问题数据
     */
    void onLoadQuestioinList(List<QuestionInfo> questionInfos);

    void onLoadError(ApiError error);

    void onLoadCaculateInfo(Map<Integer, String> caculateMap);

    boolean commitCheck(boolean showToast);

    List<QuestionInfo> getCommitInfo();

}
