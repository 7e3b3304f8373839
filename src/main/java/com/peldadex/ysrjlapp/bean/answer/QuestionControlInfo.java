package com.peldadex.ysrjlapp.bean.answer;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A show/hide rule of a question: it applies when the question questionId is answered with one of the option ids in answerList.
 */
public class QuestionControlInfo implements Serializable {

    @JSONField(name = "question_id")
    private String questionId;
    @JSONField(name = "answer_list")
    private List<String> answerList;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public List<String> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }
}
