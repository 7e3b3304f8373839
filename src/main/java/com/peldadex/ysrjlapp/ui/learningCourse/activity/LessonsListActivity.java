/*
 * Shows a course screen with two tabs over one list: tab 0 shows the response's sale list and tab
 * 1 its bought list. The presenter's loadInfo returns both lists in one response, and onLoadInfo
 * caches it in info. Switching tabs then only re-renders from that cache through setInfo, which
 * also switches between the list and the empty layout. Pull-to-refresh, the error layout's retry
 * and a pay-success event all reload through the presenter. A row click opens a detail or a video
 * screen, depending on the current tab.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventLessonPaySuccess;
import com.peldadex.ysrjlapp.external.eventbus.EventUpdateLessonVideoViewTime;
import com.peldadex.ysrjlapp.network.response.LessonsListResponse;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.LessonsListAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILessonsListView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.LessonsListPresenter;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 课程列表
 */
public class LessonsListActivity extends BasePagerActivity<LessonsListPresenter> implements ILessonsListView, OnRefreshListener
        , CpxOnRvItemClickListener {

    /**
     * Tab header views: each tab has a frame that takes clicks, a label, and a flag view that
     * onClick shows under the selected tab and hides under the other.
     */
    private FrameLayout fl_lessons;
    private TextView tv_lessons;
    private View flag_lessons;
    private FrameLayout fl_payed_lessons;
    private TextView tv_payed_lessons;
    private View flag_payed_lessons;

    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private LessonsListAdapter mAdapter;
    /**
     * Last response passed to onLoadInfo. It stays null until the first load and is kept across
     * tab switches, so switching tabs needs no new request.
     */
    private LessonsListResponse info;
    /**
     * Decides which list of info the adapter shows and which screen a row click opens; the adapter
     * also receives it through setType.
     */
    private int type = 0;//0 课程  1已购

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("课程");
    }

    @Override
    protected void initView() {
        fl_lessons = mFinder.find(R.id.fl_lessons);
        tv_lessons = mFinder.find(R.id.tv_lessons);
        flag_lessons = mFinder.find(R.id.flag_lessons);
        fl_payed_lessons = mFinder.find(R.id.fl_payed_lessons);
        tv_payed_lessons = mFinder.find(R.id.tv_payed_lessons);
        flag_payed_lessons = mFinder.find(R.id.flag_payed_lessons);

        srl = mFinder.find(R.id.srl);
        rv = mFinder.find(R.id.rv);

        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.VERTICAL, rv, false);
        mAdapter = new LessonsListAdapter(rv);
        rv.setAdapter(mAdapter);
        // Load-more is off because one loadInfo call returns both complete lists, so only
        // pull-to-refresh is used.
        srl.setEnableLoadMore(false);
        mAdapter.setOnRvItemClickListener(this);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
        mEmptyLayout.setEmptyMessage("暂无数据").setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error layout starts a refresh after 300 ms, which reaches
                // onRefresh and so the presenter's loadInfo.
                srl.autoRefresh(300);
            }
        });
    }

    @Override
    protected void setListener() {
        fl_lessons.setOnClickListener(this);
        fl_payed_lessons.setOnClickListener(this);
        srl.setOnRefreshListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lessons_list;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both cases set the same four views in mirror image, store the new type, pass it to the
        // adapter, then re-render from the cached info without a network call.
        switch (v.getId()) {
            case R.id.fl_lessons:
                tv_lessons.setTextColor(ResourceUtils.getColor(R.color.B1));
                flag_lessons.setVisibility(View.VISIBLE);
                tv_payed_lessons.setTextColor(ResourceUtils.getColor(R.color.D4));
                flag_payed_lessons.setVisibility(View.INVISIBLE);
                type = 0;
                mAdapter.setType(type);
                setInfo();
                break;
            case R.id.fl_payed_lessons:
                tv_lessons.setTextColor(ResourceUtils.getColor(R.color.D4));
                flag_lessons.setVisibility(View.INVISIBLE);
                tv_payed_lessons.setTextColor(ResourceUtils.getColor(R.color.B1));
                flag_payed_lessons.setVisibility(View.VISIBLE);
                type = 1;
                mAdapter.setType(type);
                setInfo();
                break;
        }
    }

    @Override
    protected void process() {
        mPresenter = new LessonsListPresenter(this);

        mPresenter.loadInfo();
    }

    @Override
    public void onLoadInfo(LessonsListResponse info) {
        this.info = info;

        // The refresh indicator is ended before rendering. The bought count is written only when a
        // response is present; for example, a bought list of 3 items gives the label 已购(3).
        srl.finishRefresh();
        if (info != null)
            tv_payed_lessons.setText("已购(" + info.getBuyList().size() + ")");

        setInfo();
    }

    /**
     * Picks the list for the current type from the cached response, or an empty list when nothing
     * has loaded yet, then lets showEmpty choose between the list and the empty layout.
     */
    private void setInfo() {
        if (info != null) {
            if (type == 0) {
                mAdapter.setDatas(info.getSaleList());
            } else {
                mAdapter.setDatas(info.getBuyList());
            }
        } else {
            mAdapter.setDatas(new ArrayList<LessonsInfo>());
        }
        showEmpty();
    }

    /**
     * With rows, the refresh layout is shown and the empty layout cleared. With no adapter or no
     * rows, the empty message is shown and the refresh layout hidden.
     */
    public void showEmpty() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            srl.setVisibility(View.VISIBLE);
            mEmptyLayout.clear();
        } else {
            mEmptyLayout.showEmpty();
            srl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadError(ApiError e) {
        // Ends the refresh and shows the error layout in place of the list; its retry button
        // triggers autoRefresh.
        srl.finishRefresh();
        mEmptyLayout.showError(e);
        srl.setVisibility(View.INVISIBLE);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPresenter.loadInfo();
    }

    @Override
    public void onRvItemClick(ViewParent parent, View view, int position) {
        // A null item is ignored. Otherwise tab 0 opens the lesson detail and tab 1 the lesson
        // video detail, both keyed by the item's id.
        LessonsInfo item = mAdapter.getItem(position);
        if(item==null)return;
        if (type == 0) {
            LessonDetailActivity.startPage(getCpxActivity(), item.getId());
        } else {
            LessonVideoDetailActivity.startPage(getCpxActivity(), item.getId(), "");
        }
    }

    /**
     * Passes a video view-time update to the presenter without reloading the list.
     */
    public void onEventMainThread(EventUpdateLessonVideoViewTime event) {
        mPresenter.updateVideoViewTime(event);
    }

    /**
     * After a successful payment the whole response is fetched again, so both lists and the bought
     * count in the tab label show the purchase.
     */
    public void onEventMainThread(EventLessonPaySuccess event) {
        mPresenter.loadInfo();
    }
}
