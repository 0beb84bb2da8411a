/*
 * Views expose their Android Context so callers can reach it.
 */
package com.garvabex.hetaolive.network.base;

import android.content.Context;

/** 基View 返回上下文 */
public interface BaseViewListener {

    Context getContext();
}
