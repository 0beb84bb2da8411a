/*
 * Playback callbacks for readiness, completion with a text and a flag, failure, and what/extra
 * info codes; both boolean flags default to true.
 */
package org.cocos2dx.javascript.base.mediaplayer

interface PlayEventListener {
    /**
     * 准备就绪
     */
    fun onPrepared(auto: Boolean = true)

    /**
     * 监听视频是否播放完成
     */
    fun onCompletion(text: String, weChatShare: Boolean = true)

    /**
     * 播放失败
     */
    fun onError()

    /**
     * 播放缓冲
     */
    fun onInfo(what: Int, extra: Int)
}
