/*
 * Holds app-wide settings: channel and app identifiers, push and crash keys, timing delays,
 * password length bounds, dialog size ratios, logging flags and local database versions. The build
 * environment is read from BuildConfig.ENV into the one mutable field, BUILD_ENV. getEnvStrById
 * turns that id, or any other id, into a short environment label.
 */
package com.peldadex.ysrjlapp.config;

import com.peldadex.ysrjlapp.BuildConfig;

public class AppConfig {

    public static final String CHANNEL_NAME = "SHELL_CHANNEL";
    public static final String CHANNEL_VALUE = "tencent";
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    public static final String APP_TYPE = "7";//小程序appType
    public static final String MIN_ID = "0";
    public static final boolean SHOW_ALIPAY = true;
    public static final int BANNER_DELAY = 5000;
    public static final int SWIPE_REFRESH_DELAY = 300;
    public static final int HIDE_SOFT_DELAY = 300;
    public static final int HIDE_SOFT_ARTICLE_EDIT_DELAY = 200;
    public static final int SHOW_SOFT_DELAY = 500;
    public static final int SEARCH_DELAY = 500;
    public static final int PASSOWRD_MIN_LENGTH = 6;
    public static final int PASSOWRD_MAX_LENGTH = 16;
    public static final float DIALOG_WIDTH_RATIO = 0.5f;
    public static final float DIALOG_HEIGHT_RATIO = 0.7f;
    public static final float BOTTOM_DIALOG_HEIGHT_FACTOR = 0.5f;
    public static final float STATUS_BAR_DARK_FONT = 0.2f;
    public static final String CRASH_APP_KEY = "CRASH_APP_KEY_PLACEHOLDER";
    public static final String CRASH_APP_SECRET = "CRASH_APP_SECRET_PLACEHOLDER";
    public static final String MI_PUSH_APP_ID = "MI_PUSH_APP_ID_PLACEHOLDER";
    public static final String MI_PUSH_APP_KEY = "MI_PUSH_APP_KEY_PLACEHOLDER";

    public static final int ENV_DEV = 0;//本地环境
    public static final int ENV_TEST = 1;//测试环境
    public static final int ENV_STG = 2;//预发布环境
    public static final int ENV_PRO = 3;//正式环境

    /**
     * Not final, so code elsewhere can reassign it at run time. It is initialised from
     * BuildConfig.ENV when AppConfig is first loaded, and its value is meant to be one of the
     * ENV_* ids above.
     */
    public static int BUILD_ENV = BuildConfig.ENV;
    /**
     * 公用数据库版本
     */
    public static final int COMMON_DB_VERSION = 10;
    public static final boolean DEBUG = false;
    public static final boolean LOGDEBUG = false;
    /**
     * 通用数据库版本
     */
    public static final int NORMAL_DB_VERSION = 1;

    /**
     * Maps ENV_PRO to "prod", ENV_STG to "stg" and ENV_TEST to "test". Every other id falls into
     * the default branch and yields "dev", including ENV_DEV and an out-of-range value such as 7,
     * so the method never returns null.
     */
    public static String getEnvStrById(final int envId) {
        String env = "dev";

        switch (envId) {
            case ENV_PRO:
                env = "prod";
                break;
            case ENV_STG:
                env = "stg";
                break;
            case ENV_TEST:
                env = "test";
                break;
            default:
                env = "dev";
                break;
        }

        return env;
    }

    /**
     * Android API level numbers for M (23), N (24) and N_MR1 (25), for comparing against the
     * device SDK level.
     */
    public static class VERSION_CODES {
        public static final int N = 24;
        public static final int N_MR1 = 25;
        public static final int M = 23;
    }
}
