/*
 * Wraps one list of image strings for subscribers; the constructor stores the given list itself
 * rather than a copy.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import java.util.List;

/**
 * <p>快捷方式修改时选择图片的结果</p>
 */
public class EventChainsCommonTempleteSelectPictureResult {

    private List<String> imgList;

    public EventChainsCommonTempleteSelectPictureResult(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
