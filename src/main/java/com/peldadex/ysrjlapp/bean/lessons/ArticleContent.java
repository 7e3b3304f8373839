package com.peldadex.ysrjlapp.bean.lessons;

import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * A paragraph of an article: text (type 1) or an image whose URL is the text (type 2).
 */
public class ArticleContent extends BaseBean {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
