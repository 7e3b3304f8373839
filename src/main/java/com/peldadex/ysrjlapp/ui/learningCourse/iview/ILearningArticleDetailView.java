/*
 * Contract for an article detail screen: the presenter reads the article id from the view and
 * answers with the loaded ArticleInfo or an ApiError.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.lessons.ArticleInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface ILearningArticleDetailView extends BaseView {

    String getId();

    void onLoadRecommendationInfo(ArticleInfo info);

    //加载失败
    void onLoadError(ApiError error);
}
