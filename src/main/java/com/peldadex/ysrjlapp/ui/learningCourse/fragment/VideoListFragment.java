/*
 * Shows learning videos as a three-column grid of tiles whose height is derived from the screen
 * width. Tapping a tile of type 2 gathers the VideoInfo of every loaded item and passes it, with
 * the tapped index and the presenter's paging state, to the presenter.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.fragment;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.VideoAdapter;
import com.peldadex.ysrjlapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseLearningListFragment {

    public static VideoListFragment getInstance() {
        return new VideoListFragment();
    }

    @Override
    protected void setLayoutManager(RecyclerView rv) {
        GridLayoutManager layoutManager = new GridLayoutManager(getCpxActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // The decoration puts a 1dp gap between columns and below rows; the first column gets no
        // left gap.
        rv.addItemDecoration(new VideoListItemDecoration(3, AndroidUtils.dip2px(getCpxActivity(), 1)));
        rv.setHasFixedSize(true);
        rv.setLayoutManager(layoutManager);
    }

    @Override
    protected CpxRecyclerViewAdapter<LearningListMergeInfo> getAdapter(RecyclerView rv) {
        // The height is four ninths of the screen width. For example, a 1080px-wide screen gives
        // 480px tiles.
        int height = (int) (AndroidUtils.getScreenWidth() / 9.0F * 4.0F);
        return new VideoAdapter(rv, height);
    }

    @Override
    public void onRvItemClick(ViewParent rv, View v, int position) {
        // The clicked position counts header rows, so it is mapped to a data index before the item
        // lookup.
        position = mAdapter.getHeaderAndFooterAdapter().getRealItemPosition(position);
        LearningListMergeInfo item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (Utils.isFastClick()) {
            return;
        }
        // Only type 2 items start playback. The list takes a VideoInfo from every loaded item, so
        // indices in it match the data position passed along.
        if (item.getType() == 2) {
            List<LearningListMergeInfo> datas = mAdapter.getDatas();
            List<VideoInfo> video = new ArrayList<>();
            for (LearningListMergeInfo data : datas) {
                video.add(data.getVideoInfo());
            }
            mPresenter.clickVideo(mPresenter.getMinId(), mPresenter.hasNext(), new ArrayList<VideoInfo>(video), position);
        }
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected String getEmptyTips() {
        return "暂时没有内容";
    }
}
