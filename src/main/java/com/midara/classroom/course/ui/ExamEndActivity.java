/*
 * Shows the end screen after a chapter's game. start() puts the title and an is-last flag into the
 * intent, and onCreateBundle reads the title back. initView shows the title in the action bar and
 * makes both back buttons finish the activity.
 */
package com.midara.classroom.course.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.midara.classroom.R;
import com.midara.classroom.network.base.BaseAppCompatActivity;

/**
 * The end of a chapter's game: the course title and a button back to the course page.
 */
public class ExamEndActivity extends BaseAppCompatActivity {

    private static final String TITLE = "exam_end_title";
    private static final String IS_LAST = "is_last";

    private String title;

    /**
     * The extra keys are private constants, so start() is the way to launch this screen with its
     * title.
     */
    public static void start(Activity activity, String title, boolean isLast) {
        activity.startActivity(new Intent(activity, ExamEndActivity.class).putExtra(TITLE, title).putExtra(IS_LAST, isLast));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_end;
    }

    @Override
    protected void onCreateBundle(Bundle arguments) {
        title = arguments.getString(TITLE);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.action_bar_title)).setText(title);
        findViewById(R.id.action_bar_back).setOnClickListener(v -> finish());
        findViewById(R.id.exam_end_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }
}
