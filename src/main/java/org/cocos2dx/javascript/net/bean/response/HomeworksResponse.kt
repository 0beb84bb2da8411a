/*
 * Holds one homework record as a mutable data class, linking a child's submission to its class,
 * course, unit, section, lesson, project and teachers, along with timing and grading fields.
 */
package org.cocos2dx.javascript.net.bean.response

/**
 * Only type, language, status, projectType, keyboardType and correctStatus have defaults, so every
 * other field, such as remarks or score, must be passed when an instance is constructed.
 */
data class HomeworksResponse(
    var id: Int,//作业id
    var userId: Int,//小朋友id
    var classId: Int,
    var url: String,
    var title: String,
    var type: Int = 1,
    var language: String = "Scratch3",
    var status: String = "PUBLISHED",
    var projectType: Int = 1,
    var keyboardType: String = "NONE",
    var commitTime: Long,//提交时间
    var courseType: String,
    var courseId: Int,
    var unitId: Int,
    var sectionId: Int,
    var lessonId: Int,//课程id
    var projectId: Int,
    var teacherId: Int,
    var correctStatus: String = "NONE",
    var remarks: String,
    var score: Int,
    var startTime: Long,
    var finishTime: Long,
    var notifyStatus: String,
    var ctime: Long,
    var utime: Long,
    var assignTeacherId: Int,
    var overwrite: Boolean
)
