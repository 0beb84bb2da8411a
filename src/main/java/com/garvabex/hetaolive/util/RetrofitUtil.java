/*
 * Holds one Gson-based and one protobuf-based Retrofit, both with RxJava2 call adapters. Both get
 * a base address chosen from Config.SERVER_TYPE and are created once, when the singleton is first
 * used. Their clients come from genericClient, which sets timeouts and adds the URL-rewriting
 * interceptor, so every call made through either Retrofit has its address rewritten before it is
 * sent.
 */
package com.garvabex.hetaolive.util;

import com.google.gson.Gson;
import com.garvabex.hetaolive.constants.Config;
import com.garvabex.hetaolive.network.interceptor.ChangeUrlInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Request;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

public class RetrofitUtil {

    private RetrofitUtil() {
        String baseUrl = "https://math.testing.studyhub.example/";
        // SERVER_TYPE 0, and any value other than 2, keep the testing base address; 2 selects the
        // release one.
        if (Config.SERVER_TYPE == 0) {
            baseUrl = "https://math.testing.studyhub.example/";
        } else if (Config.SERVER_TYPE == 2) {
            baseUrl = "https://math.studyhub.example/";
        }

        if (client == null || retrofit == null) {
            client = genericClient().build();
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        }
        // client is already set here, but ProtoRetrofit is null, so a second client is built. The
        // two Retrofits end up with separate OkHttpClient instances, and the static field keeps
        // the second.
        if (client == null || ProtoRetrofit == null) {
            client = genericClient().build();
            ProtoRetrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(ProtoConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        }
    }

    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static Retrofit ProtoRetrofit;

    public Retrofit getProtoBufferRetrofit() {
        return ProtoRetrofit;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static final RetrofitUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RetrofitUtil INSTANCE = new RetrofitUtil();
    }

    /**
     * Returns the builder unbuilt so callers can add settings before build.
     */
    public static OkHttpClient.Builder genericClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        //设置超时时间
        httpClient.readTimeout(15, TimeUnit.SECONDS);
        httpClient.connectTimeout(15, TimeUnit.SECONDS);

        //设置拦截器
        if (Config.SERVER_TYPE == 0) {
            // Added before ChangeUrlInterceptor, and application interceptors run in the order
            // added, so the logged request shows the address before rewriting. BODY level logs
            // headers and full bodies.
            httpClient.addInterceptor(loggingInterceptor);
        }
        httpClient.addInterceptor(new ChangeUrlInterceptor());
        return httpClient;
    }

    private static Request createRequest(Interceptor.Chain chain) {
        //使用原生请求，若同名请求头存在则覆盖
        return chain.request().newBuilder()
                .header("HT_PLATFORM", "mathApp")
                .header("HT_SYSTEM", "android")
                .build();
    }

}
