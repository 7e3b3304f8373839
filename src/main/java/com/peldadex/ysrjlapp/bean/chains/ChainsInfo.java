/*
 * Describes one chain entry as a bean that adds source, parent, customer and sharing properties, a
 * list of MealInfo content and a list of ChainsReplyInfo replies to the id and name inherited from
 * BaseIdNameBean. Most properties are bound to snake_case keys through @JSONField, while title and
 * content use their Java names. The class holds data only, with no logic beyond getters and
 * setters.
 */
package com.peldadex.ysrjlapp.bean.chains;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

import java.util.List;

public class ChainsInfo extends BaseIdNameBean {

    @JSONField(name = "source_id")
    private String sourceId;
    @JSONField(name = "parent_id")
    private String parentId;
    /**
     * Held as a long, so numbers beyond the int range parse without loss.
     */
    @JSONField(name = "business_at")
    private long businessAt;
    @JSONField(name = "customer_id")
    private String customerId;
    /**
     * The JSON key customer_nickname differs from the field name, so renaming the field or its
     * accessors leaves the wire key unchanged, while editing the annotation breaks parsing of
     * existing data.
     */
    @JSONField(name = "customer_nickname")
    private String customerName;
    private String title;
    @JSONField(name = "customer_avatar")
    private String customerAvatar;
    @JSONField(name = "share_image_url")
    private String shareImageUrl;
    private List<MealInfo> content;
    /**
     * Read from day_meal_advise_dto_list even though the field and accessors are named replyInfo;
     * the list holds ChainsReplyInfo objects.
     */
    @JSONField(name = "day_meal_advise_dto_list")
    private List<ChainsReplyInfo> replyInfo;

    public List<ChainsReplyInfo> getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(List<ChainsReplyInfo> replyInfo) {
        this.replyInfo = replyInfo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public long getBusinessAt() {
        return businessAt;
    }

    public void setBusinessAt(long businessAt) {
        this.businessAt = businessAt;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustomerAvatar() {
        return customerAvatar;
    }

    public void setCustomerAvatar(String customerAvatar) {
        this.customerAvatar = customerAvatar;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public List<MealInfo> getContent() {
        return content;
    }

    public void setContent(List<MealInfo> content) {
        this.content = content;
    }
}
