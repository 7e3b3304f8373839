/*
 * View callbacks for the learning screen, built on the base view contract.
 */
package com.peldadex.ysrjlapp.ui.learningCourse;

import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.ui.base.BaseView;

/**
 * 学习模块
 *
 */
public interface ILearningView extends BaseView {

	void onLoadPersonalInfo(UserInfo userInfo);
}
