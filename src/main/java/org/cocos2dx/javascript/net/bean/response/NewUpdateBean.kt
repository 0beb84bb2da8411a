/*
 * Carries update settings in a data class that implements Serializable, so instances can be
 * written with Java serialization.
 */
package org.cocos2dx.javascript.net.bean.response

import java.io.Serializable

/**
 * All sixteen fields are read-only and have defaults, so any value left out stays empty or zero.
 */
data class NewUpdateBean(
    val id: Int = 0,
    val showAppType: Int = 0,
    val updateType: String = "",
    val urlContent: String = "",
    val appType: String = "",
    val updateBegin: Long = 0,
    val updateEnd: Long = 0,
    val newestVersion: String = "",
    val beginVersion: String = "",
    val endVersion: String = "",
    val onLine: Int = 0,
    val userId: Int = 0,
    val userName: String = "",
    val ctime: Long = 0,
    val utime: Long = 0,
    val configContent: String = ""
):Serializable
