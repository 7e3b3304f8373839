/*
 * The contract between the detail presenter and its screen: the screen supplies the food id and
 * receives either the loaded Food or the error.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodDetail;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IFoodDetailView extends BaseView {

    public String getId();

    public void onLoadInfo(Food info);

    public void onLoadError(ApiError error);
}
