package org.cocos2dx.javascript.net

import android.os.Build
import android.provider.Settings

import java.io.IOException

import okhttp3.ac
import okhttp3.u

import org.cocos2dx.javascript.CocosManager
import org.cocos2dx.javascript.base.AppParamsImpl

/**
 * Description: 请求头拦截器
 */

internal object HeaderInterceptor : u {
    @Throws(IOException::class)
    override fun intercept(chain: u.a_2): ac {
        // The token and userId are read on every call, so a new login applies to the next request.
        val original = chain.a()
        val headers = original.e()
                .a("HT_PLATFORM", "parentApp")
                .a("HT_SYSTEM", "android")
                .a("HT_VERSION", AppParamsImpl.get().p.versionName())
                .a("HT_DEVICENO", Settings.System.getString(RetrofitManager.context.contentResolver, Settings.Secure.ANDROID_ID))
                .a("HT_DEVICETYPE", Build.BOARD)
                .a("token", CocosManager.getInstance().token)

        headers.a("Operator-UserId", "${CocosManager.getInstance().userId}")
        // The same token goes out twice, under both "token" and "Authorization".
        headers.a("Authorization", CocosManager.getInstance().token)
        headers.a(original.b(), original.d())
        val request = headers.d()
        return chain.a(request)
    }
}
