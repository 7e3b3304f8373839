/*
 * Turns a response body into the target type with fastjson, first treating a top-level JSON object
 * with a "code" field as an API envelope. An empty body or a code other than BaseStatusCode.OK
 * becomes an ApiException. Otherwise the whole text is parsed again into the type, config and
 * features given at construction. The body is closed in every case.
 */
package com.peldadex.ysrjlapp.network.converter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.peldadex.framework.network.constants.BaseStatusCode;
import com.peldadex.framework.network.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 基于 fastjson 的响应解析器
 *
 *
 */
public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Passed when no features were given, so the parse overload never receives a null array.
     */
    private static final Feature[] EMPTY_SERIALIZER_FEATURES = new Feature[0];
    private Type mType;
    private ParserConfig config;
    private int featureValues;
    private Feature[] features;

    FastJsonResponseBodyConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        this.mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // The body is read once into a string because it is both inspected as an object and
            // parsed into the target type.
            String json = value.string();
            if(TextUtils.isEmpty(json)){
                // 响应内容为空
                throw new ApiException(BaseStatusCode.LOCAL_RESPONSE_NULL);
            }

            JSONObject responseJson = JSON.parseObject(json);
            boolean isApiError = false;
            // A response without a "code" key skips the check and is parsed as it is.
            if(responseJson.containsKey("code")){
                int code = responseJson.getInteger("code");
                String msg = responseJson.getString("msg");
                String data = responseJson.getString("data");
                // code 为 0 表示成功
                isApiError = code != BaseStatusCode.OK;
                if(isApiError){
                    throw new ApiException(code, msg, data);
                }
            }
            return JSON.parseObject(json, mType, config, featureValues, features != null ? features : EMPTY_SERIALIZER_FEATURES);
        }finally {
            try {
                // Close errors are only printed, so they never replace the result or an exception
                // already in flight.
                value.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
