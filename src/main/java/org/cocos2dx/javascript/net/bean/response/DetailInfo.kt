/*
 * Holds one detail record from a network response: media and player URLs, an exam with its
 * questions and answers, and settings for a coding task. It implements Serializable so the record
 * can pass through Java serialization.
 */
package org.cocos2dx.javascript.net.bean.response

import java.io.Serializable

/**
 * Every property is non-null and has no default, so each value must be supplied. Equality, hashing
 * and copy use all of them. Serializing fails at runtime unless ExamInfo and Question are also
 * serializable.
 */
data class DetailInfo(
    var audioUrl: String,
    val aliUrl: String,
    var mobileAliUrl: String,
    val avatar: String,
    val description: String,
    val id: Int,
    val name: String,
    val polyvUrl: String,
    val qiniuUrl: String,
    var mobileQiniuUrl: String,
    val videoType: String,
    var Exam:ExamInfo,
    var questions: List<Question>,
    var answer: String,
    var mobileAnswer: String,
    var challengeModeType: String,
    var commitButton:String,
    var correctType:String,
    var defaultOpenFile:String,
    var descPicture:String,
    var fileUploaded:Boolean,
    var grammarJudgementUrl:String,
    var ideType:String,
    var keyboardType:String,
    var language:String,
    var ojProblemId:Int,
    var playerUrl:String,
    var preloadCodeUrl:String,
    var mobileProjectUrl:String,
    var projectUrl:String,
    var taskCard:String,
    var tipsUrl:String,
    var type:Int,
    var videoRecord:Int
): Serializable
