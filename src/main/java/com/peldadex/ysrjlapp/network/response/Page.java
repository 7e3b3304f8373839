package com.peldadex.ysrjlapp.network.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One page of a list: its items, the min_id to ask for the next page with, and whether a next page exists.
 */
public class Page<T> extends BaseResponse {

    @JSONField(name = "list")
    private List<T> list;

    @JSONField(name = "min_id")
    private String minId;

    @JSONField(name = "next")
    private boolean next;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getMinId() {
        return minId;
    }

    public void setMinId(String minId) {
        this.minId = minId;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
