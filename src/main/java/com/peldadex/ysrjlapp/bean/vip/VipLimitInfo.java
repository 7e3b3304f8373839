/*
 * Binds four strings from JSON by their own names, with no renaming, parsing or checks. Because
 * limit and count stay text, a caller must parse them before comparing the two.
 */
package com.peldadex.ysrjlapp.bean.vip;

import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * What the buy-VIP dialog shows when the free uses are spent (data of status 91112).
 */
public class VipLimitInfo extends BaseBean {

    private String content;
    private String limit;
    private String count;
    private String upgrade;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }
}
