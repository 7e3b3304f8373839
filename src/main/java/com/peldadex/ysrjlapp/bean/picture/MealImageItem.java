/*
 * Describes one picture by its path, a tag name and an onlyMe flag, and is Serializable so it can
 * be passed as a whole object; only the tag name getter alters what it returns.
 */
package com.peldadex.ysrjlapp.bean.picture;

import android.text.TextUtils;

import java.io.Serializable;

public class MealImageItem implements Serializable {

	private String				path;

	private String				tagName;

    private boolean onlyMe;

	public MealImageItem() {

	}

	public MealImageItem(String path, String tagName) {
		this.path = path;
		this.tagName = tagName;
	}

    public MealImageItem(String path, String tagName, boolean onlyMe) {
        this.path = path;
        this.tagName = tagName;
        this.onlyMe = onlyMe;
    }

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * The full tag is stored, but reads are capped: null or "" gives "", "breakfast" gives "brea",
	 * and tags of four characters or fewer come back as they are.
	 */
	public String getTagName() {
		if (TextUtils.isEmpty(tagName)) {
			return "";
		}
		if (tagName.length() > 4) {
			return tagName.substring(0, 4);
		}
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

    public boolean isOnlyMe() {
        return onlyMe;
    }

    public void setOnlyMe(boolean onlyMe) {
        this.onlyMe = onlyMe;
    }
}
