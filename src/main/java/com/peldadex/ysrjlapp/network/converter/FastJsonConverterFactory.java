/*
 * A Retrofit converter factory that hands out the package's fastjson converters for every type.
 * Parsing uses the global ParserConfig with the default feature bits. Request bodies are built
 * with null serialize settings.
 */
package com.peldadex.ysrjlapp.network.converter;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands Retrofit the fastjson converters of this package.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    /**
     * The process-wide fastjson parser config, so type settings registered globally also apply
     * here.
     */
    private final ParserConfig parserConfig = ParserConfig.getGlobalInstance();
    private final int featureValues = com.alibaba.fastjson.JSON.DEFAULT_PARSER_FEATURE;
    /**
     * These three stay null. They are passed to the converters as they are.
     */
    private final Feature[] features = null;
    private final SerializeConfig serializeConfig = null;
    private final SerializerFeature[] serializerFeatures = null;

    /**
     * Each call gives a new factory. The only shared state is the global ParserConfig.
     */
    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so this factory claims every response type. Retrofit uses the first
        // factory that answers, so any converter factory added after this one never sees a
        // response body.
        return new FastJsonResponseBodyConverter<>(type, parserConfig, featureValues, features);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The same holds for request bodies: every @Body parameter goes through fastjson.
        return new FastJsonRequestBodyConverter<>(serializeConfig, serializerFeatures);
    }
}
