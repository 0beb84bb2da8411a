/*
 * Turns a request value into a JSON request body for Retrofit, using the Gson type adapter it is
 * given.
 */
package com.garvabex.hetaolive.network.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Writes a request body as JSON.
 */
public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) {
        // The adapter writes the value as a JSON string, which is sent with the UTF-8 JSON media
        // type.
        return RequestBody.create(MEDIA_TYPE, adapter.toJson(value));
    }
}
