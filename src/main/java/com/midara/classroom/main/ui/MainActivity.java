package com.midara.classroom.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.midara.classroom.R;
import com.midara.classroom.course.bean.CourseListResBean;
import com.midara.classroom.course.contract.CourseListContract;
import com.midara.classroom.course.presenter.CourseListPresenter;
import com.midara.classroom.course.ui.CourseDetailActivity;
import com.midara.classroom.course.ui.CourseListAdapter;
import com.midara.classroom.login.event.LogoutEvent;
import com.midara.classroom.login.event.OpenMainEvent;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.login.ui.LoginActivity;
import com.midara.classroom.main.event.AccountDeletedEvent;
import com.midara.classroom.myself.presenter.UserInfoPresenter;
import com.midara.classroom.network.base.BaseAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the user's courses as weeks and days. Logged out, the login screen opens on
 * top of it.
 */
public class MainActivity extends BaseAppCompatActivity implements CourseListContract.CourseListView {

    /**
     * A new IM message came in; read by the course page and handed to the game.
     */
    public static boolean showNewMessage;

    private final CourseListPresenter courseListPresenter = new CourseListPresenter();
    private final UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
    private final CourseListAdapter courseListAdapter = new CourseListAdapter();
    private ExpandableListView courseListView;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreateBundle(Bundle arguments) {
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        courseListPresenter.attachView(this);
        userInfoPresenter.attachView(this);
        courseListView = findViewById(R.id.course_expand_list_view);
        courseListView.setAdapter(courseListAdapter);
        courseListView.setOnChildClickListener((parent, view, week, day, id) -> {
            openDay((CourseListResBean.DayCourse) courseListAdapter.getChild(week, day));
            return true;
        });
    }

    /**
     * Opens the course page of a day; a day that is not open yet (shown locked) stays closed.
     */
    private void openDay(CourseListResBean.DayCourse day) {
        if (day.getSeconds4Open() != 0 || day.isLock()) {
            return;
        }
        CourseDetailActivity.start(this, day.getUnitId(), day.getSequence(), (int) day.getRatingBarNum(), day.getClassCourseId(),
                day.getCourseId(), day.isHaveLiveBroadcast(), day.getBeginTime(), day.getCourseUnionId(), day.getTemplateId(),
                day.getQuestionId(), day.getTeachers(), day.getImVisible(), day.getIntervenceInClassStatus(), day.getLiveClassId(),
                day.getSubjectId());
    }

    @Override
    protected void initData() {
        UserSessionManager session = UserSessionManager.getInstance();
        if (TextUtils.isEmpty(session.getToken())) {
            LoginActivity.launch(this);
        } else {
            courseListPresenter.loadCourseList(session.getToken(), session.getUserId());
            userInfoPresenter.loadUserInfo(session.getUserId());
        }
    }

    /**
     * Started again while open (a WeChat binding finished): the list of the account now in the
     * session. Without a session nothing loads; the login screen is already on its way.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().getToken())) {
            initData();
        }
    }

    @Override
    public void onCourseListLoaded(Object courseList) {
        hideErrorView();
        courseListAdapter.bindCourseList(courseListView, (CourseListResBean) courseList);
    }

    @Override
    public void onCourseListError(long code, String message) {
        showErrorView(this::initData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        courseListPresenter.detachView();
        userInfoPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A login finished while this screen was open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openMain(OpenMainEvent event) {
        initData();
    }

    /**
     * The account was deleted (its session is already cleared): the login screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountDeleted(AccountDeletedEvent event) {
        LoginActivity.launch(this);
    }

    /**
     * The user logged out: the session ends and the login screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        UserSessionManager.getInstance().clearUserInfo();
        LoginActivity.launch(this);
    }
}
