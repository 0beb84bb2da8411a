/*
 * OkHttp interceptor that sends requests to the cache when the device is offline and rewrites the
 * response's Cache-Control header based on connectivity. NetworkHelper checks the network through
 * HtHttp.context twice, once before the call proceeds and once after.
 */
package org.cocos2dx.javascript.net.core

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

import org.cocos2dx.javascript.net.NetworkHelper

internal object CacheInterceptor : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		var request = chain.request()
		// When offline, FORCE_CACHE makes OkHttp answer only from its cache and never touch the
		// network.
		if (!NetworkHelper.isNetworkAvailable(HtHttp.context)) {
			request = request.newBuilder()
					.cacheControl(CacheControl.FORCE_CACHE)
					.build()
		}
		var response = chain.proceed(request)
		// Connectivity is checked again here, so the header follows the state after the call,
		// which may differ from the first check.
		if (NetworkHelper.isNetworkAvailable(HtHttp.context)) {
			response = response.newBuilder()
					.header("Cache-Control", "public, max-age=0")
					.removeHeader("Retrofit")
					.build()
		} else {
			response = response.newBuilder()
					.header("Cache-Control", "public, only-if-cached, max-stale=2419200")
					.removeHeader("nyn")
					.build()
		}
		return response
	}
}
