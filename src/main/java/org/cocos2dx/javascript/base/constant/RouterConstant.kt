/*
 * Gathers the app's route path strings as constants on one class, along with a list of paths named
 * checkLoginWhiteList. No logic runs here; other code reads these values through the companion
 * object. The list repeats several paths as plain literals, so the two must be kept in step by
 * hand.
 */
package org.cocos2dx.javascript.base.constant

/**
 * Has no members of its own; every value lives in the companion and is read as RouterConstant.NAME
 * without creating an instance.
 */
class RouterConstant {


    companion object {

        /**
         * Each const val is a compile-time constant copied into the code that uses it, so changing
         * a value requires rebuilding those callers.
         */
        const val PATH_LAUNCH = "/app/launch"
        const val PATH_MAIN_HOME = "/main/home"
        const val PATH_MAIN_NET_ERROR = "/main/net_error"
        /**
         * The value sits under /main, so it is a separate route from the /course/... paths below.
         */
        const val PATH_MAIN_CURSE = "/main/course"
        const val PATH_MAIN_PROFILE = "/main/profile"
        const val PATH_LOGIN = "/app/login"
        const val PATH_LOGIN_DIALOG = "/app/login_dialog"
        const val PATH_PUSH_LOGIN = "/app/login_push"
        const val PATH_MOD_LOGIN_PSD = "/course/mod_login_psd"
        const val PATH_MOD_LOGIN_ACCOUNT = "/course/mod_login_account"
        const val PATH_VIDEO_INFO = "/course/video_info"
        const val PATH_VIDEO_LIST = "/course/video_list"
        const val PATH_VIDEO_PARENT_CLASSROOM = "/course/video_parent_classroom"
        const val PATH_COURSE_UNITS = "/course/units"
        const val PATH_COURSE_CHAPTER_ALL_LIST = "/course/chapter_all_list"
        const val PATH_COURSE_DETAIL = "/unit/profile"
        /**
         * Starts with the same characters as PATH_COURSE_DETAIL, so only an exact comparison tells
         * the two apart.
         */
        const val PATH_COURSE_DETAIL_OLD = "/unit/profileold"
        const val PATH_ONLINE_HINT = "/online/hint"
        //老师详情页面
        const val PATH_TEACHER_INFO = "/teacher/profile"
        //new
        const val PATH_NEW_TEACHER_INFO = "/teacher/info"
        //课程公司页面
        const val PATH_COURSE_COMPANY = "/course/course_company"
        //课程级别弹框 和 选择课程类型的页面
        const val PATH_COURSE_LEVEL = "/subject/courses"
        const val PATH_COURSE_REPORT = "/course/course_report"
        //留言
        const val PATH_PROMPT = "/course/prompt"
        const val PATH_REVIEW = "/course/review"
        const val PATH_COURSE_CALENDAR = "/course/calendar"
        const val PATH_COURSE_MISSED_SESSIONS = "/course/missed_sessions"
        const val PATH_COURSE_ALL_LIST = "/course/all_list"

        //伴学黑板
        const val PATH_WEB_DETAILS = "/web/details"
        const val PATH_WEB_IDE = "/web/test"

        const val PATH_ADD_OFFICIAL_WECHAT = "/course/add_official_wxchat"

        /**
         * Of these four order routes, all but the address one also appear in checkLoginWhiteList.
         */
        const val PATH_ORDER_ADDRESS = "/order/address"
        const val PATH_ORDER_CONFIRM = "/order/confirm"
        const val PATH_COURSE_INFO = "/order/course_info"
        const val PATH_SIGN_UP_SUCCESS = "/order/sign_up_success"
        const val PATH_ACCOUNT_REGIST_INFO = "/account/regist_info"
        /**
         * The PATH_MINE_ names do not map to one route group: their values span /main, /order,
         * /app and /user.
         */
        const val PATH_MINE_SET_CHILD_ACCOUNT = "/main/set_child_account"
        const val PATH_MINE_MOD_CHILD_PSD = "/main/mod_child_psd"
        const val PATH_MINE_MOD_CHILD_ACCOUNT = "/main/mod_child_account"
        const val PATH_MINE_CHILD_ACCOUNT = "/main/child_account"
        const val PATH_MINE_ORDER_LIST = "/order/list"
        const val PATH_MINE_ORDER_DETAIL = "/main/order_detail"
        const val PATH_MINE_BIND_WE_ACCOUNT = "/main/bind_we_account"
        const val PATH_MINE_ABOUT_US = "/app/about"
        const val PATH_MINE_SETTING = "/user/settings"
        const val PATH_MINE_RECOMMEND = "/user/recommendation"
        const val PATH_MINE_SCHOLAR_SHIP = "/user/scholarship"
        const val PATH_APP_MAIN = "/app/main"
        //知识库
        const val PATH_KNOWLEDGE_LIST = "/article/list"
        const val PATH_MINE_MESSAGE_CENTER = "/user/message-center"
        const val PATH_SCREEN_VIDEO = "/video/screen"

        /**
         * The two paths below extend this one, so a starts-with test on "/child/profile" also
         * matches them.
         */
        const val PATH_MINE_CHILD_INFO = "/child/profile"
        const val PATH_MINE_CHILD_INFO_MOD_NAME = "/child/profile/mod_name"
        const val PATH_MINE_CHILD_INFO_MOD_NICKNAME = "/child/profile/mod_nickname"

        const val PATH_ALL_COURSE = "/course/all_course"
        const val PATH_UNCOMPLETE_COURSE = "/course/uncomplete_course"
        const val PATH_PHONE = "AMS/system/phone"
        //在线客服，内部课，外部课
        const val ONLINE_SERVICE = "online-service://"

        /**
         * A mutable ArrayList: the val fixes the reference, but entries can still be added or
         * removed at runtime. Each entry equals one of the constants above but is written as a
         * literal (for example, "/subject/courses" is PATH_COURSE_LEVEL), so changing a constant's
         * value leaves this list unchanged.
         */
        val checkLoginWhiteList = arrayListOf("/subject/courses",
                "/course/units",
                "/unit/profile",
                "/teacher/profile",
                "/course/course_report",
                "/user/message-center",
                "/main/bind_we_account",
                "/child/profile",
                "/child/profile/mod_name",
                "/child/profile/mod_nickname",
                "/order/list",
                "/user/recommendation",
                "/user/scholarship",
                "/order/confirm",
                "/order/course_info",
                "/order/sign_up_success"
        )
    }
}
