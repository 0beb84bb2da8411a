/*
 * Supplies Retrofit with converters that share one Gson instance. For each request or response
 * type it looks up the Gson TypeAdapter and wraps it in the matching converter class. Instances
 * come only from create(), because the constructor is private.
 */
package com.garvabex.hetaolive.network.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Main Function: 自定义Json解析器.
 */
public class ResponseConverterFactory extends Converter.Factory {
    private final Gson mGson;


    public static ResponseConverterFactory create() {
        // serializeNulls makes null fields appear as JSON nulls in request bodies instead of being
        // left out.
        return create(new GsonBuilder()
                .serializeNulls()// Let's enable it by default
                .create());
    }

    private static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    private ResponseConverterFactory(Gson gson) {
        // Rejects a null Gson at construction, so both converter methods can use mGson without
        // checks.
        if (gson == null) throw new NullPointerException("gson == null");
        this.mGson = gson;
    }


    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations,
                                                 Annotation[] methodAnnotations,
                                                 Retrofit retrofit) {
        TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(mGson, adapter);
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations,
                                                  Retrofit retrofit) {
        // The adapter comes from this factory's Gson, while GsonResponseBodyConverter keeps its
        // own Gson only for the head parse and for creating the reader.
        TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(adapter);
    }
}
