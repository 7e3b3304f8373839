/*
 * Hosts the refund order lists as four swipeable child pages under a tab indicator. initView
 * builds the pager first and then the indicator. The indicator is bound to that pager, so swipes
 * move the indicator highlight, and indicator clicks come back through onNavigatorItemClick to
 * move the pager. The pager's tab labels come from string resources, while the indicator draws its
 * items from a shared navigator list constant.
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
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.BaseOrderListPresenter;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.RefundAllOrderListFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.RefundComplateOrderListFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.RefundRejectOrderListFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.RefundingOrderListFragment;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class RefundOrderListTabFragment extends BaseLazyFragment<BaseOrderListPresenter> implements IOrderListTabView, NavigatorItemAdapter.OnNavigatorItemClick {

    private RefundAllOrderListFragment allOrderListFragment;
    private RefundingOrderListFragment refundingOrderListFragment;
    private RefundComplateOrderListFragment refundComplateOrderListFragment;
    private RefundRejectOrderListFragment refundRejectOrderListFragment;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager viewPager;
    private ViewPagerFragmentAdapter pagerAdapter;
    /**
     * Items the indicator adapter renders, taken directly from a shared constant in
     * BusinessConstants rather than built here.
     */
    private List<NavigatorItem> navigatorItems = BusinessConstants.Navigator.MALL_REFUND_ORDER_NAVIGATORS;

    /**
     * No arguments are set, so the system can recreate this fragment without restoring anything.
     */
    public static RefundOrderListTabFragment getInstance() {
        return new RefundOrderListTabFragment();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        // mActivity comes from the base fragment; it is also the context used to build the
        // navigator.
        return mActivity;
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
        // Both views must be found first, because setViewPager and initMagicIndicator dereference
        // them, and the indicator must bind to a pager that already has its adapter.
        magicIndicator = (MagicIndicator) mFinder.find(R.id.indicator);
        viewPager = (ViewPager) mFinder.find(R.id.viewPager);
        setViewPager();
        initMagicIndicator();
    }

    private void setViewPager() {
        // The four list fragments are created on each view creation and handed to the child
        // fragment manager through the adapter, in the page order all, refunding, complete,
        // rejected.
        allOrderListFragment = RefundAllOrderListFragment.newInstance();
        refundingOrderListFragment = RefundingOrderListFragment.newInstance();
        refundComplateOrderListFragment = RefundComplateOrderListFragment.newInstance();
        refundRejectOrderListFragment = RefundRejectOrderListFragment.newInstance();

        pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(allOrderListFragment, getString(R.string.mall_refund_order_tab_all));
        pagerAdapter.addFragment(refundingOrderListFragment, getString(R.string.mall_refund_order_tab_refunding));
        pagerAdapter.addFragment(refundComplateOrderListFragment, getString(R.string.mall_refund_order_tab_refund_complate));
        pagerAdapter.addFragment(refundRejectOrderListFragment, getString(R.string.mall_refund_order_tab_refund_reject));
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every page alive once created, so switching tabs
        // does not destroy and rebuild the lists.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
    }


    private void initMagicIndicator() {
        commonNavigator = new CommonNavigator(getCpxActivity());
        // Adjust mode spreads the indicator items across the available width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);

        NavigatorItemAdapter adapter = new NavigatorItemAdapter(navigatorItems);
        adapter.setNavigatorItemClick(this);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding comes last so the pager already has its adapter; from here on, page swipes
        // update the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void process() {
    }

    @Override
    protected void setViewListener() {
    }

    @Override
    protected void onResumeProcess() {
        super.onResumeProcess();
    }

    @Override
    public void onNavigatorItemClick(int position) {
        // The adapter listener set in initMagicIndicator forwards indicator clicks here, and the
        // position is used directly as the pager page index, so the navigator list and the pager
        // pages must be in the same order.
        viewPager.setCurrentItem(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_order_list_tab;
    }
}
