/*
 * Adjusts caching by network state: when the device is offline, the request is forced to use
 * OkHttp's cache, and the response's Cache-Control header is rewritten after the call.
 * Connectivity is checked once before and once after proceeding, each time through
 * RetrofitManager.context.
 */
package org.cocos2dx.javascript.net

import java.io.IOException

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Description: 设置缓存
 */

internal object CacheInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!NetworkHelper.isNetworkAvailable(RetrofitManager.context)) {
            // FORCE_CACHE never reaches the network, so OkHttp answers with a 504 when nothing
            // usable is cached.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        var response = chain.proceed(request)
        if (NetworkHelper.isNetworkAvailable(RetrofitManager.context)) {
            // A max-age of 0 makes any cached copy stale at once.
            val maxAge = 0
            // 有网络时 缓存超时时间为0
            response = response.newBuilder()
                    .header("Cache-Control", "public, max-age=$maxAge")
                    .message("Retrofit")
                    .build()
        } else {
            // 无网络时，设置超时为4周
            val maxStale = 60 * 60 * 24 * 28 // tolerate 4-weeks stale
            // maxStale is 60·60·24·28 = 2,419,200 seconds.
            response = response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    .message("nyn")
                    .build()
        }
        return response
    }
}
