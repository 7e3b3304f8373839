/*
 * Holds one day-level summary that fastjson fills from JSON: a day and a month given as strings, a
 * long under "zero_at", three counts and a list of ChainsInfo entries. Fields change only through
 * their setters or through deserialization. Nothing here checks that the counts agree with each
 * other or with the size of the list.
 */
package com.peldadex.ysrjlapp.bean.personal;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;

import java.util.List;

public class RepairSalonDayInfo extends BaseBean {

	/**
	 * Stored as text, so whatever day or month format the server uses passes through unchanged.
	 */
	@JSONField(name = "day_num")
	private String dayNum;

	@JSONField(name = "target_month")
	private String targetMonth;

	/**
	 * A missing key leaves 0L, and each missing count below likewise leaves 0.
	 */
	@JSONField(name = "zero_at")
	private long zeroAt;

	@JSONField(name = "should_count")
	private int shouldCount;

	@JSONField(name = "real_count")
	private int realCount;

    @JSONField(name = "deletion_count")
	private int deletionCount;

	/**
	 * A missing key leaves null rather than an empty list; the getter returns this same list
	 * object, so changes made through it show up in the bean.
	 */
	@JSONField(name = "salon_list")
	private List<ChainsInfo> salonList;

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public String getTargetMonth() {
        return targetMonth;
    }

    public void setTargetMonth(String targetMonth) {
        this.targetMonth = targetMonth;
    }

    public long getZeroAt() {
        return zeroAt;
    }

    public void setZeroAt(long zeroAt) {
        this.zeroAt = zeroAt;
    }

    public int getShouldCount() {
        return shouldCount;
    }

    public void setShouldCount(int shouldCount) {
        this.shouldCount = shouldCount;
    }

    public int getRealCount() {
        return realCount;
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    public int getDeletionCount() {
        return deletionCount;
    }

    public void setDeletionCount(int deletionCount) {
        this.deletionCount = deletionCount;
    }

    public List<ChainsInfo> getSalonList() {
        return salonList;
    }

    public void setSalonList(List<ChainsInfo> salonList) {
        this.salonList = salonList;
    }
}
