/*
 * Turns a ResponseBody into an object of type T. The text from value.string() is read once and parsed
 * as BaseHttpHead. That same text is then fed through a JsonReader to the TypeAdapter that
 * ResponseConverterFactory chose for the target type.
 */
package com.garvabex.hetaolive.network.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.garvabex.hetaolive.network.base.BaseHttpHead;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import retrofit2.Converter;

/**
 * 自定义 http Response 解码.
 *
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String MESSAGE = "t == null";
    private static final String TAG = GsonResponseBodyConverter.class.getSimpleName();
    private final TypeAdapter<T> adapter;
    private Gson mGson = new Gson();

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String response = value.string();

            BaseHttpHead httpHead = mGson.fromJson(response, BaseHttpHead.class);

            MediaType contentType = value.contentType();
            // When contentType() is null the decoder falls back to UTF-8; otherwise the charset
            // comes from contentType.charset, with UTF-8 passed as the default.
            Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
            ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes(charset));
            Reader reader = new InputStreamReader(bis, charset);
            JsonReader jsonReader = mGson.newJsonReader(reader);
            return adapter.read(jsonReader);
        } finally {
            // Runs whether reading succeeds or throws, so value is closed on every path.
            value.close();
        }
    }
}
