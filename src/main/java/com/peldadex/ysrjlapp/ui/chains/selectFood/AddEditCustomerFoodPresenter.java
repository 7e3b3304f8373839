/*
 * Saves, loads and deletes one customer-defined food entry through the shell API, reading the id,
 * name, image and a single base-info item from the view. commit makes sure a local image has been
 * uploaded and only then calls send, which posts the form with the image's server path. An empty
 * id from the view means a new entry and a non-empty id means an edit, which decides both the
 * toast text and the flag in the posted event. A successful save or delete posts an EventBus event
 * and finishes the page, while getInfo hands the loaded detail to the view. All responses are
 * observed on the Android main thread.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventCustomerFoodEnergyAddEdit;
import com.peldadex.ysrjlapp.external.eventbus.EventCustomerFoodEnergyDelete;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddEditCustomerFoodPresenter extends BasePresenter<IAddEditCustomerFoodView> {

    public AddEditCustomerFoodPresenter(IAddEditCustomerFoodView iAddEditCustomerFoodView) {
        super(iAddEditCustomerFoodView);
    }

    /**
     * The image is wrapped in a one-element list only for the upload utility; if it is already
     * uploaded, send runs at once, otherwise the loading indicator is shown and send waits for the
     * upload callback. An empty image skips uploading entirely.
     */
    public void commit() {
        String image = mView.getImage();
        if (!TextUtils.isEmpty(image)) {

            final List<String> imageList = new ArrayList<>();
            imageList.add(image);
            if (PictureUploadUtil.getInstance().isAllUploaded(imageList)) {
                send();
            } else {
                showLoading();
                PictureUploadUtil.getInstance().startUploadPicture(imageList,
                        new PictureUploadUtil.PictureUploadListener() {
                            @Override
                            public void onUploadFinish(String srcPath, String remotePath) {
                                // Each finished upload re-checks the whole list, so send runs only
                                // once every path in the list reports uploaded, never with a path
                                // that is still local.
                                if (PictureUploadUtil.getInstance().isAllUploaded(imageList)) {
                                    hideLoading();
                                    send();
                                }
                            }

                            @Override
                            public void onStartUpload() {
                            }

                            @Override
                            public void onUploadError(String error) {
                                // On failure the loading indicator is hidden and send is not
                                // called, so nothing is saved until the user commits again.
                                hideLoading();
                                Toasts.showShort(error);
                            }
                        });
            }
        } else {
            // 没有图片
            send();
        }
    }

    private void send() {
        // The image is read from the view again here rather than passed in, so send also works
        // when it is called directly from commit without an upload.
        String image = mView.getImage();
        String imagePath;
        if (!TextUtils.isEmpty(image)) {
            // A non-empty local path is swapped for its server path; an empty or null image is
            // sent unchanged.
            imagePath = PictureUploadUtil.getInstance().getImageServerPath(image);
        } else {
            imagePath = image;
        }

        // The API takes base info as a JSON array, so the single item from the view is wrapped in
        // a list and serialized as a one-element array.
        List<FoodEnergyBaseInfo> baseInfos = new ArrayList<>();
        baseInfos.add(mView.getBaseInfo());

        ShellRetrofit.getInstance().getShellApi()
                .commitCustomerFoodEnergy(mView.getId(), mView.getName(), imagePath, JSON.toJSONString(baseInfos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<FoodEnergy>>() {
                    @Override
                    public void onError(ApiError apiError) {
                        Toasts.showShort(apiError.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<FoodEnergy> foodEnergyCpxResponse) {

                        // The id is read at response time: an empty id shows the add message, and
                        // the same check, inverted, marks the posted event as an edit.
                        ToastUtil.showCustomToast(mView.getCpxActivity(), TextUtils.isEmpty(mView.getId()) ? ("添加成功") : "编辑成功");
                        EventBus.getDefault().post(new EventCustomerFoodEnergyAddEdit(foodEnergyCpxResponse.getData(), !TextUtils.isEmpty(mView.getId())));
                        finishPage();

                    }
                });
    }

    public void getInfo() {

        ShellRetrofit.getInstance().getShellApi()
                .getCustomerFoodEnergyDetail(mView.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<FoodEnergy>>() {
                    @Override
                    public void onError(ApiError apiError) {
                        // Only getInfo checks mView for null before using it, so a response
                        // arriving after the view is gone is dropped instead of calling into it.
                        if (mView != null) {
                            mView.onLoadError(apiError);
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<FoodEnergy> foodEnergyCpxResponse) {
                        if (mView != null) {
                            mView.onLoadInfo(foodEnergyCpxResponse.getData());
                        }

                    }
                });
    }

    public void delete() {
        ShellRetrofit.getInstance().getShellApi()
                .deleteCustomerFoodEnergy(mView.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<FoodEnergy>>() {
                    @Override
                    public void onError(ApiError apiError) {
                        Toasts.showShort(apiError.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<FoodEnergy> foodEnergyCpxResponse) {

                        ToastUtil.showCustomToast(mView.getCpxActivity(), "删除成功");
                        // The event carries the id read from the view when the response arrives,
                        // so listeners can drop their own copy of the entry.
                        EventBus.getDefault().post(new EventCustomerFoodEnergyDelete(mView.getId()));
                        finishPage();

                    }
                });
    }
}
