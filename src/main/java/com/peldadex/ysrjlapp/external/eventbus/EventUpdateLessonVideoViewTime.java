/*
 * Carries the watch progress of one lesson video, keyed by lesson id and video URL, from the
 * player to its subscribers. The fields are plain mutable values with no checks.
 */
package com.peldadex.ysrjlapp.external.eventbus;

/**
 * <p>课程视频观看进度(秒)的事件</p>
 */
public class EventUpdateLessonVideoViewTime {

    private String lessonId;
    private String videoUrl;
    /**
     * The progress arrives as a String. A subscriber must parse it into seconds itself, because
     * nothing here checks that it is numeric.
     */
    private String time;

    public EventUpdateLessonVideoViewTime(String lessonId, String videoUrl, String time) {
        this.lessonId = lessonId;
        this.videoUrl = videoUrl;
        this.time = time;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
