/*
 * Adds identifying headers to every outgoing request: platform, system, app version, device id and
 * board model. It also adds an Authorization header with the login token when one is set. The
 * original method and body are copied onto the rebuilt request before it proceeds.
 */
package org.cocos2dx.javascript.net.core

import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import okhttp3.Interceptor
import okhttp3.Response

import org.cocos2dx.javascript.base.AppParamsImpl
import org.cocos2dx.javascript.base.user.LoginManager

internal object HeaderInterceptor : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		val original = chain.request()
		val builder = original.newBuilder()
		// header() replaces any existing value of the same name instead of adding a second one.
		builder.header("HT_PLATFORM", "parentApp") //平台
				.header("HT_SYSTEM", "android") //系统
				.header("HT_VERSION", AppParamsImpl.get().getAppParams().versionName())
				.header("HT_DEVICENO", Settings.System.getString(HtHttp.context.contentResolver, Settings.Secure.ANDROID_ID))//客户端唯一表示
				.header("HT_DEVICETYPE", Build.BOARD)//客户端型号
		// A null or empty token is skipped, so requests made while logged out carry no
		// Authorization header.
		if (!TextUtils.isEmpty(LoginManager.getInstance().loginToken)) {
			builder.header("Authorization", LoginManager.getInstance().loginToken)
		}
		builder.method(original.method(), original.body())
		return chain.proceed(builder.build())
	}
}
