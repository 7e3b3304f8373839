/*
 * Refund tab with value 2. The value is sent with each list request and matched against the
 * sources of order events.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

public class RefundRejectOrderListFragment extends BaseRefundOrderListFragment {

    public static RefundRejectOrderListFragment newInstance() {
        return new RefundRejectOrderListFragment();
    }

    @Override
    public int getTabType() {

        return 2;
    }
}
