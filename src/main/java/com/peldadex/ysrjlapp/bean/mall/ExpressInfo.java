/*
 * Carries one shipping record parsed from JSON: a long time value, a text introduction and two
 * platform strings. Each field is bound by JSONField except introduction, which uses its field
 * name as the key.
 */
package com.peldadex.ysrjlapp.bean.mall;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

public class ExpressInfo extends BaseBean {
    /**
     * Stored as long, so a value larger than 2147483647 is kept intact; an absent key leaves 0.
     */
    @JSONField(name = "express_at")
    private long expressAt;
    private String introduction;
    @JSONField(name = "platform_info")
    private String platformInfo;
    @JSONField(name = "platform_sn")
    private String platformSn;

    public long getExpressAt() {
        return expressAt;
    }

    public void setExpressAt(long expressAt) {
        this.expressAt = expressAt;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPlatformInfo() {
        return platformInfo;
    }

    public void setPlatformInfo(String platformInfo) {
        this.platformInfo = platformInfo;
    }

    public String getPlatformSn() {
        return platformSn;
    }

    public void setPlatformSn(String platformSn) {
        this.platformSn = platformSn;
    }
}
