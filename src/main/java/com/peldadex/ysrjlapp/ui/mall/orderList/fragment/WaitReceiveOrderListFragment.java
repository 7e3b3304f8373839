/*
 * Order list tab that reports value 3 from getTabType and is created through a no-argument
 * newInstance factory.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

public class WaitReceiveOrderListFragment extends BaseOrderListFragment {

    public static WaitReceiveOrderListFragment newInstance() {
        return new WaitReceiveOrderListFragment();
    }

    @Override
    public int getTabType() {
        return 3;
    }

}
