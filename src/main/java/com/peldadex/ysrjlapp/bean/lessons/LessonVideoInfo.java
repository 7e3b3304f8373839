package com.peldadex.ysrjlapp.bean.lessons;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseIdNameBean;

/**
 * A video of a lesson. url is empty while the lesson is not bought and the video is not free.
 */
public class LessonVideoInfo extends BaseIdNameBean {

    private String url;
    private String image;
    /**
     * Seconds.
     */
    private int duration;
    /**
     * 1 when the video can be watched without buying the lesson.
     */
    private int free;
    /**
     * The second watched up to.
     */
    @JSONField(name = "lesson_detail_at")
    private int lessonDetailAt;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getLessonDetailAt() {
        return lessonDetailAt;
    }

    public void setLessonDetailAt(int lessonDetailAt) {
        this.lessonDetailAt = lessonDetailAt;
    }
}
