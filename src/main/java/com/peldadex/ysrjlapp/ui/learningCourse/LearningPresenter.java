/*
 * Fetches the my-question badge count for the learning screen and passes it on through EventBus
 * rather than through the view interface.
 */
package com.peldadex.ysrjlapp.ui.learningCourse;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.ysrjlapp.external.eventbus.EventLearningTitleQaCountConfig;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 学习
 *
 */
public class LearningPresenter extends BasePresenter<ILearningView> {

	public LearningPresenter(ILearningView view) {
		super(view);
	}

	/**获取用户信息*/
	public void loadPersonalInfo() {
	}

	/**获取我的提问红点*/
	public void loadMyQuestionRedDot() {
		// Sends the request on the io scheduler, handles the reply on the main thread and posts
		// its Integer data as an EventLearningTitleQaCountConfig; onError does nothing, so a
		// failed call leaves the badge as it was.
		ShellRetrofit.getInstance().getShellApi().getMyQuestionRedDot()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<CpxResponse<Integer>>() {

					@Override
					public void onResponse(CpxResponse<Integer> response) {
						EventBus.getDefault().post(new EventLearningTitleQaCountConfig(response.getData().intValue()));
					}

					@Override
					public void onError(ApiError apiError) {
					}
				});
	}
}
