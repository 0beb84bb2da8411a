/*
 * Builds one shared Retrofit instance for the app's API host on first access to retrofit or
 * service, with RxJava 2 call adapters and a custom Gson converter. Each request passes through
 * the OkHttp interceptors in the order they are added: URL rebuild, common headers, offline cache
 * rule, then handling of 400 and 401. Debug builds also add body logging and a mock interceptor,
 * and they use SSLSocketClient's socket factory, trust manager and hostname verifier. service
 * creates the ApiService from that instance once and reuses it.
 */
package org.cocos2dx.javascript.net

import android.os.Build
import android.provider.Settings
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.cocos2dx.javascript.CocosManager
import org.cocos2dx.javascript.base.AppParamsImpl
import org.cocos2dx.javascript.base.constant.Constants
import org.cocos2dx.javascript.net.api.ApiService
import org.cocos2dx.javascript.net.exception.ApiException
import org.cocos2dx.javascript.net.gson.MyGsonConverterFactory
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit

object RetrofitManager {
    private var retrofitInstance: Retrofit? = null
    private var client: OkHttpClient? = null
    /**
     * The context is read once, when the object is first initialized, so AppParamsImpl must be set
     * up before RetrofitManager is first used.
     */
    internal val context = AppParamsImpl.get().getAppParams().context()
    val service : ApiService by lazy { retrofit!!.create(ApiService::class.java) }

    val retrofit: Retrofit?
        get() {
            // Double-checked locking: the outer check avoids taking the lock once setup is done.
            // The inner check stops a thread that waited on the lock from building a second
            // client.
            if (retrofitInstance == null) {
                synchronized(RetrofitManager::class.java) {
                    if (retrofitInstance == null) {
                        val logging = HttpLoggingInterceptor()
                        logging.level = HttpLoggingInterceptor.Level.BODY
                        val cacheFile = File(AppParamsImpl.get().getAppParams().context().cacheDir, "cache")
                        // 1024 * 1024 * 50 = 52,428,800 bytes, stored in a "cache" folder inside
                        // the app's cache directory.
                        val cache = Cache(cacheFile, (1024 * 1024 * 50).toLong()) //50Mb 缓存的大小

                        if (AppParamsImpl.get().getAppParams().isDebug()) {
                            val sslClient = SSLSocketClient()
                            client = OkHttpClient.Builder().apply {
                                addInterceptor(addQueryParameterInterceptor())  //参数添加
                                addInterceptor(addHeaderInterceptor()) // token过滤
                                addInterceptor(addCacheInterceptor())
                                addInterceptor(addResponseInterceptor())
                                // BODY level logs the headers and full bodies of every request and
                                // response.
                                addInterceptor(logging) //日志,所有的请求响应度看到
                                addInterceptor(MockNetworkInterceptor())
                                cache(cache)  //添加缓存
                                connectTimeout(15, TimeUnit.SECONDS)
                                readTimeout(15, TimeUnit.SECONDS)
                                writeTimeout(15, TimeUnit.SECONDS)
                                sslSocketFactory(sslClient.getSSLSocketFactory(), sslClient.mMyTrustManager)
                                hostnameVerifier(sslClient.getHostnameVerifier())
                            }.build()
                        } else {
                            client = OkHttpClient.Builder().apply {
                                addInterceptor(addQueryParameterInterceptor())  //参数添加
                                addInterceptor(addHeaderInterceptor()) // token过滤
                                addInterceptor(addCacheInterceptor()) //这里使用了拦截器哦  看下面的拦截器代码
                                addInterceptor(addResponseInterceptor())
                                cache(cache)  //添加缓存
                                connectTimeout(15, TimeUnit.SECONDS)
                                readTimeout(15, TimeUnit.SECONDS)
                                writeTimeout(15, TimeUnit.SECONDS)
                            }.build()
                        }
                        // client!! holds here because both branches above assign it.
                        retrofitInstance = Retrofit.Builder()
                                .baseUrl(Constants.ConfigConstant.API_HOST)
                                .client(client!!)
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .addConverterFactory(MyGsonConverterFactory.create())
                                .build()

                    }

                }
            }
            return retrofitInstance
        }

    /**
     * 处理 400 错误响应和 401 登录失效
     */
    private fun addResponseInterceptor(): Interceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        // Only 400 and 401 get special handling. Every other code passes through unchanged.
        when(response.code) {
            400 ->{
                //这里处理错误请求
                // peekBody reads a copy, so a response let through still has its whole body; a
                // body that is not JSON counts as one with no code.
                val s = response.peekBody(Long.MAX_VALUE).string()
                val json = try { JSONObject(s) } catch (e: JSONException) { JSONObject() }
                // Three spellings of each key are accepted and checked in the order written, and
                // missing keys give "" and 0. Example: {"errcode":1001,"errmsg":"x"} ends in
                // ApiException("x", 1001).
                val errMsg = when {
                    json.has("errMsg") -> {
                        json.getString("errMsg")
                    }
                    json.has("err_msg") -> {
                        json.getString("err_msg")
                    }
                    json.has("errmsg") -> {
                        json.getString("errmsg")
                    }
                    else -> ""
                }
                val errCode = when {
                    json.has("err_code") -> {
                        json.getInt("err_code")
                    }
                    json.has("errCode") -> {
                        json.getInt("errCode")
                    }
                    json.has("errcode") -> {
                        json.getInt("errcode")
                    }
                    else -> 0
                }
                // A code of 0, or no code key at all, lets the 400 response continue to the
                // caller.
                if(errCode!=0){
                    response.close()
                    throw ApiException(errMsg ?: "请求出错了", errCode)
                }
            }
            401 -> {
                // A 401 asks the app actions to treat the token as invalid, with the jump and
                // finish flags set, and the response is still returned. If getAppActions() returns
                // null, the safe call does nothing.
                AppParamsImpl.get().getAppActions()?.tokenInvalid(needJump = true, isFinish = true)
            }
        }
        response
    }




    private fun addCacheInterceptor(): Interceptor = Interceptor { chain ->
        var request: Request = chain.request()
        // Without a network, the request is rewritten to FORCE_CACHE, so OkHttp answers only from
        // the cache, giving a 504 when nothing is stored.
        if (!NetworkHelper.isNetworkAvailable(context)) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        var response = chain.proceed(request)
        if (NetworkHelper.isNetworkAvailable(context)) {
            // 有网络时 设置缓存超时时间0个小时 ,意思就是不读取缓存数据,只对get有用,post没有缓冲
            response = response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + 0)
                    .message("Retrofit")
                    .build()
        } else {
            // 无网络时，设置超时为4周  只对get有用,post没有缓冲
            val maxStale = 60 * 60 * 24 * 28
            response = response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    .message("nyn")
                    .build()
        }
        response
    }

    /**
     * 这个添加header
     */
    private fun addHeaderInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        // header() replaces any existing value of the same name. The token is sent as both token
        // and Authorization. All values are read again on each request, so a new login applies to
        // the next call.
        val requestBuilder = request
                .newBuilder()
                .header("HT_PLATFORM", "parentApp")
                .header("HT_SYSTEM", "android")
                .header("HT_VERSION", AppParamsImpl.get().getAppParams().versionName())
                .header("HT_DEVICENO", Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
                .header("HT_DEVICETYPE", Build.BOARD)
                .header("token", CocosManager.getInstance().token)
                .header("Operator-UserId", CocosManager.getInstance().userId.toString())
                .header("Authorization", CocosManager.getInstance().token)
                .method(request.method, request.body)
        chain.proceed(requestBuilder.build())
    }


    /**
     * 重建请求 URL，当前不添加公共参数
     */
    private fun addQueryParameterInterceptor(): Interceptor = Interceptor { chain ->
        val originalRequest = chain.request()
        // The URL is rebuilt without any change, so the request leaves this interceptor as it
        // arrived.
        val modifiedUrl = originalRequest.url.newBuilder()
                .build()

        val request = originalRequest.newBuilder()
                .url(modifiedUrl)
                .build()
        chain.proceed(request)
    }
}
