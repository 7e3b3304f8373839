/*
 * Extends the inherited id and name with two prices kept as strings and a list of text lines,
 * where text_list is mapped onto textList. The prices are not parsed here.
 */
package com.peldadex.ysrjlapp.bean.vip;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

import java.util.List;

/**
 * A VIP duration on sale: sale price, original price and its lines of text.
 */
public class VipInitOptionInfo extends BaseIdNameBean {

    private String sale;
    private String origin;
    /**
     * Null when the key is absent; each entry is one line of text as received.
     */
    @JSONField(name = "text_list")
    private List<String> textList;

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public List<String> getTextList() {
        return textList;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
    }
}
