/*
 * Loads and edits the user's common text and image templates on the server for
 * ICommonBottomConfigView. getInfo fetches both lists and hands them to onLoadInfo. Each add or
 * delete call reloads through getInfo on success instead of patching the view, so after a
 * successful change the screen shows the server's lists. Requests run on an io scheduler and are
 * observed on the main thread. Image templates take two steps: onSelectPicture uploads a local
 * file, and addImageTemplate then registers the uploaded file name.
 */
package com.peldadex.ysrjlapp.ui.chains.config;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.chains.MealCommonConfig;
import com.peldadex.ysrjlapp.bean.chains.MealCommonTemplateInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonBottomConfigPresenter extends BasePresenter<ICommonBottomConfigView> {

    public CommonBottomConfigPresenter(ICommonBottomConfigView iView) {
        super(iView);
    }

    /**
     * 获取配置信息
     */
    public void getInfo() {
        showLoading();
        ShellRetrofit.getInstance().getShellApi().getPersonalMealCommonConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<MealCommonTemplateInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        // mView is checked before use, and hideLoading runs in both callbacks so
                        // the loading state shown at the start ends on success and on error alike.
                        if (mView != null) {
                            mView.onLoadError(e);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResponse(CpxResponse<MealCommonTemplateInfo> response) {
                        if (mView != null) {
                            // Passes the text and image lists from the response data straight to
                            // the view.
                            mView.onLoadInfo(response.getData().getTextTemplate(), response.getData().getImageTemplate());
                        }
                        hideLoading();
                    }
                });
    }



    /**
     * 添加文字模板
     */
    public void addTxtTemplate(String content) {
        // The endpoint takes a JSON array, so the single entry is wrapped in a one-element list;
        // the second argument is "1" here and in deleteTemplate, and "2" in addImageTemplate.
        List<MealCommonConfig> list = new ArrayList<>();
        list.add(new MealCommonConfig(content));

        ShellRetrofit.getInstance().getShellApi().addPersonalMealCommonConfig(JSON.toJSONString(list),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        getInfo();
                    }
                });
    }

    /**
     * 删除文字模板
     * @param config
     */
    public void deleteTemplate(MealCommonConfig config) {
        // Deletion is by id only: a one-element JSON array of ids is sent.
        List<String> list = new ArrayList<>();
        list.add(config.getId());

        ShellRetrofit.getInstance().getShellApi().deletePersonalMealCommonConfig(JSON.toJSONString(list),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        getInfo();
                    }
                });
    }


    /**
     * 选择的图片
     */
    public void onSelectPicture(List<String> localUrlList) {
        // 上传图片
        final String path = localUrlList.get(0);
        // The whole list goes to the uploader, but only the upload whose local path matches the
        // first entry, ignoring case, becomes a template, so with two images picked the second is
        // not added. An empty list throws IndexOutOfBoundsException at get(0) before any upload
        // starts.
        PictureUploadUtil.getInstance().startUploadPicture(localUrlList, new PictureUploadUtil.PictureUploadListener() {
            @Override
            public void onStartUpload() {
                showLoading();
            }

            @Override
            public void onUploadFinish(String locPath, String filename) {
                // filename is the name the uploader reports rather than the local path, and it is
                // what addImageTemplate sends.
                if (locPath.equalsIgnoreCase(path)) {
                    addImageTemplate(filename);
                }
            }

            @Override
            public void onUploadError(String ex) {
                // Upload errors end the loading state here, since no request follows them.
                hideLoading();
                Toasts.showShort(ex);
            }
        });
    }

    /**
     * 添加图片模板
     */
    public void addImageTemplate(String content) {
        List<MealCommonConfig> list = new ArrayList<>();
        list.add(new MealCommonConfig(content));

        ShellRetrofit.getInstance().getShellApi().addPersonalMealCommonConfig(JSON.toJSONString(list),"2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        getInfo();
                    }
                });
    }
}
