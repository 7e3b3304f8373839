/*
 * Binds a recommendation and its items from JSON. Each item is a ShoppingRecommendationInfoItem
 * holding a title and a link, and the list keeps the order in which the response gives them.
 */
package com.peldadex.ysrjlapp.bean.lessons;

import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

/**
 * A shopping recommendation: a title and its items.
 */
public class ShoppingRecommendationInfo extends BaseBean {

    private String id;
    private String title;
    /**
     * Named content to match the JSON key, and left null when that key is absent.
     */
    private List<ShoppingRecommendationInfoItem> content;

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

    public List<ShoppingRecommendationInfoItem> getContent() {
        return content;
    }

    public void setContent(List<ShoppingRecommendationInfoItem> content) {
        this.content = content;
    }
}
