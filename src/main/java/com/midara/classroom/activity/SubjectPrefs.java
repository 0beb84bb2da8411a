package com.midara.classroom.activity;

import android.content.Context;

import com.midara.classroom.app.HTMathThinkingApp;

/**
 * The subject of the course being learnt (e.g. 4), kept for the screens a chapter opens.
 */
public class SubjectPrefs {

    public static void saveSubjectId(int subjectId) {
        HTMathThinkingApp.getAppContext().getSharedPreferences("subject", Context.MODE_PRIVATE)
                .edit().putInt("subject_id", subjectId).apply();
    }
}
