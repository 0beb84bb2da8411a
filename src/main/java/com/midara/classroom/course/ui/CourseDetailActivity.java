/*
 * Drives a course unit's detail screen. It reads launch extras, loads the unit's chapters, merges
 * server progress into them, tracks whether a live class is running, and opens the right player,
 * exam, report, chat or web page when a chapter is tapped. Loading runs as a chain of presenter
 * callbacks: initData leads to loadPageData, which asks for the common Cocos version;
 * onCommonVersion then loads the course detail, and onCourseDetailLoaded fans out to teacher info,
 * live broadcast, resource download and school-activity requests. Much of the state is pushed into
 * the CocosManager singleton, which later chapter screens read, while the IM connection, chat room
 * join and incoming-message relay go through RongIMClient's global listeners. EventBus events from
 * other screens trigger quiet reloads, pull-refresh mode changes and learning-record uploads to
 * OSS, so the page registers with EventBus before its first load and unregisters in onDestroy.
 */
package com.midara.classroom.course.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garvabex.hetaolive.bean.RongYunTokenBean;
import com.garvabex.hetaolive.contract.GetRongYunTokenContract;
import com.garvabex.hetaolive.present.IMGetTokenPresenter;
import com.garvabex.hetaolive.util.Base64Utils;
import com.garvabex.maththinking.library.message.MessageCenter;
import com.garvabex.maththinking.library.message.MessageListener;
import com.garvabex.videoplayer.util.PlayerFinishEvent;
import com.garvabex.videoplayer.util.PlayerManager;
import com.garvabex.videoplayer.util.PreferenceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.android.tpush.service.util.SharePrefsUtil;
import com.midara.classroom.R;
import com.midara.classroom.activity.PlayerActivity;
import com.midara.classroom.activity.SubjectPrefs;
import com.midara.classroom.app.HTMathThinkingApp;
import com.midara.classroom.constant.AppPaths;
import com.midara.classroom.course.bean.ChapterBean;
import com.midara.classroom.course.bean.CourseDetailResBean;
import com.midara.classroom.course.bean.CourseSchoolActivityResBean;
import com.midara.classroom.course.bean.IMRoomIdBean;
import com.midara.classroom.course.bean.IMTeacherInfoBean;
import com.midara.classroom.course.bean.IMTeacherStatusBean;
import com.midara.classroom.course.bean.IMTeacherStatusRequestBean;
import com.midara.classroom.course.bean.LearningCenterBean;
import com.midara.classroom.course.bean.LiveBroadcastResBean;
import com.midara.classroom.course.bean.MainCourseResBean;
import com.midara.classroom.course.contract.CourseDetailContract;
import com.midara.classroom.course.contract.ImRoomContract;
import com.midara.classroom.course.contract.ImStatusContract;
import com.midara.classroom.course.contract.ImTeacherContract;
import com.midara.classroom.course.contract.LiveBroadcastContract;
import com.midara.classroom.course.contract.LiveErrorContract;
import com.midara.classroom.course.contract.OssTokenContract;
import com.midara.classroom.course.event.CourseDestroyEvent;
import com.midara.classroom.course.event.CourseDetailRefreshEvent;
import com.midara.classroom.course.event.LearningReportFinishEvent;
import com.midara.classroom.course.event.NativeLiveFinishEvent;
import com.midara.classroom.course.event.PullRefreshModeEvent;
import com.midara.classroom.course.event.UploadRecordEvent;
import com.midara.classroom.course.presenter.CourseDetailPresenter;
import com.midara.classroom.course.presenter.CourseDownloadPresenter;
import com.midara.classroom.course.presenter.CourseStatusPresenter;
import com.midara.classroom.course.presenter.ImStatusPresenter;
import com.midara.classroom.course.presenter.ImRoomPresenter;
import com.midara.classroom.course.presenter.LiveBroadcastPresenter;
import com.midara.classroom.course.presenter.TeacherInfoPresenter;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.main.ui.MainActivity;
import com.midara.classroom.network.base.BaseAppCompatActivity;
import com.midara.classroom.reporter.bean.DataReportReqBean;
import com.midara.classroom.reporter.bean.OSSGetToeknBean;
import com.midara.classroom.reporter.contract.ReportUploadContract;
import com.midara.classroom.reporter.presenter.ReportUploadPresenter;
import com.midara.classroom.sobot.SobotChatManager;
import com.midara.classroom.util.ActivityUtils;
import com.midara.classroom.util.AgreementTrackUtils;
import com.midara.classroom.util.CocosDownloadManager;
import com.midara.classroom.util.DataReportManager;
import com.midara.classroom.util.EnvConfig;
import com.midara.classroom.util.FileUtils;
import com.midara.classroom.util.LogUtils;
import com.midara.classroom.util.NetworkUtils;
import com.midara.classroom.util.SpaceItemDecoration;
import com.midara.classroom.view.ErrorView;
import com.midara.classroom.web.CompetitionReportWebActivity;
import com.midara.classroom.web.LandScapetWebActivity;
import com.midara.classroom.web.LearningReportWebActivity;
import com.midara.classroom.web.LiveWebViewActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.CocosManager;
import org.cocos2dx.javascript.camera.HtToast;
import org.cocos2dx.javascript.camera.ViewUtil;
import org.cocos2dx.javascript.impanel.messagelist.bean.ImMessageBean;
import org.cocos2dx.javascript.impanel.messagelist.bean.MsgBody;
import org.cocos2dx.javascript.impanel.messagelist.bean.RongIMMessageBean;
import org.cocos2dx.javascript.impanel.util.OSSClientManager;
import org.cocos2dx.javascript.impanel.util.StrUtil;
import org.cocos2dx.javascript.view.CommonDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CourseDetailActivity 类是数学思维项目中的课程详情页，主要用于显示课程的详细信息、章节列表、
 * 下载课程资源以及与即时通信（IM）房间进行交互。
 *
 * <p>
 * 该类继承自 BaseAppCompatActivity，并实现了多个接口，以支持各种功能模块，如
 * 即时通信令牌获取、课程详情加载、课程状态检查、即时通信房间连接等。
 * </p>
 * <p>
 * 主要功能包括：
 * <ul>
 * <li>加载课程详情并展示。</li>
 * <li>管理课程章节的显示和交互。</li>
 * <li>处理课程下载和状态检查。</li>
 * <li>连接即时通信服务以实现实时聊天。</li>
 * </ul>
 * </p>
 */
public class CourseDetailActivity extends BaseAppCompatActivity
        implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
        GetRongYunTokenContract.GetRongYunTokenView,
        CourseDetailContract.CourseDetailView,
        ImTeacherContract.ImTeacherView,
        ImStatusContract.ImStatusView,
        OssTokenContract.OssTokenView,
        LiveBroadcastContract.LiveBroadcastView,
        ImRoomContract.ImRoomView,
        LiveErrorContract.LiveErrorView,
        ReportUploadContract.ReportUploadView {

    /**
     * 日期序列格式字符串，用于显示课程的天数序号。
     * <p>
     * 此字段获取自应用的资源文件。
     * </p>
     */
    public static final String daySequenceFormat = HTMathThinkingApp.getAppContext().getString(
            com.midara.classroom.R.string.course_detail_day_sequence_text
    );

    /**
     * 获取融云即时通讯令牌的 presenter。
     */
    private IMGetTokenPresenter imTokenPresenter;

    /**
     * 获取 OSS 上传凭证的 presenter。
     */
    private ReportUploadPresenter ossUploadPresenter;

    /**
     * 待上传的学习记录事件。
     *
     * @see com.midara.classroom.course.event.UploadRecordEvent
     */
    private UploadRecordEvent pendingUploadEvent;

    /**
     * 显示课程标题。
     */
    @BindView(com.midara.classroom.R.id.course_detail_title_view)
    TextView mTitleView;

    /**
     * 显示课程的评分信息。
     */
    @BindView(com.midara.classroom.R.id.rating_bar_view)
    RatingBar mRatingBarView;

    /**
     * 显示课程时间的视图。
     */
    @BindView(com.midara.classroom.R.id.course_detail_time)
    TextView mCourseTimeView;

    /**
     * 显示课程中教师列表的视图。
     */
    @BindView(com.midara.classroom.R.id.teachers_view)
    LinearLayout mTeachersView;

    /**
     * mChapterListView 是用于显示课程章节列表的 RecyclerView。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.course_chapter_listview)
    RecyclerView mChapterListView;

    /**
     * mTitle 是操作栏中的标题 TextView。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.action_bar_title)
    TextView mTitle;

    /**
     * mCommonActionBar 是用于显示应用顶部操作栏的布局。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.common_action_bar)
    RelativeLayout mCommonActionBar;

    /**
     * mActionBackBar 是用于显示操作栏返回按钮的 SimpleDraweeView。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.action_bar_back)
    SimpleDraweeView mActionBackBar;

    /**
     * mCourseDownloadView 是用于显示课程下载功能的 CourseDownloadView。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.download_view)
    CourseDownloadView mCourseDownloadView;

    /**
     * mPullRefreshScrollView 是用于下拉刷新功能的 PullToRefreshScrollView。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.pull_refresh_scrollView)
    PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * mLecturerLayout 是用于显示讲师信息的布局。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.lecturer_layout)
    RelativeLayout mLecturerLayout;

    /**
     * mLecturerView 是用于显示讲师名称的 TextView。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(R.id.lecturer_view)
    TextView mLecturerView;

    /**
     * mLecturerIcon 是用于显示讲师头像的 SimpleDraweeView。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(R.id.lecturer_icon)
    SimpleDraweeView mLecturerIcon;

    /**
     * mTutorLayout 是用于显示导师信息的布局。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.tutor_layout)
    RelativeLayout mTutorLayout;

    /**
     * mTutorView 是用于显示导师名称的 TextView。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.tutor_view)
    TextView mTutorView;

    /**
     * mJumpToLiveBroadcastView 是用于显示直播跳转的 ConstraintLayout。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.live_boradcast_jump_view)
    ConstraintLayout mJumpToLiveBroadcastView;

    /**
     * mTutorIcon 是用于显示导师头像的 SimpleDraweeView。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.tutor_icon)
    SimpleDraweeView mTutorIcon;

    /**
     * tvCourseNewDetailExclusive 是用于在课程详情页中显示“独家”标签的 TextView。
     */
    @BindView(com.midara.classroom.R.id.tvCourseNewDetailExclusive)
    TextView tvCourseNewDetailExclusive;

    /**
     * mDaySequenceView 是用于显示课程日序号的 TextView。
     * 该成员变量通过 ButterKnife 的注解绑定到布局文件中的相应视图。
     */
    @BindView(com.midara.classroom.R.id.day_sequence_view)
    TextView mDaySequenceView;

    /**
     * 适配器，用于在课程详情页面中展示课程章节。
     *
     * @see CourseChapterAdapter
     */
    private CourseChapterAdapter chapterAdapter;

    /**
     * Created anew for each loaded chapter list in onCourseDetailLoaded and handed to the adapter;
     * its constructor also stores the unit into unitData and the unit sequence into CocosManager.
     */
    private ChapterItemClickListener chapterClickListener;

    /**
     * Created on the first requestChatRoom call and kept; its room id answer arrives in
     * onImRoomId.
     */
    private ImRoomPresenter imRoomPresenter;

    /**
     * 负责获取课程详情的 presenter。
     *
     * @see com.midara.classroom.course.presenter.CourseDetailPresenter
     */
    private CourseDetailPresenter detailPresenter;

    /**
     * 负责获取进校活动数据的 presenter。
     */
    private CourseStatusPresenter courseStatusPresenter;

    /**
     * 负责查询直播信息的 presenter。
     */
    private LiveBroadcastPresenter liveBroadcastPresenter;

    /**
     * 负责查询教师即时通讯（IM）在线状态的 presenter。
     */
    private ImStatusPresenter imStatusPresenter;

    /**
     * 负责获取班级教师信息的 presenter。
     */
    private TeacherInfoPresenter teacherInfoPresenter;

    /**
     * 负责获取 cocos 通用版本的 presenter。
     */
    private CourseDownloadPresenter downloadPresenter;

    /**
     * Cocos 课程资源下载监听器的实例。
     */
    private CourseDownloadView.CocosDownloadListener cocosDownloadListener;

    /**
     * 课程详情数据对象。
     */
    private CourseDetailResBean courseDetail;

    /**
     * 进校活动数据对象。
     */
    private CourseSchoolActivityResBean schoolActivity;

    /**
     * 课程的标识符。
     */
    private long courseId;

    /**
     * 直播班级的标识符。
     */
    private long liveClassId;

    /**
     * 课程的开始时间。
     */
    private long beginTime;

    /**
     * 课程在班级中的唯一标识符。
     */
    private long classCourseId;

    /**
     * 课程单元的标识符。
     */
    private long unitId;

    /**
     * 待定的章节标识符。
     */
    private long pendingChapterId;

    /**
     * 最近进入的章节ID。
     */
    private long selectedChapterId;

    /**
     * 当前选择的章节信息。
     */
    private ChapterBean selectedChapter;

    /**
     * 课程联合标识符。
     */
    private long courseUnionId;

    /**
     * 课程序列号。
     */
    private long sequenceNumber;

    /**
     * 班级的唯一标识符。
     */
    private long classId;

    /**
     * 模板的唯一标识符。
     */
    private long templateId;

    /**
     * 为 true 时下一次课程详情加载失败不显示错误视图。
     */
    private boolean skipRefresh = false;

    /**
     * 为 true 时下一次课程详情加载失败不显示错误视图。
     */
    private boolean suppressRetry = false;

    /**
     * 课程单元数据对象。
     */
    private CourseDetailResBean.UnitData unitData = null;

    /**
     * 学科的唯一标识符。
     */
    private int subjectId;

    /**
     * 问题的唯一标识符。
     */
    private long questionId;

    /**
     * 接收 Cocos 侧消息的监听器。
     */
    private MessageListener messageListener;

    /**
     * 获取融云令牌失败后的重试次数
     */
    private int retryCount = 0;

    /**
     * 试卷的唯一标识符，可能为 null。
     */
    private Integer paperId;

    /**
     * Read from the intent extra intervenceInClassStatus_key, default 0, and passed as is to
     * CocosManager in setupCocosManager.
     */
    private Integer interventionStatus;
    /**
     * Read from the intent extra imvisible_key, default 0, and passed as is to CocosManager in
     * setupCocosManager.
     */
    private Integer imVisible;

    /**
     * 教师列表。
     */
    private ArrayList<MainCourseResBean.Teacher> teachers;

    /**
     * 为 true 时课程详情刷新后自动进入下一个已开放章节。
     */
    private boolean pendingJumpToChapter = false;

    /**
     * 课程直播的 URL 地址。
     */
    private String liveUrl = null;

    /**
     * Id of the live found in onLiveBroadcast for this class and unit; a non-empty value is what
     * lets a requested jump open the live page. Nothing in this class clears it, so a later query
     * without a match keeps the earlier id and URL.
     */
    private String liveId = null;

    /**
     * Set by a tap on the live jump view and cleared only by a non-null onLiveBroadcast answer. A
     * null answer or onLiveFailed leaves it set, so the next successful query, even the automatic
     * one after a detail load, acts on the earlier tap.
     */
    private boolean jumpToLiveRequested = false;

    /**
     * Set true in onCourseDetailLoaded when a NOTE or INTERACTIVE_MORTON chapter carries a paper
     * id; startChapter then refuses to start any chapter while paperId is null. Nothing in this
     * class sets it back to false.
     */
    private boolean hasNoteChapter = false;

    /**
     * Set from teacher info and used in the IM status and chat room requests.
     */
    private int teacherId;

    /**
     * Room id from onImRoomId; connectRongIM's callbacks check it so a room id that arrived before
     * the connection finished is still joined.
     */
    private String chatRoomId;

    /**
     * Becomes true on the first successful join; once set, joinChatRoom makes no further join
     * request.
     */
    private boolean chatRoomJoined = false;

    /**
     * Guards onGetRongYunTokenFinish so a null result triggers only one new token request, until a
     * non-null result resets the guard.
     */
    private boolean tokenRequested;

    /**
     * 初始化视图，包括设置监听器和初始化 UI 组件。
     *
     * <p>具体来说，此方法会：</p>
     * <ul>
     *     <li>检查返回按钮是否存在，并设置其点击事件以处理返回操作。</li>
     *     <li>设置标题文本。</li>
     *     <li>绑定直播跳转视图的点击事件。</li>
     * </ul>
     */
    @Override
    protected void initView() {
        // Each view is null-checked before use, so a layout without the back button, title or live
        // view still initializes.
        if (mActionBackBar != null) {
            mActionBackBar.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Routes through onBackClicked, which refuses to close the page while a
                    // download is in progress.
                    onBackClicked(v);
                }
            });
        }
        if (mTitle != null) {
            // Fixed action bar text; the course name itself goes to mTitleView once the detail
            // loads.
            mTitle.setText("课程详情");
        }
        if (mJumpToLiveBroadcastView != null) {
            mJumpToLiveBroadcastView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Routes through onJumpToLive, which only starts a query; the live page itself
                    // opens from onLiveBroadcast.
                    onJumpToLive(v);
                }
            });
        }
    }

    /**
     * 处理返回按钮点击事件。
     *
     * <p>如果正在下载通用或课程相关内容，则不结束页面；否则结束页面。</p>
     *
     * @param view 被点击的视图。
     */
    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        // Finishing is skipped during either download state, matching onKeyDown, which drops the
        // hardware back key in the same states. mCourseDownloadView is read here without a check,
        // so it must be bound.
        if (!(mCourseDownloadView.getDownloadEvent() == CourseDownloadView.DownloadEvent.DOWNLOADING_COMMON__EVENT
                || mCourseDownloadView.getDownloadEvent() == CourseDownloadView.DownloadEvent.DOWNLOADING_COURSE__EVENT)) {
            finish();
        }

        // Tracking runs whether or not the page closed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 处理跳转到直播页面的点击事件。
     *
     * <p>课程详情存在时查询直播信息，查询结果返回后再跳转。</p>
     *
     * @param view 被点击的视图。
     */
    @SensorsDataInstrumented
    private void onJumpToLive(View view) {
        // The flag is set before the courseDetail check, so a tap before the detail loads is
        // remembered and acted on by the next live query, such as the one onCourseDetailLoaded
        // makes once the detail and unit data are present.
        jumpToLiveRequested = true;
        if (courseDetail != null) {
            // Created lazily and shared with onCourseDetailLoaded, which uses the same instance
            // for its automatic query.
            if (liveBroadcastPresenter == null) {
                liveBroadcastPresenter = new LiveBroadcastPresenter();
                liveBroadcastPresenter.attachView(this);
            }
            // Queried by user and liveClassId; onLiveBroadcast then filters the returned lives by
            // liveClassId and unitId.
            liveBroadcastPresenter.queryLiveBroadcast(UserSessionManager.getInstance().getUserId(), liveClassId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 更新教师信息视图。
     *
     * <p>根据教师数量（0、1、2）设置相关视图的显示和内容。</p>
     */
    private void updateTeachersView() {
        // Does nothing while teachers is null, for example when the launch intent had no
        // teachers_key extra.
        if (teachers != null) {
            int size = teachers.size();
            // Only counts 0, 1 and 2 are handled; with three or more teachers the views keep their
            // layout defaults.
            switch (size) {
                case 1:
                    // One teacher fills the lecturer slot and hides the tutor slot.
                    mLecturerView.setText(teachers.get(0).getName());
                    String uri = teachers.get(0).getHeadimg();
                    // An empty avatar URL leaves the current image in place instead of loading an
                    // empty URI.
                    if (!TextUtils.isEmpty(uri)) {
                        mLecturerIcon.setImageURI(Uri.parse(uri));
                    }
                    if (mTutorLayout != null) {
                        mTutorLayout.setVisibility(View.GONE);
                    }
                    break;

                // Two teachers: the first goes to the lecturer slot and the second to the tutor
                // slot, whose visibility is not changed here.
                case 2:
                    String uri1 = teachers.get(0).getHeadimg();
                    mLecturerView.setText(teachers.get(0).getName());
                    if (!TextUtils.isEmpty(uri1)) {
                        mLecturerIcon.setImageURI(Uri.parse(uri1));
                    }
                    String uri2 = teachers.get(1).getHeadimg();
                    mTutorView.setText(teachers.get(1).getName());
                    if (!TextUtils.isEmpty(uri2)) {
                        mTutorIcon.setImageURI(Uri.parse(uri2));
                    }
                    break;

                // An empty list hides the whole teacher block.
                case 0:
                    if (mTeachersView != null) {
                        mTeachersView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * 显示带重试机制的错误视图。
     *
     * <p>
     * 如果当前未显示错误视图，则显示错误视图，用户重试时若网络可用则重新初始化数据。
     * </p>
     */
    private void showErrorViewWithRetry() {
        // Skips a second error view when one is already showing, using the base class's
        // isShowErrorView flag.
        if (!isShowErrorView) {
            showErrorView(new ErrorView.RetryListener() {
                @Override
                public void onErrorRetryLoad() {
                    // A retry while still offline does nothing and leaves the error view up for
                    // another try; online, it reruns the full initData path, including the
                    // EventBus check.
                    if (NetworkUtils.isNetworkAvailable()) {
                        initData();
                    }
                }
            });
        }
    }

    /**
     * 加载页面数据。
     *
     * <p>
     * 从启动参数中读取课程信息，连接即时通讯，并初始化章节列表。
     * 如果网络不可用，则提示并显示错误视图或结束刷新。
     * </p>
     *
     * @param refreshing 为 true 时表示下拉刷新，为 false 时表示初次加载。
     */
    private void loadPageData( boolean refreshing) {
        // The whole load runs only online; offline, no extras are read and no requests are made.
        if (NetworkUtils.isNetworkAvailable()) {
            Intent intent = getIntent();

            if (mDaySequenceView != null) {
                // Fills the day format with the sequence extra, e.g. sequence_key 3 puts 3 into
                // the placeholder; a missing extra gives 0.
                mDaySequenceView.setText(String.format(daySequenceFormat, intent.getIntExtra("sequence_key", 0)));
            }

            if (mRatingBarView != null) {
                // The rating extra is shown only until onCourseDetailLoaded replaces it with the
                // server's star count.
                mRatingBarView.setRating(intent.getIntExtra("rating_bar_key", 0));
            }

            // A cached IM token is reused directly; otherwise a new one is requested and
            // connectRongIM runs later from onGetRongYunTokenFinish.
            String imToken = PreferenceHelper.getInstance(this).getString("imToken");
            if (!TextUtils.isEmpty(imToken)) {
                this.connectRongIM(imToken);
            } else {
                fetchRongYunToken();
            }

            // The mode is reset to pull-from-start on every load, undoing a DISABLED mode set
            // earlier by onPullRefresh.
            mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullRefreshScrollView.setOnRefreshListener(this);
            // The adapter, item decoration and layout manager are set up only on the first load,
            // so refreshes do not stack another decoration on the list.
            if (chapterAdapter == null) {
                chapterAdapter = new CourseChapterAdapter();
                if (mChapterListView != null) {
                    // The 7 dp value is converted to pixels for this screen before it is handed to
                    // SpaceItemDecoration.
                    mChapterListView.addItemDecoration(new SpaceItemDecoration(0, (int) ViewUtil.dip2px(this.getContext(), 7.0f)));
                    LinearLayoutManager layoutManager = new LinearLayoutManager(HTMathThinkingApp.getAppContext());
                    mChapterListView.setLayoutManager(layoutManager);
                }
                if (mCourseDownloadView != null) {
                    mCourseDownloadView.setParentActivity(this);
                }
                // This first adapter has no data; onCourseDetailLoaded replaces it with one built
                // from the merged chapter list.
                mChapterListView.setAdapter(chapterAdapter);
            }

            // Starts the load chain: the common version answer arrives in onCommonVersion, which
            // then calls loadCourseDetail.
            initInteractivePresenter();

            // Clears the shared player state before the new course values are read.
            PlayerManager.getInstance().reset();

            // Unchecked cast of the serializable extra; it is null when the extra is absent, which
            // updateTeachersView and hasTeachers allow for.
            teachers = ((ArrayList<MainCourseResBean.Teacher>) intent.getSerializableExtra("teachers_key"));
            courseId = intent.getLongExtra("course_id", 0L);

            liveClassId = intent.getLongExtra("liveClassId", 0L);
            beginTime = intent.getLongExtra("begin_time", 0L);
            // Every missing extra falls back to 0, which is what startDefault produces for each of
            // these fields.
            classCourseId = intent.getLongExtra("class_course_id_key", 0);
            unitId = intent.getIntExtra("unit_key", 0);
            questionId = intent.getLongExtra("question_key", 0L);
            templateId = intent.getLongExtra("template_key", 0L);
            subjectId = intent.getIntExtra("subject_id", 0);
            // The subject id is persisted so later screens read the same subject;
            // handleCourseCommand and startChapter save it again before opening screens.
            SubjectPrefs.saveSubjectId(subjectId);
            courseUnionId = intent.getLongExtra("courseUnionId_key", 0L);
            sequenceNumber = intent.getIntExtra("sequence_key", 0);
            classId = intent.getLongExtra("course_id", 0);
            imVisible = intent.getIntExtra("imvisible_key", 0);
            interventionStatus = intent.getIntExtra("intervenceInClassStatus_key", 0);

            // Teacher views and CocosManager are filled only after all fields above are read,
            // because both use them.
            updateTeachersView();
            setupCocosManager();

            // The Cocos message listener is registered once; refreshes reuse it, and onDestroy
            // unregisters and clears it.
            if (messageListener == null) {
                registerCocosListener();
            }
        } else {
            // Offline, the toast always shows; an initial load then shows the retrying error view,
            // while a pull refresh just stops its spinner.
            HtToast.show(com.midara.classroom.R.string.err_no_network);
            if (!refreshing) {
                showErrorViewWithRetry();
            } else if (mPullRefreshScrollView != null) {
                mPullRefreshScrollView.onRefreshComplete();
            }
        }
    }

    /**
     * 请求融云即时通讯令牌。
     *
     * <p>
     * 首次调用时创建 IMGetTokenPresenter 并绑定当前页面，随后请求当前用户的令牌。
     * </p>
     */
    private void fetchRongYunToken() {
        // The presenter is created and attached once and reused by every retry from
        // onGetRongYunTokenError and onGetRongYunTokenFinish.
        if (imTokenPresenter == null) {
            imTokenPresenter = new IMGetTokenPresenter();
            imTokenPresenter.attachView(this);
        }
        imTokenPresenter.getRongYunToken(UserSessionManager.getInstance().getUserId());
    }

    /**
     * 配置 CocosManager 的实例以保存用户和课程相关的信息。
     *
     * <p>具体操作包括设置用户令牌、用户ID、版本、平台信息等。</p>
     */
    private void setupCocosManager() {
        // Pushes session, device and launch values into the CocosManager singleton, which later
        // chapter screens read; it runs after loadPageData has read the extras, so templateId,
        // unitId and the rest are current.
        CocosManager.getInstance().setToken(UserSessionManager.getInstance().getToken());
        CocosManager.getInstance().setUserId(UserSessionManager.getInstance().getUserId());
        CocosManager.getInstance().setBasePath(AppPaths.basePath);
        CocosManager.getInstance().setVersion(ActivityUtils.getVersion());
        CocosManager.getInstance().setPlatform(ActivityUtils.getPlatform());
        CocosManager.getInstance().setBrand(ActivityUtils.getBrand());
        // A fresh random device id is generated on every load, so it changes with each refresh.
        CocosManager.getInstance().setDeviceId(UUID.randomUUID().toString());
        // templateId and unitId are longs narrowed to int here; a value above Integer.MAX_VALUE
        // would wrap.
        CocosManager.getInstance().setTemplateId((int) templateId);
        CocosManager.getInstance().setClassCourseId(classCourseId);
        CocosManager.getInstance().setClassId(classId);
        CocosManager.getInstance().setUnitId((int) unitId);
        CocosManager.getInstance().setCourseUnionId(courseUnionId);
        CocosManager.getInstance().setSubjectId(subjectId);
        // Fixed teacher id that onImTeacherInfo overwrites with the id returned in teacher info
        // once that answer arrives.
        CocosManager.getInstance().setTeacherId(30003770);
        CocosManager.getInstance().setImVisible(imVisible);
        CocosManager.getInstance().setIntervenceInClassStatus(interventionStatus);
        CocosManager.getInstance().setStudentNickName(UserSessionManager.getInstance().getUserInfo().getNickname());
        // Copies the static flag shared with MainActivity; handleCourseCommand and the IM listener
        // keep both in step afterwards.
        CocosManager.getInstance().setShowNewMessage(MainActivity.showNewMessage);
        CocosManager.getInstance().setUserAvatarUrl(UserSessionManager.getInstance().getUserInfo().getChildAvatar());
    }

    /**
     * 注册接收 Cocos 侧消息的监听器。
     */
    private void registerCocosListener() {
        // The listener reference is kept so onDestroy can unregister the same instance.
        MessageCenter.register(messageListener = s -> handleCourseCommand(s));
    }

    /**
     * Handles a string sent from the Cocos side through MessageCenter. A JSON message may carry an
     * imNewMessage field that updates the new-message flag; a plain message of the form
     * stage:state drives video stage progress, the end of an exam-style chapter or a return to
     * this page. Empty input is ignored.
     */
    private void handleCourseCommand(String courseCommand) {
        LogUtils.d("aidl_message", "courseDetail=" + courseCommand);
        if (StrUtil.isEmpty(courseCommand)) {
            return;
        }
        boolean isJson = StrUtil.validateJson(courseCommand);
        // The imNewMessage field itself holds a JSON object of strings, so it is parsed again
        // below; a value that is not such an object makes Gson throw.
        String imMsg = isJson ? StrUtil.getJsonValue(courseCommand, "imNewMessage") : null;
        if (!TextUtils.isEmpty(imMsg)) {
            Gson gson = new Gson();
            Map<String, String> map = gson.fromJson(imMsg, new TypeToken<Map<String, String>>() {
            }.getType());
            String imNewMessages = map.get("imNewMessages");
            if (!TextUtils.isEmpty(imNewMessages)) {
                // Only the exact string true turns the flag on; any other non-empty value, such as
                // false or TRUE, turns it off, and an absent key leaves it unchanged.
                if (imNewMessages.equals("true")) {
                    MainActivity.showNewMessage = true;
                    CocosManager.getInstance().setShowNewMessage(MainActivity.showNewMessage);
                } else {
                    MainActivity.showNewMessage = false;
                    CocosManager.getInstance().setShowNewMessage(MainActivity.showNewMessage);
                }
            }
        }

        // The numeric branch expects "<stage>:<state>" with both parts numeric. Only input that
        // is not JSON gets this far.
        if (isJson) {
            return;
        }
        // For example 3:1 splits into stage 3 and state 1; 3:1:2 or a:1 fails the check below and
        // is ignored.
        String[] courseCommands = courseCommand.split(":");

        if (courseCommands.length == 2 && !(StrUtil.isEmpty(courseCommands[0])) &&
                !(StrUtil.isEmpty(courseCommands[1]))
                && (StrUtil.isNumber(courseCommands[0]))
                && (StrUtil.isNumber(courseCommands[1]))) {

            // The course type is the one startChapter stored in CocosManager for the chapter
            // opened last.
            if ("VIDEO".equals(CocosManager.getInstance().getCourseType())) {
                // In a VIDEO chapter the player stage is updated when the course's videoStatus is
                // not 1 or when the unit type is UNIT_WEEK.
                if (courseDetail != null && courseDetail.getVideoStatus() != 1)
                    PlayerManager.getInstance().updateStage(Integer.parseInt(courseCommands[0]), Integer.parseInt(courseCommands[1]));
                if ("UNIT_WEEK".equals(CocosManager.getInstance().getMathUnitType())) {
                    PlayerManager.getInstance().updateStage(Integer.parseInt(courseCommands[0]), Integer.parseInt(courseCommands[1]));
                }
            } else {
                // For any other chapter type, state 1 means the chapter finished: the end screen
                // opens and the detail is reloaded.
                if (Integer.parseInt(courseCommands[1]) == 1) {
                    // The chapter last opened by startChapter becomes the pending chapter that the
                    // jump in onCourseDetailLoaded searches for.
                    pendingChapterId = selectedChapterId;
                    // isLast stays true unless the finished chapter is the final chapter item, in
                    // which case false is passed; with items 11, 12, 13 and chapter 13 finished,
                    // false is passed.
                    boolean isLast = true;
                    if (courseDetail != null && courseDetail.getmChapters() != null && courseDetail.getmChapters().getChapterItems() != null && courseDetail.getmChapters().getChapterItems().size() > 0) {
                        for (int i = 0; i < courseDetail.getmChapters().getChapterItems().size(); i++) {
                            if (pendingChapterId != 0 && pendingChapterId == (courseDetail.getmChapters().getChapterItems().get(i).getIdX())) {
                                if (i == courseDetail.getmChapters().getChapterItems().size() - 1) {
                                    isLast = false;
                                }
                            }
                        }
                    }

                    // Saved again right before ExamEndActivity opens, so that screen reads this
                    // page's subject.
                    SubjectPrefs.saveSubjectId(subjectId);
                    ExamEndActivity.start(this, mTitleView.getText().toString(), isLast);

                    if (courseDetail != null && hasTeachers()) {
                        AgreementTrackUtils.trackChapterEnter(String.valueOf(courseDetail.getUnitId()), courseDetail.getName(), String.valueOf(teachers.get(0).getId()), teachers.get(0).getName());
                    }

                    // The reload goes through reloadCourseDetail, so a failure shows no error
                    // view.
                    reloadCourseDetail();

                }
            }
            // Checked for every chapter type, VIDEO included: state 0 outside a GAME stage stops
            // playback and starts this page again with no extras, e.g. 2:0 during a video stage.
            if (Integer.parseInt(courseCommands[1]) == 0 && !"GAME".equals(CocosManager.getInstance().getStageType())) {
                PlayerManager.getInstance().stopPlayback();
                startDefault(this);
            }

        }
    }

    /**
     * 获取班级教师信息。
     */
    private void requestTeacherInfo(long classId) {
        // Attached once; the answer arrives in onImTeacherInfo.
        if (teacherInfoPresenter == null) {
            teacherInfoPresenter = new TeacherInfoPresenter();
            teacherInfoPresenter.attachView(this);
        }
        teacherInfoPresenter.requestTeacherInfo(classId);
    }

    /**
     * 请求指定班级的进校活动数据。
     */
    private void requestCourseStatus(long classId) {
        // Only called when the loaded unit has an ACTIVITY chapter; the answer lands in
        // onSchoolActivityLoaded.
        if (courseStatusPresenter == null) {
            courseStatusPresenter = new CourseStatusPresenter();
            courseStatusPresenter.attachView(this);
        }
        courseStatusPresenter.requestStatus(UserSessionManager.getInstance().getUserId(), classId);
    }

    /**
     * 加载课程详情。
     */
    private void loadCourseDetail() {
        // Initial load path: unlike reloadCourseDetail it leaves suppressRetry alone, so a failure
        // here shows the retrying error view unless a flag was already set.
        if (detailPresenter == null) {
            detailPresenter = new CourseDetailPresenter();
            detailPresenter.attachView(this);
        }
        Intent intent = getIntent();
        // Reads class course id and unit id straight from the intent, with templateId from the
        // field set in loadPageData; the result comes back in onCourseDetailLoaded or
        // onCourseDetailError.
        detailPresenter.loadCourseDetail(intent.getLongExtra("class_course_id_key", 0L), UserSessionManager.getInstance().getUserId(), intent.getIntExtra("unit_key", 0), templateId);
    }

    /**
     * 初始化获取 cocos 通用版本的 presenter。
     */
    private void initInteractivePresenter() {
        // The presenter is kept but attached again on every load; the version answer arrives in
        // onCommonVersion.
        if (downloadPresenter == null) {
            downloadPresenter = new CourseDownloadPresenter();
        }
        downloadPresenter.attachView(this);
        downloadPresenter.requestCommonVersion();
        AgreementTrackUtils.trackPageEnter();
    }

    /**
     * 销毁 Activity，并执行一系列清理操作。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the Cocos listener stored by registerCocosListener and drops the reference
        // so a later check sees none.
        MessageCenter.unregister(messageListener);
        messageListener = null;
        // The IM listeners are global and hold this page, and the connection is the one it made.
        RongIMClient.setOnReceiveMessageListener(null);
        RongIMClient.setConnectionStatusListener(null);
        RongIMClient.getInstance().disconnect();

        // Matches the registration in initData; events posted after this no longer reach this
        // page.
        EventBus.getDefault().unregister(this);
        // Releases the shared download manager that onCourseDetailLoaded started.
        CocosDownloadManager.getInstance().release();

        // These presenters are created lazily and may still be null, hence the checks.
        if (detailPresenter != null) {
            detailPresenter.release();
        }
        if (liveBroadcastPresenter != null) {
            liveBroadcastPresenter.release();
        }

        PlayerManager.getInstance().reset();

        // Posted last, after every cleanup step, so subscribers see the page already torn down.
        EventBus.getDefault().post(new CourseDestroyEvent());
    }

    /**
     * 处理屏幕方向变化。
     *
     * <p>切换为竖屏时重新加载课程详情。</p>
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the resource configuration rather than newConfig; only the portrait case reloads,
        // and landscape does nothing.
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                reloadCourseDetail();
                break;
        }
    }

    /**
     * 重新加载课程详情。
     */
    private void reloadCourseDetail() {
        // Marks the next detail error as silent, so reloads triggered by orientation, resume,
        // player or report finish do not replace the page with an error view.
        suppressRetry = true;
        if (detailPresenter == null) {
            detailPresenter = new CourseDetailPresenter();
            detailPresenter.attachView(this);
        }
        Intent intent = getIntent();

        // loadCourseDetailInContext also receives this activity; the answer returns through the
        // same onCourseDetailLoaded and onCourseDetailError callbacks as the initial load.
        detailPresenter.loadCourseDetailInContext(this, intent.getLongExtra("class_course_id_key", 0L), UserSessionManager.getInstance().getUserId(), intent.getIntExtra("unit_key", 0), templateId);

    }

    /**
     * 启动课程详细信息页面。
     *
     * @param subjectKey       学科ID
     * @param ratingBarKey     评分
     * @param imVisibleKey     即时通讯可见性
     * @param intervenKey      课程介入状态
     */
    public static void start(Activity activity, int unitKey, int sequenceKey, int ratingBarKey, long classCourseKey,
                             long courseId, boolean haveLiveBroadcast, long beginTime, long courseUnionIdKey,
                             long templateIdKey, long questionIdKey, ArrayList<MainCourseResBean.Teacher> teachers,
                             int imVisibleKey, int intervenKey, long liveClassIdKey,
                             int subjectKey) {
        // Extra keys and value types must match the getters in loadPageData and
        // loadCourseDetail. For example, unit_key is stored as int and read as int.
        Intent intent = new Intent(activity, CourseDetailActivity.class);
        intent.putExtra("unit_key", unitKey);
        intent.putExtra("sequence_key", sequenceKey);
        intent.putExtra("rating_bar_key", ratingBarKey);
        intent.putExtra("class_course_id_key", classCourseKey);
        intent.putExtra("course_id", courseId);
        intent.putExtra("hava_live_broadcast", haveLiveBroadcast);
        intent.putExtra("begin_time", beginTime);
        intent.putExtra("courseUnionId_key", courseUnionIdKey);
        intent.putExtra("template_key", templateIdKey);
        intent.putExtra("question_key", questionIdKey);
        // The teacher list goes in as a Serializable extra and comes back through
        // getSerializableExtra in loadPageData.
        intent.putExtra("teachers_key", teachers);
        intent.putExtra("imvisible_key", imVisibleKey);
        intent.putExtra("intervenceInClassStatus_key", intervenKey);
        intent.putExtra("liveClassId", liveClassIdKey);
        intent.putExtra("subject_id", subjectKey);

        activity.startActivity(intent);
    }

    /**
     * Opens the page with no extras, so loadPageData reads 0 for every id and a null teacher list;
     * handleCourseCommand uses it on state 0.
     */
    public static void startDefault(Activity activity) {
        Intent intent = new Intent(activity, CourseDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 按键事件处理。下载进行中时忽略返回键。
     *
     * @param keyCode 按键代码
     * @param event   按键事件
     * @return 下载进行中按下返回键时返回 false，否则交给父类处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super drops the back key while either download runs;
        // other keys, and the back key when idle, go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (mCourseDownloadView.getDownloadEvent() == CourseDownloadView.DownloadEvent.DOWNLOADING_COMMON__EVENT || mCourseDownloadView.getDownloadEvent() == CourseDownloadView.DownloadEvent.DOWNLOADING_COURSE__EVENT)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当课程详情加载完成时调用此方法。
     *
     * @param object 从服务器获取的课程详情对象，可能为 null。
     */
    @Override
    public void onCourseDetailLoaded(Object object) {
        // Set when the first part has an ACTIVITY chapter; it decides whether requestCourseStatus
        // runs at the end.
        boolean hasActivity = false;
        if (mPullRefreshScrollView != null) {
            // The spinner stops for every result, whether the load came from a pull refresh or
            // not.
            mPullRefreshScrollView.onRefreshComplete();
        }

        // A null result replaces the scroll content with the no-content view and tracks a failed
        // load.
        if (object == null) {
            if (mPullRefreshScrollView != null) {
                mPullRefreshScrollView.setVisibility(View.GONE);
            }
            hideErrorView();
            showNoContentView();

            AgreementTrackUtils.trackCourseDetail(null, null, null, null, false);
        } else {
            hideErrorView();
            hideNoContentView();
            if (mPullRefreshScrollView != null) {
                mPullRefreshScrollView.setVisibility(View.VISIBLE);
            }

            // Stored for chapter launches, handleCourseCommand and the live check; unitId is then
            // overwritten with the server's unit id, which onLiveBroadcast and the report URLs
            // use.
            courseDetail = (CourseDetailResBean) object;
            // 单元 id
            unitId = courseDetail.getUnitId();
            CocosManager.getInstance().setCourseBeginTime(beginTime);
            // Copies the session's clock offset so the Cocos side can correct device time.
            CocosManager.getInstance().setDeviceTimeFix(UserSessionManager.getInstance().getTimeOffset());
            // 标题
            if (mTitleView != null) {
                mTitleView.setText(courseDetail.getName());
            }
            // 评分
            if (mRatingBarView != null) {
                mRatingBarView.setRating(courseDetail.getStartCount());
            }
            //时间
            if (mCourseTimeView != null) {
                mCourseTimeView.setText(courseDetail.getDateInfo());
            }

            // Without teachers or a bound download view the setup stops after the header fields:
            // no chapter list, live query, download or activity request.
            if (courseDetail == null || !hasTeachers() || mCourseDownloadView == null) {
                return;
            }

            if (tvCourseNewDetailExclusive != null) {
                // Category type 4 shows the exclusive label; any other value or a missing ext
                // hides it.
                if (courseDetail.getExt() != null && courseDetail.getExt().getCategoryType() == 4) {
                    tvCourseNewDetailExclusive.setVisibility(View.VISIBLE);
                } else {
                    tvCourseNewDetailExclusive.setVisibility(View.GONE);
                }
            }

            CourseDetailResBean.TeacherInfoBean teacherInfoBean = courseDetail.getTeacherInfo();
            if (teacherInfoBean != null) {
                // Teacher info starts the IM chain: onImTeacherInfo then queries the teacher's
                // status and requests the chat room.
                requestTeacherInfo(teacherInfoBean.getClassId());
            }

            CourseDetailResBean.UnitData data = courseDetail.getUnitData();
            // Without unit data the chapter list, live query and download are all skipped.
            if (data == null) {
                return;
            }
            CocosManager.getInstance().setMathUnitType(data.getMathUnitType());
            CocosManager.getInstance().setLeveId((int) data.getLevelId());
            // Only the first part is used, here and for the chapter list below.
            if (data.getPartList() != null && data.getPartList().size() > 0) {
                CocosManager.getInstance().setPartId(data.getPartList().get(0).getPartId());
            }
            // The download listener is built once, from the first load that gets this far; later
            // reloads keep the first zip URL, MD5 and name.
            if (teachers != null && teachers.size() > 0 && cocosDownloadListener == null) {
                cocosDownloadListener = mCourseDownloadView.new CocosDownloadListener(courseDetail.getUnitId(), data.getZipUrl(), data.getZipMd5(), courseDetail.getName(), teachers.get(0).getId(), teachers.get(0).getName(), subjectId == 4);
                mCourseDownloadView.setCourseCocosListener(cocosDownloadListener);
            }
            List<CourseDetailResBean.Part> partList = data.getPartList();
            boolean hasInteractive = false;
            CourseDetailResBean.Part part;
            // Only the first part's chapters are scanned and shown.
            if (partList != null && partList.size() > 0 && (part = partList.get(0)) != null) {
                List<ChapterBean> list = part.getChapterList();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ChapterBean chapterBean = list.get(i);
                        if ("ACTIVITY".equals(chapterBean.getItemType())) {
                            hasActivity = true;
                        }
                        // Any of these three types marks the unit as interactive, a flag passed on
                        // to the download call.
                        if ("INTERACTIVE_MORTON".equals(chapterBean.getItemType()) || "INTERACTIVE".equals(chapterBean.getItemType()) || "LEARNING_LINK".equals(chapterBean.getItemType())) {
                            hasInteractive = true;
                        }

                        // When several chapters qualify, the last one's paper id wins; a chapter
                        // without a paper id leaves the earlier value in place.
                        if (chapterBean.getItemType() != null && ("NOTE".equals(chapterBean.getItemType())
                                || "INTERACTIVE_MORTON".equals(chapterBean.getItemType()))
                                && chapterBean.getItem() != null && chapterBean.getItem().getPaperId() != null) {
                            paperId = chapterBean.getItem().getPaperId();
                            hasNoteChapter = true;
                        }
                    }
                }
                // Merges server progress into each chapter by matching its id to a chapter item's
                // id, e.g. chapter 12 with item idX 12 and openX true becomes open. Each matched
                // chapter also gets the full item list, which the REPORT branch scans.
                if (courseDetail != null && courseDetail.getmChapters() != null && list != null && list.size() > 0 && courseDetail.getmChapters().getChapterItems() != null && courseDetail.getmChapters().getChapterItems().size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < courseDetail.getmChapters().getChapterItems().size(); j++) {
                            if (list.get(i).getId() == (courseDetail.getmChapters().getChapterItems().get(j).getIdX())) {
                                list.get(i).setChapterItems(courseDetail.getmChapters().getChapterItems());
                                list.get(i).setChapterItemsBean(courseDetail.getmChapters().getChapterItems().get(j));
                                list.get(i).setOpen(courseDetail.getmChapters().getChapterItems().get(j).isOpenX());
                                list.get(i).setVideoDone(courseDetail.getmChapters().getChapterItems().get(j).isVideoDoneX());

                            }
                        }
                    }
                    // The jump runs at most once per refresh request, because the flag is cleared
                    // before the search.
                    if (pendingJumpToChapter) {
                        pendingJumpToChapter = false;
                        // The loop stops one short of the end because the last chapter has no next
                        // one; with ids 5, 6, 7 and pending chapter 6, chapter 7 starts if open,
                        // and with pending 7 nothing starts.
                        for (int i = 0; i < list.size() - 1; i++) {
                            if (pendingChapterId == list.get(i).getId()) {
                                if (list.get(i + 1).isOpen()) {
                                    // isLast false and needSetTime false are passed, even when i +
                                    // 1 is the final position.
                                    startChapter(i + 1, list.get(i + 1), false, false);
                                    break;
                                }
                            }
                        }
                    }
                }
                // A new listener and adapter replace the old ones on every load, so tapped
                // positions index into the freshly merged list.
                chapterClickListener = new ChapterItemClickListener(data, list);
                chapterAdapter = new CourseChapterAdapter(courseDetail, list, chapterClickListener);
                mChapterListView.setAdapter(chapterAdapter);
            }
            if (courseDetail != null) {
                if (liveBroadcastPresenter == null) {
                    liveBroadcastPresenter = new LiveBroadcastPresenter();
                    liveBroadcastPresenter.attachView(this);
                }
                // Automatic live check after each load; its answer locks or unlocks the chapter
                // list.
                liveBroadcastPresenter.queryLiveBroadcast(UserSessionManager.getInstance().getUserId(), liveClassId);

                // data is non-null here, because the null case returned earlier.
                AgreementTrackUtils.trackCourseDetail(String.valueOf(courseDetail.getUnitId()), courseDetail.getName(), data.getZipUrl(), data.getZipMd5(), true);
            }
            // A download already running is not restarted; otherwise the unit's resources are
            // requested with the current common version and the interactive flag.
            if (mCourseDownloadView.getDownloadEvent() != CourseDownloadView.DownloadEvent.DOWNLOADING_COMMON__EVENT && mCourseDownloadView.getDownloadEvent() != CourseDownloadView.DownloadEvent.DOWNLOADING_COURSE__EVENT) {
                CocosDownloadManager.getInstance().download(String.valueOf(courseDetail.getUnitId()), courseDetail.getName(), mCourseDownloadView.getCommonVersion(), cocosDownloadListener, hasInteractive);
            }
            if (hasActivity) {
                requestCourseStatus(classId);
            }
        }

    }

    /**
     * Stores the school activity answer that the ACTIVITY chapter branch reads. A null answer
     * hides the whole scroll view and shows the no-content view, even though the course detail
     * itself loaded, and schoolActivity keeps any earlier value.
     */
    @Override
    public void onSchoolActivityLoaded(Object object) {
        if (mPullRefreshScrollView != null) {
            mPullRefreshScrollView.onRefreshComplete();
        }
        if (object == null) {
            if (mPullRefreshScrollView != null) {
                mPullRefreshScrollView.setVisibility(View.GONE);
            }
            hideErrorView();
            showNoContentView();
        } else {
            hideErrorView();
            hideNoContentView();
            if (mPullRefreshScrollView != null) {
                mPullRefreshScrollView.setVisibility(View.VISIBLE);
            }
            schoolActivity = (CourseSchoolActivityResBean) object;
        }
    }

    /**
     * Handles a failed detail load. Each flag silences one error: skipRefresh from onPullRefresh
     * is consumed first, then suppressRetry from reloadCourseDetail, and only when neither is set
     * does the page hide and show the retrying error view. suppressRetry is cleared only here, so
     * after a successful reload it stays set and silences the next error from any path.
     */
    @Override
    public void onCourseDetailError(long code, String msg) {
        if (mPullRefreshScrollView != null) {
            mPullRefreshScrollView.onRefreshComplete();
        }
        if (skipRefresh) {
            skipRefresh = false;
        } else if (suppressRetry) {
            suppressRetry = false;
        } else {
            if (mPullRefreshScrollView != null) {
                mPullRefreshScrollView.setVisibility(View.GONE);
            }
            showErrorViewWithRetry();
            AgreementTrackUtils.trackCourseDetail(null, null, null, null, false);
        }
    }

    /**
     * Searches every live that has info and courses for a course entry whose class id equals
     * liveClassId and unit id equals unitId; the last match supplies liveId and liveUrl. A match
     * locks the chapter list, anything else unlocks it. chapterAdapter is used unchecked, so it
     * must exist before this answer arrives.
     */
    @Override
    public void onLiveBroadcast(Object object) {
        if (object != null) {
            boolean hasLive = false;
            LiveBroadcastResBean liveBroadcastResBean = (LiveBroadcastResBean) object;
            if (liveBroadcastResBean.getLives() != null && liveBroadcastResBean.getLives().size() > 0) {
                for (int j = 0; j < liveBroadcastResBean.getLives().size(); j++) {
                    if (liveBroadcastResBean.getLives().get(j).getInfo() != null) {
                        if (liveBroadcastResBean.getLives().get(j).getCourses() == null || liveBroadcastResBean.getLives().get(j).getCourses().size() <= 0) {
                            continue;
                        }
                        for (int i = 0; i < liveBroadcastResBean.getLives().get(j).getCourses().size(); i++) {
                            if (liveBroadcastResBean.getLives().get(j).getCourses().get(i) != null
                                    && liveBroadcastResBean.getLives().get(j).getCourses().get(i).getClassId() == liveClassId
                                    && liveBroadcastResBean.getLives().get(j).getCourses().get(i).getUnitId() == unitId) {
                                liveId = liveBroadcastResBean.getLives().get(j).getInfo().getLiveId();
                                liveUrl = liveBroadcastResBean.getLives().get(j).getInfo().getLiveUrl();
                                hasLive = true;
                            }
                        }
                    }
                }
            }
            // A match while the jump view is unbound unlocks the chapters instead of locking them.
            if (hasLive && mJumpToLiveBroadcastView != null) {
                mJumpToLiveBroadcastView.setVisibility(View.VISIBLE);
                chapterAdapter.lockAll();
            } else {
                chapterAdapter.unlockAll();
            }

            // A pending tap opens the live page only with a non-empty liveId, which may be left
            // from an earlier query; the flag is cleared either way.
            if (jumpToLiveRequested) {
                if (!TextUtils.isEmpty(liveId)) {
                    LiveWebViewActivity.openActivity(this, "", liveUrl);
                } else {
                    HtToast.show("房间号不存在，请联系班主任");
                }
                jumpToLiveRequested = false;
            }
        } else {
            // A null answer hides the jump view and unlocks the chapters, but a pending tap stays
            // pending.
            if (mJumpToLiveBroadcastView != null) {
                mJumpToLiveBroadcastView.setVisibility(View.GONE);
            }
            chapterAdapter.unlockAll();
        }
    }

    @Override
    public void onLiveFailed(String errorMsg) {
        // Failure hides the jump view and unlocks the chapters; a pending tap also stays pending
        // here.
        if (mJumpToLiveBroadcastView != null) {
            mJumpToLiveBroadcastView.setVisibility(View.GONE);
        }
        if (chapterAdapter != null) {
            chapterAdapter.unlockAll();
        }
    }

    /**
     * 下拉刷新的回调方法。
     *
     * @param refreshView PullToRefreshScrollView 的实例
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A refresh reruns the whole page load, including the version request that leads back to
        // loadCourseDetail.
        loadPageData( true);
    }

    /**
     * 上拉加载更多的回调方法（未使用）。
     *
     * @param refreshView PullToRefreshScrollView 的实例
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    /**
     * 通用版本获取回调。
     *
     * @param object 通用版本号
     */
    @Override
    public void onCommonVersion(Object object) {
        // A null version ends the chain here, so no detail load follows from this answer.
        if (object == null) {
            return;
        }

        String commonVersion = (String) object;

        if (mCourseDownloadView != null) {
            // Stored on the download view; onResume treats a non-empty version there as the sign
            // that the first load has happened.
            mCourseDownloadView.setCommonVersion(commonVersion);
        }

        AgreementTrackUtils.trackCocosVersion(true, commonVersion);

        // Also cached in app preferences under version_cocos.
        getSharedPreferences("hetaoConfig", MODE_PRIVATE).edit().putString("version_cocos", commonVersion).apply();

        // Only now does the detail load start, so each page load's detail request follows a
        // version answer.
        loadCourseDetail();
        AgreementTrackUtils.trackCocosReady();

    }

    /**
     * Hides the download view and tracks that no Cocos version is in use; ChapterItemClickListener
     * accepts taps only while this view is not visible.
     */
    @Override
    public void onDownloadHidden() {
        if (mCourseDownloadView != null) {
            mCourseDownloadView.setVisibility(View.GONE);
            AgreementTrackUtils.trackCocosVersion(false, "");
        }
    }

    /**
     * Pushes the teacher's name, id and avatar into CocosManager, replacing the fixed id set in
     * setupCocosManager.
     */
    @Override
    public void onImTeacherInfo(Object object) {
        // Only a result with teacher info continues to the IM status and chat room requests.
        if (object == null) {
            return;
        }
        IMTeacherInfoBean bean = (IMTeacherInfoBean) object;
        if (bean.getTeacherInfo() != null) {
            IMTeacherInfoBean.TeacherInfoBean teacherInfoBean = bean.getTeacherInfo();
            CocosManager.getInstance().setTeacherName(teacherInfoBean.getNickname());
            CocosManager.getInstance().setTeacherId(teacherInfoBean.getId());
            CocosManager.getInstance().setAvatarUrl(teacherInfoBean.getAvatarUrl());

            // teacherId is used by both queryImStatus and the chat room request, so it must be set
            // before either call.
            teacherId = teacherInfoBean.getId();

            queryImStatus();
            requestChatRoom();
        }
    }

    /**
     * Requested with user, course, unit and teacher ids and an empty last argument; the room id
     * comes back in onImRoomId.
     */
    private void requestChatRoom() {
        if (imRoomPresenter == null) {
            imRoomPresenter = new ImRoomPresenter();
            imRoomPresenter.attachView(this);
        }
        // The chat room is requested with the teacher id from teacher info, so this runs only after
        // onImTeacherInfo.
        imRoomPresenter.requestChatRoom(UserSessionManager.getInstance().getUserId(), courseId, unitId, teacherId, "");
    }

    /**
     * 查询教师的即时通讯在线状态。
     */
    private void queryImStatus() {
        if (imStatusPresenter == null) {
            imStatusPresenter = new ImStatusPresenter();
            imStatusPresenter.attachView(this);
        }
        // Skipped when the launch intent had no teachers, even though teacherId itself came from
        // the server.
        if (teachers != null && teachers.size() > 0) {
            IMTeacherStatusRequestBean requestBean = new IMTeacherStatusRequestBean();
            requestBean.setBusiness("online_class");
            // Users are addressed with a prefix, ms: for the student and teacher: for the teacher,
            // e.g. user 42 becomes ms:42.
            requestBean.setUser("ms:" + UserSessionManager.getInstance().getUserId());
            requestBean.setUsers(new String[]{"teacher:" + teacherId});
            imStatusPresenter.queryStatus(requestBean);
        }
    }

    /**
     * Only the first status entry counts: status 1 marks the teacher online in CocosManager, any
     * other value offline, and a missing status leaves the flag unchanged.
     */
    @Override
    public void onImStatus(Object object) {
        if (object == null) {
            return;
        }
        IMTeacherStatusBean bean = (IMTeacherStatusBean) object;
        if (bean.getStatusInfo() != null && bean.getStatusInfo().size() > 0) {
            if (bean.getStatusInfo().get(0).getImStatus() != null) {
                if (bean.getStatusInfo().get(0).getImStatus().getStatus() == 1) {
                    CocosManager.getInstance().setOnline(true);
                } else {
                    CocosManager.getInstance().setOnline(false);
                }
            }
        }
    }

    /**
     * A non-null answer re-arms the retry guard and connects with the token field of the loginData
     * JSON; a null answer requests the token once more. An empty data list or empty loginData ends
     * the chain with no connection.
     */
    @Override
    public void onGetRongYunTokenFinish(Object object) {
        if (object != null) {
            tokenRequested = false;
            RongYunTokenBean rongYunTokenBean = (RongYunTokenBean) object;
            if (rongYunTokenBean.getData() != null && rongYunTokenBean.getData().size() > 0) {
                if (!TextUtils.isEmpty(rongYunTokenBean.getData().get(0).getLoginData())) {
                    String loginData = rongYunTokenBean.getData().get(0).getLoginData();
                    Gson gson = new Gson();
                    Map<String, String> map =
                            gson.fromJson(loginData, new TypeToken<HashMap<String, String>>() {
                            }.getType());
                    // loginData must be a JSON object of strings; a missing token key gives null,
                    // which is still passed to connectRongIM.
                    String token = map.get("token");
                    connectRongIM(token);
                }
            }

        } else {
            if (!tokenRequested) {
                fetchRongYunToken();
                tokenRequested = true;
            }
        }
    }

    /**
     * Counts errors for the life of the page with no reset: errors 1 and 2 retry and the third
     * stops, so at most three requests end in error.
     */
    @Override
    public void onGetRongYunTokenError(long code, String msg) {
        retryCount++;
        if (retryCount < 3) {
            fetchRongYunToken();
        }
    }

    /**
     * Uses freshly fetched OSS credentials for the event stored by startOssUpload. A null
     * pendingUploadEvent ends here, and a null answer does nothing further.
     */
    @Override
    public void onOssToken(Object object) {
        if (pendingUploadEvent == null) {
            return;
        }

        if (object != null) {
            OSSGetToeknBean ossGetToeknBean = ((OSSGetToeknBean) object);
            // 将 ossInfo 存起来
            PreferenceHelper.getInstance(getApplicationContext()).putString("oss_info", new Gson().toJson(ossGetToeknBean));
            // 将服务器时间和本地时间的差值存起来
            PreferenceHelper.getInstance(getApplicationContext()).putLong("difference_time", ossGetToeknBean.getCurrentTs() - System.currentTimeMillis());

            // The credentials and the server-minus-local clock difference were cached just above,
            // so the next startOssUpload can skip the fetch.
            try {
                // The local file lives in the app's files directory under the event's file name
                // and is uploaded under the math-learning-record/ prefix.
                String filePath = HTMathThinkingApp.getAppContext().getFilesDir().getPath() + "/" + pendingUploadEvent.getLocalFileName();
                OSSClientManager.getInstance(HTMathThinkingApp.getAppContext()).beginUpload("math-learning-record/" + pendingUploadEvent.getObjectName(), filePath, new
                                OSSClientManager.OSSUploadListener() {
                                    @Override
                                    public void onOSSUploadSucc(String name) {
                                        if (!TextUtils.isEmpty(name)) {
                                            LogUtils.d("oss_upload", "上传成功，需要进行删除数据库操作");
                                            // The local file is deleted only after a success
                                            // callback with a non-empty name; a failure keeps it
                                            // on disk.
                                            FileUtils.deleteFile(filePath);
                                        }
                                    }

                                    @Override
                                    public void onOSSUploadFail() {
                                        LogUtils.d("oss_upload", "上传失败");
                                    }
                                }, ossGetToeknBean.getBucket(), ossGetToeknBean.getAccessKeyId(),
                        ossGetToeknBean.getAccessKeySecret(), ossGetToeknBean.getSecurityToken());
            } catch (Exception e) {
                // Any exception while starting the upload is only printed and the file stays in
                // place.
                e.printStackTrace();
            }
        }
    }

    /**
     * When fetching credentials fails, the same upload is still started with a fixed bucket name
     * and no credentials. pendingUploadEvent is read without a check; a null one throws inside the
     * try block and only the stack trace is printed.
     */
    @Override
    public void onOssUploadFailed(long code, String msg) {
        try {
            String filePath = HTMathThinkingApp.getAppContext().getFilesDir().getPath() + "/" + pendingUploadEvent.getLocalFileName();
            OSSClientManager.getInstance(HTMathThinkingApp.getAppContext()).beginUpload("math-learning-record/" + pendingUploadEvent.getObjectName(), filePath, new
                            OSSClientManager.OSSUploadListener() {
                                @Override
                                public void onOSSUploadSucc(String name) {
                                    if (!TextUtils.isEmpty(name)) {
                                        LogUtils.d("oss_upload", "上传成功，需要进行删除数据库操作");
                                        FileUtils.deleteFile(filePath);
                                    }
                                }

                                @Override
                                public void onOSSUploadFail() {
                                    LogUtils.d("oss_upload", "上传失败");
                                }
                            }, "math-thinking", null, null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a tap on a chapter row into startChapter. It keeps the chapter list the adapter was
     * built with, so adapter positions index into the same list.
     */
    public class ChapterItemClickListener implements CourseChapterAdapter.ChapterClickListener {

        private final List<ChapterBean> chapters;

        ChapterItemClickListener(CourseDetailResBean.UnitData unit, List<ChapterBean> chapters) {
            if (unit != null) {
                // The unit sequence is pushed to CocosManager and unitData is set on the outer
                // page when the listener is built, before any tap can arrive.
                CocosManager.getInstance().setUnitSequence((int) unit.getSequence());
            }
            unitData = unit;
            this.chapters = chapters;
        }

        @Override
        public void onChapterClick(int position, ChapterBean chapterBean) {
            // Taps are ignored while the download view is visible.
            if (mCourseDownloadView != null && mCourseDownloadView.getVisibility() == View.VISIBLE) {
                return;
            }
            selectedChapter = chapters.get(position);
            // Locked chapters start only when their type is ACTIVITY; any other locked chapter
            // shows a toast.
            if ((selectedChapter != null && selectedChapter.isOpen() && chapters.size() > 0) || selectedChapter.getItemType().equals("ACTIVITY")) {
                // Only the final row passes isLast true.
                if (position == chapters.size() - 1) {
                    startChapter(position, selectedChapter, true, true);
                } else {
                    startChapter(position, selectedChapter, false, true);
                }

            } else {
                HtToast.show("请先学习前面环节");
            }
        }
    }

    /**
     * Starts a chapter of any supported type. When the course is loaded and has teachers it first
     * sends two begin-learning reports, then fills CocosManager with chapter values and opens the
     * screen that matches the item type. The item type must be non-null, since switching on a null
     * String throws NullPointerException.
     */
    private void startChapter(int position, ChapterBean chapterBean, boolean isLast, boolean needSetTime) {

        // Below API level M no chapter type can start.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            HtToast.show(com.midara.classroom.R.string.system_verison_low_toast_text);
            return;
        }

        // 上报开始学习
        if (courseDetail != null && hasTeachers()) {
            // A unit with a note-style chapter but no paper id refuses every chapter, not just
            // that one.
            if (hasNoteChapter && paperId == null) {
                HtToast.show("笔记配置错误");
                return;
            }
            LearningCenterBean learningCenterBean = new LearningCenterBean();
            learningCenterBean.setSubjectId(subjectId);
            learningCenterBean.setTenantId(1);
            learningCenterBean.setClientAppName("mathclient");
            learningCenterBean.setVersion("2.0");
            learningCenterBean.setUniqId(ActivityUtils.getUniqueId());
            learningCenterBean.setClassId(classId);
            learningCenterBean.setEventType("begin");
            learningCenterBean.setUserId(UserSessionManager.getInstance().getUserId());
            learningCenterBean.setTemplateId(templateId);
            // unitData is read here without a check; it is set when the chapter listener is built
            // in onCourseDetailLoaded, before any row can be tapped.
            learningCenterBean.setLevelId(unitData.getLevelId());
            learningCenterBean.setLevelSequence(sequenceNumber);
            learningCenterBean.setUnitId(unitId);
            learningCenterBean.setUnitSequence(unitData.getSequence());
            learningCenterBean.setClientTime(System.currentTimeMillis());
            learningCenterBean.setSourceId(chapterBean.getId());
            learningCenterBean.setSourceType("chapter");
            learningCenterBean.setParentSourceId(courseDetail.getUnitId());
            learningCenterBean.setParentSourceType("unit");
            learningCenterBean.setEventDataVersion("1.0");

            // Event data is a small JSON object with one chapterId key, e.g. chapterId 12.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("chapterId", chapterBean.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            learningCenterBean.setEventData(jsonObject.toString());

            DataReportManager.getInstance().report(learningCenterBean);

            CocosManager.getInstance().setLevelSequence((int) sequenceNumber);
            if (unitData != null) {
                CocosManager.getInstance().setUnitSequence((int) unitData.getSequence());
            }

            DataReportReqBean beginLearnReportReqBean = new DataReportReqBean();
            // The second report uses event type 10 and a server-adjusted time: local clock plus
            // the session offset, e.g. 1000 plus an offset of 250 gives 1250.
            beginLearnReportReqBean.setEventType(String.valueOf(10));
            beginLearnReportReqBean.setUserId(UserSessionManager.getInstance().getUserId());
            beginLearnReportReqBean.setClassCourseId(classCourseId);
            beginLearnReportReqBean.setUnitId(unitId);
            beginLearnReportReqBean.setChapterId(chapterBean.getId());
            beginLearnReportReqBean.setTemplateId(templateId);
            beginLearnReportReqBean.setClassId(classId);
            beginLearnReportReqBean.setEventTime(System.currentTimeMillis() + UserSessionManager.getInstance().getTimeOffset());
            CocosManager.getInstance().setTimediff(UserSessionManager.getInstance().getTimeOffset());

            // The report type is mapped in two steps: item type to a code, then code to the
            // report's type string.
            int chapterType;

            switch (chapterBean.getItemType()) {
                case "INTERACTIVE":
                    chapterType = 5;
                    break;
                case "EXAM":
                    chapterType = 2;
                    break;
                case "VIDEO":
                    chapterType = 0;
                    break;
                case "HOMEWORK":
                    chapterType = 4;
                    break;
                case "EVALUATION":
                    chapterType = 3;
                    break;
                case "LEARNING_LINK":
                    chapterType = 1;
                    break;
                default:
                    chapterType = -1;
                    break;
            }

            // VIDEO (code 0) and LEARNING_LINK (code 1) both report type 1; EXAM, EVALUATION,
            // HOMEWORK and INTERACTIVE report 2, 3, 4 and 5; any other item type gets code -1 and
            // no type is set.
            if (chapterType != 0 && chapterType != 1) {
                switch (chapterType) {
                    case 2:
                        beginLearnReportReqBean.setType(String.valueOf(2));
                        break;
                    case 3:
                        beginLearnReportReqBean.setType(String.valueOf(3));
                        break;
                    case 4:
                        beginLearnReportReqBean.setType(String.valueOf(4));
                        break;
                    case 5:
                        beginLearnReportReqBean.setType(String.valueOf(5));
                        break;
                }
            } else {
                beginLearnReportReqBean.setType(String.valueOf(1));
            }

            DataReportManager.getInstance().report(beginLearnReportReqBean);
        }

        // A null affect-class value is sent as 0.
        CocosManager.getInstance().setIsAffectClass(chapterBean.getAffectClass() == null ? 0 : chapterBean.getAffectClass());
        CocosManager.getInstance().setTemplateId((int) templateId);

        // staticContent is the default topic type ALL in most branches but is reused as the env
        // name in the NOTE branch.
        String staticContent = "ALL";
        String debugServerType = "DEBUG";

        // The same item type picks the screen to open; each branch sets the CocosManager values
        // that screen needs.
        switch (chapterBean.getItemType()) {

            case "EXAM":
            case "HOMEWORK":
            case "EVALUATION": {
                CocosManager.getInstance().setGoldCount(UserSessionManager.getInstance().getUserInfo().getGoldCount());
                CocosManager.getInstance().setCourseType(chapterBean.getItemType());

                // Records the chapter's index within the first part's chapter list; if ids repeat,
                // the last match wins.
                if (courseDetail != null && courseDetail.getUnitData() != null &&
                        courseDetail.getUnitData().getPartList() != null && courseDetail.getUnitData().getPartList().size() > 0 &&
                        courseDetail.getUnitData().getPartList().get(0) != null && courseDetail.getUnitData().getPartList().get(0).getChapterList() != null) {
                    for (int i = 0; i < courseDetail.getUnitData().getPartList().get(0).getChapterList().size(); i++) {
                        if (chapterBean.getId() == courseDetail.getUnitData().getPartList().get(0).getChapterList().get(i).getId()) {
                            CocosManager.getInstance().setTypeIndexInChapters(i);
                        }
                    }
                }

                int env = AppPaths.serverEnv;
                // Only serverEnv 2 gives RELEASE; 0, 1 or any other value gives DEBUG.
                String serverType = env != 0 && env == 2 ? "RELEASE" : debugServerType;

                CocosManager.getInstance().setServerType(serverType);
                CocosManager.getInstance().setStage(0);
                CocosManager.getInstance().setChapterId((int) chapterBean.getId());
                // The chapter's own paper id, or 0 when missing; getItem() must be non-null here.
                CocosManager.getInstance().setPaperId(chapterBean.getItem().getPaperId() == null ? 0 : chapterBean.getItem().getPaperId());
                CocosManager.getInstance().setAnswerAuthority(chapterBean.getItem().getAnswerAuthority());
                CocosManager.getInstance().setTopicType(TextUtils.isEmpty(chapterBean.getItem().getTopicType()) ? staticContent : chapterBean.getItem().getTopicType());
                CocosManager.getInstance().setAppVersion("4.0.2");

                // Remembered so that a state-1 message in handleCourseCommand knows which chapter
                // ended.
                selectedChapterId = chapterBean.getId();

                Intent intent = new Intent(this, ExamStartActivity.class);
                intent.putExtra("enter_exam_title", chapterBean.getName());
                startActivity(intent);

                if (courseDetail != null && hasTeachers()) {
                    AgreementTrackUtils.trackExamEnter(String.valueOf(courseDetail.getUnitId()), courseDetail.getName(), String.valueOf(teachers.get(0).getId()), teachers.get(0).getName());
                    AgreementTrackUtils.trackExamStarted();
                }

                break;
            }

            case "INTERACTIVE":
            case "LEARNING_LINK":
            case "INTERACTIVE_MORTON": {

                //授权判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Interactive chapters need permission to write system settings; without it
                    // the system settings screen opens and nothing else happens, so the user must
                    // tap the chapter again after granting.
                    boolean isBackgroundStartAllowed = Settings.System.canWrite(getApplicationContext());
                    if (!isBackgroundStartAllowed) {
                        String packName = getApplicationContext().getPackageName();
                        Intent sintent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        Uri uri = Uri.parse("package:" + packName);
                        sintent.setData(uri);
                        sintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(sintent);
                        return;
                    }
                }

                CocosManager.getInstance().setGoldCount(UserSessionManager.getInstance().getUserInfo().getGoldCount());
                CocosManager.getInstance().setCourseType(chapterBean.getItemType());
                if (courseDetail != null && courseDetail.getUnitData() != null &&
                        courseDetail.getUnitData().getPartList() != null && courseDetail.getUnitData().getPartList().size() > 0 &&
                        courseDetail.getUnitData().getPartList().get(0) != null && courseDetail.getUnitData().getPartList().get(0).getChapterList() != null) {
                    // Besides the index, the loop copies a game video list into CocosManager; each
                    // chapter that has one overwrites the previous, so the final such chapter in
                    // the list wins.
                    for (int i = 0; i < courseDetail.getUnitData().getPartList().get(0).getChapterList().size(); i++) {
                        if (chapterBean.getId() == courseDetail.getUnitData().getPartList().get(0).getChapterList().get(i).getId()) {
                            CocosManager.getInstance().setTypeIndexInChapters(i);
                        }
                        if (courseDetail.getUnitData().getPartList().get(0).getChapterList().get(i).getItem() != null &&
                                courseDetail.getUnitData().getPartList().get(0).getChapterList().get(i).getItem().getGameVideoList() != null &&
                                courseDetail.getUnitData().getPartList().get(0).getChapterList().get(i).getItem().getGameVideoList().size() > 0) {
                            String stage = new Gson().toJson(courseDetail.getUnitData().getPartList().get(0).getChapterList().get(i).getItem().getGameVideoList());
                            CocosManager.getInstance().setVideoList(stage);
                        }

                    }
                }

                int env = AppPaths.serverEnv;
                String serverType = env != 0 && env == 2 ? "RELEASE" : debugServerType;

                CocosManager.getInstance().setServerType(serverType);
                CocosManager.getInstance().setStage(0);
                CocosManager.getInstance().setChapterId((int) chapterBean.getId());
                // The unit-wide paperId found on load takes priority over the chapter's own paper
                // id.
                if (paperId != null) {
                    CocosManager.getInstance().setPaperId(paperId);
                } else {
                    CocosManager.getInstance().setPaperId(chapterBean.getItem().getPaperId() == null ? 0 : chapterBean.getItem().getPaperId());
                }
                CocosManager.getInstance().setAnswerAuthority(chapterBean.getItem().getAnswerAuthority());
                CocosManager.getInstance().setTopicType(TextUtils.isEmpty(chapterBean.getItem().getTopicType()) ? staticContent : chapterBean.getItem().getTopicType());
                CocosManager.getInstance().setAppVersion("4.0.2");
                selectedChapterId = chapterBean.getId();
                SubjectPrefs.saveSubjectId(subjectId);

                Intent intent = new Intent(this, ExamStartActivity.class);
                intent.putExtra("enter_exam_title", chapterBean.getName());

                startActivity(intent);

                if (courseDetail != null && hasTeachers()) {
                    AgreementTrackUtils.trackExamEnter(String.valueOf(courseDetail.getUnitId()), courseDetail.getName(), String.valueOf(teachers.get(0).getId()), teachers.get(0).getName());
                    AgreementTrackUtils.trackExamStarted();
                }

                break;
            }

            case "LIVE":
            case "LIVE_STREAMING":
                // The chapter's own item, matched to it by id on load, gives the playback URL.
                // Without one nothing happens for this chapter.
                if (chapterBean.getChapterItemsBean() != null) {
                    ChapterBean.ChapterItemsBean cib = chapterBean.getChapterItemsBean();
                    ChapterBean.ItemBean item = chapterBean.getItem();
                    // An empty playback URL means the chapter cannot be played; a toast shows and
                    // nothing opens.
                    if (TextUtils.isEmpty(cib.getLivePlaybackUrl())) {
                        HtToast.show(R.string.toast_live_over);
                        return;
                    }

                    // Extras mirror the VIDEO branch, except that the URL comes from the chapter
                    // item's playback URL.
                    if (item != null) {
                        ArrayList<ChapterBean.ItemBean.SplitTime> checkPointsTime = item.getSplitTimeList();
                        Intent livePlayIntent = new Intent(this, PlayerActivity.class);
                        livePlayIntent.putExtra("play_url", cib.getLivePlaybackUrl());
                        livePlayIntent.putExtra("report_title", mTitleView.getText().toString());
                        livePlayIntent.putExtra("teachers_key", teachers);
                        livePlayIntent.putExtra("enter_video_title", chapterBean.getName());
                        livePlayIntent.putExtra("subject_id", subjectId);
                        livePlayIntent.putExtra("class_course_id_key", classCourseId);
                        livePlayIntent.putExtra("unit_key", unitId);
                        livePlayIntent.putExtra("chapter_key", chapterBean.getId());
                        livePlayIntent.putExtra("course_last", isLast);
                        if (courseDetail != null) {
                            livePlayIntent.putExtra("can_video_seek", courseDetail.getVideoStatus() == 1);
                            // 设置播放器断点数据
                            ArrayList<Integer> checkpointList = new ArrayList<>();
                            ArrayList<ChapterBean.ItemBean.SplitTime> stageDetailList = null;
                            if (item != null) {
                                stageDetailList = item.getSplitTimeList();
                                if (stageDetailList != null) {
                                    // Builds one state per CHECKPOINT split that matches a stage
                                    // by index and insert type: 1 for a done stage, 2 otherwise.
                                    // With split indexes 0 and 1, stage 0 done and stage 1 not,
                                    // the list is 1, 2.
                                    for (ChapterBean.ItemBean.SplitTime stage : stageDetailList) {
                                        for (ChapterBean.StagesBean checkpoint : chapterBean.getChapterItemsBean().getStagesX()) {
                                            if (stage != null && stage.getIndex() == checkpoint.getInfo().getIndex() && stage.getInsertType() != null && checkpoint.getInfo().getInsertType() != null && stage.getInsertType().equals(checkpoint.getInfo().getInsertType()) && "CHECKPOINT".equals(checkpoint.getInfo().getInsertType())) {
                                                //相等
                                                if (checkpoint.isDone()) {
                                                    //代表已经通过
                                                    checkpointList.add(1);
                                                } else {
                                                    //代表未通过
                                                    checkpointList.add(2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The player reads these states from PlayerManager rather than from
                            // the intent.
                            PlayerManager.getInstance().setCheckpointStates(checkpointList);

                            if (unitData != null && hasTeachers()) {
                                AgreementTrackUtils.trackVideoPlay(String.valueOf(courseDetail.getUnitId()), courseDetail.getName(), String.valueOf(teachers.get(0).getId()), teachers.get(0).getName(), unitData.getVideoAliUrl());
                            }
                        }
                        if (checkPointsTime != null) {
                            livePlayIntent.putParcelableArrayListExtra("check_points_time", checkPointsTime);
                        }

                        CocosManager.getInstance().setChapterId((int) chapterBean.getId());
                        CocosManager.getInstance().setCourseType(chapterBean.getItemType());
                        if (checkPointsTime != null)
                            CocosManager.getInstance().setStageCount(checkPointsTime.size());
                        else
                            CocosManager.getInstance().setStageCount(0);
                        CocosManager.getInstance().setAppVersion("4.0.2");

                        int env = AppPaths.serverEnv;
                        String serverType = env != 0 && env == 2 ? "RELEASE" : debugServerType;

                        CocosManager.getInstance().setPaperId(chapterBean.getItem().getPaperId() == null ? 0 : chapterBean.getItem().getPaperId());
                        CocosManager.getInstance().setAnswerAuthority(chapterBean.getItem().getAnswerAuthority());
                        CocosManager.getInstance().setTopicType(TextUtils.isEmpty(chapterBean.getItem().getTopicType()) ? staticContent : chapterBean.getItem().getTopicType());
                        CocosManager.getInstance().setServerType(serverType);
                        AgreementTrackUtils.trackPlayerOpen();

                        if (courseDetail != null && courseDetail.getUnitData() != null &&
                                courseDetail.getUnitData().getPartList() != null && courseDetail.getUnitData().getPartList().size() > 0 &&
                                courseDetail.getUnitData().getPartList().get(0) != null && courseDetail.getUnitData().getPartList().get(0).getChapterList() != null) {
                            for (int i = 0; i < courseDetail.getUnitData().getPartList().get(0).getChapterList().size(); i++) {
                                if (chapterBean.getId() == courseDetail.getUnitData().getPartList().get(0).getChapterList().get(i).getId()) {
                                    CocosManager.getInstance().setTypeIndexInChapters(i);
                                }
                            }
                        }

                        // Request code 301 lets onActivityResult reload the detail when the player
                        // returns RESULT_OK.
                        startActivityForResult(livePlayIntent, 301);

                    }
                }
                break;

            case "VIDEO": {
                // Unlike the LIVE branch this needs no chapter item up front, but
                // getChapterItemsBean() is read in the checkpoint loop, so it must be non-null
                // whenever split times exist.
                ChapterBean.ItemBean item = chapterBean.getItem();
                if (item != null) {
                    ArrayList<ChapterBean.ItemBean.SplitTime> checkPointsTime = item.getSplitTimeList();
                    Intent livePlayIntent = new Intent(this, PlayerActivity.class);
                    // The URL comes from the item's video, which must be non-null.
                    livePlayIntent.putExtra("play_url", item.getVideo().getVideoAliUrl());
                    livePlayIntent.putExtra("report_title", mTitleView.getText().toString());
                    livePlayIntent.putExtra("teachers_key", teachers);
                    livePlayIntent.putExtra("enter_video_title", chapterBean.getName());
                    livePlayIntent.putExtra("subject_id", subjectId);
                    livePlayIntent.putExtra("class_course_id_key", classCourseId);
                    livePlayIntent.putExtra("unit_key", unitId);
                    livePlayIntent.putExtra("chapter_key", chapterBean.getId());
                    livePlayIntent.putExtra("course_last", isLast);
                    if (courseDetail != null) {
                        livePlayIntent.putExtra("can_video_seek", courseDetail.getVideoStatus() == 1);
                        // 设置播放器断点数据
                        ArrayList<Integer> checkpointList = new ArrayList<>();
                        ArrayList<ChapterBean.ItemBean.SplitTime> stageDetailList = null;

                        stageDetailList = item.getSplitTimeList();
                        if (stageDetailList != null) {
                            for (ChapterBean.ItemBean.SplitTime stage : stageDetailList) {
                                for (ChapterBean.StagesBean checkpoint : chapterBean.getChapterItemsBean().getStagesX()) {
                                    if (stage != null && stage.getIndex() == checkpoint.getInfo().getIndex() && stage.getInsertType() != null && checkpoint.getInfo().getInsertType() != null && stage.getInsertType().equals(checkpoint.getInfo().getInsertType()) && "CHECKPOINT".equals(checkpoint.getInfo().getInsertType())) {
                                        //相等
                                        if ((checkpoint.isDone())) {
                                            //代表已经通过
                                            checkpointList.add(1);
                                        } else {
                                            //代表未通过
                                            checkpointList.add(2);
                                        }
                                    }
                                }
                            }
                        }

                        PlayerManager.getInstance().setCheckpointStates(checkpointList);

                        if (unitData != null && hasTeachers()) {
                            AgreementTrackUtils.trackVideoPlay(String.valueOf(courseDetail.getUnitId()), courseDetail.getName(), String.valueOf(teachers.get(0).getId()), teachers.get(0).getName(), unitData.getVideoAliUrl());
                        }
                    }

                    // Unlike LIVE, split times are put in the intent even when null.
                    livePlayIntent.putParcelableArrayListExtra("check_points_time", checkPointsTime);

                    CocosManager.getInstance().setChapterId((int) chapterBean.getId());
                    CocosManager.getInstance().setCourseType(chapterBean.getItemType());
                    CocosManager.getInstance().setStageCount(checkPointsTime != null ? checkPointsTime.size() : 0);
                    CocosManager.getInstance().setAppVersion("4.0.2");

                    int env = AppPaths.serverEnv;
                    String serverType = env != 0 && env == 2 ? "RELEASE" : debugServerType;

                    CocosManager.getInstance().setPaperId(chapterBean.getItem().getPaperId() == null ? 0 : chapterBean.getItem().getPaperId());
                    CocosManager.getInstance().setAnswerAuthority(chapterBean.getItem().getAnswerAuthority());
                    CocosManager.getInstance().setTopicType(TextUtils.isEmpty(chapterBean.getItem().getTopicType()) ? staticContent : chapterBean.getItem().getTopicType());
                    CocosManager.getInstance().setServerType(serverType);
                    AgreementTrackUtils.trackPlayerOpen();

                    if (courseDetail != null && courseDetail.getUnitData() != null &&
                            courseDetail.getUnitData().getPartList() != null && courseDetail.getUnitData().getPartList().size() > 0 &&
                            courseDetail.getUnitData().getPartList().get(0) != null && courseDetail.getUnitData().getPartList().get(0).getChapterList() != null) {
                        for (int i = 0; i < courseDetail.getUnitData().getPartList().get(0).getChapterList().size(); i++) {
                            if (chapterBean.getId() == courseDetail.getUnitData().getPartList().get(0).getChapterList().get(i).getId()) {
                                CocosManager.getInstance().setTypeIndexInChapters(i);
                            }
                        }
                    }

                    // Same request code as LIVE, so a finished video reloads the detail the same
                    // way.
                    startActivityForResult(livePlayIntent, 301);
                }
                break;
            }

            // The whole report branch is skipped while courseDetail is null.
            case "REPORT":
                if (courseDetail != null) {
                    if (hasTeachers()) {
                        AgreementTrackUtils.trackReportEnter(String.valueOf(courseDetail.getUnitId()), courseDetail.getName(), String.valueOf(teachers.get(0).getId()), teachers.get(0).getName());
                    }

                    String url = "";
                    List<ChapterBean.ChapterItemsBean> chapterItemsBeans = chapterBean.getChapterItems();
                    // Each REPORT item with a v2 URL overwrites url, so the last one wins;
                    // getChapterItems() must be non-null, which it is for chapters merged on load.
                    for (ChapterBean.ChapterItemsBean chapterItemsBean : chapterItemsBeans) {
                        if (!TextUtils.isEmpty(chapterItemsBean.getLearnReportV2Url()) && !TextUtils.isEmpty(chapterItemsBean.getTypeX()) && "REPORT".equals(chapterItemsBean.getTypeX())) {
                            url = chapterItemsBean.getLearnReportV2Url();
                        }
                    }

                    // serverEnv 0 picks the production or testing host through EnvConfig; any
                    // other value uses the production host. A server URL is used when present with
                    // the platform parameter appended, otherwise the default is formatted with
                    // class course, unit, user and template ids in that order.
                    if (AppPaths.serverEnv == 0) {
                        String urlStr = EnvConfig.getInstance().isProduction()
                                ? "https://math.classroom.example/math_learning_report/?classCourseId=%d&unitId=%d&userId=%d&templateId=%d&platform=android"
                                : "https://math.testing.classroom.example/math_learning_report/?classCourseId=%d&unitId=%d&userId=%d&templateId=%d&platform=android";
                        if (!TextUtils.isEmpty(url)) {
                            LearningReportWebActivity.openActivity(this, "", url + "&platform=android", templateId);

                        } else {
                            LearningReportWebActivity.openActivity(this, "", String.format(urlStr, classCourseId, unitId, UserSessionManager.getInstance().getUserId(), templateId), templateId);

                        }
                        // Returning here has the same effect as the break below.
                        return;
                    }else {
                        if (!TextUtils.isEmpty(url)) {
                            LearningReportWebActivity.openActivity(this, "", url + "&platform=android", templateId);
                        } else {
                            LearningReportWebActivity.openActivity(this, "", String.format("https://math.classroom.example/math_learning_report/?classCourseId=%d&unitId=%d&userId=%d&templateId=%d&platform=android", classCourseId, unitId, UserSessionManager.getInstance().getUserId(), templateId),  templateId);
                        }
                    }
                }
                break;

            case "COMPETITION_REPORT":
                // Same host choice as REPORT; the URL takes the template id then the unit id.
                if (AppPaths.serverEnv == 0) {
                    String url1 = EnvConfig.getInstance().isProduction()
                            ? "http://math.classroom.example/math-eventreport/h5.html?templateId=%d&unitId=%d"
                            : "http://math.testing.classroom.example/math-eventreport/h5.html?templateId=%d&unitId=%d";
                    CompetitionReportWebActivity.openActivity(this, "赛事报告",
                            String.format(url1, templateId, unitId),  templateId);
                    return;
                }else {
                    String url1 = "http://math.classroom.example/math-eventreport/h5.html?templateId=%d&unitId=%d";
                    CompetitionReportWebActivity.openActivity(this, "赛事报告", String.format(url1, templateId, unitId), templateId);
                }

                break;

            case "NOTE": {
                String clientHost;
                // Host and env name: serverEnv 2 gives the production host and prod; 0 or any
                // other value gives the testing host and testing.
                int env = AppPaths.serverEnv;
                if (env != 0) {
                    if (env != 2) {
                        clientHost = "https://math.testing.classroom.example/";
                        staticContent = "testing";
                    } else {
                        clientHost = "https://math.classroom.example/";
                        staticContent = "prod";
                    }
                } else {
                    clientHost = "https://math.testing.classroom.example/";
                    staticContent = "testing";
                }

                // A missing paper id is sent as 0.
                int temPaperId = chapterBean.getItem().getPaperId() == null ? 0 : chapterBean.getItem().getPaperId();

                // Long ids are cast to int before joining the query string, so values above
                // Integer.MAX_VALUE wrap; courseDetail must be loaded since its unit id is read
                // without a check. The session token is part of the URL.
                String url = clientHost + "math-submit-homework/index.html?chapterId=" + (int) chapterBean.getId() +
                        "&classId=" + (int) CocosManager.getInstance().getClassId() +
                        "&courseUnionId=" + (int) courseUnionId +
                        "&levelId=" + CocosManager.getInstance().getLevelId() +
                        "&paperId=" + temPaperId +
                        "&partId=" + CocosManager.getInstance().getPartId() +
                        "&questionId=" + (int) questionId +
                        "&templateId=" + (int) templateId +
                        "&userId=" + UserSessionManager.getInstance().getUserId() +
                        "&unitId=" + (int) courseDetail.getUnitId() +
                        "&env=" + staticContent + "&token=" + UserSessionManager.getInstance().getToken();
                String nodeName = "";
                if (courseDetail != null && !TextUtils.isEmpty(courseDetail.getName())) {
                    nodeName = courseDetail.getName();
                }
                // The page opens through SobotChatManager with the course name as the node name,
                // or an empty name when there is none.
                SobotChatManager.getInstance().openChat(this, url, nodeName);
                break;
            }

            case "ACTIVITY":

                // Depends on schoolActivity, which onSchoolActivityLoaded stores after
                // requestCourseStatus. That request only runs when the unit has an ACTIVITY
                // chapter. No activity yet (not answered, or failed) or a businessId of 0 or less
                // shows a toast instead.
                if (schoolActivity != null && schoolActivity.getBusinessId() > 0) {
                    String activityUrl = "https://competition.classroom.example/app/#/page/index/index?businessId="
                            + schoolActivity.getBusinessId() + "&userId="
                            + UserSessionManager.getInstance().getUserId() + "&classId="
                            + schoolActivity.getSchoolClassId() + "&templateId="
                            + templateId;
                    Log.i("TAG", "进校连接=" + activityUrl);
                    LandScapetWebActivity.openActivity(this, "", activityUrl, "card");
                } else {
                    HtToast.show("获取活动数据失败，请重新进入课程");
                }

                break;

            // Unknown item types only show an upgrade toast.
            default:
                HtToast.show("当前版本暂不支持此功能，请您升级到最新版本！");
                break;
        }
    }

    /**
     * Guard used before every call that reads teachers.get(0).
     */
    private boolean hasTeachers() {
        return teachers != null && teachers.size() > 0;
    }

    /**
     * Returns true when either storage permission is missing and a request dialog was shown, false
     * when both are granted, so true means a request is now in progress.
     */
    public boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
            return true;
        }

        return false;
    }

    /**
     * Shows a dialog about the storage request; the positive button asks the system for both
     * permissions with request code 0, and the cancel button records the declined state in
     * preferences.
     */
    public void requestStoragePermission() {
        SharePrefsUtil.getBoolean(this, "permissionHasDealReadWriteStorage", false);
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setCancel(R.string.common_dialog_cancel_text).setPositive(R.string.common_dialog_allow_text).setMessage(R.string.common_dialog_read_write_file_permission_text).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                SharePrefsUtil.getBoolean(CourseDetailActivity.this, "permissionHasDealReadWriteStorage", false);
                final String[] storagePermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(CourseDetailActivity.this, storagePermission, 0);
            }

            @Override
            public void onCancelClick() {
                SharePrefsUtil.setBoolean(CourseDetailActivity.this, "permissionHasDealReadWriteStorage", true);
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 from requestStoragePermission is handled; a denial of the first
        // permission, or an empty result from an interrupted request, is recorded in the same
        // preference as a dialog cancel.
        if (requestCode == 0) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                SharePrefsUtil.setBoolean(CourseDetailActivity.this, "permissionHasDealReadWriteStorage", true);
            }
        }

    }

    /**
     * Another screen can disable or restore pull refresh; skipRefresh is also set, so the next
     * detail error shows no error view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullRefresh(PullRefreshModeEvent pullRefreshModeEvent) {
        if (pullRefreshModeEvent != null) {
            skipRefresh = true;
            mPullRefreshScrollView.setMode(pullRefreshModeEvent.isDisabled() ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Reloads quietly after the player finishes, so merged progress and open states are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerFinish(PlayerFinishEvent playerFinishEvent) {
        if (playerFinishEvent != null) {
            reloadCourseDetail();
        }
    }

    /**
     * Reloads quietly after the learning report closes, the same way as after the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLearingReportFinish(LearningReportFinishEvent learningReportFinishEvent) {
        if (learningReportFinishEvent != null) {
            reloadCourseDetail();
        }
    }

    /**
     * A finished native live reruns the full page load as a refresh, including the IM token and
     * version steps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNativeLiveFinish(NativeLiveFinishEvent nativeLiveFinishEvent) {
        if (nativeLiveFinishEvent != null) {
            loadPageData(true);
        }
    }

    /**
     * Runs on an EventBus background thread. It stores the event for onOssToken and
     * onOssUploadFailed, then either reuses cached OSS credentials or fetches new ones.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void startOssUpload(UploadRecordEvent uploadRecordEvent) {
        if (uploadRecordEvent != null) {
            pendingUploadEvent = uploadRecordEvent;

            // 缓存的 OSS 凭证不存在或已过期时重新获取
            String ossInfo = PreferenceHelper.getInstance(this.getApplicationContext()).getString("oss_info");
            OSSGetToeknBean ossGetToeknBean = new Gson().fromJson(ossInfo, OSSGetToeknBean.class);
            long differenceTime = PreferenceHelper.getInstance(this.getApplicationContext()).getLong("difference_time");
            // Credentials are fetched again when the cache is empty or when the current clock
            // minus the stored difference is past the expiration; e.g. with a difference of 2000
            // and a clock of 10000, 8000 is compared with the expiration.
            if (ossGetToeknBean == null || TextUtils.isEmpty(ossInfo) || (System.currentTimeMillis() - differenceTime) > ossGetToeknBean.getExpiration()) {
                if (ossUploadPresenter == null) {
                    ossUploadPresenter = new ReportUploadPresenter();
                }
                // The presenter is attached on every fetch; its answer arrives in onOssToken or
                // onOssUploadFailed.
                ossUploadPresenter.attachView(this);
                ossUploadPresenter.upload();
            } else {
                try {
                    // Cached credentials upload at once, the same way onOssToken does after a
                    // fetch.
                    String filePath = HTMathThinkingApp.getAppContext().getFilesDir().getPath() + "/" + uploadRecordEvent.getLocalFileName();
                    OSSClientManager.getInstance(HTMathThinkingApp.getAppContext()).beginUpload("math-learning-record/" + uploadRecordEvent.getObjectName(), filePath, new OSSClientManager.OSSUploadListener() {
                                @Override
                                public void onOSSUploadSucc(String name) {
                                    if (!TextUtils.isEmpty(name)) {
                                        LogUtils.d("oss_upload", "上传成功，需要进行删除数据库操作");
                                        FileUtils.deleteFile(filePath);
                                    }
                                }

                                @Override
                                public void onOSSUploadFail() {
                                    LogUtils.d("oss_upload", "上传失败");
                                }
                            }, ossGetToeknBean.getBucket(), ossGetToeknBean.getAccessKeyId(),
                            ossGetToeknBean.getAccessKeySecret(), ossGetToeknBean.getSecurityToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Another screen asks for a refresh: needRefresh arms the jump to the next open chapter in
     * onCourseDetailLoaded, and a non-zero chapterId replaces pendingChapterId. Unlike
     * reloadCourseDetail this does not set suppressRetry, so a failure shows the error view unless
     * a flag is already set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDetialRefresh(CourseDetailRefreshEvent courseDetailRefreshEvent) {
        pendingJumpToChapter = courseDetailRefreshEvent.needRefresh;
        if (courseDetailRefreshEvent.chapterId != 0) {
            pendingChapterId = courseDetailRefreshEvent.chapterId;
        }
        if (detailPresenter == null) {
            detailPresenter = new CourseDetailPresenter();
            detailPresenter.attachView(this);
        }
        Intent intent = getIntent();
        detailPresenter.loadCourseDetailInContext(this, intent.getLongExtra("class_course_id_key", 0L), UserSessionManager.getInstance().getUserId(), intent.getIntExtra("unit_key", 0), templateId);
    }

    /**
     * Only request code 301, used by the LIVE and VIDEO players, together with RESULT_OK reloads;
     * a cancelled player changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 301) {
            reloadCourseDetail();
        }
    }

    /**
     * Each return to the page reloads quietly once the common version is known; while the version
     * is still empty, as before onCommonVersion first runs, nothing is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCourseDownloadView != null && !StrUtil.isEmpty(mCourseDownloadView.getCommonVersion())) {
            reloadCourseDetail();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void onCreateBundle(Bundle savedInstanceData) {
    }

    /**
     * Registers with EventBus only once, since initData can run again from the error view's retry,
     * then starts the initial load.
     */
    @Override
    protected void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadPageData(false);
    }

    /**
     * Keeps the room id and joins unless already joined; if the IM connection is not up yet,
     * connectRongIM's success callback joins with the stored id.
     */
    @Override
    public void onImRoomId(Object object) {
        if (object != null) {
            IMRoomIdBean bean = (IMRoomIdBean) object;
            if (!TextUtils.isEmpty(bean.getRoomId())) {
                chatRoomId = bean.getRoomId();
                if (!chatRoomJoined) {
                    joinChatRoom();
                }
            }
        }
    }


    /**
     * Connects RongIMClient with the given token, disconnecting any earlier connection first so
     * only one is active. A successful connect with a non-empty user id installs the message
     * listener and, if a room id is already known, joins that room.
     */
    private void connectRongIM(String token) {
        RongIMClient.getInstance().disconnect();
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    registerMessageListener();
                }
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(chatRoomId)) {
                    // Joins the room from here only when the room id already arrived before the
                    // connection succeeded. On success, joinChatRoom returns at once because
                    // chatRoomJoined is already true.
                    RongIMClient.getInstance().joinChatRoom(chatRoomId, 50, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            Log.e("RongIm", " joinChatRoom onSuccess: ");
                            chatRoomJoined = true;
                            joinChatRoom();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            Log.e("RongIm", " joinChatRoom ErrorCode: ");
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                if (connectionErrorCode != null) {
                    Log.e("RongIm", "onError: " + connectionErrorCode.getValue());
                    // On connection error 34001 with a known room id, the join is still attempted
                    // through joinChatRoom.
                    if (connectionErrorCode.getValue() == 34001) {
                        if (!TextUtils.isEmpty(chatRoomId)) {
                            joinChatRoom();
                        }
                    }
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

            }
        });

        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                if (connectionStatus != null) {
                    connectionStatus.getValue();
                }
            }
        });

    }

    /**
     * Joins chatRoomId unless a join has already succeeded; failures are only logged, so a later
     * onImRoomId or connection callback can try again.
     */
    private void joinChatRoom() {
        if (!chatRoomJoined) {
            RongIMClient.getInstance().joinChatRoom(chatRoomId, 50, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    Log.e("RongIm", " joinChatRoom onSuccess: ");
                    chatRoomJoined = true;
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("RongIm", " joinChatRoom ErrorCode: ");
                }
            });
        }
    }

    /**
     * Installs the global receive listener that relays IM text messages to the Cocos side through
     * MessageCenter. Only RC:TxtMsg messages whose extra JSON has business imStatusSync or imChat
     * are forwarded, and an extra that fails to parse is forwarded too. The handler returns true
     * for every message.
     */
    private void registerMessageListener() {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @JavascriptInterface
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                if (message != null) {
                    Log.e("RongIm", " get message " + message);
                    // The message and its receive flags are wrapped and sent as a JSON object with
                    // a single imMessage key.
                    ImMessageBean bean = new ImMessageBean();
                    bean.setImMessage(message);
                    bean.setLeft(left);
                    bean.setHasPackage(hasPackage);
                    bean.setOffline(offline);
                    HashMap<String, String> map = new HashMap<>();
                    Gson gson = new Gson();
                    map.put("imMessage", gson.toJson(bean));
                    String str = gson.toJson(map);
                    if (message.getContent() != null && message.getObjectName() != null && message.getObjectName().equals("RC:TxtMsg")) {
                        String extra = ((TextMessage) message.getContent()).getExtra();
                        Log.e("RongIm", "im get message extra = " + extra);
                        // A text message without extra is consumed without being forwarded.
                        if (TextUtils.isEmpty(extra)) {
                            return true;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(extra);
                            String business = jsonObject.getString("business");
                            Log.e("RongIm", "im get message extra = " + extra + " business = " + business);
                            if (!(TextUtils.equals(business, "imStatusSync") || TextUtils.equals(business, "imChat"))) {
                                return true;
                            }
                        } catch (JSONException e) {
                            // A parse error is only printed; the message is still forwarded below.
                            e.printStackTrace();
                        }
                        MessageCenter.send(str);
                        String content = ((TextMessage) message.getContent()).getContent();
                        if (!TextUtils.isEmpty(content)) {
                            // The content must itself be JSON; its msgBody is Base64 text that
                            // decodes to another JSON object.
                            RongIMMessageBean rongIMMessageBean = gson.fromJson(content, RongIMMessageBean.class);
                            if (rongIMMessageBean != null && rongIMMessageBean.getMsgBody() != null) {
                                String msgBodyStr = Base64Utils.decodeToString(rongIMMessageBean.getMsgBody());
                                if (!TextUtils.isEmpty(msgBodyStr)) {
                                    MsgBody msgBody = gson.fromJson(msgBodyStr, MsgBody.class);
                                    if (msgBody != null) {
                                        msgBody.getContentType();
                                        // TXT, IMG and AUDIO bodies set the new-message flag in
                                        // both MainActivity and CocosManager; other content types
                                        // leave it as it was.
                                        if (TextUtils.equals(msgBody.getContentType(), "TXT") || TextUtils.equals(msgBody.getContentType(), "IMG") || TextUtils.equals(msgBody.getContentType(), "AUDIO")) {
                                            MainActivity.showNewMessage = true;
                                            CocosManager.getInstance().setShowNewMessage(MainActivity.showNewMessage);
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
                return true;
            }
        });
    }
}
