/*
 * Shows an order list and a refund list in one container and switches between them with hide/show
 * fragment transactions, driven by two header buttons. initView finds the header views, styles the
 * header for the current tab, then adds or reuses the two fragments before showing the first. The
 * field currentTab is shared by onClick, refreshTabStatus and showOrHideFragment, and its value is
 * also the index into the fragments list (0 order list, 1 refund list). setViewPager has to run
 * before showOrHideFragment, because with an empty list showOrHideFragment does nothing.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MallOrderListActivity extends BasePagerActivity implements IOrderListView {

    private RelativeLayout rl_back;

    private FrameLayout fl_order;

    private TextView tv_order_list;

    private View view_order_flag;

    private FrameLayout fl_refund;

    private TextView tv_refund_list;

    private View view_refund_flag;

    private OrderListTabFragment orderListTabFragment;

    private RefundOrderListTabFragment refundOrderListTabFragment;

    /**
     * Index equals tab number: 0 is the order list and 1 is the refund list. It is filled only by
     * setViewPager.
     */
    private List<BaseLazyFragment> fragments = new ArrayList<>();

    /**
     * Read by refreshTabStatus as 0 or "anything else", so any non-zero value styles the refund
     * tab as selected.
     */
    private int currentTab = 0;

    @Override
    protected void process() {

    }

    @Override
    protected void initView() {
        rl_back = mFinder.find(R.id.rl_back);
        fl_order = mFinder.find(R.id.fl_order);
        fl_refund = mFinder.find(R.id.fl_refund);

        tv_order_list = mFinder.find(R.id.tv_order_list);
        tv_refund_list = mFinder.find(R.id.tv_refund_list);

        view_order_flag = mFinder.find(R.id.view_order_flag);
        view_refund_flag = mFinder.find(R.id.view_refund_flag);

        // refreshTabStatus reads currentTab, which is still 0 here. setViewPager must fill the
        // fragments list before showOrHideFragment(0) can hide the refund fragment and show the
        // order fragment.
        refreshTabStatus();
        setViewPager();
        showOrHideFragment(0);
    }


    private void refreshTabStatus() {
        // The selected tab gets color B1, bold text and a visible flag. The other tab gets D3,
        // normal text and an INVISIBLE flag, which still takes up its layout space.
        if (currentTab == 0) {
            tv_order_list.setTextColor(ResourceUtils.getColor(R.color.B1));
            tv_order_list.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_refund_list.setTextColor(ResourceUtils.getColor(R.color.D3));
            tv_refund_list.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            view_order_flag.setVisibility(View.VISIBLE);
            view_refund_flag.setVisibility(View.INVISIBLE);

        } else {
            tv_refund_list.setTextColor(ResourceUtils.getColor(R.color.B1));
            tv_refund_list.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_order_list.setTextColor(ResourceUtils.getColor(R.color.D3));
            tv_order_list.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            view_order_flag.setVisibility(View.INVISIBLE);
            view_refund_flag.setVisibility(View.VISIBLE);
        }
    }


    private void setViewPager() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragments are looked up by their class-name tag first, so instances the fragment
        // manager restores after recreation are reused instead of being added a second time to
        // fl_container.
        orderListTabFragment = (OrderListTabFragment) getSupportFragmentManager()
                .findFragmentByTag(OrderListTabFragment.class.getName());
        refundOrderListTabFragment = (RefundOrderListTabFragment) getSupportFragmentManager()
                .findFragmentByTag(RefundOrderListTabFragment.class.getName());
        if (orderListTabFragment == null) {
            orderListTabFragment = OrderListTabFragment.getInstance();
            transaction.add(R.id.fl_container, orderListTabFragment, OrderListTabFragment.class.getName());
        }
        if (refundOrderListTabFragment == null) {
            refundOrderListTabFragment = RefundOrderListTabFragment.getInstance();
            transaction.add(R.id.fl_container, refundOrderListTabFragment, RefundOrderListTabFragment.class.getName());
        }
        // Both fragments share the same container and are reused when restored from saved state;
        // the hide/show transaction from showOrHideFragment commits after this one and leaves
        // only one showing.
        transaction.commitAllowingStateLoss();

        // The order of these two adds fixes the mapping from tab index to fragment that
        // showOrHideFragment relies on.
        fragments.add(orderListTabFragment);
        fragments.add(refundOrderListTabFragment);
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        fl_order.setOnClickListener(this);
        fl_refund.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.fl_order:
                // A tap on the tab that is already selected returns early and skips both the
                // restyle and the transaction.
                if (currentTab == 0) {
                    return;
                }
                onTabChecked(0);
                break;
            case R.id.fl_refund:
                if (currentTab == 1) {
                    return;
                }
                onTabChecked(1);
                break;
        }
    }

    private void onTabChecked(int position) {
        // currentTab is assigned first because refreshTabStatus styles the header from the field,
        // not from the argument.
        currentTab = position;
        refreshTabStatus();
        showOrHideFragment(position);
    }

    /**
     * Hides every fragment and shows at most one in a single transaction. For example, position 1
     * hides both and shows the refund fragment. An out-of-range position still stores currentTab
     * but leaves every fragment hidden. Called directly, it does not restyle the header.
     */
    public void showOrHideFragment(int position) {
            if (CommonUtils.isEmpty(fragments)) {
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            //每次都先隐藏所有的fragment
            for (Fragment fragment : fragments) {
                transaction.hide(fragment);
            }
            //显示指定的fragment
            currentTab = position;
            if (currentTab >= 0 && currentTab < fragments.size()) {
                Fragment fragment = fragments.get(currentTab);
                if (fragment != null) {
                    transaction.show(fragment);
                }
            }
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // but then the change can be lost on restore.
            transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_order_list;
    }

    /**
     * Returns the activity itself typed as FragmentActivity.
     */
    public FragmentActivity getCpxActivity() {
        return this;
    }
}
