/*
 * Lets the address list presenter read the selected address id and deliver the loaded address list
 * or a load error.
 */
package com.peldadex.ysrjlapp.ui.mall.address.iview;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface ISelectShipAddressView extends BaseView {

    String getSelectId();

    void onLoadShopList(List<ShipAddress> shipList);

    void onLoadError(ApiError e);
}
