/*
 * View contract for the delete-images screen, receiving from the presenter either the loaded image
 * list or the load error.
 */
package com.peldadex.ysrjlapp.ui.chains.config.deleteCommonImage;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.chains.MealCommonConfig;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IDeleteCommonImageView extends BaseView {
    void onLoadInfo(List<MealCommonConfig> imageList);

    void onLoadError(ApiError error);
}
