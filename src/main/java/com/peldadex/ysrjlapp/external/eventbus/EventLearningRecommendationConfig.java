/*
 * Carries a shopping recommendation and a lesson recommendation for display; the three
 * constructors let a sender supply neither, only the shopping one, or both, and a part that is not
 * supplied stays null.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.lessons.LessonRecommendationInfo;
import com.peldadex.ysrjlapp.bean.lessons.ShoppingRecommendationInfo;

/**
 * <p>推荐商品展示到上课/购买事件</p>
 */
public class EventLearningRecommendationConfig {

    /**
     * Null when the event is built with the no-arg constructor, until
     * setShoppingRecommendationInfo sets it.
     */
    private ShoppingRecommendationInfo shoppingRecommendationInfo;

    /**
     * Stays null unless the two-argument constructor or setLessonRecommendationInfo sets it, so
     * receivers need a null check before they read it.
     */
    private LessonRecommendationInfo lessonRecommendationInfo;


    public EventLearningRecommendationConfig() {
        super();
    }

    /**
     * Sets only the shopping part; no constructor takes the lesson part alone, so a sender that
     * has only a lesson recommendation must use the setter.
     */
    public EventLearningRecommendationConfig(ShoppingRecommendationInfo shoppingRecommendationInfo) {
        super();
        this.shoppingRecommendationInfo = shoppingRecommendationInfo;
    }

    public EventLearningRecommendationConfig(ShoppingRecommendationInfo shoppingRecommendationInfo, LessonRecommendationInfo lessonRecommendationInfo) {
        super();
        this.shoppingRecommendationInfo = shoppingRecommendationInfo;
        this.lessonRecommendationInfo = lessonRecommendationInfo;
    }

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

}
