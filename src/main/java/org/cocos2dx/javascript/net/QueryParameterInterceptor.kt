package org.cocos2dx.javascript.net

import java.io.IOException

import okhttp3.ac
import okhttp3.u

/**
 * Description: 通用查询参数拦截器
 */
internal object QueryParameterInterceptor : u {
    /**
     * Runs for every request in the chain and returns the downstream response as is.
     */
    @Throws(IOException::class)
    override fun intercept(chain: u.a_2): ac {
        val request = chain.a()
        val requestUrl = request.a().o().c()
        val builder = request.e().a(requestUrl)
        return chain.a(builder.d())
    }
}
