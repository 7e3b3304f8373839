/*
 * Carries a question id and its already chosen picture paths to the subscriber that opens picture
 * selection. The list is kept as the very object passed in.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import java.util.List;

/**
 * <p>个人信息问卷中选择图片的事件：问题的id和已有的图片</p>
 */
public class EventPersonalInfoSelectPicture {

    private String id;
    /**
     * Subscribers that add to this list change the poster's list too, because no copy is made.
     */
    private List<String> imgList;

    public EventPersonalInfoSelectPicture(String id, List<String> imgList) {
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
