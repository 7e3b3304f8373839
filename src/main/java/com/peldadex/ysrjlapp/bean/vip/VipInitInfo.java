/*
 * Holds the status and offer data that fastjson reads from JSON: a status code and an end value,
 * an activity status, text and an image with its size, a list of pay type configurations and a
 * list of VipInitOptionInfo options. Annotated fields take their snake_case key. content, image
 * and list have no annotation, so they bind to keys of the same name. Nothing here derives one
 * value from another or checks them.
 */
package com.peldadex.ysrjlapp.bean.vip;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

public class VipInitInfo extends BaseBean {

    @JSONField(name = "vip_status")
    private int vipStatus;

    /**
     * A long, left at 0 when the key is missing.
     */
    @JSONField(name = "vip_end_at")
    private long vipEndAt;

    @JSONField(name = "vip_activity_status")
    private int vipActivityStatus;

    private String content;

    private String image;

    /**
     * Width and height stay 0 when their keys are absent, so a 0 cannot be told apart from a
     * missing value.
     */
    @JSONField(name = "image_width")
    private int imageWidth;

    @JSONField(name = "image_height")
    private int imageHeight;

    /**
     * Both lists are null, not empty, when their keys are absent.
     */
    @JSONField(name = "pay_type_list")
    private List<PayTypeConfig> payTypeList;

    private List<VipInitOptionInfo> list;

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public long getVipEndAt() {
        return vipEndAt;
    }

    public void setVipEndAt(long vipEndAt) {
        this.vipEndAt = vipEndAt;
    }

    public int getVipActivityStatus() {
        return vipActivityStatus;
    }

    public void setVipActivityStatus(int vipActivityStatus) {
        this.vipActivityStatus = vipActivityStatus;
    }

    public List<VipInitOptionInfo> getList() {
        return list;
    }

    public void setList(List<VipInitOptionInfo> list) {
        this.list = list;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }


    public List<PayTypeConfig> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<PayTypeConfig> payTypeList) {
        this.payTypeList = payTypeList;
    }
}
