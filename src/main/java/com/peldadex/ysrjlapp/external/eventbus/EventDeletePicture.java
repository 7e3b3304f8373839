/*
 * Carries one string, set in the constructor; nothing here checks that it is non-null or
 * non-empty.
 */
package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>大图预览中删除图片的事件</p>
 */
public class EventDeletePicture {

    private String path;

    public EventDeletePicture(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
