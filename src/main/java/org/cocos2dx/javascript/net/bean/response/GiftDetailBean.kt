/*
 * Holds a gift's details, stock counts, price and creator in mutable fields.
 */
package org.cocos2dx.javascript.net.bean.response

/**
 * Unlike ExpireCoupon, the timestamps ctime and utime are strings, and giftStatus and needName are
 * plain Ints.
 */
data class GiftDetailBean(
    var addressCount: Int,
    var comment: String,
    var content: String,
    var creatorStaffId: String,
    var creatorStaffName: String,
    var ctime: String,
    var id: Int,
    var inventoryCount: Int,
    var price: Int,
    var typeId: Int,
    var typeName: String,
    var giftStatus: Int,
    var utime: String,
    var needName: Int,
    var thumbnail: String
)
