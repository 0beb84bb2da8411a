package org.cocos2dx.javascript.net

import java.io.IOException

import okhttp3.ac
import okhttp3.d_2
import okhttp3.u

/**
 * Description: 设置缓存
 */

internal object CacheInterceptor : u {
    @Throws(IOException::class)
    override fun intercept(chain: u.a_2): ac {
        var request = chain.a()
        // Connectivity is checked before sending, so the request is changed only when offline.
        if (!NetworkHelper.isNetworkAvailable(RetrofitManager.context)) {
            request = request.e().a(d_2.b).d()
        }
        var response = chain.a(request)
        // Checked again after the call, so a connection lost or regained mid-request picks the
        // header by the current state.
        if (NetworkHelper.isNetworkAvailable(RetrofitManager.context)) {
            // max-age 0 means a cached copy is never fresh while online.
            val maxAge = 0
            // 有网络时 缓存超时时间为0
            response = response.i()
                    .a("Cache-Control", "public, max-age=$maxAge")
                    .b("Retrofit")
                    .a()
        } else {
            // 无网络时，设置超时为4周
            val maxStale = 60 * 60 * 24 * 28 // tolerate 4-weeks stale
            // maxStale is 60·60·24·28 = 2,419,200 seconds.
            response = response.i()
                    .a("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    .b("nyn")
                    .a()
        }
        return response
    }
}
