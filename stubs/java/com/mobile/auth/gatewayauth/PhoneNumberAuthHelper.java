/*
 * Stands in for the one-tap sign-in service's SDK (Aliyun number authentication, com.mobile.auth.gatewayauth), which no
 * registry serves and which needs a carrier network. It answers the way the SDK does, through TokenResultListener with
 * TokenRet JSON: checkEnvAvailable reports 600024 (one-tap available); getLoginToken opens a plain sign-in page
 * (this device's number, the login button, the privacy link, the app's added layout) and reports 600001 (page shown);
 * its login button reports 600000 with a token that the server stand-in exchanges in salon/customer/login-by-access-code.
 * The device's number is the stand-in's setting DEVICE_NUMBER.
 */
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PhoneNumberAuthHelper {

    public static final String CODE_ENV_AVAILABLE = "600024";
    public static final String CODE_START_AUTH_PAGE_SUCCESS = "600001";
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_USER_CANCEL = "700000";

    /** The number that this device's SIM card carries, as the carrier would tell it. */
    public static String DEVICE_NUMBER = "13800138000";

    private final TokenResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
    private Dialog page;
    private Button loginButton;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void checkEnvAvailable(int type) {
        report(true, CODE_ENV_AVAILABLE, "终端支持认证", null);
    }

    public void getLoginToken(Context context, int timeout) {
        page = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        page.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 40, 40, 40);
        root.addView(text(context, uiConfig.navText));
        root.addView(text(context, uiConfig.sloganText));
        root.addView(text(context, DEVICE_NUMBER.substring(0, 3) + "****" + DEVICE_NUMBER.substring(7)));
        loginButton = new Button(context);
        loginButton.setText(uiConfig.logBtnText);
        loginButton.setTextColor(uiConfig.logBtnTextColor);
        if (uiConfig.logBtnBackground != null) {
            loginButton.setBackground(uiConfig.logBtnBackground);
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.setEnabled(false);
                report(true, CODE_SUCCESS, "获取token成功", "pns-" + DEVICE_NUMBER + "-" + UUID.randomUUID().toString().replace("-", ""));
            }
        });
        root.addView(loginButton);
        if (uiConfig.privacyName != null) {
            root.addView(text(context, "登录即同意" + uiConfig.privacyName + "\n" + uiConfig.privacyUrl));
        }
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View added = LayoutInflater.from(context).inflate(config.layoutId, root, false);
            root.addView(added);
            config.delegate.attach(added);
        }
        page.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.setOnCancelListener(dialog -> report(false, CODE_USER_CANCEL, "用户取消操作", null));
        page.show();
        report(true, CODE_START_AUTH_PAGE_SUCCESS, "唤起授权页成功", null);
    }

    /** Ends the page's waiting state after the token was handed over. */
    public void hideLoginLoading() {
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        return view;
    }

    /** Answers later, as the SDK does (off the caller's turn). */
    private void report(final boolean success, String code, String msg, String token) {
        JSONObject ret = new JSONObject(true);
        ret.put("code", code);
        ret.put("msg", msg);
        ret.put("token", token);
        final String json = ret.toJSONString();
        handler.post(() -> {
            if (success) {
                listener.onTokenSuccess(json);
            } else {
                listener.onTokenFailed(json);
            }
        });
    }
}
