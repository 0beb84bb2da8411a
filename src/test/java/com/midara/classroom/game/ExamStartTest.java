package com.midara.classroom.game;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midara.classroom.AppRule;
import com.midara.classroom.course.ui.ExamStartActivity;

import org.cocos2dx.javascript.CocosManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamStartTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theGameGetsTheValuesOfCocosManager() throws Exception {
        CocosManager.getInstance().setChapterId(4321);
        CocosManager.getInstance().setPaperId(77);
        CocosManager.getInstance().setCourseType("EXAM");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ExamStartActivity.class).putExtra("enter_exam_title", "课堂练习");
        Robolectric.buildActivity(ExamStartActivity.class, start).setup();

        Activity game = app.follow();
        assertTrue(game instanceof Cocos2dxActivity);
        String handed = ((TextView) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(handed, handed.contains("\"chapterId\":4321") && handed.contains("\"paperId\":77") && handed.contains("\"courseType\":\"EXAM\""));
        assertTrue(handed, handed.contains("enter_exam_title: \"课堂练习\""));
    }
}
