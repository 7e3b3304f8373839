/*
 * Contract through which a presenter pushes paged learning-list results into a tabbed list view,
 * and asks the view for its tab type and whether it is still active.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.ysrjlapp.bean.lessons.LearningListPage;
import com.peldadex.ysrjlapp.ui.base.BaseLoadView;

public interface IBaseLearningListView extends BaseLoadView {

    /**
     *
     * @param data 页面数据需要
     * @param hasMoreData 是否还可加载更多
     */
    void renderData(LearningListPage data, boolean hasMoreData);

    void loadMoreEmpty();

    /**
     * Position identifies which list item takes the new essence value.
     */
    void onItemEssenceChanged(int position, int essenceValue);

    int getTabType();

    boolean isActive();
}
