/*
 * Drives paged list loading for a BaseListView. before decides whether a request is needed, and
 * getDatas builds a subscriber and subscribes it to the request from getInterface. Each response
 * goes to handleResponse, and only then are minId and hasNext updated from the page. A minId of
 * "0" marks the next response as a refresh.
 */
package com.peldadex.ysrjlapp.ui.base;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.network.response.Page;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 列表数据加载P层基类  实现了加载数据的共同代码 抽象跟界面相关的回调接口
 */

public abstract class BaseListPresenter<T extends BaseListView, E> extends BasePresenter<T> {

    protected String minId = "0";   // 每次请求的最小ID, 刷新时重置为0
    protected Page<E> datas;    // 存储获取到的数据
    protected boolean hasNext;  //  是否还有下一页,  如果是刷新就不重置

    public BaseListPresenter(T mView) {
        super(mView);
    }

    public abstract Observable<CpxResponse<Page<E>>> getInterface();

    protected abstract void handleResponse(List<E> list, boolean isRefresh);

    /**
     * 加载前期的  是否进行更新的判断
     *
     * @param isRefresh 是否进行了  下拉刷新(重置列表信息)
     * @return true = 进行更新; false = 不需要进行更新
     */
    public boolean before(boolean isRefresh) {
        //是否更新数据
        if (isRefresh) {
            minId = "0";
        } else {
            // hasNext starts false, so a load-more before any successful response only calls
            // loadMoreEmpty.
            if (!hasNext) {
                ((BaseListView) mView).loadMoreEmpty();
                return false;
            }
        }
        return true;
    }

    /**
     * 统一加载获取数据的  默认不显示加载框
     *
     * @param isRefresh 是否进行了  下拉刷新(重置列表信息)
     */
    public void getDatas(boolean isRefresh) {
        getDatas(isRefresh, false);
    }

    /**
     * 统一加载获取数据的, 默认传递最小id值
     *
     * @param isRefresh   是否进行了  下拉刷新(重置列表信息)
     * @param showLoading 是否显示加载框
     */
    public void getDatas(boolean isRefresh, boolean showLoading) {
        //是否更新数据
        if (!before(isRefresh)) {
            return;
        }
        // Only a refresh cancels a request that is still running.
        if (isRefresh && mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            // The cancelled request never calls back, so the view is told its loading has ended.
            ((BaseListView) mView).loadFinished();
        }

        Subscriber<Page<E>> subscriber;
        if (showLoading) {
            subscriber = new LoadingSubscriber<Page<E>>() {
                @Override
                public void onResponse(Page<E> pager) {
                    // Refresh is judged from minId when the response arrives. Example: a refresh
                    // sets minId to "0", so a page whose minId is "42" is handled as a refresh;
                    // minId then becomes "42", and the next load-more's page is handled with
                    // isRefresh false.
                    boolean isRefresh = "0".equals(minId);
                    handleResponse(pager.getList(), isRefresh);

                    //变量维护
                    minId = pager.getMinId();
                    // handleResponse must see the old minId, which is why these fields are updated
                    // after it.
                    hasNext = pager.isNext();
                }

                @Override
                public void onError(ApiError error) {
                    ((BaseListView) mView).loadFinished();
                    ((BaseListView) mView).showError(error);
                }
            };
        } else {
            subscriber = new DefaultSubscriber<Page<E>>() {
                @Override
                public void onResponse(Page<E> pager) {
                    boolean isRefresh = "0".equals(minId);
                    handleResponse(pager.getList(), isRefresh);
                    //变量维护
                    minId = pager.getMinId();
                    hasNext = pager.isNext();
                }

                @Override
                public void onError(ApiError error) {
                    ((BaseListView) mView).loadFinished();
                    ((BaseListView) mView).showError(error);
                }
            };
        }

        // CpxResponseFunc turns the CpxResponse wrapper into the Page the subscriber expects. The
        // request runs on the io scheduler and results arrive on the Android main thread, where
        // the view calls are made. The subscription is stored so that a later refresh can cancel
        // it.
        mSubscription = getInterface()
                .map(new CpxResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
