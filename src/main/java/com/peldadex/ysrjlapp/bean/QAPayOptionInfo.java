/*
 * Fastjson-mapped payment options for asking a question: the price and promised answer hours as
 * strings, accepted pay types, past pay records, a system-free flag and a gift count.
 * getTotalCount combines the gift count and the paid records into one number.
 */
package com.peldadex.ysrjlapp.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.vip.PayTypeConfig;

import java.util.List;

public class QAPayOptionInfo extends BaseIdNameBean{

    /**
     * price stays the String received from JSON, so any arithmetic on it needs parsing by the
     * caller.
     */
    private String price;
    @JSONField(name = "answer_within_hours")
    private String answerWithinHours;
    @JSONField(name = "pay_type_list")
    private List<PayTypeConfig> payTypeList;
    @JSONField(name = "pay_record_list")
    private List<Object> payRecordList;
    @JSONField(name = "system_free")
    private int systemFree;
    @JSONField(name = "gift_count")
    private int giftCount;

    public int getSystemFree() {
        return systemFree;
    }

    public void setSystemFree(int systemFree) {
        this.systemFree = systemFree;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public List<Object> getPayRecordList() {
        return payRecordList;
    }

    public void setPayRecordList(List<Object> payRecordList) {
        this.payRecordList = payRecordList;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAnswerWithinHours() {
        return answerWithinHours;
    }

    public void setAnswerWithinHours(String answerWithinHours) {
        this.answerWithinHours = answerWithinHours;
    }

    /**
     * Adds giftCount to the number of pay records and counts a null list as zero; e.g. giftCount 2
     * with three records gives 5, and giftCount 2 with no pay_record_list key gives 2.
     */
    public int getTotalCount(){
        int payCount = payRecordList == null ? 0 : payRecordList.size();
        return giftCount + payCount;
    }

    public List<PayTypeConfig> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<PayTypeConfig> payTypeList) {
        this.payTypeList = payTypeList;
    }
}
