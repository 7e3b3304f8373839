package com.peldadex.ysrjlapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.peldadex.common.update.UpdateResponse;
import com.peldadex.framework.BaseCpxApplication;
import com.peldadex.framework.event.SignOutEvent;
import com.peldadex.ysrjlapp.config.AppConfig;
import com.peldadex.ysrjlapp.external.eventbus.FinishAllPageEvent;
import com.peldadex.ysrjlapp.network.RequestBaseParamsCache;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.storage.sp.CommonSp;
import com.peldadex.ysrjlapp.ui.account.LoginActivity;

import de.greenrobot.event.EventBus;

/**
 * The app: applies the environment chosen in the developer settings, keeps the page on top, the last version-check
 * answer and whether the "signed out" dialog is up, and signs the user out.
 */
public class YsrjlApplication extends BaseCpxApplication {

    private static YsrjlApplication app;

    private Activity currentActivity;
    private UpdateResponse updateResponse;
    private boolean logoutDialogShow;

    public static YsrjlApplication getApp() {
        return app;
    }

    public static Context getAppContext() {
        return BaseCpxApplication.getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppConfig.BUILD_ENV = CommonSp.getENV();
        RequestBaseParamsCache.getInstance().init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /** The page on top (the one last created or resumed). */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isLogoutDialogShow() {
        return logoutDialogShow;
    }

    public void setLogoutDialogShow(boolean logoutDialogShow) {
        this.logoutDialogShow = logoutDialogShow;
    }

    public UpdateResponse getUpdateResponse() {
        return updateResponse;
    }

    public void setUpdateResponse(UpdateResponse updateResponse) {
        this.updateResponse = updateResponse;
    }

    /**
     * Forgets the account, tells every page (SignOutEvent: all but the login page close) and, when asked, opens the
     * login page.
     */
    public void logout(boolean toLogin) {
        AccountSp.clearUserData();
        RequestBaseParamsCache.getInstance().init();
        EventBus.getDefault().post(new SignOutEvent());
        if (toLogin) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /** Closes every page and ends the process. */
    public void exitApp() {
        EventBus.getDefault().post(new FinishAllPageEvent());
        Process.killProcess(Process.myPid());
    }
}
