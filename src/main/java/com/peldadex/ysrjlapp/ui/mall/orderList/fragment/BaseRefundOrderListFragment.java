/*
 * Shows a pull-to-refresh, paged list of refund orders for one tab, with the tab value supplied by
 * getTabType in subclasses. Refresh and load-more callbacks ask BaseRefundOrderListPresenter for
 * the first or next page. The presenter answers through renderData, showError and loadFinished,
 * which update the adapter, the empty layout and the spinner state. Item taps open order pages,
 * and button taps go to the presenter. Order events on the EventBus make every registered tab
 * reload, and the tab that sent the event shows the refresh animation.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.external.eventbus.MainPageBottomTabSelectEvent;
import com.peldadex.ysrjlapp.external.eventbus.MallOrderEvent;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.mall.orderDetail.MallOrderDetailActivity;
import com.peldadex.ysrjlapp.ui.mall.orderDetail.MallOrderExpressInfoActivity;
import com.peldadex.ysrjlapp.ui.mall.orderList.OrderAdapter;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Serves as its own list view, refresh listener and adapter click listener, so every callback
 * lands on this instance.
 */
public abstract class BaseRefundOrderListFragment extends BaseLazyFragment<BaseRefundOrderListPresenter> implements IBaseOrderListView, OnRefreshLoadMoreListener, CpxOnRvItemClickListener, CpxOnItemChildClickListener {

    /**
     * Its header and footer must be ended by renderData, loadMoreEmpty or loadFinished, or the
     * spinner stays visible.
     */
    private SmartRefreshLayout srl;
    private RecyclerView     rv;
    /**
     * Whether it has rows decides between the overlay and a toast in showEmpty and showError.
     */
    private OrderAdapter     mAdapter;

    public FragmentActivity getCpxActivity() {
        return mActivity;
    }


    public int getLayoutId() {
        return R.layout.fragment_base_mall_order_list;
    }

    /**
     * Default value 0; the value is sent with list requests and compared with the source of order
     * events.
     */
    @Override
    public int getTabType() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        srl = mFinder.find(R.id.srl);
        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getContext(), RecyclerView.VERTICAL, rv, false);
        mAdapter = new OrderAdapter(rv);
        rv.setAdapter(mAdapter);

        srl.setEnableHeaderTranslationContent(true);
        // 加载完成之后是否可以继续拉动或者滚动列表
        srl.setEnableFooterFollowWhenNoMoreData(true);
    }


    /**
     * The error button retries by auto-refreshing, which reaches onRefresh and reloads page one.
     */
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(mActivity, srl);
        mEmptyLayout.setEmptyMessage(getString(R.string.order_empty))
                .setErrorButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        srl.autoRefresh(300);
                    }
                });
    }

    @Override
    protected void setViewListener() {
        srl.setOnRefreshLoadMoreListener(this);
        mAdapter.setOnRvItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

    }


    @Override
    protected void process() {
        mPresenter = new BaseRefundOrderListPresenter(this);
        srl.autoRefresh(300);
    }

    @Override
    protected void onResumeProcess() {
        super.onResumeProcess();
        srl.autoRefresh(150);
    }


    @Override
    public void renderData(List<MallOrderInfo> datas, boolean isRefresh) {

        if (isRefresh) {
            mAdapter.setDatas(datas);
            srl.finishRefresh();
            if (mPresenter != null)
                srl.setNoMoreData(!mPresenter.hasNext());
            else
                srl.setNoMoreData(true);
        } else {
            mAdapter.addMoreDatas(datas);
            if (mPresenter.hasNext()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        }
        showEmpty();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }


    @Override
    public void loadMoreEmpty() {

        if (mPresenter.hasNext()) {
            srl.finishLoadMore();
        } else {
            srl.finishLoadMoreWithNoMoreData();
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Toasts.showShort(R.string.nomore_data);
            }
        }, 1000);
    }

    @Override
    public void loadFinished() {
        if (srl.isRefreshing()) {
            DebugLog.d("isRefreshing");
            srl.finishRefresh();
        }
        if (srl.isLoading()) {
            DebugLog.d("isLoading");
            srl.finishLoadMore();
        }
    }


    @Override
    public void showEmpty() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            mEmptyLayout.clear();
        } else {
            mEmptyLayout.showEmpty();
        }
    }

    @Override
    public void showError(ApiError apiError) {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            Toasts.showShort(apiError.getMsg());
        } else {
            mEmptyLayout.showError(apiError);
        }
    }


    @Override
    public void onRvItemClick(ViewParent parent, View v, int position) {
        MallOrderInfo info = mAdapter.getItem(position);
        if (info == null) {
            return;
        }

        if (info.getArticleList().size() > 1) {
            MallOrderDetailActivity.startPageGroup(mActivity, info.getParentOutTradeNo());
        } else {
            MallOrderDetailActivity.startPage(mActivity, info.getOrderSn());

        }

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        MallOrderInfo info = mAdapter.getItem(position);
        if (info == null) {
            return;
        }
        switch (childView.getId()) {
            case R.id.tv_cancel:
                mPresenter.cancelClick(info);
                break;
            case R.id.tv_delete:
                mPresenter.deleteClick(info);
                break;
            case R.id.tv_express:
                if (Utils.isFastClick())
                    return;
                MallOrderExpressInfoActivity.startPage(getCpxActivity(), info.getOrderSn());
                break;
            case R.id.tv_pay:
                mPresenter.payClick(info);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPresenter.getDatas(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mPresenter.getDatas(false);
    }


    /**
     * Delivered on the main thread for every MallOrderEvent, including ones this fragment's own
     * presenter posted. Returns early for a null event, a fragment that is not added, isPrepared
     * false or isFirstLoad true. Unknown types fall back to a plain refresh.
     */
    public void onEventMainThread(MallOrderEvent event) {
        if (event == null || !isAdded() || !isPrepared || isFirstLoad) {
            return;
        }

        switch (event.getEventType()) {

            // cancel
            case MallOrderEvent.EVENT_CANCEL_SUCCESS:
                handleCancelSuccess(event);
                break;
            // delete
            case MallOrderEvent.EVENT_DELETE_SUCCESS:
                handleDeleteSuccess(event);
                break;
            // pay
            case MallOrderEvent.EVENT_PAY_SUCCESS:
                handlePaySuccess(event);
                break;
            default:
                handleRefresh();
                break;
        }
    }

    /**
     * Only a bottom-tab selection at position 2 refreshes.
     */
    public void onEventMainThread(MainPageBottomTabSelectEvent event) {
        if (!isPrepared || isFirstLoad) {
            return;
        }
        if (event.getPosition() == 2) {
            handleRefresh();

        }
    }


    /**
     * The sending tab reloads with the animation; the others refetch page one quietly. Example: a
     * cancel in tab 4 animates that tab, while tabs 0, 1 and 2 reload silently.
     */
    public void handleCancelSuccess(MallOrderEvent event) {
        if (event.getFrom() == getTabType()) {
            srl.autoRefresh(300);

        } else {
            mPresenter.getDatas(true);
        }

    }

    public void handleDeleteSuccess(MallOrderEvent event) {
        if (event.getFrom() == getTabType()) {
            srl.autoRefresh(300);
        } else {
            mPresenter.getDatas(true);
        }
    }


    public void handleRefresh() {
        srl.autoRefresh(300);
    }

    public void handlePaySuccess(MallOrderEvent event) {
        if (event.getFrom() == getTabType()) {
            srl.autoRefresh(300);
        } else {
            mPresenter.getDatas(true);
        }
    }

    public void handleCommentSuccess(MallOrderEvent event) {
        if (event.getFrom() == getTabType()) {
            srl.autoRefresh(300);
        } else {
            mPresenter.getDatas(true);
        }
    }

}
