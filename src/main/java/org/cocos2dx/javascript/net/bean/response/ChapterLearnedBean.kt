/*
 * Holds one finished-chapter record with its course, unit, user and finish time; being
 * Serializable, it can pass through Java serialization as one object.
 */
package org.cocos2dx.javascript.net.bean.response

import java.io.Serializable

data class ChapterLearnedBean(
        //章节已完成id
        val chapterId: Int,
        val chapterType: String,
        //课程id
        val classId: Int,
        val countType: Int,
        val courseId: Int,
        val description: String,
        //完成时间
        val finishTime: Long,
        val id: Int,
        //单元id
        val unitId: Int,
        //用户id
        val userId: Int
) : Serializable
