/*
 * Contract through which the main screen receives the learning badge count.
 */
package com.peldadex.ysrjlapp.ui;

import com.peldadex.ysrjlapp.ui.base.BaseView;

public interface IMainView extends BaseView {

    void onLoadLearningCount(Integer data);
}
