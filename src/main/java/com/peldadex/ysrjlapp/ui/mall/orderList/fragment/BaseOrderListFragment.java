/*
 * Shared base for an order list page: a pull-to-refresh list fed by BaseOrderListPresenter, which
 * calls back into renderData, loadMoreEmpty, loadFinished, showEmpty and showError. Pulling down,
 * or any autoRefresh call, reaches onRefresh and requests the first page, while pulling up
 * requests the next page. Subclasses pick their list through getTabType, which the presenter sends
 * with each request and stamps on the order events it posts. Every fragment with a created view
 * listens on EventBus, so a cancel, delete or pay in one tab reloads the lists in the others.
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

public abstract class BaseOrderListFragment extends BaseLazyFragment<BaseOrderListPresenter> implements IBaseOrderListView, OnRefreshLoadMoreListener, CpxOnRvItemClickListener, CpxOnItemChildClickListener {

	private SmartRefreshLayout srl;
	private RecyclerView rv;
	private OrderAdapter mAdapter;

	@Override
	public FragmentActivity getCpxActivity() {
		return mActivity;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_base_mall_order_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered each time the view is created so every tab with a view gets order events,
		// even when it is not the visible page.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register in onViewCreated so a destroyed view stops receiving events that
		// would touch srl or the adapter.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getTabType() {
		// Default filter sent to the server; subclasses override it to pick their list, and it
		// also tags the events this tab posts.
		return 0;
	}

	@Override
	protected void initView() {
		srl = (SmartRefreshLayout) mFinder.find(R.id.srl);
		rv = (RecyclerView) mFinder.find(R.id.rv);

		ViewUtils.setLayoutManager(getContext(), 1, rv, false);
		// setViewListener and renderData both use mAdapter, so initView must run before them.
		mAdapter = new OrderAdapter(rv);
		rv.setAdapter(mAdapter);

		//设置 Header 为 跟随 样式
		srl.setEnableHeaderTranslationContent(true);
		//加载完成后 Footer 跟随内容
		srl.setEnableFooterFollowWhenNoMoreData(true);
	}

	@Override
	protected void buildEmptyLayout() {
		super.buildEmptyLayout();
		// The empty/error view wraps the refresh layout; its retry button reruns the refresh
		// through onRefresh, so a failed first load can be retried.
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
		// The presenter must exist before autoRefresh, because the refresh callback calls
		// mPresenter.getDatas(true).
		mPresenter = new BaseOrderListPresenter(this);
		srl.autoRefresh(300);
	}

	@Override
	protected void onResumeProcess() {
		super.onResumeProcess();
		// Each resume reloads the first page, so orders changed on other screens appear on return.
		srl.autoRefresh(150);
	}

	@Override
	public void renderData(List<MallOrderInfo> orderInfos, boolean isRefresh) {

		// A refresh replaces the list and sets the no-more flag from the presenter, or to true if
		// there is no presenter; a load-more appends and closes the footer. Example: when hasNext
		// is false after a load-more, finishLoadMoreWithNoMoreData stops further pull-up loads.
		if (isRefresh) {
			mAdapter.setDatas(orderInfos);
			srl.finishRefresh();
			if (mPresenter != null) {
				srl.setNoMoreData(!mPresenter.hasNext());
			} else {
				srl.setNoMoreData(true);
			}
		} else {
			mAdapter.addMoreDatas(orderInfos);
			if (mPresenter.hasNext()) {
				srl.finishLoadMore();
			} else {
				srl.finishLoadMoreWithNoMoreData();
			}
		}
		// Checked after every render, so an empty first page shows the empty message and a
		// non-empty one clears it.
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
		// The footer closes at once, and the toast follows one second later.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Toasts.showShort(R.string.nomore_data);
			}
		}, 1000L);
	}

	@Override
	public void loadFinished() {
		// Closes whichever indicator is open; the presenter calls this on request errors so the
		// header or footer does not keep spinning.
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
		if (mAdapter == null || mAdapter.isEmpty()) {
			mEmptyLayout.showEmpty();
		} else {
			mEmptyLayout.clear();
		}
	}


	@Override
	public void showError(ApiError e) {
		// With no orders shown, the error fills the page with a retry button; otherwise the loaded
		// orders stay and the error is only toasted.
		if (mAdapter == null || mAdapter.isEmpty()) {
			mEmptyLayout.showError(e);
		} else {
			Toasts.showShort(e.getMsg());
		}
	}

	@Override
	public void onRvItemClick(ViewParent parent, View childView, int adapterPosition) {
		MallOrderInfo item = mAdapter.getItem(adapterPosition);
		if (null == item) return;

		// An entry with more than one article opens the group detail page keyed by the parent
		// trade number; getResponseList gives merged groups the combined article list, so they
		// take this branch.
		if (item.getArticleList().size() > 1) {
			MallOrderDetailActivity.startPageGroup(mActivity, item.getParentOutTradeNo());
		} else {
			MallOrderDetailActivity.startPage(mActivity, item.getOrderSn());
		}
	}

	@Override
	public void onItemChildClick(ViewGroup parent, View childView, int adapterPosition) {
		final MallOrderInfo item = mAdapter.getItem(adapterPosition);
		if (null == item) return;

		switch (childView.getId()) {
			case R.id.tv_express://物流
				// Fast repeated taps are ignored so the express page is not opened twice.
				if (Utils.isFastClick()) return;
				MallOrderExpressInfoActivity.startPage(getCpxActivity(), item.getOrderSn());
				break;
			case R.id.tv_pay://支付
				// Pay, cancel and delete are handled by the presenter; cancel and delete first
				// show a confirmation dialog there.
				mPresenter.payClick(item);
				break;
			case R.id.tv_cancel://取消
				mPresenter.cancelClick(item);
				break;
			case R.id.tv_delete://删除
				mPresenter.deleteClick(item);
				break;
		}
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		// The argument tells the presenter whether to reset its paging cursor to the first page.
		mPresenter.getDatas(true);
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		mPresenter.getDatas(false);
	}

	/**
	 * 订单事件
	 * (所有启动的Fragment都会收到事件，需要判断是在当前tab页的Fragment，回调自身方法进行相关处理)
	 */
	public void onEventMainThread(MallOrderEvent event) {
		// Every registered fragment receives each event; a fragment that is not attached, not
		// prepared or still on its first load ignores it.
		if (event == null || !isAdded() || !isPrepared || isFirstLoad) return;

		switch (event.getEventType()) {
			case MallOrderEvent.EVENT_CANCEL_SUCCESS://取消订单成功
				handleCancelSuccess(event);
				break;
			case MallOrderEvent.EVENT_DELETE_SUCCESS://删除订单成功
				handleDeleteSuccess(event);
				break;
			case MallOrderEvent.EVENT_PAY_SUCCESS://支付成功
				handlePaySuccess(event);
				break;
			// Any other event type just reloads the first page.
			default:
				handleRefresh();
				break;
		}
	}

	/**
	 * 主页面切换底部tap
	 */
	public void onEventMainThread(MainPageBottomTabSelectEvent event) {
		if (!isPrepared || isFirstLoad) return;

		// Only a bottom tab selection at position 2 triggers a reload; other positions are
		// ignored.
		if (event.getPosition() == 2) {
			handleRefresh();
		}
	}

	/**
	 * 是自身Fragment：刷新数据
	 * 不是自身Fragment：根据现有状态更新
	 */
	public void handleCancelSuccess(MallOrderEvent event) {
		// The tab that posted the event (from equals its tab type) refreshes with the visible
		// header through onRefresh, while other tabs request the first page directly, without the
		// header. Example: a cancel in tab 0 posts from=0, so tab 0 calls autoRefresh and the
		// other tabs call getDatas(true).
		if (event.getFrom() == getTabType()) {
			srl.autoRefresh(300);
		} else {
			mPresenter.getDatas(true);
		}
	}

	/**
	 * 是自身Fragment：刷新数据
	 * 不是自身Fragment：根据现有状态更新
	 */
	public void handleDeleteSuccess(MallOrderEvent event) {
		// Same split between the posting tab and the others as in handleCancelSuccess.
		if (event.getFrom() == getTabType()) {
			srl.autoRefresh(300);
		} else {
			mPresenter.getDatas(true);
		}
	}

	/**
	 * 是自身Fragment：刷新数据
	 * 不是自身Fragment：刷新数据
	 * <p>
	 * (刷新数据与事件类型无关)
	 */
	public void handleRefresh() {
		// Ignores which tab posted the event; the refresh header shows in every case.
		srl.autoRefresh(300);
	}

	/**
	 * 是自身Fragment：刷新数据
	 * 不是自身Fragment：根据现有状态更新
	 */
	public void handlePaySuccess(MallOrderEvent event) {
		// Same split between the posting tab and the others as in handleCancelSuccess.
		if (event.getFrom() == getTabType()) {
			srl.autoRefresh(300);
		} else {
			mPresenter.getDatas(true);
		}
	}

	/**
	 * 是自身Fragment：刷新数据
	 * 不是自身Fragment：根据现有状态更新
	 */
	public void handleCommentSuccess(MallOrderEvent event) {
		// Same split as handleCancelSuccess, though onEventMainThread never dispatches to it.
		if (event.getFrom() == getTabType()) {
			srl.autoRefresh(300);
		} else {
			mPresenter.getDatas(true);
		}
	}
}
