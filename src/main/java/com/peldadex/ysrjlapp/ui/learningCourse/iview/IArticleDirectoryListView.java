/*
 * Contract through which a presenter hands a view one page of articles with a flag saying whether
 * more pages exist, and checks whether the view is still active.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.iview;

import com.peldadex.ysrjlapp.bean.lessons.ArticleInfo;
import com.peldadex.ysrjlapp.ui.base.BaseLoadView;

import java.util.List;

public interface IArticleDirectoryListView extends BaseLoadView {

    void renderData(List<ArticleInfo> dataList, boolean hasMoreData);

    boolean isActive();
}
