/*
 * A learning list tab with tab code 5 that reuses AllAdapter and a vertical layout. It keeps the
 * base list layout and has no create-question button, so apart from those and its type it matches
 * AllListFragment.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.AllAdapter;

public class EssenceListFragment extends BaseLearningListFragment {

    public static EssenceListFragment getInstance(){
        return new EssenceListFragment();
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
    protected String getEmptyTips() {
        return "暂时没有内容";
    }

    @Override
    protected int getType() {
        // Reported through getTabType. Loading, clicks and essence changes all come from the base
        // class.
        return 5;
    }

}
