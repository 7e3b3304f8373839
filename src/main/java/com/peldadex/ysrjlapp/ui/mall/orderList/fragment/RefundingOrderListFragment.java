/*
 * Refund tab with value 1. The value is sent with each list request and matched against the
 * sources of order events.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

public class RefundingOrderListFragment extends BaseRefundOrderListFragment {

    public static RefundingOrderListFragment newInstance() {
        return new RefundingOrderListFragment();
    }

    @Override
    public int getTabType() {

        return 1;
    }
}
