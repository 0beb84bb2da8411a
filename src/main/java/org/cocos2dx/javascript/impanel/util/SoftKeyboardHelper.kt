/*
 * Hides, shows or toggles the soft keyboard through the InputMethodManager system service, either
 * for given views or for an activity's focused view.
 */
package org.cocos2dx.javascript.impanel.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Description:  输入法辅助类
 */

object SoftKeyboardHelper {
    fun hideSoftKeyboard(context: Context, list: List<View>?) {
        // A null list is ignored. Each view's window token picks the window to act on, and
        // HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED in place.
        if (list == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        for (view in list) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun hideSoftKeyboardOnAct(activity: Activity) {
        // With no focused view there is no window token to pass, so nothing happens.
        val v = activity.currentFocus
        if (v != null) {
            val inputManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 隐藏输入法
     */
    fun hideSoftKeyBoard(view: View, context: Context) {
        val v = ArrayList<View>()
        v.add(view)
        hideSoftKeyboard(context, v)
    }

    fun showSoftKeyboard(context: Context, vList: List<View>) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        for (view in vList) {
            // SHOW_IMPLICIT marks the request as implicit, so a later HIDE_IMPLICIT_ONLY hide may
            // close it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun toggleSoftKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With zero flags for both show and hide, a hidden keyboard is shown and a shown one is
        // hidden.
        imm.toggleSoftInput(0, 0)
    }
}
