package com.peldadex.ysrjlapp.bean.lessons;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

/**
 * An article of the learning lists and its detail.
 */
public class ArticleInfo extends BaseBean {

    private String id;
    private String title;
    private List<ArticleContent> content;
    /**
     * 1 when the article is marked as essence.
     */
    @JSONField(name = "recommend_status")
    private int recommendStatus;
    /**
     * Set by the app on the first article of a category in the directory.
     */
    @JSONField(name = "category_name")
    private String categoryName;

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

    public List<ArticleContent> getContent() {
        return content;
    }

    public void setContent(List<ArticleContent> content) {
        this.content = content;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
