/*
 * Carries three values from the sender to subscribers, all set in the constructor; the setters can
 * change them afterwards.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import java.util.List;

/**
 * <p>快捷方式选择确认的事件：餐的id、文字和图片</p>
 */
public class EventChainsCommonTempleteConfirm {

    private String id;
    private String input;
    /**
     * Holds the list object that was passed in, so the sender and receivers share it and a change
     * made by either shows to the other.
     */
    private List<String> imgList;

    public EventChainsCommonTempleteConfirm(String id, String input, List<String> imgList) {
        this.id = id;
        this.input = input;
        this.imgList = imgList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
