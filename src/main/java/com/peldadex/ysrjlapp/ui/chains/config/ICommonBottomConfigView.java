/*
 * View contract for a common-config bottom sheet: receives custom and public configs or a load
 * error, and can dismiss or close itself.
 */
package com.peldadex.ysrjlapp.ui.chains.config;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.chains.MealCommonConfig;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface ICommonBottomConfigView extends BaseView{

    void onLoadInfo(List<MealCommonConfig> customConfigs, List<MealCommonConfig> publicConfigs);

    void dismiss();

    void onLoadError(ApiError error);

    void close();
}
