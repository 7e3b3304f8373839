/*
 * A lazily built singleton holding the one Retrofit ShellApi and the base URL it was built with.
 * The constructor first picks the base URL string resource for AppConfig.BUILD_ENV, then builds
 * Retrofit through create(). Every request passes through RequestInterceptor, which adds the
 * common parameters. The upload and terms URLs are that same base URL plus a fixed path.
 */
package com.peldadex.ysrjlapp.network;

import com.peldadex.framework.network.Retrofitable;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.config.AppConfig;
import com.peldadex.ysrjlapp.network.api.ShellApi;
import com.peldadex.ysrjlapp.network.converter.FastJsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The app's one backend: Retrofit (RxJava 1 call adapter, fastjson converters) over OkHttp with the common request
 * parameters. The base URL is the shipped setting of the current environment (res/values/config.xml).
 */
public class ShellRetrofit implements Retrofitable {

    /** Path of the terms of service and privacy page, under the base URL. */
    private static final String PATH_REGIST_ITEM = "h5/regist-item";
    /** Path of the picture upload (multipart), under the base URL. */
    private static final String PATH_UPLOAD_IMAGE = "common/upload/image";

    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a partly
     * built instance.
     */
    private static volatile ShellRetrofit instance;

    private final String baseUrl;
    private final ShellApi shellApi;

    public static ShellRetrofit getInstance() {
        // The first check skips the lock once the instance exists. The second check stops two
        // threads that both saw null from building twice.
        if (instance == null) {
            synchronized (ShellRetrofit.class) {
                if (instance == null) {
                    instance = new ShellRetrofit();
                }
            }
        }
        return instance;
    }

    private ShellRetrofit() {
        // baseUrl must be assigned before create() runs, because create() reads it.
        baseUrl = getBaseUrl(AppConfig.BUILD_ENV);
        shellApi = create().create(ShellApi.class);
    }

    /**
     * Any env value other than test, stg or pro falls back to the dev URL.
     */
    private static String getBaseUrl(int env) {
        switch (env) {
            case AppConfig.ENV_TEST:
                return ResourceUtils.getString(R.string.base_url_test);
            case AppConfig.ENV_STG:
                return ResourceUtils.getString(R.string.base_url_stg);
            case AppConfig.ENV_PRO:
                return ResourceUtils.getString(R.string.base_url_prod);
            default:
                return ResourceUtils.getString(R.string.base_url_dev);
        }
    }

    @Override
    public Retrofit create() {
        // Each create() call builds a new client: 15 s to connect, 30 s each to read and write.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .build();
        // Retrofit's baseUrl must end in "/". That is also what makes the plain concatenation in
        // the two URL getters below come out right.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public ShellApi getShellApi() {
        return shellApi;
    }

    public String getRegistItemUrl() {
        return baseUrl + PATH_REGIST_ITEM;
    }

    public String getUploadImageUrl() {
        return baseUrl + PATH_UPLOAD_IMAGE;
    }
}
