/*
 * A lazily loaded singleton that caches the account and device values used as common request
 * parameters. The first synchronized getter triggers init() if it has not run yet. A later init()
 * call reloads everything, for example after the token changes. The phone, version, package and
 * channel getters are not cached and read their source on every call.
 */
package com.peldadex.ysrjlapp.network;

import android.os.Build;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.BuildConfig;
import com.peldadex.ysrjlapp.config.AppConfig;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.storage.sp.CommonSp;
import com.peldadex.ysrjlapp.utils.CommonUtils;

/**
 * The request parameters that stay the same from request to request (account, device, app), read from storage once and
 * again by init() whenever the account changes (login, logout).
 */
public class RequestBaseParamsCache {

    private static final RequestBaseParamsCache INSTANCE = new RequestBaseParamsCache();

    /**
     * These hold "" until init() runs.
     */
    private String userId = "";
    private String token = "";
    private String merchantId;
    private String deviceId;
    private String imei;
    private String pushToken;
    private boolean initialized;

    public static RequestBaseParamsCache getInstance() {
        return INSTANCE;
    }

    private RequestBaseParamsCache() {
    }

    /**
     * Synchronized, so a reload never interleaves with a getter and a reader never sees
     * half-updated values.
     */
    public synchronized void init() {
        token = AccountSp.getToken();
        userId = AccountSp.getUserId();
        int savedMerchantId = CommonSp.getMerchantId();
        // A stored merchant id above zero wins, and otherwise the build's default is used. For
        // example, stored 0 gives BuildConfig.MERCHANT_ID, and stored 12 gives "12".
        merchantId = String.valueOf(savedMerchantId > 0 ? savedMerchantId : BuildConfig.MERCHANT_ID);
        deviceId = CommonUtils.getDeviceId();
        imei = CommonSp.getIMEI();
        pushToken = CommonSp.getPushDeviceId();
        initialized = true;
    }

    /**
     * Not synchronized itself. It is called only from synchronized getters, so it already runs
     * under the instance lock.
     */
    private void ensureInit() {
        if (!initialized) {
            init();
        }
    }

    public synchronized String getUserId() {
        ensureInit();
        return userId;
    }

    public synchronized String getToken() {
        ensureInit();
        return token;
    }

    public synchronized String getMerchantId() {
        ensureInit();
        return merchantId;
    }

    public synchronized String getDeviceId() {
        ensureInit();
        return deviceId;
    }

    public synchronized String getImei() {
        ensureInit();
        return imei;
    }

    public synchronized String getPushToken() {
        ensureInit();
        return pushToken;
    }

    /**
     * Read on each call from android.os.Build, so it needs no init.
     */
    public String getPhoneType() {
        return Build.MANUFACTURER;
    }

    public String getPhoneSystem() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        return AndroidUtils.getVersionName();
    }

    public String getPackageName() {
        return AndroidUtils.getPackageName();
    }

    public String getChannel() {
        return AppConfig.CHANNEL_VALUE;
    }
}
