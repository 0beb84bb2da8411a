package com.garvabex.hetaolive.network.interceptor;

import android.util.Log;

import com.garvabex.hetaolive.network.http.ServerException;
import com.garvabex.hetaolive.util.ProjectModeUtil;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.u;

/**
 * <pre>
 *     desc   : 切换域名的拦截器
 * </pre>
 */
public class ChangeUrlInterceptor implements u {

    /**
     * Never reassigned here, so every request goes through the debug-to-release direction of
     * replaceUrl.
     */
    private boolean isOpenOnlineForDebug = true;

    /**
     * Fixed at TESTING, so the constructor picks the testing bean. Unknown values also fall back
     * to testing.
     */
    @ProjectDebugType
    private int debugType = ProjectDebugType.TESTING;

    private ProjectModeUtil.EnvironmentUrlBean releaseBean;
    private ProjectModeUtil.EnvironmentUrlBean debugBean;

    public ChangeUrlInterceptor(){
        releaseBean = ProjectModeUtil.EnvironmentUrlBean.buildReleaseBean();
        switch (debugType){
            case ProjectDebugType.TESTING:{
                debugBean = ProjectModeUtil.EnvironmentUrlBean.buildTesting_Bean();
                break;
            }
            case ProjectDebugType.RELEASE:{
                debugBean = ProjectModeUtil.EnvironmentUrlBean.buildReleaseBean();
                break;
            }
            default:{
                debugBean = ProjectModeUtil.EnvironmentUrlBean.buildTesting_Bean();
                break;
            }
        }
    }

    @Override
    public ac intercept(u.a_2 chain) throws ServerException {
        aa request = chain.a();
        String urlStr = request.a().toString();
        Log.e("LM", "替换前：" + urlStr);
        urlStr = ProjectModeUtil.EnvironmentUrlBean.replaceUrl(isOpenOnlineForDebug, debugBean, releaseBean, urlStr);
        Log.e("LM", "替换后：" + urlStr);
        aa newRequest = request.e().a(urlStr).d();

        // doRequest turns every exception from the chain into null. All failures therefore reach
        // callers as ServerException -1, without the original cause.
        ac response = doRequest(chain, newRequest);

        if (response == null) {
            throw new ServerException(-1L, "网络错误");
        }

        return response;
    }

    private ac doRequest(u.a_2 chain, aa request) {
        ac response = null;
        try {
            response = chain.a(request);
        } catch (Exception e) {
            // do nothing
        }
        return response;
    }
}
