/*
 * Contract for the lesson payment screen: the presenter reads the lesson id and an origin code
 * from the view, then delivers the lesson info and the available pay types. Payment callbacks are
 * inherited from IBasePayView.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.bean.vip.PayTypeConfig;
import com.peldadex.ysrjlapp.ui.common.pay.IBasePayView;

import java.util.List;

/**
 * 课程支付
 */
public interface ILessonPayView extends IBasePayView {
    String getId();

    int getFrom();

    void onLoadInfo(LessonsInfo lessonsInfo);

    void onLoadPayTypeInfo(List<PayTypeConfig> list);
}
