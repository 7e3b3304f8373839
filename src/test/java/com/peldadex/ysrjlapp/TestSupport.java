package com.peldadex.ysrjlapp;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.common.update.UpdateAgent;
import com.peldadex.common.update.UpdateConfig;
import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.network.RequestBaseParamsCache;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.picture.SelectPictureConfig;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.storage.sp.CommonSp;
import com.peldadex.ysrjlapp.ui.chains.ChainsFragmentDateCache;
import com.peldadex.ysrjlapp.ui.chains.MealTimeConfig;
import com.peldadex.ysrjlapp.ui.chains.selectFood.FoodCart;
import com.peldadex.ysrjlapp.ui.mall.cart.ProductCart;
import com.peldadex.ysrjlapp.ui.personal.repairSalon.CalendarCacheUtil;
import com.peldadex.ysrjlapp.utils.DownloadTaskMgr;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.Utils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: Rx work finishes on other threads and lands on the main looper, so a test idles the main looper
 * until what it waits for shows; and each test starts with the app's process-wide state as a new process has it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Idles the main looper until the condition holds. Its clock moves on meanwhile (50 ms a round), as time passes
     * on a phone while one waits: work that the app posts with a delay (the lists' autoRefresh, debounces, countdowns,
     * the pull-to-refresh layout settling) runs only when the clock moves.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
     * Makes the app's process-wide state as a new app process has it. Robolectric gives each test a new Application,
     * but the tests share one JVM: statics outlive the test that set them. Every test's @Before calls this first.
     * <ul>
     * <li>the double-tap guards keep the last tap time (wall time or the per-test clock);</li>
     * <li>EventBus 2 keeps its default bus in a static: pages and dialogs that earlier tests left open would still
     * be subscribers and take this test's events;</li>
     * <li>singletons built once per process: the carts, the date and calendar caches, the upload and download
     * managers (listener, upload results, compress folder and task paths of the earlier test's files), the update
     * agent and its flags, the request parameters and Retrofit (token, base URL, client), the meal time table, the
     * video engine, the picture loaders, the toast context, and androidx FileProvider's roots (per data folder).</li>
     * </ul>
     */
    public static void freshProcess() {
        try {
            setStatic(AndroidUtils.class, "sLastClickTime", 0L);
            setStatic(Utils.class, "lastClickTime", 0L);
            setStatic(EventBus.class, "defaultInstance", null);
            for (Class<?> type : new Class<?>[]{FoodCart.class,
                    ProductCart.class,
                    ChainsFragmentDateCache.class,
                    CalendarCacheUtil.class,
                    PictureUploadUtil.class}) {
                setStatic(type, "instance", newInstance(type));
            }
            renew(RequestBaseParamsCache.getInstance());
            renew(DownloadTaskMgr.getInstance());
            renew(UpdateAgent.getInstance());
            setStatic(ShellRetrofit.class, "instance", null);
            setStatic(GSYVideoManager.class, "instance", null);
            setStatic(UpdateDialogActivity.class, "isShow", false);
            setStatic(UpdateDialogActivity.class, "isInstallShow", false);
            UpdateConfig.setUpdateForce(false);
            UpdateConfig.setUpdateOnlyWifi(false);
            UpdateConfig.setSilentDownload(false);
            MealTimeConfig.setConfig(null);
            SelectPictureConfig.imageLoader = null;
            Toasts.sContext = null;
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object newInstance(Class<?> type) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * A singleton held in a final static: its state as a newly made one has it. Its own inner objects (as the update
     * agent's service connection) stay: they are wired to the singleton itself, and the fresh one's to the fresh one.
     */
    private static void renew(Object singleton) throws ReflectiveOperationException {
        Class<?> type = singleton.getClass();
        Object fresh = newInstance(type);
        for (Field field : type.getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(fresh);
            boolean inner = value != null && value.getClass().getEnclosingClass() == type
                    && !Modifier.isStatic(value.getClass().getModifiers());
            if (!Modifier.isStatic(field.getModifiers()) && !inner) {
                field.set(singleton, value);
            }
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

    /** Nutrition targets kept for the user, as the stand-in keeps them once the user saved a questionnaire. */
    public static void saveTargets(JSONObject user) {
        StubServer.get().store.state(user, "nutrition").put("info", JSON.parseObject("{\"bmr_number\":\"1800\","
                + "\"list\":[{\"id\":\"1\",\"name\":\"蛋白质\",\"count\":\"68\",\"rate\":\"15\"},"
                + "{\"id\":\"2\",\"name\":\"碳水化合物\",\"count\":\"248\",\"rate\":\"55\"},"
                + "{\"id\":\"3\",\"name\":\"脂肪\",\"count\":\"60\",\"rate\":\"30\"}]}"));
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
