/*
 * Source-retention int annotation listing the two debug environments, TESTING as 1 and RELEASE as
 * 2.
 */
package com.garvabex.hetaolive.network.interceptor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 项目调试的环境
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProjectDebugType {
    int TESTING = 1;
    int RELEASE = 2;
}
