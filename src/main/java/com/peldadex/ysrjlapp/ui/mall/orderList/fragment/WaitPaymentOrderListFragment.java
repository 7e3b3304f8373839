/*
 * Order list tab that reports value 1 from getTabType and is created through a no-argument
 * newInstance factory.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

public class WaitPaymentOrderListFragment extends BaseOrderListFragment {

    public static WaitPaymentOrderListFragment newInstance() {
        return new WaitPaymentOrderListFragment();
    }

    @Override
    public int getTabType() {
        return 1;
    }

}
