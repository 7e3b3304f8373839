/*
 * Lazy fragment that pages four order lists (all, wait pay, wait send, wait receive) in a
 * ViewPager under a MagicIndicator title bar. initView builds the pager first and then the
 * indicator. ViewPagerHelper.bind makes the indicator follow page changes, and title taps come
 * back through onNavigatorItemClick to select the page. Titles come from MALL_ORDER_NAVIGATORS
 * rather than from the pager, so that list's order must match the order of the addFragment calls.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.common.NavigatorItem;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.common.ViewPagerFragmentAdapter;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.AllOrderListFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.BaseOrderListPresenter;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.WaitPaymentOrderListFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.WaitReceiveOrderListFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.WaitSendOrderListFragment;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class OrderListTabFragment extends BaseLazyFragment<BaseOrderListPresenter> implements IOrderListTabView, NavigatorItemAdapter.OnNavigatorItemClick {

    /**
     * Entry i labels page i of the pager; a tap on entry i selects page i.
     */
    private List<NavigatorItem> navigatorItems = BusinessConstants.Navigator.MALL_ORDER_NAVIGATORS;

    private MagicIndicator magicIndicator;

    private CommonNavigator commonNavigator;

    private AllOrderListFragment allOrderListFragment;

    private WaitPaymentOrderListFragment waitPaymentOrderListFragment;

    private WaitSendOrderListFragment waitSendOrderListFragment;

    private WaitReceiveOrderListFragment waitReceiveOrderListFragment;

    private ViewPager viewPager;

    private ViewPagerFragmentAdapter pagerAdapter;

    /**
     * Creates a new instance each time, with no arguments bundle.
     */
    public static OrderListTabFragment getInstance() {
        return new OrderListTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        magicIndicator = mFinder.find(R.id.indicator);
        viewPager = mFinder.find(R.id.viewPager);
        // The pager gets its adapter before the indicator is bound to it.
        setViewPager();
        initMagicIndicator();
    }

    private void setViewPager() {
        allOrderListFragment = AllOrderListFragment.newInstance();
        waitPaymentOrderListFragment = WaitPaymentOrderListFragment.newInstance();
        waitSendOrderListFragment = WaitSendOrderListFragment.newInstance();
        waitReceiveOrderListFragment = WaitReceiveOrderListFragment.newInstance();
        // The child fragment manager nests the four pages in this fragment's lifecycle.
        pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(allOrderListFragment, getString(R.string.mall_order_tab_all));
        pagerAdapter.addFragment(waitPaymentOrderListFragment, getString(R.string.mall_order_tab_wait_pay));
        pagerAdapter.addFragment(waitSendOrderListFragment, getString(R.string.mall_order_tab_wait_send));
        pagerAdapter.addFragment(waitReceiveOrderListFragment, getString(R.string.mall_order_tab_wait_receive));
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every page alive, so switching tabs does not rebuild
        // a page's view.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
    }

    private void initMagicIndicator() {
        commonNavigator = new CommonNavigator(getCpxActivity());
        // Adjust mode spreads the titles across the available width instead of scrolling them.
        commonNavigator.setAdjustMode(true);
        NavigatorItemAdapter adapter = new NavigatorItemAdapter(navigatorItems);
        adapter.setNavigatorItemClick(this);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // Page scroll and selection events are forwarded to the indicator, so the title colors and
        // the line follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void process() {

    }

    @Override
    protected void onResumeProcess() {
        super.onResumeProcess();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        // mActivity comes from the base fragment; initMagicIndicator uses it as the navigator's
        // context.
        return mActivity;
    }

    @Override
    public void onNavigatorItemClick(int position) {
        // position is the title index, which matches the page index because both lists share the
        // same order.
        viewPager.setCurrentItem(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_order_list_tab;
    }
}
