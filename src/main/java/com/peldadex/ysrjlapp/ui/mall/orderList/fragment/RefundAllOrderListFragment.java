/*
 * Refund tab with value 0. The value is sent with each list request and matched against the
 * sources of order events.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

public class RefundAllOrderListFragment extends BaseRefundOrderListFragment {

    public static RefundAllOrderListFragment newInstance() {
        return new RefundAllOrderListFragment();
    }

    @Override
    public int getTabType() {

        return 0;
    }
}
