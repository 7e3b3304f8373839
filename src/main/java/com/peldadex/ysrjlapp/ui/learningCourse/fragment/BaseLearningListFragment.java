/*
 * Shared base for tabbed learning lists of mixed items, shown in a pull-to-refresh list.
 * Subclasses supply the layout manager, adapter, tab code and empty text; initView,
 * buildEmptyLayout and getTabType call those hooks. Refresh and load-more go to
 * BaseLearningListPresenter, which answers with renderData, loadMoreEmpty, loadFinished or
 * showError. Row taps open an item. Child buttons change its essence status through a confirmation
 * dialog or an EssenceSettingFragment sheet. onItemEssenceChanged writes the new status into the
 * stored item and redraws the row.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.bean.lessons.LearningListPage;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventLearningRecommendationConfig;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IBaseLearningListView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.BaseLearningListPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.LearningListTopADView;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class BaseLearningListFragment extends BaseLazyFragment<BaseLearningListPresenter> implements IBaseLearningListView, OnRefreshLoadMoreListener, CpxOnRvItemClickListener, CpxOnItemChildClickListener {

    protected SmartRefreshLayout srl;
    private RecyclerView rv;
    /**
     * Built by the subclass in initView and wrapped for headers. Click positions refer to the
     * wrapper and are converted before lookup.
     */
    protected CpxRecyclerViewAdapter<LearningListMergeInfo> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so the banner event only arrives while this
        // view exists.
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

        // The subclass hooks decide the list's shape; the adapter returned by getAdapter is
        // wrapped before it is attached.
        setLayoutManager(rv);

        mAdapter = getAdapter(rv);
        rv.setAdapter(mAdapter.getHeaderAndFooterAdapter());

        srl.setEnableHeaderTranslationContent(true);
        srl.setEnableFooterFollowWhenNoMoreData(true);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(mActivity, srl);
        // The empty text comes from the subclass. The retry button restarts loading with the same
        // 300 ms delayed auto refresh that process uses.
        mEmptyLayout.setEmptyMessage(getEmptyTips())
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
        mAdapter.setOnRvItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new BaseLearningListPresenter(this);
        // autoRefresh fires onRefresh, which calls mPresenter.getDatas(true), so the presenter
        // must be assigned on the line before.
        srl.autoRefresh(300);
    }

    @Override
    protected void onResumeProcess() {
        super.onResumeProcess();
    }

    @Override
    public void renderData(LearningListPage datas, boolean refresh) {
        // A refresh replaces the items with the page's list and sets the no-more flag from
        // hasNext. A load-more appends them and closes the footer, ending paging when hasNext is
        // false.
        if(refresh){
            mAdapter.setDatas(datas.getList());
            srl.finishRefresh();
            if(mPresenter!=null){
                srl.setNoMoreData(!mPresenter.hasNext());
            }else{
                srl.setNoMoreData(true);
            }
        }else{
            mAdapter.addMoreDatas(datas.getList());
            if(mPresenter.hasNext()){
                srl.finishLoadMore();
            }else{
                srl.finishLoadMoreWithNoMoreData();
            }
        }
        showEmpty();
    }

    @Override
    public int getTabType() {
        // Bridges the subclass tab code to the view interface, for example 0 from AllListFragment
        // and 5 from EssenceListFragment.
        return getType();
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
        // The no-more toast is shown one second after the footer closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toasts.showShort(R.string.nomore_data);
            }
        }, 1000);
    }

    @Override
    public void loadFinished() {
        // Each check stands alone, so whichever of the header or footer animations is still active
        // gets closed.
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
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyLayout.showError(error);
        } else {
            Toasts.showShort(error.getMsg());
        }
    }

    @Override
    public void onRvItemClick(ViewParent parent, View view, int position) {
        // Adapter positions include header views, so the position is remapped before the item
        // lookup; a null item stops here.
        position = mAdapter.getHeaderAndFooterAdapter().getRealItemPosition(position);
        LearningListMergeInfo item = mAdapter.getItem(position);
        if(item==null) return;
        if (Utils.isFastClick()) return;
        mPresenter.clickItem(item);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        int realItemPosition = mAdapter.getHeaderAndFooterAdapter().getRealItemPosition(position);
        LearningListMergeInfo item = mAdapter.getItem(realItemPosition);
        if(item==null) return;
        // Stays 0 for types other than 4 and 2, so the essence sheet then opens offering the set
        // option.
        int recommandStatus = 0;
        // type 4: article, type 2: video
        if(item.getType() == 4) {
            recommandStatus = item.getArticleInfo().getRecommendStatus();
        }else if (item.getType() == 2) {
            recommandStatus = item.getVideoInfo().getRecommendStatus();
        }
        // Checked after the status is read but before any action, so rapid repeat taps on any
        // child button are dropped.
        if (Utils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.fl_set_essence:
                // The confirmed action always requests status 1. Outside touches and back cannot
                // dismiss the dialog, so the user must choose a button.
                MaterialDialogUtils.getCustomeDialogBuilder(getCpxActivity())
                        .content("确定要设置该内容为精华内容吗?")
                        .canceledOnTouchOutside(false)
                        .cancelable(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mPresenter.setEssence(item,1,realItemPosition);
                            }
                        }).show();
                break;
            case R.id.fl_set_arrow:
                // The sheet shows only the option opposite to recommandStatus and returns 1 or 0.
                // That value goes to setEssence together with the item and its data index.
                new EssenceSettingFragment()
                        .setEssence(recommandStatus)
                        .setSettingListener(new EssenceSettingFragment.EssenceSettingListener() {
                            @Override
                            public void onSettingEssence(int essence) {
                                mPresenter.setEssence(item,essence,realItemPosition);
                            }
                        })
                        .show(getSupportFragmentManager(), "EssenceSettingFragment");
                break;
            case R.id.fl_video:
                // Opens a one-video list at index 0, passing the presenter's getMinId and hasNext
                // values along with it.
                ArrayList<VideoInfo> videos = new ArrayList<>();
                videos.add(item.getVideoInfo());
                mPresenter.clickVideo(mPresenter.getMinId(),mPresenter.hasNext(),videos,0);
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

    @Override
    public FragmentActivity getCpxActivity() {
        return mActivity;
    }

    @Override
    public void onItemEssenceChanged(int position, int status) {
        // position is a data index, not a wrapper position. Only types 2 and 4 carry a status, but
        // the row is redrawn in every case.
        LearningListMergeInfo oldInfo = mAdapter.getDatas().get(position);
        if(oldInfo.getType() == 2) {
            mAdapter.getDatas().get(position).getVideoInfo().setRecommendStatus(status);
        }else if (oldInfo.getType() == 4) {
            mAdapter.getDatas().get(position).getArticleInfo().setRecommendStatus(status);
        }
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_learning_list;
    }

    public void onEventMainThread(EventLearningRecommendationConfig config) {
        // Only the first event adds the banner; while a header exists, later configs are ignored.
        if (mAdapter.getHeadersCount() != 0) return;
        LearningListTopADView view = new LearningListTopADView(getCpxActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setInfo(config);
        mAdapter.addHeaderView(view);
    }

    /**
     * Called from initView before the adapter is attached.
     */
    protected abstract void setLayoutManager(RecyclerView rv);

    protected abstract CpxRecyclerViewAdapter<LearningListMergeInfo> getAdapter(RecyclerView rv);

    /**
     * Tab code reported through getTabType; the subclasses here use 0 and 5.
     */
    protected abstract int getType();

    /**
     * Empty-state text, read when the empty layout is built.
     */
    protected abstract String getEmptyTips();
}
