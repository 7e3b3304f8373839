/*
 * Refund tab with value 4. The value is sent with each list request and matched against the
 * sources of order events.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

public class RefundComplateOrderListFragment extends BaseRefundOrderListFragment {

    public static RefundComplateOrderListFragment newInstance() {
        return new RefundComplateOrderListFragment();
    }

    @Override
    public int getTabType() {

        return 4;
    }
}
