/*
 * Empty view contract implemented by OrderListTabFragment; it adds no methods to BaseView.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList;

import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IOrderListTabView extends BaseView {

}
