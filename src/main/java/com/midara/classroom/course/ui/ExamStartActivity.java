package com.midara.classroom.course.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.cocos2dx.javascript.CocosManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Starts a chapter's game: hands the CocosManager the course page filled to the game (the
 * engine's activity) as its COCOS_PARAM extra, with the chapter title of "enter_exam_title".
 */
public class ExamStartActivity extends AppCompatActivity {

    private static final String TITLE = "enter_exam_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent game = new Intent(this, Cocos2dxActivity.class);
        game.putExtra(CocosManager.COCOS_PARAM, CocosManager.getInstance());
        game.putExtra(TITLE, getIntent().getStringExtra(TITLE));
        startActivity(game);
        finish();
    }
}
