/*
 * Carries one video both as a fastjson bean and as an Android Parcelable. The Parcel constructor
 * reads fields in exactly the order that writeToParcel writes them: four strings, then width,
 * height and recommendStatus as ints. CREATOR rebuilds each instance through that constructor. A
 * new field must be written and read at the same position in both methods, or every later value is
 * read from the wrong slot.
 */
package com.peldadex.ysrjlapp.bean.lessons;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A short video of the learning lists. Parcelable, because the video pager receives the loaded list
 * through its Intent.
 */
public class VideoInfo implements Parcelable {

    private String id;
    private String title;
    /**
     * The cover image.
     */
    private String avatar;
    private String url;
    private int width;
    private int height;
    /**
     * 1 when the video is marked as essence.
     */
    @JSONField(name = "recommend_status")
    private int recommendStatus;

    /**
     * Leaves every field at its default: null strings and zero ints.
     */
    public VideoInfo() {
    }

    protected VideoInfo(Parcel in) {
        // Must mirror writeToParcel step by step; reading an int where a string was written shifts
        // all the values after it.
        id = in.readString();
        title = in.readString();
        avatar = in.readString();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        recommendStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with VideoInfo(Parcel), and writeString accepts a null
        // string.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(recommendStatus);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * Required by Parcelable, and newArray lets arrays of VideoInfo be unparceled as a typed
     * array.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }
}
