/*
 * Contract between the meal history screen and its presenter: the presenter reads the date range
 * from the view and pushes loaded pages or errors back to it.
 */
package com.peldadex.ysrjlapp.ui.personal.mealHistory;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IMealHistoryView extends BaseView {

    void onLoadMealList(List<ChainsInfo> mealList, boolean isRefresh);

    void onLoadError(ApiError error);

    String getStartDate();

    String getEndDate();
}
