package com.peldadex.ysrjlapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peldadex.common.update.UpdateAgent;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.network.UpdateImp;
import com.peldadex.ysrjlapp.ui.account.LoginActivity;
import com.peldadex.ysrjlapp.ui.account.RegistItemServiceActivity;

/**
 * App-wide helpers for starting pages and the global dialogs (logout, forced update).
 */
public class AppUtils {

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, new Intent(context, cls));
    }

    /**
     * A context that is not an Activity (e.g. the application) needs a new task to start a page.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Pages on which the "signed out" dialog is not shown: the login page and the terms page opened from it.
     */
    public static boolean isNotAlertPage(Activity activity) {
        return activity instanceof LoginActivity || activity instanceof RegistItemServiceActivity;
    }

    /**
     * The server asked for an update (code 190000): check the version and open the forced update dialog.
     */
    public static void startUpdateDialog() {
        UpdateAgent.getInstance().setUpdateable(new UpdateImp()).forceUpdate(YsrjlApplication.getAppContext());
    }

    /**
     * The logout dialog lives in an activity's window; when an activity goes, a dialog shown in it goes without its
     * dismiss listener running, so the app-wide flag is cleared here (called from BaseActivity.onDestroy).
     */
    public static void dismissLogoutDialog(Activity activity) {
        YsrjlApplication.getApp().setLogoutDialogShow(false);
    }
}
