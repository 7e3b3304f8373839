/*
 * Loads one order list page at a time for the view's tab type and handles the pay, cancel and
 * delete buttons on an order. Paging uses a string cursor, minId, that starts at "0" and takes
 * each response's minId; a refresh resets it to "0" before requesting. Responses are flattened so
 * each payment group becomes one merged entry, then passed to renderData. Successful cancels and
 * deletes post a MallOrderEvent tagged with the requesting tab so the listening lists reload.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList.fragment;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.bean.mall.MallOrderListPage;
import com.peldadex.ysrjlapp.bean.mall.MallOrderProductInfo;
import com.peldadex.ysrjlapp.external.eventbus.MallOrderEvent;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.mall.common.DeleteTipsDialog;
import com.peldadex.ysrjlapp.ui.mall.orderDetail.MallOrderDetailActivity;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseOrderListPresenter extends BasePresenter<IBaseOrderListView> {

	/**
	 * Whether the server reported another page; it is set on each response and read by the view to
	 * close the footer.
	 */
	protected boolean hasNext;
	/**
	 * Paging cursor sent as the request's minId, where "0" asks for the first page.
	 */
	protected String minId = "0";

	public BaseOrderListPresenter(IBaseOrderListView v) {
		super(v);
	}

	/**
	 * Runs before every request and always returns true here, so getDatas always proceeds; a
	 * subclass override returning false would cancel the request.
	 */
	public boolean before(boolean isRefresh) {
		// 刷新需要重置最小Id
		if (isRefresh) {
			minId = "0";
		}
		return true;
	}

	public void getDatas(final boolean isRefresh) {
		getDatas(isRefresh, false);
	}

	/**
	 * @param needLoading 是否需要进度弹出框
	 */
	public void getDatas(final boolean isRefresh, boolean needLoading) {
		if (!before(isRefresh)) {
			return;
		}

		// The cursor is copied before the asynchronous call, so the response can tell which page
		// it answered even though minId is overwritten in the callback.
		final String requestMinId = minId;
		Subscriber subscriber;
		// needLoading only chooses LoadingSubscriber over DefaultSubscriber; both close the
		// refresh indicators and show the error on failure, and both handle responses the same
		// way.
		if (needLoading) {
			subscriber = new LoadingSubscriber<MallOrderListPage>() {
				@Override
				public void onError(ApiError e) {
					mView.loadFinished();
					mView.showError(e);
				}

				@Override
				public void onResponse(MallOrderListPage response) {
					// Taken from the minId this request sent. It is true only for a first-page request,
					// and renderData then replaces the list. For example, a refresh sends "0", so
					// this is true; the next load-more sends the returned minId, so it is false.
					boolean firstLoad = "0".equals(requestMinId);
					// minId and hasNext are updated before the view check in handleResponse, so
					// the cursor advances even when the view is gone.
					minId = response.getMinId();
					hasNext = response.isNext();
					handleResponse(response, firstLoad);
				}
			};
		} else {
			subscriber = new DefaultSubscriber<MallOrderListPage>() {
				@Override
				public void onError(ApiError e) {
					mView.loadFinished();
					mView.showError(e);
				}

				@Override
				public void onResponse(MallOrderListPage response) {
					boolean firstLoad = "0".equals(requestMinId);
					minId = response.getMinId();
					hasNext = response.isNext();
					handleResponse(response, firstLoad);
				}
			};
		}

		// The request runs on the IO scheduler and results arrive on the main thread, where the
		// view can be touched; the subscription is kept in mSubscription.
		mSubscription = ShellRetrofit.getInstance()
				.getShellApi()
				.getMallOrderList(minId, mView.getTabType())
				.map(new CpxResponseFunc<MallOrderListPage>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(subscriber);
	}

	public boolean hasNext() {
		return hasNext;
	}

	protected void handleResponse(MallOrderListPage response, boolean isRefresh) {
		// Responses arriving after the fragment is detached are dropped without touching the view.
		if (!isViewActive()) return;
		List<MallOrderInfo> orderInfos = getResponseList(response.getList());
		mView.renderData(orderInfos, isRefresh);
	}

	/**
	 * Each inner list is one payment group, and each group must hold at least one order, since
	 * get(0) on an empty group throws.
	 */
	private List<MallOrderInfo> getResponseList(List<List<MallOrderInfo>> group) {
		List<MallOrderInfo> list = new ArrayList<>();
		for (List<MallOrderInfo> orderInfos : group) {
			if (orderInfos.size() == 1) {
				list.add(orderInfos.get(0));
			} else {
				// A group of two or more is merged into its first order, which is changed in
				// place: its article list becomes every article in the group, and its money fields
				// become group sums. Example: freights "5.00" and "3.50" give "8.50", and
				// toPlainString keeps the sum out of exponent form.
				MallOrderInfo info = orderInfos.get(0);
				List<MallOrderProductInfo> articleList = new ArrayList<>();

				BigDecimal freight = BigDecimal.ZERO;//合并支付的运费
				BigDecimal productTotal = BigDecimal.ZERO;//合并支付的总价格
				BigDecimal paymentTotal = BigDecimal.ZERO;//合并支付的支付价格
				for (MallOrderInfo childInfo : orderInfos) {
					freight = freight.add(new BigDecimal(childInfo.getFreight()));
					productTotal = productTotal.add(new BigDecimal(childInfo.getProductTotal()));
					paymentTotal = paymentTotal.add(new BigDecimal(childInfo.getPaymentTotal()));
					articleList.addAll(childInfo.getArticleList());
				}
				info.setArticleList(articleList);
				info.setFreight(freight.toPlainString());
				info.setProductTotal(productTotal.toPlainString());
				info.setPaymentTotal(paymentTotal.toPlainString());
				list.add(info);
			}
		}
		return list;
	}

	private boolean isViewActive() {
		return mView != null && mView.isActive();
	}

	@Override
	public void release() {
		super.release();
	}

	public void cancelClick(final MallOrderInfo item) {
		// The order is cancelled only from the dialog's confirm callback.
		DeleteTipsDialog cancelDialog = new DeleteTipsDialog(mActivity);
		cancelDialog.setInfo("您确认要取消订单吗?")
				.setClickListener(new DeleteTipsDialog.ClickListener() {
					@Override
					public void onClickConfirm() {
						cancelOrder(item);
					}
				})
				.show();
	}

	private void cancelOrder(final MallOrderInfo item) {
		// Cancellation uses the parent trade number, so it covers the whole payment group;
		// failures are only toasted and post no event.
		ShellRetrofit.getInstance()
				.getShellApi()
				.cancelMallOrder(item.getParentOutTradeNo())
				.map(new CpxBaseResponseDataFunc<>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingSubscriber<CpxResponse<String>>() {
					@Override
					public void onError(ApiError e) {
						Toasts.showShort(mActivity, e.getMsg());
					}

					@Override
					public void onResponse(CpxResponse<String> response) {
						cancelOrderSuccess(item);
					}
				});
	}

	/**
	 * 取消订单成功
	 * <p>
	 * 1、刷新当前tab列表数据
	 * 2、通知其他订单相关tab列表进行刷新
	 */
	private void cancelOrderSuccess(MallOrderInfo item) {
		// Tagging the event with this tab lets the posting fragment refresh with its header while
		// the other tabs reload without it.
		EventBus.getDefault().post(new MallOrderEvent(MallOrderEvent.EVENT_CANCEL_SUCCESS, item, mView.getTabType()));
	}

	public void deleteClick(final MallOrderInfo item) {
		DeleteTipsDialog cancelDialog = new DeleteTipsDialog(mActivity);
		cancelDialog.setInfo("您确认要删除订单吗?")
				.setClickListener(new DeleteTipsDialog.ClickListener() {
					@Override
					public void onClickConfirm() {
						deleteOrder(item);
					}
				})
				.show();
	}

	private void deleteOrder(final MallOrderInfo item) {
		// An entry with a single article is deleted by its own order number; one with several
		// articles, such as a merged group, is deleted as a group by parent trade number.
		if (item.getArticleList().size() == 1) {
			ShellRetrofit.getInstance()
					.getShellApi()
					.deleteMallOrder(item.getOrderSn())
					.map(new CpxBaseResponseDataFunc<>())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new LoadingSubscriber<CpxResponse<String>>() {
						@Override
						public void onError(ApiError e) {
							Toasts.showShort(mActivity, e.getMsg());
						}

						@Override
						public void onResponse(CpxResponse<String> response) {
							deleteOrderSuccess(item);
						}
					});
		} else {
			ShellRetrofit.getInstance()
					.getShellApi()
					.deleteMallOrderGroup(item.getParentOutTradeNo())
					.map(new CpxBaseResponseDataFunc<>())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new LoadingSubscriber<CpxResponse<String>>() {
						@Override
						public void onError(ApiError e) {
							Toasts.showShort(mActivity, e.getMsg());
						}

						@Override
						public void onResponse(CpxResponse<String> response) {
							deleteOrderSuccess(item);
						}
					});
		}
	}

	/**
	 * 删除成功
	 * <p>
	 * 1、刷新当前tab列表数据
	 * 2、通知其他订单相关tab列表进行刷新
	 */
	private void deleteOrderSuccess(MallOrderInfo item) {
		EventBus.getDefault().post(new MallOrderEvent(MallOrderEvent.EVENT_DELETE_SUCCESS, item, mView.getTabType()));
	}

	/**
	 * 支付
	 */
	public void payClick(MallOrderInfo item) {
		// No payment call is made here; it opens the same detail page as a list item click, group
		// or single by article count.
		if (item.getArticleList().size() > 1) {
			MallOrderDetailActivity.startPageGroup(mActivity, item.getParentOutTradeNo());
		} else {
			MallOrderDetailActivity.startPage(mActivity, item.getOrderSn());
		}
	}
}
