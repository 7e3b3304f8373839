/*
 * Handles image replacement for the food-edit dialog: replaceImage uploads a local picture and,
 * once the upload is done, passes its server path to replaceCommit. replaceCommit sends the food
 * id and path to the server, and an empty path counts as a reset. On success it shows a toast,
 * posts EventFoodImageChanged, updates FoodCart and informs the view, each using the path returned
 * by the server.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import android.text.TextUtils;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.external.eventbus.EventFoodImageChanged;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FoodEditBottomDialogPresenter extends BasePresenter<IFoodEditBottomDialogView> {

    public FoodEditBottomDialogPresenter(IFoodEditBottomDialogView view) {
        super(view);
    }
    /**
     * Loading stays visible until the upload finishes or fails; onUploadFinish only proceeds once
     * isAllUploaded reports the one-item list as done.
     */
    public void replaceImage(final String path) {
        List<String> imgs = new ArrayList<>(1);
        imgs.add(path);
        showLoading();
        PictureUploadUtil.getInstance().startUploadPicture(imgs, new PictureUploadUtil.PictureUploadListener() {
            @Override
            public void onStartUpload() {
            }
            @Override
            public void onUploadFinish(String localPath, String returnPath) {
                if (PictureUploadUtil.getInstance().isAllUploaded(imgs)) {
                    hideLoading();
                    // The server path is looked up by the original local path and then committed.
                    String imageServerPath = PictureUploadUtil.getInstance().getImageServerPath(path);
                    replaceCommit(imageServerPath);
                }
            }
            @Override
            public void onUploadError(String error) {
                // On failure the loading indicator is hidden, a retry toast is shown and nothing
                // is committed.
                hideLoading();
                Toasts.showShort("图片上传失败,请重试");
            }
        });
    }
    public void replaceCommit(final String path) {
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the view and toasts are touched.
        ShellRetrofit.getInstance().getShellApi()
                .editFoodEnergyImage(mView.getFoodEnergy().getId(), path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<String>>() {
                    @Override
                    public void onError(ApiError error) {
                        Toasts.showShort(error.getMsg());
                    }
                    @Override
                    public void onResponse(CpxResponse<String> response) {
                        // An empty path marks a reset; the same flag picks the toast text, goes
                        // into the event and the cart update, and reaches the view as systemImage.
                        boolean reset = TextUtils.isEmpty(path) ? true : false;
                        ToastUtil.showCustomToast(mView.getCpxActivity(), reset ? "恢复成功" : "更换成功");
                        //发送广播 , 通知我的食物列表刷新
                        EventFoodImageChanged eventFoodImageChanged = new EventFoodImageChanged(
                                mView.getFoodEnergy().getId(), response.getData(), reset);
                        EventBus.getDefault().post(eventFoodImageChanged);
                        //替换购物车里面的
                        FoodCart.getInstance().updateFoodImage(mView.getFoodEnergy(),
                                response.getData(),reset);
                        // 更新当前弹窗的图片
                        mView.onReplaceImage(response.getData(), reset);
                    }
                });
    }
}
