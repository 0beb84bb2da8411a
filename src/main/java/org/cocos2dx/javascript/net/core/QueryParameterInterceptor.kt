/*
 * Rebuilds each request with a URL from the URL builder; no parameters are added in between, so
 * the request proceeds with its original URL.
 */
package org.cocos2dx.javascript.net.core

import okhttp3.Interceptor
import okhttp3.Response

internal object QueryParameterInterceptor : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		val originalRequest = chain.request()
		val finalUrl = originalRequest.url().newBuilder()
				/* * 这个位置可以添加多个参数 */
				.build()
		val signedRequest = originalRequest.newBuilder()
				.url(finalUrl)
				.build()
		return chain.proceed(signedRequest)
	}
}
