package com.garvabex.hetaolive.util;

import com.google.gson.Gson;
import com.garvabex.hetaolive.constants.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.a.a_2;
import okhttp3.aa;
import okhttp3.u;
import okhttp3.x;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

public class RetrofitUtil {

    private RetrofitUtil() {
        String baseUrl = "https://math.testing.studyhub.example/";
        // SERVER_TYPE 0, and any value other than 2, keeps the testing base URL. It only applies
        // to relative paths, since the services shown use absolute URLs.
        if (Config.SERVER_TYPE == 0) {
            baseUrl = "https://math.testing.studyhub.example/";
        } else if (Config.SERVER_TYPE == 2) {
            baseUrl = "https://math.studyhub.example/";
        }

        if (client == null || retrofit == null) {
            client = genericClient().a();
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        }
        // On first construction this block sees ProtoRetrofit null and builds a second client. The
        // two Retrofit instances therefore use different clients, and the static field ends up
        // holding the second.
        if (client == null || ProtoRetrofit == null) {
            client = genericClient().a();
            ProtoRetrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(ProtoConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        }
    }

    private static x client;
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
     * Returns a fresh builder on each call, so every client built from it is a separate instance.
     */
    public static x.a_2 genericClient() {
        a_2 loggingInterceptor = new a_2();
        loggingInterceptor.a(a_2.a_3.BODY);

        x.a_2 httpClient = new x.a_2();
        //设置超时时间
        httpClient.b(15, TimeUnit.SECONDS);
        httpClient.a(15, TimeUnit.SECONDS);

        //设置拦截器
        if (Config.SERVER_TYPE == 0) {
            // Body logging is attached only when SERVER_TYPE is 0.
            httpClient.a(loggingInterceptor);
        }
        httpClient.a();
        return httpClient;
    }

    private static aa createRequest(u.a_2 chain) {
        //使用原生请求，若同名请求头存在则覆盖
        return chain.a().e()
                .b("HT_PLATFORM", "mathApp")
                .b("HT_SYSTEM", "android")
                .d();
    }

}
