/*
 * Holds one entry of a learning list, in which a numeric type sits beside separate payload objects
 * for an article, a video, a question-and-answer item and an article category. Fastjson fills each
 * payload from its own snake_case key, so any key missing from the JSON leaves that payload null.
 */
package com.peldadex.ysrjlapp.bean.lessons;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.QAInfo;

public class LearningListMergeInfo {
    /**
     * There is no annotation, so fastjson binds this to the JSON key type; the class itself never
     * reads it to choose a payload.
     */
    private int type;
    @JSONField(name = "article_configuration_dto")
    private ArticleInfo articleInfo;
    @JSONField(name = "heal_video_dto")
    private VideoInfo videoInfo;
    /**
     * A missing key leaves this at the int default of 0.
     */
    @JSONField(name = "dietitian_status")
    private int dietitianStatus;
    @JSONField(name = "question_and_answer_dto")
    private QAInfo qaInfo;
    @JSONField(name = "article_category_dto")
    private ArticleCategory articleCategory;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(ArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public int getDietitianStatus() {
        return dietitianStatus;
    }

    public void setDietitianStatus(int dietitianStatus) {
        this.dietitianStatus = dietitianStatus;
    }

    public QAInfo getQaInfo() {
        return qaInfo;
    }

    public void setQaInfo(QAInfo qaInfo) {
        this.qaInfo = qaInfo;
    }

    public ArticleCategory getArticleCategory() {
        return articleCategory;
    }

    public void setArticleCategory(ArticleCategory articleCategory) {
        this.articleCategory = articleCategory;
    }
}
