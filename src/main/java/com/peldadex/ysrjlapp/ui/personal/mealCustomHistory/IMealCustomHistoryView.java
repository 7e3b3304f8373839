/*
 * Contract for the paged history list: it supplies the start and end date strings and receives
 * either a loaded page, with a replace-or-append flag, or an error.
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IMealCustomHistoryView extends BaseView {

    String getStartDate();

    String getEndDate();

    void onLoadError(ApiError error);

    void onLoadMealList(List<ChainsInfo> chainsList, boolean isClearData);

}
