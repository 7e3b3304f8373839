/*
 * Shows a pageable list of articles in a pull-to-refresh layout, with paging handled by
 * ArticleDirectoryListPresenter. process creates the presenter and starts an automatic refresh.
 * The refresh and load-more callbacks ask the presenter for a first or next page, and the
 * presenter answers through renderData, loadMoreEmpty, loadFinished or showError. An EventBus
 * subscription, live between onViewCreated and onDestroyView, lets a recommendation config event
 * add one banner header above the list.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.ArticleInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventLearningRecommendationConfig;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.ArticleDirectoryListAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IArticleDirectoryListView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.ArticleDirectoryListPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.LearningListTopADView;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ArticleDirectoryFragment extends BaseLazyFragment<ArticleDirectoryListPresenter> implements IArticleDirectoryListView, OnRefreshLoadMoreListener, CpxOnItemChildClickListener {

    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private ArticleDirectoryListAdapter mAdapter;

    public static ArticleDirectoryFragment getInstance() {
        return new ArticleDirectoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with unregister in onDestroyView, so events are only delivered
        // while this view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        srl = (SmartRefreshLayout) mFinder.find(R.id.srl);
        rv = (RecyclerView) mFinder.find(R.id.rv);

        ViewUtils.setLayoutManager(getContext(), LinearLayoutManager.VERTICAL, rv, false);
        mAdapter = new ArticleDirectoryListAdapter(rv);
        // The RecyclerView holds the header wrapper rather than the adapter itself, so the banner
        // can be added later. Positions from clicks therefore refer to the wrapper and must be
        // converted.
        rv.setAdapter(mAdapter.getHeaderAndFooterAdapter());

        srl.setEnableHeaderTranslationContent(true);
        srl.setEnableFooterFollowWhenNoMoreData(true);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty and error states are drawn over srl. The error button retries with the same
        // automatic refresh used at startup, delayed by 300 ms.
        mEmptyLayout = new EmptyLayout(mActivity, srl);
        mEmptyLayout.setEmptyMessage("暂时没有内容")
                .setShowEmptyImage(false)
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
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new ArticleDirectoryListPresenter(this);
        // autoRefresh triggers onRefresh, which calls mPresenter.getDatas(true), so the presenter
        // has to be assigned first.
        srl.autoRefresh(300);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void renderData(List<ArticleInfo> datas, boolean refresh) {
        // A refresh replaces the list and sets the no-more flag from hasNext; a page load appends
        // and closes the footer, marking the end when hasNext is false. For example, a first page
        // with hasNext false shows its items and the footer's no-more state at once.
        if(refresh){
            mAdapter.setDatas(datas);
            srl.finishRefresh();
            if(mPresenter!=null){
                srl.setNoMoreData(!mPresenter.hasNext());
            }else{
                srl.setNoMoreData(true);
            }
        }else{
            mAdapter.addMoreDatas(datas);
            if(mPresenter.hasNext()){
                srl.finishLoadMore();
            }else{
                srl.finishLoadMoreWithNoMoreData();
            }
        }
        // Runs in both branches, so an empty result switches to the empty view and a non-empty one
        // clears it.
        showEmpty();
    }

    /**
     * Closes the footer the same way a page load does, then shows the no-more toast one second
     * later through handler.
     */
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
        // The two checks are independent, so whichever of the refresh header or load footer is
        // still running gets closed.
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
    public void showError(ApiError error) {
        // With nothing on screen, the error replaces the list with a retry view; with items shown,
        // only a toast appears and the list stays.
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyLayout.showError(error);
        } else {
            Toasts.showShort(error.getMsg());
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return mActivity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mPresenter.getDatas(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPresenter.getDatas(true);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_name:
                // The click position comes from the header wrapper, so it goes through
                // getRealItemPosition before the data lookup; a null item is ignored.
                ArticleInfo item = mAdapter.getItem(mAdapter.getHeaderAndFooterAdapter().getRealItemPosition(position));
                if(item==null) return;
                if (Utils.isFastClick()) return;
                mPresenter.clickItem(item);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_learning_list;
    }

    public void onEventMainThread(EventLearningRecommendationConfig config) {
        // Only the first event adds the banner. While any header exists later configs return here,
        // so repeated events never stack banners.
        if (mAdapter.getHeadersCount() != 0) return;
        LearningListTopADView view = new LearningListTopADView(getCpxActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setInfo(config);
        mAdapter.addHeaderView(view);
    }
}
