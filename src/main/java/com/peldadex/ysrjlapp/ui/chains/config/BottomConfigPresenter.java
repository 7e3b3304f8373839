/*
 * Sends the meal configuration edits made in a bottom view to the server and tells the rest of the
 * app when they succeed. Each public method starts one request that runs on an io scheduler and is
 * observed on the main thread, so its callbacks can touch the view directly. Failures show the
 * server message as a short toast. Successes show a confirmation toast and post an EventBus event:
 * saveConfig posts the new list, while the template methods post an empty event that listeners
 * must answer by reloading.
 */
package com.peldadex.ysrjlapp.ui.chains.config;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventMealTemplateListChanged;
import com.peldadex.ysrjlapp.external.eventbus.EventMealUsedListChanged;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BottomConfigPresenter extends BasePresenter<IBottomConfigView> {

    public BottomConfigPresenter(IBottomConfigView iView) {
        super(iView);
    }


    /**
     * 保存配置
     */
    public void saveConfig() {
        // Serializes the view's save list to JSON with fastjson and turns the mode into a string
        // by concatenation; both are read when the request is built.
        ShellRetrofit.getInstance().getShellApi().saveMealUsedNameList(JSON.toJSONString(mView.getSaveList()), mView.getMode() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        ToastUtil.showCustomToast(mView.getCpxActivity(), "保存成功");
                        // getSaveList() is read again here, so the posted event carries the list
                        // as it stands when the response arrives, paired with the current mode.
                        EventBus.getDefault().post(new EventMealUsedListChanged(mView.getMode(), mView.getSaveList()));
                        // 关闭当前页面
                        mView.dismiss();
                    }
                });
    }

    /**
     * 添加模板
     *
     * @param name
     */
    public void addConfirm(String name) {
        ShellRetrofit.getInstance().getShellApi().addSelfConfigName(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        ToastUtil.showCustomToast(mView.getCpxActivity(), "添加成功");
                        // The event holds no data, so subscribers learn only that the template
                        // list changed and have to fetch it themselves.
                        EventBus.getDefault().post(new EventMealTemplateListChanged());
                    }
                });
    }

    /**
     * 删除模板
     *
     * @param info
     */
    public void deleteConfirm(MealInfo info) {
        // Only the template's id goes to the server; info must not be null, since getId() is
        // called on it before any request starts.
        ShellRetrofit.getInstance().getShellApi().deleteSelfConfigName(info.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        ToastUtil.showCustomToast(mView.getCpxActivity(), "删除成功");
                        EventBus.getDefault().post(new EventMealTemplateListChanged());
                    }
                });
    }
}
