/*
 * Wraps one private SharedPreferences file. Plain values are read and written directly, while
 * beans are stored as fastjson strings through getBean and putBean. Writes use apply, so they
 * reach the in-memory copy at once and the disk later. Sign-in state rests only on the stored
 * token, which only setUserInfo writes, while setUserInfoWithoutToken replaces the user info and
 * leaves the token as it is.
 */
package com.peldadex.ysrjlapp.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.bean.personal.BFRCache;
import com.peldadex.ysrjlapp.bean.personal.BMRCache;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;

/**
 * What belongs to the signed-in account: its token, its user info and the caches kept for it. Cleared on logout.
 */
public class AccountSp {

    private static final String NAME = "account";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_NUTRITIONAL_INFO = "user_nutritional_info";
    private static final String KEY_LAST_BMR = "last_bmr";
    private static final String KEY_LAST_BFR = "last_bfr";
    private static final String KEY_LOGOFF_SHOW = "logoff_show";
    private static final String KEY_VIDEO_TIPS_SHOWED = "video_tips_showed";

    private static SharedPreferences sp() {
        return YsrjlApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static <T> T getBean(String key, Class<T> type) {
        String json = sp().getString(key, null);
        // An absent or empty entry yields null, so callers must handle a missing bean.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, type);
    }

    private static void putBean(String key, Object bean) {
        // A null bean is written as a null string, which SharedPreferences treats as removing the
        // key.
        sp().edit().putString(key, bean == null ? null : JSON.toJSONString(bean)).apply();
    }

    public static boolean isLogin() {
        // Signed in means a non-empty token; the stored user info plays no part.
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return sp().getString(KEY_TOKEN, "");
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public static String getUserId() {
        UserInfo userInfo = getUserInfo();
        // Null-safe on both levels: no stored user info and user info without an id both give "".
        return userInfo == null || userInfo.getId() == null ? "" : userInfo.getId();
    }

    /** Keeps the user info of a login answer, with the token it carries. */
    public static void setUserInfo(UserInfo userInfo) {
        // The token and the user info go through two separate edits. A user info whose token is
        // null removes the token, leaving isLogin false.
        sp().edit().putString(KEY_TOKEN, userInfo.getToken()).apply();
        putBean(KEY_USER_INFO, userInfo);
    }

    /** Keeps refreshed user info; the token stays the one from the login. */
    public static void setUserInfoWithoutToken(UserInfo userInfo) {
        putBean(KEY_USER_INFO, userInfo);
    }

    public static UserInfo getUserInfo() {
        return getBean(KEY_USER_INFO, UserInfo.class);
    }

    public static void clearUserData() {
        // Clears every key in this file, including the logoff and video-tip flags, not just the
        // login data.
        sp().edit().clear().apply();
    }

    public static RecipeRecommendationInfo getUserNutritionalInfo() {
        return getBean(KEY_USER_NUTRITIONAL_INFO, RecipeRecommendationInfo.class);
    }

    public static void setUserNutritionalInfo(RecipeRecommendationInfo info) {
        putBean(KEY_USER_NUTRITIONAL_INFO, info);
    }

    public static BMRCache getLastBMR() {
        return getBean(KEY_LAST_BMR, BMRCache.class);
    }

    public static void setLastBMR(BMRCache cache) {
        putBean(KEY_LAST_BMR, cache);
    }

    public static BFRCache getLastBFR() {
        return getBean(KEY_LAST_BFR, BFRCache.class);
    }

    public static void setLastBFR(BFRCache cache) {
        putBean(KEY_LAST_BFR, cache);
    }

    public static boolean getLogoffShow() {
        // Both flags read false until set and again after clearUserData.
        return sp().getBoolean(KEY_LOGOFF_SHOW, false);
    }

    public static void setLogoffShow(boolean show) {
        sp().edit().putBoolean(KEY_LOGOFF_SHOW, show).apply();
    }

    public static boolean getVideoTipsShowed() {
        return sp().getBoolean(KEY_VIDEO_TIPS_SHOWED, false);
    }

    public static void setVideoTipsShowed(boolean showed) {
        sp().edit().putBoolean(KEY_VIDEO_TIPS_SHOWED, showed).apply();
    }
}
