/*
 * Contract for the lesson search screen: the presenter reads the current search word from the
 * view, returns matching merged list items with a more-data flag, and reports essence changes for
 * single items.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

import java.util.List;

public interface ILearningLessonsSearchView extends BaseView {

    String getSearchWord();

    /**
     *
     * @param searchWord 搜索词
     * @param dataList 页面数据需要
     * @param hasMoreData 是否还可加载更多
     */
    void onSearchResult(String searchWord, List<LearningListMergeInfo> dataList, boolean hasMoreData);

    void onItemEssenceChanged(int position, int essenceValue);
}
