/*
 * Retrofit converter that reads the body once as a string and checks it for a nonzero error code
 * under any of three key spellings. If it finds one, it throws an ApiException carrying that code,
 * the message and the raw text. If the body is not a JSON object, it throws code 1006. Otherwise
 * it parses the same string into T with the Gson adapter.
 */
package org.cocos2dx.javascript.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.cocos2dx.javascript.base.LogUtils;
import org.cocos2dx.javascript.net.exception.ApiException;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read once into this string, and everything after works from it.
        String response = value.string();
        //判断各种异常，然后抛出异常
        try {
            JSONObject jsonObject = new JSONObject(response);
            // When several spellings are present, the last one checked wins, so errmsg overrides
            // err_msg, which overrides errMsg; if none is present the message stays empty.
            String errMessage = "";
            if (jsonObject.has("errMsg")) {
                errMessage = jsonObject.getString("errMsg");
            }
            if (jsonObject.has("err_msg")) {
                errMessage = jsonObject.getString("err_msg");
            }

            if (jsonObject.has("errmsg")) {
                errMessage = jsonObject.getString("errmsg");
            }
            // Unlike the message, the code takes the first key found, in the order err_code,
            // errCode, errcode; a missing code counts as 0, meaning success.
            int errCode = 0;
            if (jsonObject.has("err_code")) {
                errCode = jsonObject.getInt("err_code");
            } else if (jsonObject.has("errCode")) {
                errCode = jsonObject.getInt("errCode");
            } else if (jsonObject.has("errcode")) {
                errCode = jsonObject.getInt("errcode");
            }
            LogUtils.INSTANCE.v("<--接口返回数据， " + response);
            // Example: {"errcode":40001,"errmsg":"x"} throws an ApiException with code 40001 and
            // message "x", and T is never parsed.
            if (errCode != 0) {
                value.close();
                LogUtils.INSTANCE.v("<--接口返回异常， " + response);
                ApiException apiException = new ApiException(errMessage, errCode);
                apiException.setResponse(response);
                throw apiException;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ApiException apiException = new ApiException("数据解析失败", 1006);
            apiException.setResponse(response);
            throw apiException;
        }
        MediaType mediaType = value.contentType();
        // Uses the charset declared in the content type and falls back to UTF-8 when there is
        // none.
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(response.getBytes(charset));
        InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(inputStreamReader);
        try {
            return adapter.read(jsonReader);
        } finally {
            // Closes value whether or not the adapter throws.
            value.close();
        }
    }
}
