/*
 * Builds the request bodies for the login endpoints and runs them through the inherited
 * toSubscribe with the caller's observer. Each method starts a fresh map with body(), adds its
 * other fields under the keys the server expects, and calls the matching LoginService method. Each
 * response is passed through ResponseWrapper.getDataOrThrow before it reaches the observer.
 */
package com.midara.classroom.login.methods;

import com.garvabex.hetaolive.network.http.HttpMethods;
import com.midara.classroom.login.api.LoginService;
import com.midara.classroom.login.bean.LoginResBean;
import com.midara.classroom.login.bean.ObtainVercodeBean;
import com.midara.classroom.network.base.ResponseWrapper;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;

public class LoginMethods extends HttpMethods<LoginService> {

    public LoginMethods() {
        super(0);
    }

    /**
     * The phone is sent unchanged under phoneNumber; its format is not checked here.
     */
    public void sendVerCode(Observer<ObtainVercodeBean> observer, String phone) {
        toSubscribe(service.sendVerCode(body("phoneNumber", phone)).map(ResponseWrapper::getDataOrThrow), observer);
    }

    public void loginByVerCode(Observer<LoginResBean> observer, String phone, String verCode) {
        Map<String, String> body = body("phoneNumber", phone);
        body.put("verifyCode", verCode);
        toSubscribe(service.loginByVerCode(body).map(ResponseWrapper::getDataOrThrow), observer);
    }

    public void loginByPassword(Observer<LoginResBean> observer, String phone, String password) {
        Map<String, String> body = body("phoneNumber", phone);
        body.put("password", password);
        toSubscribe(service.loginByPassword(body).map(ResponseWrapper::getDataOrThrow), observer);
    }

    public void loginByWxCode(Observer<LoginResBean> observer, String code) {
        toSubscribe(service.loginByWxCode(body("code", code)).map(ResponseWrapper::getDataOrThrow), observer);
    }

    public void bindPhone(Observer<LoginResBean> observer, long userId, String phone, String verCode) {
        Map<String, String> body = body("phoneNumber", phone);
        // The user id goes into the map as its decimal string, so 1024 is sent as "1024", because
        // the map holds only strings.
        body.put("userId", String.valueOf(userId));
        body.put("verifyCode", verCode);
        toSubscribe(service.bindPhone(body).map(ResponseWrapper::getDataOrThrow), observer);
    }

    public void bindWeiXin(Observer<LoginResBean> observer, String phone, String code) {
        Map<String, String> body = body("phoneNumber", phone);
        body.put("code", code);
        toSubscribe(service.bindWeiXin(body).map(ResponseWrapper::getDataOrThrow), observer);
    }

    /**
     * Returns a new mutable HashMap on each call, so callers can add more keys. A null key or
     * value is stored as given.
     */
    private static Map<String, String> body(String key, String value) {
        Map<String, String> body = new HashMap<>();
        body.put(key, value);
        return body;
    }
}
