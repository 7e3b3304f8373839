/*
 * Order list tab that reports value 2 from getTabType and is created through a no-argument
 * newInstance.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

public class WaitSendOrderListFragment extends BaseOrderListFragment {

    public static WaitSendOrderListFragment newInstance() {
        return new WaitSendOrderListFragment();
    }

    @Override
    public int getTabType() {
        return 2;
    }

}
