/*
 * Holds the host, access key id, key, policy and signature values for an upload request as one
 * immutable value.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

data class UploadFileOssParams(val host: String,
                                    val oSSAccessKeyId: String,
                                    val key: String,
                                    val policy: String,
                                    val signature: String)
