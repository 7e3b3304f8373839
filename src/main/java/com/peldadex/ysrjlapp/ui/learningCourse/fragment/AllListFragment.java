/*
 * Adds a create-question button to the shared learning list tab, which shows a vertical list
 * through AllAdapter and reports tab code 0. The base class handles loading, refreshing and item
 * clicks. This subclass supplies the layout, adapter, type and empty text. It wires its extra
 * button only after the base view and listener setup have run.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.AllAdapter;

public class AllListFragment extends BaseLearningListFragment implements View.OnClickListener {

    private FrameLayout fl_create_question;

    public static AllListFragment getInstance(){
        return new AllListFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        // The button is looked up in fragment_learning_qa_list, the layout this tab returns
        // instead of the base list layout.
        fl_create_question = (FrameLayout) mFinder.find(R.id.fl_create_question);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        // Attached after super.setViewListener, so the base refresh and item listeners are already
        // in place.
        fl_create_question.setOnClickListener(this);
    }

    @Override
    protected void setLayoutManager(RecyclerView rv) {
        ViewUtils.setLayoutManager(getContext(),LinearLayoutManager.VERTICAL,rv,false);
    }

    @Override
    protected CpxRecyclerViewAdapter<LearningListMergeInfo> getAdapter(RecyclerView rv) {
        return new AllAdapter(rv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_create_question:
                // Taps inside the double-click window are dropped, so a burst of taps sends a
                // single limit check to the presenter.
                if (AndroidUtils.isFastDoubleClick()) return;
                mPresenter.createQaCheckLimit();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learning_qa_list;
    }

    @Override
    protected int getType() {
        return 0;
    }

    @Override
    protected String getEmptyTips() {
        return "暂时没有内容";
    }
}
