/*
 * Warms up the system WebView engine once, when the main thread first becomes idle, so the first
 * real WebView starts faster. preloadWebView registers a one-shot idle handler, and that handler
 * calls startChromiumEngine. On Android P and later, startChromiumEngine gives each non-main
 * process its own data directory suffix, then reaches the hidden WebView factory by reflection.
 * The reflection helpers find a method on a class or its superclasses, make it accessible and
 * invoke it, returning null instead of throwing.
 */
package com.midara.classroom.web;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.MessageQueue;
import android.webkit.WebView;

import com.midara.classroom.util.LogUtils;

import java.lang.reflect.Method;

/**
 * 预加载webview工具类
 */
public class PreloadWebView {

    /**
     * 预加载webview
     * @param app Application
     */
    public static void preloadWebView(final Application app) {
        try {
            // Any Throwable while reaching the main queue or registering the handler is only
            // logged, so app startup continues without the preload.
            app.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    startChromiumEngine(app);
                    LogUtils.log("LM", "preload webview success");
                    // Returning false removes the handler after this run, so the engine starts
                    // once and not at every idle moment.
                    return false;
                }
            });
        } catch (Throwable throwable) {
            LogUtils.log("LM", "preload webview error");
        }

    }


    private static void startChromiumEngine(final Context context) {
        try {
            // Android P以上允许每个进程使用不同的webview数据目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                // 如果不是主进程，设置资源目录区别
                if (!context.getPackageName().equals(processName)) {
                    // The suffix has to be set before any WebView is used in this process, because
                    // from Android P on two processes may not share one data directory.
                    WebView.setDataDirectorySuffix(processName);
                }
            }

            // getProvider returns the process's WebView provider, and startYourEngines(true) on it
            // starts the Chromium engine ahead of time. Any failure is swallowed, and WebView then
            // initialises lazily when first used.
            Object webViewProvider = invokeStaticMethod(Class.forName("android.webkit.WebViewFactory"),
                    "getProvider");
            invokeMethod(webViewProvider, "startYourEngines", new Class[]{boolean.class}, new Object[]{true});
        } catch (Throwable throwable) {
        }
    }

    // 通过反射调用静态方法的包装，抛出异常则返回null
    private static <T> T invokeStaticMethod(Class<?> targetClass, String methodName) {
        // Zero-argument form, used here for getProvider.
        return invokeStaticMethod(targetClass, methodName,
                new Class[]{}, new Object[]{});
    }
    // 通过反射调用静态方法的包装，抛出异常则返回null
    private static <T> T invokeStaticMethod(Class<?> targetClass, String methodName,
                                            Class[] paramTypes,
                                            Object[] paramValues) {
        // Null inputs, or a count mismatch such as two types with one value, return null without
        // any lookup.
        if (targetClass == null || methodName == null || paramTypes == null
                || paramValues == null || paramTypes.length != paramValues.length) {
            return null;
        }

        try {
            Method method = getMethod(targetClass, methodName, paramTypes);
            if (method != null) {
                method.setAccessible(true);
                // The class is passed as the receiver only because invoke needs one; for a static
                // method the receiver is ignored.
                return (T) method.invoke(targetClass, paramValues);
            }
        } catch (Throwable exp) {
        }
        return null;
    }

    // 通过反射调用方法的包装，抛出异常则返回null
    private static <T> T invokeMethod(Object targetObject, String methodName,
                                      Class[] paramTypes,
                                      Object[] paramValues) {
        if (targetObject == null || methodName == null || paramTypes == null
                || paramValues == null || paramTypes.length != paramValues.length) {
            return null;
        }

        try {
            // The lookup starts at the object's runtime class, so a method declared only on a
            // superclass is also found.
            Method method = getMethod(targetObject.getClass(), methodName, paramTypes);
            if (method != null) {
                method.setAccessible(true);
                return (T) method.invoke(targetObject, paramValues);
            }
        } catch (Throwable exp) {
        }
        return null;
    }

    // 递归获取当前class和其所有父类里的对应函数句柄
    // 优先返回当前类的函数，如果当前类没有才会返回父类的
    private static Method getMethod(Class<?> classObj, String methodName, Class<?>[] paramTypes) {
        try {
            // getDeclaredMethod sees private members, but only those of this exact class.
            // Interfaces are never searched, and the recursion ends with null past Object.
            return classObj.getDeclaredMethod(methodName, paramTypes);
        } catch (NoSuchMethodException ex) {
            Class<?> superClass = classObj.getSuperclass();
            if (superClass == null) {
                return null;
            }
            return getMethod(superClass, methodName, paramTypes);
        }
    }
}
