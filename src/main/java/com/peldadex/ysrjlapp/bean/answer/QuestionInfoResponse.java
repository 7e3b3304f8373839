/*
 * Holds a questionnaire as loaded from the server: fastjson fills the template id, the two
 * template update flags and the question list, and copy() yields a separate instance whose
 * questions can be changed without touching the original.
 */
package com.peldadex.ysrjlapp.bean.answer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

/**
 * A questionnaire: its questions (with the answers given) and whether its template changed since the answers were saved.
 */
public class QuestionInfoResponse extends BaseBean {

    /**
     * The template the questionnaire is built from.
     */
    @JSONField(name = "parent_id")
    private String parentId;
    /**
     * Both update flags are ints that stay 0 when their keys are missing; this class does not
     * compare or act on them.
     */
    @JSONField(name = "template_update_status")
    private int templateUpdateStatus;
    @JSONField(name = "system_template_update_status")
    private int systemTemplateUpdateStatus;
    @JSONField(name = "question_list")
    private List<QuestionInfo> questionList;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getTemplateUpdateStatus() {
        return templateUpdateStatus;
    }

    public void setTemplateUpdateStatus(int templateUpdateStatus) {
        this.templateUpdateStatus = templateUpdateStatus;
    }

    public int getSystemTemplateUpdateStatus() {
        return systemTemplateUpdateStatus;
    }

    public void setSystemTemplateUpdateStatus(int systemTemplateUpdateStatus) {
        this.systemTemplateUpdateStatus = systemTemplateUpdateStatus;
    }

    public List<QuestionInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionInfo> questionList) {
        this.questionList = questionList;
    }

    /**
     * Deep copy through a JSON round trip.
     */
    public QuestionInfoResponse copy() {
        // Only what fastjson writes and reads back survives the round trip, so the copy's question
        // list and its elements are new objects. QuestionInfoResponse.this is the same reference
        // as this.
        return JSON.parseObject(JSON.toJSONString(QuestionInfoResponse.this), QuestionInfoResponse.class);
    }
}
