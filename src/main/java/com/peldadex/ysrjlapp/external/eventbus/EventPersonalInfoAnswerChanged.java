/*
 * Carries the QuestionInfo whose answer changed; the reference is stored as given and can be
 * replaced through the setter.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;

/**
 * <p>个人信息中答案改变的事件.
 * </p>
 */
public class EventPersonalInfoAnswerChanged {
    private QuestionInfo questionInfo;

    public EventPersonalInfoAnswerChanged(QuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }

    public QuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(QuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }
}
