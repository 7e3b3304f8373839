/*
 * Response bean that fastjson fills from a JSON object's "sale_list" and "buy_list" arrays, each a
 * list of LessonsInfo.
 */
package com.peldadex.ysrjlapp.network.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;

import java.util.List;

public class LessonsListResponse extends BaseResponse {

    /**
     * The annotation maps the snake-case JSON key to this field; an absent key leaves the field
     * null.
     */
    @JSONField(name = "sale_list")
    private List<LessonsInfo> saleList;

    @JSONField(name = "buy_list")
    private List<LessonsInfo> buyList;

    public List<LessonsInfo> getSaleList() {
        return saleList;
    }

    public void setSaleList(List<LessonsInfo> saleList) {
        this.saleList = saleList;
    }

    public List<LessonsInfo> getBuyList() {
        return buyList;
    }

    public void setBuyList(List<LessonsInfo> buyList) {
        this.buyList = buyList;
    }
}
