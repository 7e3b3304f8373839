package com.peldadex.ysrjlapp.ui.base;

import java.util.List;

/**
 * View for paged lists of T.
 */
public interface BaseListView<T> extends BaseLoadView {

    /**
     * 填充数据
     *
     * @param datas     数据
     * @param isRefresh 是否是刷新操作
     */
    void renderData(List<T> datas, boolean isRefresh);

    /**
     * 加载更多时确定没新数据
     */
    void loadMoreEmpty();

}
