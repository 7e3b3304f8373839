/*
 * Does the main screen's background work: it configures the shared update agent and starts an
 * update check, uploads the push device id for a logged-in user, and fetches the value the view
 * turns into the learning badge. The network calls run on an io thread and deliver results on the
 * main thread. Only getQaDot passes anything back to the view, and failures in both calls are
 * ignored.
 */
package com.peldadex.ysrjlapp.ui;

import com.peldadex.common.update.DialogButtonListener;
import com.peldadex.common.update.DownloadListener;
import com.peldadex.common.update.UpdateAgent;
import com.peldadex.common.update.UpdateListener;
import com.peldadex.common.update.UpdateResponse;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.UpdateImp;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.storage.sp.CommonSp;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<IMainView> {

    public MainPresenter(IMainView view) {
        super(view);
    }

    /**
     * 检查更新的方法
     */
    public void checkUpdate() {

        // Every listener is attached through the chain before update starts the check with the
        // presenter's activity.
        UpdateAgent.getInstance().setUpdateable(new UpdateImp())
                .setUpdateListener(new UpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // Statuses 2 and 3 fall through to store the returned info on the app
                        // object, 1 clears it, and any other status leaves the stored value
                        // unchanged.
                        switch (updateStatus) {
                            case 1:
                                //无更新
                                getApp().setUpdateResponse(null);
                                break;
                            case 2:
                                //需要更新
                            case 3:
                                //需要强制更新
                                getApp().setUpdateResponse(updateInfo);
                                break;
                        }
                    }

                    @Override
                    public void onUpdateStart() {
                        DebugLog.d("onUpdateStart");
                    }
                })
                .setDownloadListener(new DownloadListener() {
                    @Override
                    public void onStart() {
                        Toasts.showLong(mActivity, R.string.download_tip);
                    }

                    @Override
                    public void onFinish(int errorCode, String extra) {
                        DebugLog.d("download finish:" + extra);

                        // Only error code 5 produces a failure toast; any other code is just
                        // logged along with extra.
                        if (errorCode == 5) {
                            Toasts.showShort(mActivity, R.string.download_failed_tip);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                })
                .setDialogButtonListener(new DialogButtonListener() {
                    @Override
                    public void onClick(int code) {
                        // Code 12 exits the whole app; other button codes do nothing here.
                        switch (code) {
                            case 12:
                                getApp().exitApp();
                                break;
                        }
                    }
                }).update(mActivity);
    }

    /**
     * 上传PushToken
     */
    public void updatePushToken() {
        // A logged-out user skips the upload entirely.
        if (!AccountSp.isLogin()) return;
        // The request runs on Schedulers.io and its callbacks run on the main thread; both success
        // and error are ignored.
        ShellRetrofit.getInstance()
                .getShellApi()
                .updatePushToken("1", CommonSp.getPushDeviceId())
                .map(new CpxBaseResponseDataFunc<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<String>>() {

                    @Override
                    public void onResponse(CpxResponse<String> response) {

                    }

                    @Override
                    public void onError(ApiError error) {

                    }
                });
    }

    /**
     * 获取QA小红点
     */
    public void getQaDot() {
        // MainActivity calls this on every resume. The returned data goes straight to
        // onLoadLearningCount, where non-zero shows the badge, while an error leaves the badge as
        // it was.
        ShellRetrofit.getInstance()
                .getShellApi()
                .getQAHasUnViewAnswer()
                .map(new CpxBaseResponseDataFunc<Integer>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<Integer>>() {
                    @Override
                    public void onResponse(CpxResponse<Integer> response) {
                        mView.onLoadLearningCount(response.getData());
                    }

                    @Override
                    public void onError(ApiError error) {

                    }
                });
    }

}
