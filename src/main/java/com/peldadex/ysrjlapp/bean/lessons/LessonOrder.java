/*
 * Describes the order record for a lesson purchase as delivered in JSON, with id and name
 * inherited from BaseIdNameBean. Every field declared here except source carries a JSONField name,
 * so the Java names can change while the snake_case keys stay fixed. The class holds data without
 * logic: getters and setters pass values through without checks or conversion. Numeric fields fall
 * back to 0 and strings to null when their keys are absent.
 */
package com.peldadex.ysrjlapp.bean.lessons;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

public class LessonOrder extends BaseIdNameBean {

    /**
     * The trade number is a String, so leading zeros or non-digit characters in it survive
     * parsing.
     */
    @JSONField(name = "out_trade_no")
    private String outTradeNo;
    @JSONField(name = "merchant_id")
    private int merchantId;
    @JSONField(name = "customer_id")
    private int customerId;
    @JSONField(name = "lesson_id")
    private int lessonId;
    /**
     * Amounts are whole ints here, unlike the String amounts in MallOrderInfo, so these fields
     * cannot hold a fractional part.
     */
    @JSONField(name = "total_amount")
    private int totalAmount;
    /**
     * Status and type codes are raw ints, and this class maps none of them to named states.
     */
    @JSONField(name = "payment_status")
    private int paymentStatus;
    @JSONField(name = "payment_total")
    private int paymentTotal;
    /**
     * Stored as long, so values beyond 2147483647 fit; compare currentLessonDetailAt below, which
     * is an int and tops out at that value.
     */
    @JSONField(name = "payment_at")
    private long paymentAt;
    @JSONField(name = "payment_type")
    private int paymentType;
    @JSONField(name = "current_lesson_detail_url")
    private String currentLessonDetailUrl;
    @JSONField(name = "current_lesson_detail_at")
    private int currentLessonDetailAt;
    /**
     * Without an annotation this binds to the key source, while its companion sourceRemark reads
     * source_remark.
     */
    private int source;
    @JSONField(name = "source_remark")
    private String sourceRemark;
    /**
     * Customer contact fields are plain strings copied from the response without formatting.
     */
    @JSONField(name = "customer_phone")
    private String customerPhone;
    @JSONField(name = "customer_nickname")
    private String customerNickname;
    /**
     * The id and name of a specified user travel as a separate pair and are not tied to the
     * inherited id or name.
     */
    @JSONField(name = "specify_user_id")
    private int specifyUserId;
    @JSONField(name = "specify_user_name")
    private String specifyUserName;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public int getPaymentTotal() {
        return paymentTotal;
    }

    public void setPaymentTotal(int paymentTotal) {
        this.paymentTotal = paymentTotal;
    }

    public long getPaymentAt() {
        return paymentAt;
    }

    public void setPaymentAt(long paymentAt) {
        this.paymentAt = paymentAt;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getCurrentLessonDetailUrl() {
        return currentLessonDetailUrl;
    }

    public void setCurrentLessonDetailUrl(String currentLessonDetailUrl) {
        this.currentLessonDetailUrl = currentLessonDetailUrl;
    }

    public int getCurrentLessonDetailAt() {
        return currentLessonDetailAt;
    }

    public void setCurrentLessonDetailAt(int currentLessonDetailAt) {
        this.currentLessonDetailAt = currentLessonDetailAt;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSourceRemark() {
        return sourceRemark;
    }

    public void setSourceRemark(String sourceRemark) {
        this.sourceRemark = sourceRemark;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerNickname() {
        return customerNickname;
    }

    public void setCustomerNickname(String customerNickname) {
        this.customerNickname = customerNickname;
    }

    public int getSpecifyUserId() {
        return specifyUserId;
    }

    public void setSpecifyUserId(int specifyUserId) {
        this.specifyUserId = specifyUserId;
    }

    public String getSpecifyUserName() {
        return specifyUserName;
    }

    public void setSpecifyUserName(String specifyUserName) {
        this.specifyUserName = specifyUserName;
    }
}
