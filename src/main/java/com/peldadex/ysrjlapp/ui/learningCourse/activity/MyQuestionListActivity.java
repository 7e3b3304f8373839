/*
 * Lists the user's questions page by page with pull-to-refresh and load-more, both routed to the
 * presenter's loadInfo with a refresh flag. onLoadQuestioinList replaces the rows on a refresh and
 * appends them on load-more. In both cases it uses the presenter's hasNext to tell the refresh
 * layout whether more pages exist. An empty result, or a failure with no rows, puts the empty or
 * error layout over the list. A tap opens the question detail and marks the row as viewed locally.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.MyQuestionListAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IMyQuestionListView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.MyQuestionListPresenter;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 我的提问的列表
 */
public class MyQuestionListActivity extends BasePagerActivity<MyQuestionListPresenter> implements IMyQuestionListView, OnRefreshLoadMoreListener
        , CpxOnRvItemClickListener {

    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private MyQuestionListAdapter mAdapter;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("我的提问");
    }

    @Override
    protected void initView() {
        srl = mFinder.find(R.id.srl);
        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.VERTICAL, rv, false);
        mAdapter = new MyQuestionListAdapter(rv);
        // The RecyclerView gets the adapter's header-and-footer wrapper rather than the adapter
        // itself, so row changes are announced through notifyDataSetChangedWrapper.
        rv.setAdapter(mAdapter.getHeaderAndFooterAdapter());

        srl.setEnableHeaderTranslationContent(true);
        // Lets the footer follow the last row once there is no more data.
        srl.setEnableFooterFollowWhenNoMoreData(true);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
        mEmptyLayout.setEmptyMessage("您还没有发布任何提问哦").setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                srl.autoRefresh(300);
            }
        });
    }

    @Override
    protected void setListener() {
        srl.setOnRefreshLoadMoreListener(this);
        mAdapter.setOnRvItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_question_list;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected void process() {
        mPresenter = new MyQuestionListPresenter(this);
        // The first page is loaded by an automatic refresh after 300 ms, which reaches onRefresh
        // and so loadInfo(true).
        srl.autoRefresh(300);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadQuestioinList(List<QAInfo> list, boolean isRefresh) {
        // On a refresh the rows are replaced and the no-more-data flag is set from hasNext, or set
        // to true when there is no presenter. On load-more the rows are appended and the footer is
        // finished either normally or with no more data.
        if (isRefresh) {
            mAdapter.setDatas(list);
            srl.finishRefresh();
            if(mPresenter != null){
                srl.setNoMoreData(!mPresenter.hasNext());
            }else{
                srl.setNoMoreData(true);
            }
        } else {
            mAdapter.addMoreDatas(list);
            if(mPresenter.hasNext()){
                srl.finishLoadMore();
            }else{
                srl.finishLoadMoreWithNoMoreData();
            }
        }
        showEmpty();
    }

    /**
     * Unlike the lesson list, this screen never hides the refresh layout; it only shows or clears
     * the empty layout.
     */
    public void showEmpty() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            mEmptyLayout.clear();
        } else {
            mEmptyLayout.showEmpty();
        }
    }

    @Override
    public void onLoadError(ApiError e) {
        // Both refresh and load-more are finished either way, so retry can refresh again. With
        // rows on screen, the error is only a toast; with no rows, the error layout takes over.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            Toasts.showShort(e.getMsg());
            srl.finishRefresh();
            srl.finishLoadMore();
        } else {
            srl.finishRefresh();
            srl.finishLoadMore();
            mEmptyLayout.showError(e);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mPresenter.loadInfo(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPresenter.loadInfo(true);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void onRvItemClick(ViewParent parent, View view, int position) {
        // Rapid repeated taps are dropped before the detail screen opens.
        if (AndroidUtils.isFastDoubleClick()) return;

        QAInfo item = mAdapter.getItem(position);

        MyQuestionDetailActivity.startPage(getCpxActivity(), item.getId());

        // The row is marked as viewed in memory right away and redrawn through the wrapper, with
        // no reload. position indexes getDatas directly, matching the item read above.
        mAdapter.getDatas().get(position).setViewStatus(1);//变更为已读
        mAdapter.notifyDataSetChangedWrapper();
    }
}
