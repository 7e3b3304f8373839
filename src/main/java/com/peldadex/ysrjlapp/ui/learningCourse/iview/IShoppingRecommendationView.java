/*
 * Contract for a shopping recommendation screen: the presenter reads an id from the view and
 * answers with ShoppingRecommendationInfo or an ApiError.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.lessons.ShoppingRecommendationInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IShoppingRecommendationView extends BaseView {

    String getId();

    void onLoadRecommendationInfo(ShoppingRecommendationInfo shoppingRecommendationInfo);

    //加载失败
    void onLoadError(ApiError error);
}
