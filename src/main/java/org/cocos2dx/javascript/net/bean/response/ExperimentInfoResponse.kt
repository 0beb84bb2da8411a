/*
 * Holds an experiment id together with its group and heartbeat settings.
 */
package org.cocos2dx.javascript.net.bean.response

data class ExperimentInfoResponse(

    var experimentId: Int,

    var group: Group,

    var heartbeat: Heartbeat
)
