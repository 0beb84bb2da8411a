package com.midara.classroom.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a chapter's video. Started by CourseDetailActivity for result (request code 301) with the
 * extras play_url, report_title, enter_video_title, teachers_key, subject_id (int),
 * class_course_id_key (long), unit_key (long), chapter_key (long), course_last, can_video_seek
 * and check_points_time (the chapter's split times).
 */
public class PlayerActivity extends AppCompatActivity {

    private String playUrl;
    private String videoTitle;
    private long unitId;
    private long chapterId;
    private boolean canSeek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playUrl = getIntent().getStringExtra("play_url");
        videoTitle = getIntent().getStringExtra("enter_video_title");
        unitId = getIntent().getLongExtra("unit_key", 0);
        chapterId = getIntent().getLongExtra("chapter_key", 0);
        canSeek = getIntent().getBooleanExtra("can_video_seek", false);
        setTitle(videoTitle);
    }
}
