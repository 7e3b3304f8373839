/*
 * Contract between the order detail presenter and its screen: the screen supplies the order
 * number, the chosen pay type, the page type and the countdown view, and receives the loaded
 * order, the pay-type list or a load error.
 */
package com.peldadex.ysrjlapp.ui.mall.orderDetail;

import android.widget.TextView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.bean.vip.PayTypeConfig;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.ui.common.pay.IBasePayView;

import java.util.List;

public interface IMallOrderDetailView extends IBasePayView {
    TextView getCountDownView();

    String getOrderSn();

    void onLoadOrderInfo(MallOrderInfo orderInfo);

    void onLoadError(ApiError error);

    void onLoadPayTypeInfo(List<PayTypeConfig> payTypeList);

    BusinessConstants.PayType getPayType();

    int getPageType();
}
