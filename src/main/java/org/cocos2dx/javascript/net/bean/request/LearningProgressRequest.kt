/*
 * Reports a learner's progress on one chapter of a course unit within a class.
 */
package org.cocos2dx.javascript.net.bean.request

import org.cocos2dx.javascript.CocosManager

/**
 * When userId is omitted, it is read from the CocosManager user as each instance is built;
 * description may stay null.
 */
data class LearningProgressRequest (
        /**
        用户id
         */
        val userId:Int=CocosManager.getInstance().userId.toInt(),
        /**
        课程id
         */
        val courseId:Int,
        /**
        单元id
         */
        val unitId:Int,
        /**
        课时id
         */
        val chapterId:Int,
        /**
        描述
         */
        val description: String?=null,
        /**
        班级id
         */
        val classId:Int,
        val chapterType: String
)
