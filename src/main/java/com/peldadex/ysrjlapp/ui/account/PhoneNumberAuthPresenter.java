/*
 * Wraps the phone-number auth SDK for one-tap login. The constructor configures the SDK's login
 * page, runs an environment check and adds an extra button that closes that page. Results arrive
 * in resultListener, which re-posts them to the main looper and branches on the result code. One
 * code marks support and calls authCheckSuccess, another logs in with the returned token, and
 * unhandled codes or failures close the SDK page. Subclasses override loginSuccess, calling super
 * first, and authCheckSuccess to react.
 */
package com.peldadex.ysrjlapp.ui.account;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.base.BaseView;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneNumberAuthPresenter<T extends BaseView> extends BasePresenter<T> {

    protected PhoneNumberAuthHelper phoneNumberAuthHelper;

    /**
     * Set to true only when a result reports code 600024; nothing here resets it.
     */
    protected boolean supportPhoneNumberAuth = false;

    public PhoneNumberAuthPresenter(T mView) {
        super(mView);
        // Runs from the constructor, so mView.getCpxActivity must already work. resultListener is
        // set by then, because field initializers run right after super returns.
        initAuthHelper();
    }

    public void initAuthHelper() {
        // The listener passed here is the one every SDK callback handled below goes through.
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mView.getCpxActivity(), resultListener);
        phoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        phoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setNavReturnImgDrawable(ResourceUtils.getDrawable(R.mipmap.title_back_icon))
                .setNavColor(ResourceUtils.getColor(R.color.white))
                .setNavTextColor(ResourceUtils.getColor(R.color.black))
                .setNavText("登录")
                .setNavTextSizeDp(18)
                .setWebNavReturnImgDrawable(ResourceUtils.getDrawable(R.mipmap.title_back_icon)) //web页的导航栏返回按钮图片
                .setWebNavColor(ResourceUtils.getColor(R.color.white))                //web页的导航栏背景色
                .setWebNavTextColor(ResourceUtils.getColor(R.color.black))              //web页的导航栏标题文字颜色
                .setWebNavTextSizeDp(18)                                 //web页的导航栏标题文字大小
                .setSloganText(ResourceUtils.getString(R.string.app_name))
                .setSloganTextColor(ResourceUtils.getColor(R.color.D2))
                .setSloganTextSizeDp(21)
                .setSloganOffsetY(116)
                .setNumberColor(ResourceUtils.getColor(R.color.black))
                .setNumberSizeDp(34)
                .setNumFieldOffsetY(143)
                .setLogBtnBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.selector_login_get_sms_btn))
                .setLogBtnHeight(45)
                .setLogBtnMarginLeftAndRight(40)
                .setLogBtnText("同意协议并一键登录")
                .setLogBtnTextColor(ResourceUtils.getColor(R.color.white))
                .setLogBtnTextSizeDp(16)
                .setLogBtnOffsetY(234)
                .setSwitchAccHidden(true)
                .setAppPrivacyOne("《用户服务条款和隐私政策》", ShellRetrofit.getInstance().getRegistItemUrl())
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyOffsetY(367)
                .setPrivacyTextSizeDp(12)
                .create());
        // The code reacts to this check's outcome only inside resultListener.
        phoneNumberAuthHelper.checkEnvAvailable(2);
        phoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.view_layout_phone_number_auth_other_btn, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The extra button from the registered layout closes the SDK page and
                        // leaves the app's own login form; NoDoubleClickListener filters repeated
                        // taps.
                        findViewById(R.id.tv_other).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                phoneNumberAuthHelper.quitLoginPage();
                            }
                        });
                    }
                })
                .build());
    }

    private TokenResultListener resultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(final String s) {
            DebugLog.d(s);
            // Posted to the main looper because the branches touch the view and the SDK page and
            // start requests whose results are delivered on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TokenRet ret = JSON.parseObject(s, TokenRet.class);
                    if (ret != null) {
                        ret.getToken();
                    }
                    // 600001 is deliberately left alone, so that result keeps the SDK page open;
                    // any code not listed closes the page.
                    if ("600024".equals(ret.getCode())) {
                        supportPhoneNumberAuth = true;
                        authCheckSuccess();
                    } else if ("600001".equals(ret.getCode())) {
                        // 不做处理
                    } else if ("600000".equals(ret.getCode())) {
                        loginByToken(ret.getToken());
                    } else {
                        phoneNumberAuthHelper.quitLoginPage();
                    }
                }
            });
        }

        @Override
        public void onTokenFailed(final String s) {
            DebugLog.e(s);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    TokenRet ret = JSON.parseObject(s, TokenRet.class);
                    // Every failure closes the SDK login page.
                    phoneNumberAuthHelper.quitLoginPage();

                }
            });
        }
    };

    /**
     * The SDK's loading indicator is hidden on both outcomes, before the error toast or
     * loginSuccess, so it never stays up after the request ends.
     */
    private void loginByToken(String token) {
        ShellRetrofit.getInstance().getShellApi().loginByToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<UserInfo>>() {

                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                        phoneNumberAuthHelper.hideLoginLoading();
                    }

                    @Override
                    public void onResponse(CpxResponse<UserInfo> response) {
                        phoneNumberAuthHelper.hideLoginLoading();
                        loginSuccess(response);
                    }
                });
    }

    /**
     * Base behaviour only closes the SDK page; LoginPresenter extends it to store the session and
     * navigate.
     */
    protected void loginSuccess(CpxResponse<UserInfo> response) {
        phoneNumberAuthHelper.quitLoginPage();
    }

    /**
     * Empty hook, called after support is confirmed; LoginPresenter uses it to show the one-tap
     * entry.
     */
    protected void authCheckSuccess() {

    }

}
