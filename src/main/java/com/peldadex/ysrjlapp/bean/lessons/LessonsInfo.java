/*
 * Models a lesson with its merchant, images, text, price and sales figures, plus its video list
 * and an optional LessonOrder, as parsed by fastjson. Most accessors pass fields through
 * unchanged; getDefaultHeadImageUrl adds a null-safe way to pick a cover URL from headImage.
 * Prices and sale amounts stay strings, while counts and status flags are ints.
 */
package com.peldadex.ysrjlapp.bean.lessons;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;
import com.peldadex.ysrjlapp.bean.ImageInfo;

import java.util.List;

public class LessonsInfo extends BaseIdNameBean {
    @JSONField(name = "merchant_id")
    private int merchantId;
    @JSONField(name = "access_name")
    private String accessName;
    @JSONField(name = "head_image")
    private List<ImageInfo> headImage;
    @JSONField(name = "detail_image")
    private List<ImageInfo> detailImage;
    private String introduction;
    private String teacher;
    /**
     * Held as a String, so the value is shown as received and no arithmetic is done on it here.
     */
    private String price;
    @JSONField(name = "putaway_status")
    private int putawayStatus;
    @JSONField(name = "sale_count")
    private int saleCount;
    @JSONField(name = "sale_amount")
    private String saleAmount;
    @JSONField(name = "buy_status")
    private int buyStatus;
    /**
     * Null when the key is absent, so callers that iterate it must check first.
     */
    @JSONField(name = "lesson_detail_list")
    private List<LessonVideoInfo> lessonDetailList;

    @JSONField(name = "lesson_order")
    private LessonOrder lessonOrder;

    public List<LessonVideoInfo> getLessonDetailList() {
        return lessonDetailList;
    }

    public void setLessonDetailList(List<LessonVideoInfo> lessonDetailList) {
        this.lessonDetailList = lessonDetailList;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public List<ImageInfo> getHeadImage() {
        return headImage;
    }

    /**
     * Returns the URL of the first head image or an empty string, never null. A null or empty
     * list, a null first element, or a first element whose URL is null or empty all give an empty
     * string. Later images are not consulted, so a list like [image without URL, image with URL]
     * still yields an empty string.
     */
    public String getDefaultHeadImageUrl() {
        // Both checks guard the get(0) below: the null test avoids a NullPointerException and the
        // size test avoids an IndexOutOfBoundsException.
        if (headImage == null || headImage.size() == 0) {
            return "";
        }
        ImageInfo image = headImage.get(0);
        if (image == null || TextUtils.isEmpty(image.getUrl())) {
            return "";
        }
        return image.getUrl();
    }

    public void setHeadImage(List<ImageInfo> headImage) {
        this.headImage = headImage;
    }

    public List<ImageInfo> getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(List<ImageInfo> detailImage) {
        this.detailImage = detailImage;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPutawayStatus() {
        return putawayStatus;
    }

    public void setPutawayStatus(int putawayStatus) {
        this.putawayStatus = putawayStatus;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public LessonOrder getLessonOrder() {
        return lessonOrder;
    }

    public void setLessonOrder(LessonOrder lessonOrder) {
        this.lessonOrder = lessonOrder;
    }

}
