/*
 * Passes each request along after rebuilding its URL.
 */
package org.cocos2dx.javascript.net

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Description: 通用查询参数拦截器
 */
internal object QueryParameterInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The URL builder adds no parameters here, so the rebuilt request carries the same URL as
        // before.
        val requestUrl = request.url().newBuilder().build()
        val builder = request.newBuilder().url(requestUrl)
        return chain.proceed(builder.build())
    }
}
