/*
 * Presenter for the delete-images screen. getInfo loads the common config from the shell API on an
 * IO thread and passes its image template list to the view on the main thread. deleteTemplate
 * sends the ids of the selected items as a JSON array. A successful delete shows a toast, posts
 * EventChainsCommonTempleteImageDeleted on the default EventBus, and then calls finishPage.
 */
package com.peldadex.ysrjlapp.ui.chains.config.deleteCommonImage;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.chains.MealCommonConfig;
import com.peldadex.ysrjlapp.bean.chains.MealCommonTemplateInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteImageDeleted;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteCommonImagePresenter extends BasePresenter<IDeleteCommonImageView> {

    public DeleteCommonImagePresenter(IDeleteCommonImageView view) {
        super(view);
    }

    public void getInfo() {
        ShellRetrofit.getInstance().getShellApi().getPersonalMealCommonConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<MealCommonTemplateInfo>>() {
                    @Override
                    public void onError(ApiError error) {
                        // The view may already be detached when the response arrives, so the load
                        // callbacks check mView before using it.
                        if (mView != null) {
                            mView.onLoadError(error);
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<MealCommonTemplateInfo> response) {
                        MealCommonTemplateInfo data = response.getData();
                        if (mView != null) {
                            mView.onLoadInfo(data.getImageTemplate());
                        }
                    }
                });
    }

    public void deleteTemplate(List<MealCommonConfig> selectResult) {
        // Only ids are sent. For two ticked items with ids a and b, the argument becomes the JSON
        // text ["a","b"].
        List<String> ids = new ArrayList<>();
        for (MealCommonConfig selectResult1 : selectResult) {
            ids.add(selectResult1.getId());
        }
        ShellRetrofit.getInstance().getShellApi().deletePersonalMealCommonConfig(JSON.toJSONString(ids), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError error) {
                        // A failure only shows the server message. Nothing here clears the
                        // adapter's selection, so the same items stay ticked for another attempt.
                        Toasts.showShort(error.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        ToastUtil.showCustomToast(mView.getCpxActivity(), "删除成功");
                        EventBus.getDefault().post(new EventChainsCommonTempleteImageDeleted());
                        finishPage();
                    }
                });
    }
}
