/*
 * Copies each outgoing request with fixed platform headers plus app version, device id, board
 * name, user id and token, then passes it down the chain. Each header() call replaces any value
 * already set under that name rather than appending a second one.
 */
package org.cocos2dx.javascript.net

import android.os.Build
import android.provider.Settings

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import org.cocos2dx.javascript.CocosManager
import org.cocos2dx.javascript.base.AppParamsImpl

/**
 * Description: 请求头拦截器
 */

internal object HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val headers = original.newBuilder()
                .header("HT_PLATFORM", "parentApp")
                .header("HT_SYSTEM", "android")
                .header("HT_VERSION", AppParamsImpl.get().getAppParams().versionName())
                .header("HT_DEVICENO", Settings.System.getString(RetrofitManager.context.contentResolver, Settings.Secure.ANDROID_ID))
                .header("HT_DEVICETYPE", Build.BOARD)
                .header("token", CocosManager.getInstance().token)

        headers.header("Operator-UserId", "${CocosManager.getInstance().userId}")
        // The same token goes out twice, under "token" and under "Authorization".
        headers.header("Authorization", CocosManager.getInstance().token)
        // Keeps the original method and body, so only the headers differ.
        headers.method(original.method(), original.body())
        val request = headers.build()
        return chain.proceed(request)
    }
}
