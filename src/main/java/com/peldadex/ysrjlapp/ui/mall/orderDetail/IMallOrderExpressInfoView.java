/*
 * Contract for a shipping-tracking screen: it supplies the order number and receives either the
 * list of express entries or the load error.
 */
package com.peldadex.ysrjlapp.ui.mall.orderDetail;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.mall.ExpressInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface IMallOrderExpressInfoView extends BaseView {
    String getOrderSn();

    void onLoadList(List<ExpressInfo> list);

    void onLoadError(ApiError error);
}
