/*
 * Maps any Throwable to a message and error code pair, using localized messages from the app
 * context's string resources for network, parse and argument failures, and logging network and
 * parse errors.
 */
package org.cocos2dx.javascript.net.exception

import android.accounts.NetworkErrorException
import com.google.gson.JsonParseException
import com.hetaomath.cocos.R
import org.cocos2dx.javascript.base.AppParamsImpl
import org.cocos2dx.javascript.base.LogUtils
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.NoSuchElementException

object ExceptionCheckUtil {

    fun exceptionCheck(e: Throwable): Pair<String, Int> {
        // The context is fetched before any branch runs, even for branches that never read string
        // resources.
        val context = AppParamsImpl.get().getAppParams().context()
        var msg: String = ""
        // Parse and illegal-argument cases only set the message, so they keep this default 1003.
        var code: Int = 1003
        if (e is HttpException) {
            msg = e.message ?: ""
            // HTTP failures pass the response status through as the code, e.g. 404.
            code = e.code()
        } else if (e is SocketTimeoutException
            || e is ConnectException
            || e is UnknownHostException
            || e is NetworkErrorException
        ) {
            LogUtils.e("TAG", "网络连接异常: ${e.message}")
            msg = context.getString(R.string.error_net_exception)
            code = 1004
        } else if (e is JsonParseException
            || e is JSONException
            || e is ParseException
        ) {
            LogUtils.e("TAG", "数据解析异常: ${e.message}")
            msg = context.getString(R.string.error_data_pause_exception)
        } else if (e is IllegalArgumentException) {
            msg = context.getString(R.string.error_params_exception)
        } else if (e is NoSuchElementException) {
            msg = e.message ?: ""
            code = 1005
        } else if (e is ApiException) {
            e.dealFailException()
            msg = e.message ?: ""
            // An ApiException keeps its own code.
            code = e.getErrCode()
        } else {
            // Concatenation turns a null message into the text "null" rather than an empty string.
            msg = e.message + ""
            code = 1002
        }
        return Pair(msg, code)
    }

}
