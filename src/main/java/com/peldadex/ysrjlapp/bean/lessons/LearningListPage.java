/*
 * Extends the generic Page with LearningListMergeInfo entries and adds page-wide values: a vip
 * string, an unread question-and-answer count and two recommendation blocks. Each added field is
 * bound by its JSONField name, so renaming the Java field does not change the key that is read.
 */
package com.peldadex.ysrjlapp.bean.lessons;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.network.response.Page;

public class LearningListPage extends Page<LearningListMergeInfo> {

    @JSONField(name = "vip_ch")
    private String vipCh;
    /**
     * Int counter that reads as 0 when the key is absent, so callers cannot tell a missing count
     * from zero unread.
     */
    @JSONField(name = "question_and_answer_un_view_count")
    private int qaUnReadCount;
    @JSONField(name = "ad_shopping_recommendation_dto")
    private ShoppingRecommendationInfo shoppingRecommendationInfo; //商品推荐
    @JSONField(name = "ad_lesson_dto")
    private LessonRecommendationInfo lessonRecommendationInfo;  //课程推荐

    public ShoppingRecommendationInfo getShoppingRecommendationInfo() {
        return shoppingRecommendationInfo;
    }

    public void setShoppingRecommendationInfo(ShoppingRecommendationInfo shoppingRecommendationInfo) {
        this.shoppingRecommendationInfo = shoppingRecommendationInfo;
    }

    public LessonRecommendationInfo getLessonRecommendationInfo() {
        return lessonRecommendationInfo;
    }

    public void setLessonRecommendationInfo(LessonRecommendationInfo lessonRecommendationInfo) {
        this.lessonRecommendationInfo = lessonRecommendationInfo;
    }

    public int getQaUnReadCount() {
        return qaUnReadCount;
    }

    public void setQaUnReadCount(int qaUnReadCount) {
        this.qaUnReadCount = qaUnReadCount;
    }

    public String getVipCh() {
        return vipCh;
    }

    public void setVipCh(String vipCh) {
        this.vipCh = vipCh;
    }

}
