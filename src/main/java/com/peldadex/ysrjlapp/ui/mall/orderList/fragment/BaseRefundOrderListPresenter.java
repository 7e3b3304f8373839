/*
 * Loads refund orders page by page for the view's tab and handles cancel, delete and pay taps. The
 * cursor minId starts at "0" and is reset by a refresh. Each response replaces minId and hasNext,
 * so a load-more request continues where the last page ended. Pages arrive as groups of orders,
 * which are flattened into one order per group before renderData. Cancel and delete run only after
 * a confirmation dialog. Their success is broadcast as a MallOrderEvent instead of being edited
 * into the list.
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

public class BaseRefundOrderListPresenter extends BasePresenter<IBaseOrderListView> {

    /**
     * "0" marks a first-page request; any other value is the cursor returned by the last response.
     */
    protected String  minId   = "0";
    /**
     * Read by the fragment to decide whether the footer still allows loading more.
     */
    protected boolean hasNext;

    public BaseRefundOrderListPresenter(IBaseOrderListView baseLoadView) {
        super(baseLoadView);
    }

    /**
     * A refresh resets the cursor so the next request fetches page one. Always returns true, so
     * getDatas never stops at this check.
     */
    public boolean before(boolean isRefresh) {
        if (isRefresh) {
            minId = "0";
        }
        return true;

    }

    public void getDatas(boolean isRefresh) {
        getDatas(isRefresh, false);
    }

    /**
     * The cursor is copied before sending so the response can tell a first page from a later one.
     * showLoading picks LoadingSubscriber over DefaultSubscriber. Both kinds store the new cursor
     * and hasNext before rendering. On failure they end the spinners, then show the error. The
     * subscription is kept in mSubscription.
     */
    public void getDatas(final boolean isRefresh, boolean showLoading) {
        if (!before(isRefresh)) {
            return;
        }

        final String requestMinId = minId;
        Subscriber<MallOrderListPage> subscriber;

        if (showLoading) {
            subscriber = new LoadingSubscriber<MallOrderListPage>() {

                @Override
                public void onError(ApiError apiError) {
                    mView.loadFinished();
                    mView.showError(apiError);
                }

                public void onResponse(MallOrderListPage page) {

                    // Taken from the minId this request sent, because the shared minId may have
                    // been overwritten by another request since.
                    boolean isFirstLoad = "0".equals(requestMinId);
                    minId = page.getMinId();
                    hasNext = page.isNext();

                    handleResponse(page, isFirstLoad);
                }
            };
        } else {
            subscriber = new DefaultSubscriber<MallOrderListPage>() {

                @Override
                public void onError(ApiError apiError) {
                    mView.loadFinished();
                    mView.showError(apiError);
                }

                public void onResponse(MallOrderListPage page) {

                    boolean isFirstLoad = "0".equals(requestMinId);
                    minId = page.getMinId();
                    hasNext = page.isNext();
                    handleResponse(page, isFirstLoad);
                }

            };
        }

        // The request carries the page cursor and the tab type. Network work runs on the io
        // scheduler and callbacks run on the main thread.
        mSubscription = ShellRetrofit.getInstance()
                .getShellApi()
                .getMallRefundOrderList(minId, mView.getTabType())
                .map(new CpxResponseFunc<MallOrderListPage>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    public boolean hasNext() {
        return hasNext;
    }

    /**
     * Nothing is rendered once the view is null or inactive; firstLoad tells the view to replace
     * rather than append.
     */
    protected void handleResponse(MallOrderListPage page, boolean firstLoad) {
        if (!isViewActive()) {
            return;
        }


        mView.renderData(getResponseList(page.getList()), firstLoad);

    }

    /**
     * Single-order groups pass through unchanged. A larger group is merged into its first order,
     * which is changed in place: it gets every product of the group, plus the summed freight,
     * product and payment totals as plain decimal strings. Example: freights "5.00" and "3.5" sum
     * to "8.50". Each amount must parse as a decimal, or the BigDecimal constructor throws.
     */
    private List<MallOrderInfo> getResponseList(List<List<MallOrderInfo>> orderListGroupList) {
        List<MallOrderInfo> orderList = new ArrayList<>();
        for (List<MallOrderInfo> groupOrderList : orderListGroupList) {
            if (groupOrderList.size() == 1) {
                orderList.add(groupOrderList.get(0));
            } else {
                MallOrderInfo currentOrder = groupOrderList.get(0);
                List<MallOrderProductInfo> productInfos = new ArrayList<>();
                BigDecimal totalFreight = BigDecimal.ZERO;
                BigDecimal productTotal = BigDecimal.ZERO;
                BigDecimal paymentTotal = BigDecimal.ZERO;
                for (MallOrderInfo order : groupOrderList) {
                    totalFreight = totalFreight.add(new BigDecimal(order.getFreight()));
                    productTotal = productTotal.add(new BigDecimal(order.getProductTotal()));
                    paymentTotal = paymentTotal.add(new BigDecimal(order.getPaymentTotal()));
                    productInfos.addAll(order.getArticleList());
                }
                currentOrder.setArticleList(productInfos);
                currentOrder.setFreight(totalFreight.toPlainString());
                currentOrder.setProductTotal(productTotal.toPlainString());
                currentOrder.setPaymentTotal(paymentTotal.toPlainString());
                orderList.add(currentOrder);
            }
        }
        return orderList;
    }

    private boolean isViewActive() {
        return mView != null && mView.isActive();
    }


    @Override
    public void release() {
        super.release();
    }

    /**
     * Only the confirm button starts the cancel request.
     */
    public void cancelClick(final MallOrderInfo info) {
        new DeleteTipsDialog(mActivity)
                .setInfo("您确认要取消订单吗?")
                .setClickListener(new DeleteTipsDialog.ClickListener() {
                    @Override
                    public void onClickConfirm() {
                        cancelOrder(info);
                    }
                })
                .show();
    }


    /**
     * Cancels by order number. Failure toasts the server message; success broadcasts the change,
     * which also refreshes this tab through its own event handler.
     */
    private void cancelOrder(final MallOrderInfo info) {
        ShellRetrofit.getInstance()
                .getShellApi()
                .cancelMallOrder(info.getOrderSn())
                .map(new CpxBaseResponseDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<String>>() {

                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(mActivity, e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<String> response) {
                        cancelOrderSuccess(info);
                    }
                });
    }

    /**
     * Tagged with this view's tab so each fragment can tell whether it sent the event.
     */
    private void cancelOrderSuccess(MallOrderInfo info) {
        // event type 0: cancel
        EventBus.getDefault().post(new MallOrderEvent(MallOrderEvent.EVENT_CANCEL_SUCCESS, info, mView.getTabType()));
    }


    /**
     * Only the confirm button starts the delete request.
     */
    public void deleteClick(final MallOrderInfo info) {
        new DeleteTipsDialog(mActivity)
                .setInfo("您确认要删除订单吗?")
                .setClickListener(new DeleteTipsDialog.ClickListener() {
                    @Override
                    public void onClickConfirm() {
                        deleteOrder(info);

                    }
                })
                .show();
    }

    /**
     * Deletes by order number. Failure toasts the message; success broadcasts the change.
     */
    private void deleteOrder(final MallOrderInfo info) {
        ShellRetrofit.getInstance()
                .getShellApi()
                .deleteMallOrder(info.getOrderSn())
                .map(new CpxBaseResponseDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<String>>() {

                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(mActivity, e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<String> response) {
                        deleteOrderSuccess(info);
                    }
                });
    }

    private void deleteOrderSuccess(MallOrderInfo info) {
        // event type 1: delete
        EventBus.getDefault().post(new MallOrderEvent(MallOrderEvent.EVENT_DELETE_SUCCESS, info, mView.getTabType()));
    }

    /**
     * Starts no payment here; it opens the same detail page an item tap opens, the grouped one
     * when the order holds more than one product.
     */
    public void payClick(MallOrderInfo orderInfo) {
        if (orderInfo.getArticleList().size() > 1) {
            MallOrderDetailActivity.startPageGroup(mActivity, orderInfo.getParentOutTradeNo());
        } else {
            MallOrderDetailActivity.startPage(mActivity, orderInfo.getOrderSn());

        }

    }

}
