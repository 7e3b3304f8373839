/*
 * Runs the two account actions of the settings screen against the server API and then logs the app
 * out locally. clickLogout asks for confirmation and then calls logout, while logoff is called
 * from the activity's own confirmation dialog. Each request runs on an IO thread, its result comes
 * back on the main thread, and the response passes through CpxBaseResponseDataFunc before reaching
 * a LoadingSubscriber.
 */
package com.peldadex.ysrjlapp.ui.personal.setting;

import androidx.annotation.NonNull;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.base.BaseView;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPresenter extends BasePresenter<BaseView> {

    public SettingPresenter(BaseView baseView) {
        super(baseView);
    }

    public void clickLogout() {
        // Nothing is sent to the server unless the positive button is pressed.
        MaterialDialogUtils.getSimpleDialogBuilder(mActivity)
                .content("确定退出登录？")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        logout();
                    }
                }).show();
    }

    public void logout(){
        // Requests run on Schedulers.io and callbacks on the Android main thread, so the callbacks
        // may touch the UI.
        ShellRetrofit.getInstance().getShellApi().logout()
        .map(new CpxBaseResponseDataFunc<>())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new LoadingSubscriber<CpxResponse>() {

            @Override
            public void onError(ApiError apiError) {
                // An error still logs the app out locally, so the user always ends up logged out
                // whatever the server replies.
                getApp().logout(true);
            }

            @Override
            public void onResponse(CpxResponse cpxResponse) {
                getApp().logout(true);
            }
        });
    }


    /**
     * Unlike logout(), this calls getApp().logout(true) only on success; on error the error's
     * message is shown and the user stays logged in.
     */
    public void logoff() {
        ShellRetrofit.getInstance().getShellApi().logoff()
                .map(new CpxBaseResponseDataFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse>() {

                    @Override
                    public void onError(ApiError apiError) {
                        // Only the error message is shown here; the session stays in place so the
                        // user can try again.
                        Toasts.showShort(apiError.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse cpxResponse) {
                        getApp().logout(true);
                    }
                });
    }

}
