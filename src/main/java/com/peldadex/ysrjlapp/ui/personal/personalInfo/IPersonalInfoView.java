/*
 * Contract for the personal info form screen, which receives the question list, load errors and
 * the computed BMI, RFM and BMR values, and reports validation and the collected answers.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;
import java.util.Map;

public interface IPersonalInfoView extends BaseView {

    /**
     * 加载问题数据
     */
    void onLoadQuestioinList(List<QuestionInfo> questionInfos);

    void onLoadError(ApiError error);

    void onLoadBMI(String data);

    void onLoadRFM(String data);

    void onLoadBMR(String data);

    void onLoadCaculateInfo(Map<Integer, String> caculateMap);

    /**
     * When showToast is true, the tip of the failing item is shown.
     */
    boolean commitCheck(boolean showToast);

    List<QuestionInfo> getCommitInfo();

}
