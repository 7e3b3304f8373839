/*
 * Runs the SMS-code login flow on top of the inherited one-tap login. It validates input read from
 * the ILoginView, requests a code and starts the countdown, then submits phone and code. On any
 * successful login it stores the user, remembers the phone and opens MainActivity. Network calls
 * run on the IO scheduler and deliver on the main thread through LoadingSubscriber, and release
 * cancels the countdown.
 */
package com.peldadex.ysrjlapp.ui.account;

import android.text.TextUtils;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.RegularUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.network.RequestBaseParamsCache;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.storage.sp.CommonSp;
import com.peldadex.ysrjlapp.ui.MainActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.CustomTimeCount;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends PhoneNumberAuthPresenter<ILoginView> {

    private CustomTimeCount timeCount;

    public LoginPresenter(ILoginView mView) {
        super(mView);
        // The countdown label is fetched here, so the view must have bound it before it constructs
        // the presenter.
        timeCount = new CustomTimeCount(mView.getCountDownView());
    }

    @Override
    public void release() {
        super.release();
        if(timeCount!=null){
            timeCount.cancel();
        }
    }

    /**
     * 获取最后一次登录的账号（手机号码）
     *
     * @return
     */
    public String getLastLoginAccount() {
        String account = CommonSp.getLastLoginAccount();
        if (RegularUtils.isMobileNO(account)) {
            return account;
        } else {
            return "";
        }
    }

    public void clickLogin() {
        // check(true) toasts the first failing rule, so the request goes out only for a valid
        // phone and a non-empty code.
        if (!check(true)) {
            return;
        }
        getLoginObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<UserInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        // Status 10005 gets a dialog that neither back nor an outside touch can
                        // cancel, so the user must use its button; any other error shows a short
                        // toast.
                        if (e.status == 10005) {
                            MaterialDialogUtils.getPositiveDialogBuilder(mView.getCpxActivity())
                                    .content(e.msg)
                                    .canceledOnTouchOutside(false)
                                    .cancelable(false).show();
                        } else {
                            Toasts.showShort(e.getMsg());
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<UserInfo> response) {
                        loginSuccess(response);
                    }
                });
    }

    @Override
    protected void loginSuccess(CpxResponse<UserInfo> response) {
        // Reached from this screen's login and from the inherited token login; super first closes
        // the one-tap page. The phone saved as last account is whatever the phone field holds,
        // which on the token path may be nothing.
        super.loginSuccess(response);
        AccountSp.setUserInfo(response.getData());
        RequestBaseParamsCache.getInstance().init();
        CommonSp.setLastLoginAccount(mView.getPhone());
        AppUtils.startActivity(mActivity, MainActivity.class);
        mActivity.finish();
        // Applied right after finish so the switch to MainActivity fades instead of using the
        // default animation.
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    private Observable<CpxResponse<UserInfo>> getLoginObservable() {
        Observable<CpxResponse<UserInfo>> observable = ShellRetrofit.getInstance().getShellApi().loginByPhone(mView.getPhone(),
                mView.getVertifyCode(), "7");
        return observable;
    }

    public void getSmsCode() {
        String phone = mView.getPhone();
        if (!RegularUtils.isMobileNO(phone)) {
            Toasts.showShort("请输入正确的手机号");
            return;
        }
        // The countdown starts only after the server accepts the request; a failed request only
        // shows the error and leaves the countdown idle.
        ShellRetrofit.getInstance().getShellApi().getSmsCode(phone,"7").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        timeCount.start();
                        Toasts.showShort("获取成功");
                    }
                });
    }

    /**
     * Checks the phone format first, then that the code is non-empty, returning at the first
     * failure. showToast is false from the text watcher, so typing stays silent, and true from
     * clickLogin.
     */
    public boolean check(boolean showToast) {
        if (!RegularUtils.isMobileNO(mView.getPhone())) {
            if (showToast) {
                Toasts.showShort("请输入正确的手机号");
            }
            return false;
        }
        if (TextUtils.isEmpty(mView.getVertifyCode())) {
            if (showToast) {
                Toasts.showShort("请输入验证码");
            }
            return false;
        }
        return true;
    }

    @Override
    protected void authCheckSuccess() {
        super.authCheckSuccess();
        // Forwards the inherited hook to the view, which shows the one-tap row.
        mView.onAuthCheckSuccess();
    }

    public void clickAuthLogin() {
        // The token result comes back through the inherited listener, where code 600000 triggers
        // loginByToken.
        phoneNumberAuthHelper.getLoginToken(mView.getCpxActivity(), 5000);
    }
}
