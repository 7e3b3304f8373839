package com.peldadex.ysrjlapp.network;

import com.peldadex.framework.utils.MD5Utils;
import com.peldadex.ysrjlapp.config.BusinessConstants.RequestApiBaseParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the common parameters (account, device, app, token, sign) to every request as request parameters: to the query
 * of a GET, to the fields of a form POST (a POST without a body gets them as its form body). A parameter the request
 * already names keeps its own value.
 */
public class RequestInterceptor implements Interceptor {

    /** Android, as the app itself names it to the server (updatePushToken sends the same "1"). */
    private static final String PLATFORM_TYPE_ANDROID = "1";
    private static final String PLATFORM = "android";

    /**
     * A fresh, mutable map of the common parameters; the sign covers all the others.
     */
    public static Map<String, String> getCommonBaseParams() {
        RequestBaseParamsCache cache = RequestBaseParamsCache.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put(RequestApiBaseParams.PLATFORM_TYPE, PLATFORM_TYPE_ANDROID);
        params.put(RequestApiBaseParams.KEY_USER_ID, cache.getUserId());
        params.put(RequestApiBaseParams.KEY_MERCHANT_ID, cache.getMerchantId());
        params.put(RequestApiBaseParams.KEY_DEVICE_ID, cache.getDeviceId());
        params.put(RequestApiBaseParams.KEY_PHONE_TYPE, cache.getPhoneType());
        params.put(RequestApiBaseParams.KEY_PHONE_SYSTEM, cache.getPhoneSystem());
        params.put(RequestApiBaseParams.KEY_PLATFORM, PLATFORM);
        params.put(RequestApiBaseParams.KEY_APP_VERSION, cache.getAppVersion());
        params.put(RequestApiBaseParams.KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
        params.put(RequestApiBaseParams.KEY_TOKEN, cache.getToken());
        params.put(RequestApiBaseParams.KEY_PACKAGE_NAME, cache.getPackageName());
        params.put(RequestApiBaseParams.KEY_CHANNEL, cache.getChannel());
        params.put(RequestApiBaseParams.KEY_IMEI, cache.getImei());
        params.put(RequestApiBaseParams.KEY_PUSH_TOKEN, cache.getPushToken());
        params.put(RequestApiBaseParams.KEY_SIGN, sign(params));
        return params;
    }

    /** MD5 (upper case) of the parameters sorted by name, joined as k=v&... */
    private static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        return MD5Utils.md5(text.toString(), true);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> params = getCommonBaseParams();
        RequestBody body = request.body();
        if ("GET".equals(request.method())) {
            HttpUrl url = request.url();
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (url.queryParameter(entry.getKey()) == null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            request = request.newBuilder().url(builder.build()).build();
        } else if (body instanceof FormBody || (body != null && body.contentLength() == 0)) {
            FormBody.Builder form = new FormBody.Builder();
            if (body instanceof FormBody) {
                FormBody fields = (FormBody) body;
                for (int i = 0; i < fields.size(); i++) {
                    form.addEncoded(fields.encodedName(i), fields.encodedValue(i));
                    params.remove(fields.name(i));
                }
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            request = request.newBuilder().method(request.method(), form.build()).build();
        }
        return chain.proceed(request);
    }
}
