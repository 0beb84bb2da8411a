package com.midara.classroom.activity;

import android.content.Intent;

import com.garvabex.hetaolive.network.interceptor.ChangeUrlInterceptor;
import com.garvabex.videoplayer.ui.BaseActivity;
import com.garvabex.videoplayer.ui.FullScreenVideoView;
import com.garvabex.videoplayer.util.PlayerFinishEvent;
import com.midara.classroom.R;
import com.midara.classroom.course.bean.ChapterBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a chapter's video. Started by CourseDetailActivity for result (request code 301) with the
 * extras play_url, report_title, enter_video_title, teachers_key, subject_id (int),
 * class_course_id_key (long), unit_key (long), chapter_key (long), course_last, can_video_seek
 * and check_points_time (the chapter's split times). Played to the end, it returns RESULT_OK and
 * posts PlayerFinishEvent, so the course page reloads.
 */
public class PlayerActivity extends BaseActivity<FullScreenVideoView> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(intent.getStringExtra("enter_video_title"));
            getSupportActionBar().setSubtitle(intent.getStringExtra("report_title"));
        }

        videoView = findViewById(R.id.video_view);
        videoView.setUrl(ChangeUrlInterceptor.toLocalServer(intent.getStringExtra("play_url")));
        videoView.getController().setSeekable(intent.getBooleanExtra("can_video_seek", false));
        ArrayList<ChapterBean.ItemBean.SplitTime> splitTimes = intent.getParcelableArrayListExtra("check_points_time");
        if (splitTimes != null) {
            List<Long> pointTimes = new ArrayList<>();
            for (ChapterBean.ItemBean.SplitTime splitTime : splitTimes) {
                pointTimes.add(splitTime.getTime());
            }
            videoView.getController().setPointTimes(pointTimes);
        }
        videoView.setOnCompletionListener(() -> {
            setResult(RESULT_OK);
            EventBus.getDefault().post(new PlayerFinishEvent());
            finish();
        });
    }
}
