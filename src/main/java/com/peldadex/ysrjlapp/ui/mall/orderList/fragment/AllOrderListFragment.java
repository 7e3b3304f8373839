/*
 * Order list page for tab type 0, which the presenter sends as the list filter.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

public class AllOrderListFragment extends BaseOrderListFragment {


	public static AllOrderListFragment newInstance() {
		AllOrderListFragment fragment = new AllOrderListFragment();
		return fragment;
	}

	@Override
	public int getTabType() {
		return 0;
	}
}
