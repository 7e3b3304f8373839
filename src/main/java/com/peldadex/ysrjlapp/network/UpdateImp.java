/*
 * Builds the version-check Observable that the update component subscribes to. It sends the app
 * type, version name and package through ShellApi, unwraps the data with CpxResponseFunc, runs the
 * call on the io scheduler and delivers it on the main thread.
 */
package com.peldadex.ysrjlapp.network;

import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.Updateable;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.config.AppConfig;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 检查更新：common/version/check 的结果拆包后在主线程交给 UpdateAgent
 */
public class UpdateImp implements Updateable {

    @Override
    public Observable<UpdateResponse> checkUpdate() {
        // Integer.parseInt throws NumberFormatException right here, before any Observable exists,
        // if APP_TYPE is not numeric. The request itself starts only when someone subscribes.
        return ShellRetrofit.getInstance()
                .getShellApi()
                .checkUpdate(Integer.parseInt(AppConfig.APP_TYPE), AndroidUtils.getVersionName(), AndroidUtils.getPackageName())
                .map(new CpxResponseFunc<UpdateResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
