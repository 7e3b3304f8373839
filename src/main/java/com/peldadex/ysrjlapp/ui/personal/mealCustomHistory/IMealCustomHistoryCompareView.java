/*
 * Contract for a comparison screen: it supplies the chosen count through getCount and receives
 * either an ApiError or a list of ChainsInfo with two string maps.
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public interface IMealCustomHistoryCompareView extends BaseView {

    String getCount();

    void onLoadError(ApiError error);

    void onLoadMealList(List<ChainsInfo> chainsList, LinkedHashMap<String,String> count, HashMap<String,String> personMap);


}
