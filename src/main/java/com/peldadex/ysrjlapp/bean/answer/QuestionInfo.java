/*
 * Models one question as a serializable bean filled by fastjson. Plain properties describe the
 * question, several int status flags arrive under snake_case keys, and nested lists carry
 * AnswerOption choices and QuestionControlInfo entries for showing and hiding. The show and index
 * properties have no @JSONField name, so they are read and written under their plain names, and
 * show starts as true. copy() builds an independent instance by writing the object to a JSON
 * string and parsing it back.
 */
package com.peldadex.ysrjlapp.bean.answer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 问题
 *
 */
public class QuestionInfo implements Serializable {

    private int id;
    private int type;
    private String title;
    private String tips;
    private String no;
    @JSONField(name = "ch_no")
    private String chNo;
    /**
     * The status flags are plain ints; this class defines no constants for their values and checks
     * none of them.
     */
    @JSONField(name = "template_status")
    private int templateStatus;
    /**
     * 题目修改状态
     */
    @JSONField(name = "template_update_status")
    private int templateUpdateStatus;
    /**
     * 必答状态
     */
    @JSONField(name = "require_answer_status")
    private int requireAnswerStatus;
    /**
     * 标题编辑状态
     */
    @JSONField(name = "title_edit_status")
    private int titleEditStatus;
    /**
     * Unlike the two option lists below, these entries are plain strings, not AnswerOption
     * objects.
     */
    @JSONField(name = "answer_list_stat")
    private List<String> answerListStat;

    /**
     * Two separate lists of the same AnswerOption type are bound to different keys, so code must
     * pick the right getter for the data it wants.
     */
    @JSONField(name = "answer_option_list")
    private List<AnswerOption> answerOptionList;
    @JSONField(name = "answer_list")
    private List<AnswerOption> answerList;
    /**
     * Both control lists hold QuestionControlInfo entries; this class only stores them and applies
     * none of them to show.
     */
    @JSONField(name = "show_control_list")
    private List<QuestionControlInfo> showControlList;
    @JSONField(name = "hide_control_list")
    private List<QuestionControlInfo> hideControlList;

    /**
     * Defaults to true, so a question parsed from JSON with no show key stays visible; only an
     * explicit false or setShow(false) turns it off.
     */
    private boolean show = true;
    private int index;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getRequireAnswerStatus() {
        return requireAnswerStatus;
    }

    public void setRequireAnswerStatus(int requireAnswerStatus) {
        this.requireAnswerStatus = requireAnswerStatus;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getChNo() {
        return chNo;
    }

    public void setChNo(String chNo) {
        this.chNo = chNo;
    }

    public int getTitleEditStatus() {
        return titleEditStatus;
    }

    public void setTitleEditStatus(int titleEditStatus) {
        this.titleEditStatus = titleEditStatus;
    }

    public List<String> getAnswerListStat() {
        return answerListStat;
    }

    public void setAnswerListStat(List<String> answerListStat) {
        this.answerListStat = answerListStat;
    }

    public int getTemplateStatus() {
        return templateStatus;
    }

    public void setTemplateStatus(int templateStatus) {
        this.templateStatus = templateStatus;
    }

    public int getTemplateUpdateStatus() {
        return templateUpdateStatus;
    }

    public void setTemplateUpdateStatus(int templateUpdateStatus) {
        this.templateUpdateStatus = templateUpdateStatus;
    }

    public List<AnswerOption> getAnswerOptionList() {
        return answerOptionList;
    }

    public void setAnswerOptionList(List<AnswerOption> answerOptionList) {
        this.answerOptionList = answerOptionList;
    }

    public List<AnswerOption> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerOption> answerList) {
        this.answerList = answerList;
    }

    public List<QuestionControlInfo> getShowControlList() {
        return showControlList;
    }

    public void setShowControlList(List<QuestionControlInfo> showControlList) {
        this.showControlList = showControlList;
    }

    public List<QuestionControlInfo> getHideControlList() {
        return hideControlList;
    }

    public void setHideControlList(List<QuestionControlInfo> hideControlList) {
        this.hideControlList = hideControlList;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Serializes the whole object graph and parses it into new objects, so the copy gets its own
     * lists and its own AnswerOption and QuestionControlInfo instances; editing the copy's lists
     * leaves the original unchanged. Each call pays for a full round trip through a string.
     */
    public QuestionInfo copy() {
        return JSON.parseObject(JSON.toJSONString(QuestionInfo.this), QuestionInfo.class);
    }
}
