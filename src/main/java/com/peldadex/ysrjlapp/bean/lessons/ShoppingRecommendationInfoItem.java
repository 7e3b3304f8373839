package com.peldadex.ysrjlapp.bean.lessons;

import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * A recommended item: its title and the link it opens.
 */
public class ShoppingRecommendationInfoItem extends BaseBean {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
