/*
 * Describes one material item with its barcode, name, quantity, required flag and thumbnail.
 */
package org.cocos2dx.javascript.net.bean.response

import java.io.Serializable

/**
 * Implements Serializable so instances can pass through Java serialization, and all six fields are
 * required.
 */
data class MaterialObject(val materialObjectId:Int,
                         val materialObjectBarCode:String,
                         val materialObjectName:String,
                         val materialObjectNum:Int,
                         val isRequire:Int,
                         val thumbnail:String
) : Serializable
