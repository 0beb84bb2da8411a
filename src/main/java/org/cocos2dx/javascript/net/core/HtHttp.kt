/*
 * Builds one shared Retrofit client, backed by OkHttp with a disk cache, and exposes a
 * CoreApiService made from it plus a download helper. Every request runs through the interceptors
 * in the order they are added: URL rebuild, common headers and login token, cache control based on
 * connectivity, then status handling. That last step turns a 400 body carrying a non-zero error
 * code into ApiException and reports a 401 through tokenInvalid. Debug builds also add body
 * logging, a mock interceptor and SSLSocketClient's SSL settings. Nothing is built until the
 * retrofit property is first read, so the first call pays the setup cost.
 */
package org.cocos2dx.javascript.net.core

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.cocos2dx.javascript.base.AppParamsImpl
import org.cocos2dx.javascript.base.constant.Constants
import org.cocos2dx.javascript.base.user.LoginManager
import org.cocos2dx.javascript.net.MockNetworkInterceptor
import org.cocos2dx.javascript.net.NetworkHelper
import org.cocos2dx.javascript.net.SSLSocketClient
import org.cocos2dx.javascript.net.core.api.CoreApiService
import org.cocos2dx.javascript.net.core.request.FileDownloadRequest
import org.cocos2dx.javascript.net.exception.ApiException
import org.cocos2dx.javascript.net.gson.MyGsonConverterFactory
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit

object HtHttp {
    /**
     * Assigned only inside the retrofit getter, in the same step as retrofitInstance, and stays
     * null until that first read.
     */
    private var client: OkHttpClient? = null
    private var retrofitInstance: Retrofit? = null
    /**
     * Captured once, when the object is first touched, so AppParamsImpl must already be set up by
     * then; the interceptors use it to check connectivity and to read the device ID.
     */
    internal var context: Context = AppParamsImpl.get().getAppParams().context()
    /**
     * Double-checked creation: the outer null check skips the lock once the client exists, and the
     * inner check stops two threads that both saw null from building two clients.
     */
    internal val retrofit: Retrofit?
        get() {
            if (retrofitInstance == null) {
                synchronized(HtHttp::class.java) {
                    if (retrofitInstance == null) {
                        val logInterceptor = HttpLoggingInterceptor()
                        logInterceptor.level = HttpLoggingInterceptor.Level.BODY
                        val fileDir = File(AppParamsImpl.get().getAppParams().context().cacheDir, "cache")
                        // 50 * 1024 * 1024 = 52,428,800 bytes, stored in a "cache" folder under
                        // the app's cache directory.
                        val cache = Cache(fileDir, (50 * 1024 * 1024).toLong())  //缓存文件最大限制为50M
                        // Only debug builds log full bodies, add MockNetworkInterceptor and use
                        // SSLSocketClient's socket factory, trust manager and hostname verifier;
                        // release builds keep OkHttp's defaults for these. The mock interceptor is
                        // the last application interceptor, so it sees the headers added before
                        // it.
                        if (AppParamsImpl.get().getAppParams().isDebug) {
                            val tempClient = SSLSocketClient()
                            client = OkHttpClient.Builder()
                                .addInterceptor(addQueryParameterInterceptor())
                                .addInterceptor(addHeaderInterceptor())
                                .addInterceptor(addCacheInterceptor())
                                .addInterceptor(addResponseInterceptor())
                                .addInterceptor(logInterceptor)
                                .addInterceptor(MockNetworkInterceptor())
                                .cache(cache)
                                .connectTimeout(60L, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .sslSocketFactory(tempClient.getSSLSocketFactory(), tempClient.mMyTrustManager)
                                .hostnameVerifier(tempClient.getHostnameVerifier())
                                .build()
                        } else {
                            client = OkHttpClient.Builder()
                                .addInterceptor(addQueryParameterInterceptor())
                                .addInterceptor(addHeaderInterceptor())
                                .addInterceptor(addCacheInterceptor())
                                .addInterceptor(addResponseInterceptor())
                                .cache(cache)
                                .connectTimeout(60L, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .build()
                        }
                        // Relative paths in CoreApiService resolve against API_HOST unless a
                        // method passes a full @Url.
                        retrofitInstance = Retrofit.Builder()
                            .baseUrl(Constants.ConfigConstant.API_HOST)
                            .client(client!!)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //增加返回值为Oservable<T>的支持
                            .addConverterFactory(MyGsonConverterFactory.create())//增加返回值为Gson的支持(以实体类返回)
                            .build()
                    }
                }
            }
            return retrofitInstance
        }

    /**
     * Created on first access, which also forces the retrofit getter to build the client; later
     * reads reuse the same service proxy.
     */
    val coreService: CoreApiService by lazy {
        retrofit!!.create(CoreApiService::class.java)
    }

    //缓存
    private fun addCacheInterceptor() = Interceptor { chain ->
        var request = chain.request()
        // When offline, FORCE_CACHE makes OkHttp answer only from the disk cache; if nothing is
        // cached it returns a 504 instead of going to the network.
        if (!NetworkHelper.isNetworkAvailable(context)) {
            //缓存
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }
        var response = chain.proceed(request)
        if (NetworkHelper.isNetworkAvailable(context)) {
            val maxAge = 0 // read from cache for 0 s
            response = response.newBuilder()
                .header("Cache-Control", "public, max-age=$maxAge")
                .removeHeader("Retrofit")
                .build()
        } else {
            // 60 * 60 * 24 * 28 = 2,419,200 seconds.
            val maxStale = 60 * 60 * 24 * 28 // tolerate 4-weeks stale (没有网络的时候,缓存数据最多存4周)
            response = response.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                .removeHeader("nyn")
                .build()
        }
        response
    }

    //公共请求头
    private fun addHeaderInterceptor() = Interceptor { chain ->
        val request = chain.request()
        val build = request.newBuilder()
        // header() replaces any value of the same name already on the request, so these headers
        // always carry the app's own values.
        build.header("HT_PLATFORM", "parentApp")
        build.header("HT_SYSTEM", "android")
        build.header("HT_VERSION", AppParamsImpl.get().getAppParams().versionName())
        build.header("HT_DEVICENO", Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        build.header("HT_DEVICETYPE", Build.BOARD)
        // Requests made before login, or after the token is cleared, are sent without an
        // Authorization header.
        if (!TextUtils.isEmpty(LoginManager.getInstance().loginToken))
            build.header("Authorization", LoginManager.getInstance().loginToken)
        // Keeps the original method and body, so only the headers differ from the incoming
        // request.
        build.method(request.method, request.body)
        return@Interceptor chain.proceed(build.build())
    }

    private fun addQueryParameterInterceptor() = Interceptor { chain ->
        val originalRequest = chain.request()
        val modifiedUrl = originalRequest.url.newBuilder()
            .build()
        val request = originalRequest.newBuilder()
            .url(modifiedUrl)
            .build()
        return@Interceptor chain.proceed(request)
    }


    private fun addResponseInterceptor() = Interceptor { chain ->
        val request = chain.request()
        val response: Response = chain.proceed(request)
        // Only 400 and 401 get special handling; every other status, 5xx included, goes back to
        // the caller unchanged.
        when (response.code) {
            400 -> {
                //解析错误信息，错误码非0时抛出ApiException
                // peekBody reads a copy, so a response let through still has its whole body; a
                // body that is not JSON counts as one with no code.
                val bodyStr = response.peekBody(Long.MAX_VALUE).string()
                val bodyJson = try { JSONObject(bodyStr) } catch (e: JSONException) { JSONObject() }
                val hasErrMsg = bodyJson.has("errMsg")
                val hasSnakeErrMsg = bodyJson.has("err_msg")
                val hasLowerErrMsg = bodyJson.has("errmsg")
                // The first key present wins: errMsg, then err_msg, then errmsg, otherwise an
                // empty string.
                val errMsg = when (hasErrMsg) {
                    true -> {
                        bodyJson.getString("errMsg")
                    }
                    else -> {
                        when (hasSnakeErrMsg) {
                            true -> {
                                bodyJson.getString("err_msg")
                            }
                            else -> {
                                when (hasLowerErrMsg) {
                                    true -> {
                                        bodyJson.getString("errmsg")
                                    }
                                    else -> {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
                val hasSnakeErrCode = bodyJson.has("err_code")
                val hasErrCode = bodyJson.has("errCode")
                val hasLowerErrCode = bodyJson.has("errcode")
                // Same order for the code: err_code, then errCode, then errcode, otherwise 0. For
                // {"errcode":1001,"errmsg":"x"} this gives 1001 and "x".
                val errCode = when (hasSnakeErrCode) {
                    true -> {
                        bodyJson.getInt("err_code")
                    }
                    else -> {
                        when (hasErrCode) {
                            true -> {
                                bodyJson.getInt("errCode")
                            }
                            else -> {
                                when (hasLowerErrCode) {
                                    true -> {
                                        bodyJson.getInt("errcode")
                                    }
                                    else -> {
                                        0
                                    }
                                }
                            }
                        }
                    }
                }
                // A code of 0, or no code key at all, lets the 400 response through to the caller
                // instead of throwing. For example, {"errMsg":"bad"} alone does not throw.
                if (0 != errCode) {
                    // Closed before throwing because the caller never receives this response and
                    // so cannot close it.
                    response.close()
                    throw ApiException(errMsg ?: "请求出错了", errCode)
                }
            }
            401 -> {//token失效
                // The callback runs only when getAppActions() is non-null; either way the 401
                // response is still returned.
                AppParamsImpl.get().getAppActions()?.tokenInvalid(true, true)
            }
        }
        response
    }

    /**
     * 下载
     */
    fun download(url: String): FileDownloadRequest {
        // Each call returns a new FileDownloadRequest for the given URL.
        return FileDownloadRequest(url)
    }
}
