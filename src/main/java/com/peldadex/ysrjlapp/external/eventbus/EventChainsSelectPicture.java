/*
 * Pairs an id with a list of images for subscribers, and the list is held by reference.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import java.util.List;

/**
 * <p>记录某一餐选择图片的事件：餐的id和已有的图片</p>
 */
public class EventChainsSelectPicture {

    private String id;
    /**
     * Null if the sender passes null; nothing here replaces it with an empty list.
     */
    private List<String> imgList;

    public EventChainsSelectPicture(String id, List<String> imgList) {
        this.id = id;
        this.imgList = imgList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
