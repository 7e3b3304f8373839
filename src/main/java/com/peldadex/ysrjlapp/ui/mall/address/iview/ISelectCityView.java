/*
 * Lets the city presenter read the current pick level and the chosen parents, and hand back a
 * district list or a load error.
 */
package com.peldadex.ysrjlapp.ui.mall.address.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.address.District;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface ISelectCityView extends BaseView {

    District getSelectProvince();

    District getSelectCity();

    int getSelectType();

    void onLoadList(List<District> list);

    void onLoadError(ApiError e);
}
