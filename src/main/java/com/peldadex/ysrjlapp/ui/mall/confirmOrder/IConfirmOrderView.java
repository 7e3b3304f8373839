/*
 * Defines the contract that ConfirmOrderPresenter drives: getters for its inputs, such as the
 * source, sku, count, address and pay type, and callbacks for loaded order, address, pay-type and
 * error results.
 */
package com.peldadex.ysrjlapp.ui.mall.confirmOrder;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.bean.vip.PayTypeConfig;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.ui.common.pay.IBasePayView;

import java.util.List;

public interface IConfirmOrderView extends IBasePayView {

    void onLoadOrderInfo(MallOrderInfo info);

    BusinessConstants.PayType getPayType();

    void onLoadPayTypeInfo(List<PayTypeConfig> configList);

    void onLoadShipAddressInfo(ShipAddress addressList);

    ShipAddress getShipAddress();

    void onLoadError(ApiError error);

    /**
     * A value of 1 makes loadInfo use the buy-now request with getSku and getArticleCount; any
     * other value uses the cart.
     */
    int getFrom();

    String getSku();

    int getArticleCount();
}
