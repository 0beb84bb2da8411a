/*
 * Carries a delivery address for a material order, with receiver, region, order number and child
 * name.
 */
package org.cocos2dx.javascript.net.bean.response

import org.cocos2dx.javascript.CocosManager

/**
 * Only id is required. When userId is omitted, its default is read from CocosManager's current
 * userId through toInt on each construction.
 */
data class MaterialAddressInfo(
    val id:Int,
    val receiverName:String = "",             // 收货人姓名
    val receiverPhone:String = "",            // 收货人电话
    val province:String = "",                 // 省份
    val city:String = "",                     // 城市
    val county:String = "",                   // 县/区
    val detailAddress:String = "",            // 详细地址
    val materialObjectOrderNumber:String = "",    // 物资订单编号
    val userId:Int = CocosManager.getInstance().userId.toInt(),
    val childName:String = ""
){
}
