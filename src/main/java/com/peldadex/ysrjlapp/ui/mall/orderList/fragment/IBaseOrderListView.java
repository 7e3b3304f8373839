/*
 * The contract the presenter uses to push order pages, errors and load state to a list screen, and
 * to read the tab value sent with requests.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.ui.base.BaseLoadView;

import java.util.List;

/**
 * 订单列表
 */

public interface IBaseOrderListView extends BaseLoadView {

    void renderData(List<MallOrderInfo> datas, boolean isRefresh);

    boolean isActive();

    void loadMoreEmpty();


    int getTabType();
}
