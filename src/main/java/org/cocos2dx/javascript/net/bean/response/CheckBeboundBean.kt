/*
 * Pairs an error code and message, both optional with defaults, with a BoundBean payload that must
 * always be given.
 */
package org.cocos2dx.javascript.net.bean.response

data class CheckBeboundBean(val errCode:Int=0,val errMsg:String="", val data: BoundBean)
