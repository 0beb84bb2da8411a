/*
 * Rewrites the address of each outgoing OkHttp request before it is sent. The constructor fixes a
 * release address set, plus a debug set chosen by debugType. intercept passes the URL through
 * replaceUrl with those sets and isOpenOnlineForDebug, then through toLocalServer, and proceeds
 * with a copy of the request carrying the new URL. Any failure while proceeding reaches the caller
 * as a ServerException with code -1.
 */
package com.garvabex.hetaolive.network.interceptor;

import android.util.Log;

import com.garvabex.hetaolive.constants.Config;
import com.garvabex.hetaolive.network.http.ServerException;
import com.garvabex.hetaolive.util.ProjectModeUtil;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

/**
 * <pre>
 *     desc   : 切换域名的拦截器
 * </pre>
 */
public class ChangeUrlInterceptor implements Interceptor {

    /**
     * Fixed at true, so replaceUrl maps debug addresses to release ones; the stored online-mode
     * setting is not read here.
     */
    private boolean isOpenOnlineForDebug = true;

    /**
     * With RELEASE both beans hold release addresses, so each replacement swaps a string for
     * itself and URLs pass unchanged.
     */
    @ProjectDebugType
    private int debugType = ProjectDebugType.TESTING;

    private ProjectModeUtil.EnvironmentUrlBean releaseBean;
    private ProjectModeUtil.EnvironmentUrlBean debugBean;

    public ChangeUrlInterceptor(){
        releaseBean = ProjectModeUtil.EnvironmentUrlBean.buildReleaseBean();
        switch (debugType){
            case ProjectDebugType.TESTING:{
                debugBean = ProjectModeUtil.EnvironmentUrlBean.buildTestingBean();
                break;
            }
            case ProjectDebugType.RELEASE:{
                debugBean = ProjectModeUtil.EnvironmentUrlBean.buildReleaseBean();
                break;
            }
            // Values other than the two constants fall back to the testing set.
            default:{
                debugBean = ProjectModeUtil.EnvironmentUrlBean.buildTestingBean();
                break;
            }
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws ServerException {
        Request request = chain.request();
        String urlStr = request.url().toString();
        Log.e("LM", "替换前：" + urlStr);
        urlStr = ProjectModeUtil.EnvironmentUrlBean.replaceUrl(isOpenOnlineForDebug, debugBean, releaseBean, urlStr);
        // Runs after replaceUrl, so a configured local server overrides whichever host the swap
        // chose.
        urlStr = toLocalServer(urlStr);
        Log.e("LM", "替换后：" + urlStr);
        Request newRequest = request.newBuilder().url(urlStr).build();

        // doRequest turns every exception from the chain into ServerException -1, with the
        // original exception as its cause.
        Response response = doRequest(chain, newRequest);

        if (response == null) {
            throw new ServerException(-1L, "网络错误");
        }

        return response;
    }

    /**
     * The same URL on the server of Config.LOCAL_SERVER, when that setting is given.
     */
    public static String toLocalServer(String url) {
        if (Config.LOCAL_SERVER == null) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException if LOCAL_SERVER is not a valid http or https
        // URL, and a port left out becomes the default port of its scheme.
        HttpUrl local = HttpUrl.get(Config.LOCAL_SERVER);
        // Path, query and fragment of the request stay as they are; only scheme, host and port are
        // taken from the local server address.
        return HttpUrl.get(url).newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build().toString();
    }

    private Response doRequest(Interceptor.Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // initCause returns Throwable, so the cast restores the ServerException type; it must
            // be unchecked, since doRequest declares no throws clause.
            throw (ServerException) new ServerException(-1L, "网络错误").initCause(e);
        }
        return response;
    }
}
