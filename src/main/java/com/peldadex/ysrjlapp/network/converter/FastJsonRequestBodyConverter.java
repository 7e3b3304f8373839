/*
 * Serializes a request value to JSON bytes with fastjson and wraps them as a Retrofit request body
 * typed application/json in UTF-8. The optional serialize config and features given at
 * construction decide which fastjson overload is called.
 */
package com.peldadex.ysrjlapp.network.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 基于 fastjson 的请求解析器
 *
 *
 */
public class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;

    /**
     * Package-private, so instances are made from within this package; either argument may be
     * null.
     */
    FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The four branches pick the toJSONBytes overload that matches which of config and
        // features are non-null, so a null is never handed on to fastjson.
        byte[] content = null;
        if(serializeConfig != null){
            if(serializerFeatures != null){
                content = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            }else{
                content = JSON.toJSONBytes(value, serializeConfig);
            }
        }else{
            if(serializerFeatures != null){
                content = JSON.toJSONBytes(value, serializerFeatures);
            }else{
                content = JSON.toJSONBytes(value);
            }
        }
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
