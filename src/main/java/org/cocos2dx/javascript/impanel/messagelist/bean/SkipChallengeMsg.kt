/*
 * A skip-challenge message with nullable title, text and integer confirm fields.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

data class SkipChallengeMsg(
    var title: String? = null,
    var txt: String? = null,
    var confirm: Int? = null
):Serializable
