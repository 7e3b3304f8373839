/*
 * Empty view contract implemented by MallOrderListActivity; it adds no methods to BaseView.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList;

import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IOrderListView extends BaseView {

}
