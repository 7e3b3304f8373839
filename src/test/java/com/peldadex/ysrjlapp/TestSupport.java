package com.peldadex.ysrjlapp;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.network.RequestBaseParamsCache;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.storage.sp.CommonSp;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: Rx work finishes on other threads and lands on the main looper, so a test idles the main looper
 * until what it waits for shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The double-tap guards keep the last tap time in statics, while each test's clock starts over: forget the taps of
     * the tests before, as a new app process would.
     */
    public static void forgetTaps() {
        try {
            for (java.lang.reflect.Field field : new java.lang.reflect.Field[]{
                    com.peldadex.framework.utils.AndroidUtils.class.getDeclaredField("sLastClickTime"),
                    com.peldadex.ysrjlapp.utils.Utils.class.getDeclaredField("lastClickTime")}) {
                field.setAccessible(true);
                field.setLong(null, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets requests in flight settle: idles the main looper for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs the user with this phone in on the server stand-in (started with StubServer.start()) and keeps the answer
     * as the app keeps a login answer: user info and token in AccountSp, the common request parameters renewed, the
     * phone as the last login account. Returns the server's user record.
     */
    public static JSONObject signIn(String phone) {
        JSONObject user = StubServer.get().store.signIn(phone);
        AccountSp.setUserInfo(JSON.parseObject(user.toJSONString(), UserInfo.class));
        RequestBaseParamsCache.getInstance().init();
        CommonSp.setLastLoginAccount(phone);
        return user;
    }
}
