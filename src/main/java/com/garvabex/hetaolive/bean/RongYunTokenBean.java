/*
 * Holds a token response: an integer errcode and a list of DataBean entries. Each entry pairs an
 * sdkName with its loginData string. Fields are set and read directly, with no checks.
 */
package com.garvabex.hetaolive.bean;

import java.io.Serializable;
import java.util.List;

public class RongYunTokenBean implements Serializable {

    /**
     * Null until set; the list may hold several entries, and nothing here picks one by sdkName.
     */
    private List<DataBean> data;
    private int errcode;

    public List<DataBean> getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public static class DataBean implements Serializable {
        private String loginData;
        private String sdkName;

        public String getLoginData() {
            return loginData;
        }

        public String getSdkName() {
            return sdkName;
        }

        public void setLoginData(String loginData) {
            this.loginData = loginData;
        }

        public void setSdkName(String sdkName) {
            this.sdkName = sdkName;
        }
    }
}
