/*
 * Holds one message's payload for an IM request, as a Serializable bean.
 */
package org.cocos2dx.javascript.impanel.messagelist.bean

import java.io.Serializable

import org.cocos2dx.javascript.net.bean.response.PraiseHistoryPraiseMsg

/**
 * Only contentType must be given; every payload slot defaults to null, so callers set just the
 * slots they use, and nothing here ties a slot to a contentType value.
 */
data class MsgBody(
    var contentType: String,
    var cmdMsg: CmdMsg? = null,
    var skipChallengeMsg: SkipChallengeMsg? = null,
    var imgMsg: ImgMsg? = null,
    var audioMsg: AudioMsg? = null,
    var videoMsg: VideoMsg? = null,
    var txtMsg: TxtMsg? = null,
    var codeMsg: CodeMsg? = null,
    var customMsg: CustomMsg? = null,  //自定义消息内容
    var messageId: Long? = null,
    var projectId: Int? = null,
    var extra: Extra? = null,
    var praiseMsg: PraiseHistoryPraiseMsg? = null       // 点赞信息

): Serializable
