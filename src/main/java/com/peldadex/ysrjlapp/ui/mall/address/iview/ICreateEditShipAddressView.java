/*
 * View contract for the create and edit shipping address screen. The presenter pulls form values,
 * the chosen province, city and district, and the open type from it, and pushes back a loaded
 * address or a load error.
 */
package com.peldadex.ysrjlapp.ui.mall.address.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.address.BaseDistrict;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;
import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface ICreateEditShipAddressView extends BaseView {

    String getShipAddressId();

    BaseDistrict getProvince();

    BaseDistrict getCity();

    BaseDistrict getDistrict();

    String getName();

    String getPhone();

    boolean isDefaultAddress();

    String getDetailAddress();

    void onLoadShipInfo(ShipAddress shipInfo);

    void onLoadError(ApiError e);

    int getOpenType();
}
