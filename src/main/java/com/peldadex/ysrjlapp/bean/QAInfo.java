/*
 * Fastjson-mapped record of one paid or free question and its answer. It covers who asked and who
 * answered, either a customer or a backend user, plus the question text and images, the answer
 * text, rejection details and several integer status flags. Every accessor is a plain getter or
 * setter with no validation or defaults, so whatever the JSON held, or lacked, is what callers
 * read.
 */
package com.peldadex.ysrjlapp.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.account.UserInfo;

import java.util.List;

public class QAInfo extends BaseIdNameBean{

    /**
     * The asker, an answering customer and an answering backend user are kept apart as three
     * UserInfo objects; any of them stays null when its JSON key is absent, since nothing here
     * fills them in.
     */
    @JSONField(name = "question_customer")
    private UserInfo questionCustomer;
    @JSONField(name = "answer_customer")
    private UserInfo answerCustomer;
    @JSONField(name = "answer_backend")
    private UserInfo answerBackend;

    @JSONField(name = "question_title")
    private String questionTitle;
    @JSONField(name = "merchant_id")
    private String merchantId;
    @JSONField(name = "customer_id")
    private String customerId;
    @JSONField(name = "question_content")
    private String questionContent;
    /**
     * The timestamps question_at, answer_at and reject_at are primitive longs, so a missing key
     * leaves 0, which callers cannot tell apart from a real value of 0.
     */
    @JSONField(name = "question_at")
    private long questionAt;
    /**
     * view_status and open_status are primitive ints; an absent key reads as 0 rather than null.
     */
    @JSONField(name = "view_status")
    private int viewStatus;
    @JSONField(name = "backend_id")
    private String backendId;//回答的后台userId
    @JSONField(name = "answer_content")
    private String answerContent;
    @JSONField(name = "answer_at")
    private long answerAt;
    @JSONField(name = "open_status")
    private int openStatus;
    @JSONField(name = "serum_status")
    private int serumStatus;//是否收费：0，收费；1，免费；
    @JSONField(name = "highlight_title")
    private String highlightTitle;
    @JSONField(name = "highlight_content")
    private String highlightContent;
    /**
     * question_image arrives as a JSON array of strings; the setter keeps the given list object
     * itself, so later changes to that list show through getQuestionImage.
     */
    @JSONField(name = "question_image")
    private List<String> questionImage;
    @JSONField(name = "reject_content")
    private String rejectContent;
    @JSONField(name = "reject_at")
    private long rejectAt;
    /**
     * Like the other int flags, reject_answer defaults to 0 when the key is missing.
     */
    @JSONField(name = "reject_answer")
    private int rejectAnswer;
    private int anonymous;

    public UserInfo getQuestionCustomer() {
        return questionCustomer;
    }

    public void setQuestionCustomer(UserInfo questionCustomer) {
        this.questionCustomer = questionCustomer;
    }

    public UserInfo getAnswerCustomer() {
        return answerCustomer;
    }

    public void setAnswerCustomer(UserInfo answerCustomer) {
        this.answerCustomer = answerCustomer;
    }

    public UserInfo getAnswerBackend() {
        return answerBackend;
    }

    public void setAnswerBackend(UserInfo answerBackend) {
        this.answerBackend = answerBackend;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public long getQuestionAt() {
        return questionAt;
    }

    public void setQuestionAt(long questionAt) {
        this.questionAt = questionAt;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public String getBackendId() {
        return backendId;
    }

    public void setBackendId(String backendId) {
        this.backendId = backendId;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public long getAnswerAt() {
        return answerAt;
    }

    public void setAnswerAt(long answerAt) {
        this.answerAt = answerAt;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getSerumStatus() {
        return serumStatus;
    }

    public void setSerumStatus(int serumStatus) {
        this.serumStatus = serumStatus;
    }

    public String getHighlightTitle() {
        return highlightTitle;
    }

    public void setHighlightTitle(String highlightTitle) {
        this.highlightTitle = highlightTitle;
    }

    public String getHighlightContent() {
        return highlightContent;
    }

    public void setHighlightContent(String highlightContent) {
        this.highlightContent = highlightContent;
    }

    public List<String> getQuestionImage() {
        return questionImage;
    }

    /**
     * Stores the caller's list reference without copying it; null is accepted and returned as
     * null.
     */
    public void setQuestionImage(List<String> questionImage) {
        this.questionImage = questionImage;
    }

    public String getRejectContent() {
        return rejectContent;
    }

    public void setRejectContent(String rejectContent) {
        this.rejectContent = rejectContent;
    }

    public long getRejectAt() {
        return rejectAt;
    }

    public void setRejectAt(long rejectAt) {
        this.rejectAt = rejectAt;
    }

    public int getRejectAnswer() {
        return rejectAnswer;
    }

    public void setRejectAnswer(int rejectAnswer) {
        this.rejectAnswer = rejectAnswer;
    }

    public int getAnonymous() {
        return anonymous;
    }

    /**
     * No range check is made here, so any int the caller or the JSON supplies is stored unchanged.
     */
    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }
}
