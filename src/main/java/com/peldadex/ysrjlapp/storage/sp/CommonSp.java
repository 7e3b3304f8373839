package com.peldadex.ysrjlapp.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldadex.ysrjlapp.BuildConfig;
import com.peldadex.ysrjlapp.YsrjlApplication;

import java.util.UUID;

/**
 * What outlives an account: the device, the last phone number signed in with and the developer settings
 * (environment, merchant).
 */
public class CommonSp {

    private static final String NAME = "common";
    private static final String KEY_LAST_LOGIN_ACCOUNT = "last_login_account";
    private static final String KEY_PUSH_DEVICE_ID = "push_device_id";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_DEVICE_UUID = "device_uuid";
    private static final String KEY_ENV = "env";
    private static final String KEY_MERCHANT_ID = "merchant_id";

    private static SharedPreferences sp() {
        return YsrjlApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getLastLoginAccount() {
        return sp().getString(KEY_LAST_LOGIN_ACCOUNT, "");
    }

    public static void setLastLoginAccount(String account) {
        sp().edit().putString(KEY_LAST_LOGIN_ACCOUNT, account).apply();
    }

    /** The push service's id for this device; "" while no push service has handed one. */
    public static String getPushDeviceId() {
        return sp().getString(KEY_PUSH_DEVICE_ID, "");
    }

    public static String getIMEI() {
        return sp().getString(KEY_IMEI, "");
    }

    /** A random id for this installation, made and kept on first use. */
    public static synchronized String getDeviceUuid() {
        String uuid = sp().getString(KEY_DEVICE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp().edit().putString(KEY_DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    /** The environment (AppConfig.ENV_*) chosen in the developer settings; the build's own one until then. */
    public static int getENV() {
        return sp().getInt(KEY_ENV, BuildConfig.ENV);
    }

    public static void setENV(int env) {
        sp().edit().putInt(KEY_ENV, env).commit();
    }

    /** The merchant id saved in the developer settings; the build's while none was saved. */
    public static int getMerchantId() {
        return sp().getInt(KEY_MERCHANT_ID, BuildConfig.MERCHANT_ID);
    }

    public static void setMerchantId(Integer merchantId) {
        sp().edit().putInt(KEY_MERCHANT_ID, merchantId).commit();
    }
}
