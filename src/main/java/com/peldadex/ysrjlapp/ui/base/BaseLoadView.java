/*
 * Callbacks that a loading view implements for load completion, failure with an ApiError, and no
 * data.
 */
package com.peldadex.ysrjlapp.ui.base;

import com.peldadex.framework.network.exception.ApiError;

public interface BaseLoadView extends BaseView {

    /**
     * 加载完成
     */
    void loadFinished();


    /**
     * 加载失败
     */
    void showError(ApiError error);

    /**
     * 没有数据了
     */
    void showEmpty();
}
