/*
 * Carries the MealInfo of the chosen shortcut; the constructor and setter store the reference as
 * given, with no copy.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.chains.MealInfo;

/**
 * <p>选择快捷方式
 * </p>
 */
public class EventChainsSelectCommonTemplate {
	private MealInfo info;

	public EventChainsSelectCommonTemplate(MealInfo info) {
		this.info = info;
	}

	public MealInfo getInfo() {
		return info;
	}

	public void setInfo(MealInfo info) {
		this.info = info;
	}
}
