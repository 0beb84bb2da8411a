package com.midara.classroom.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.midara.classroom.R;

public class MainActivity extends AppCompatActivity {

    /**
     * A new IM message came in; read by the course page and handed to the game.
     */
    public static boolean showNewMessage;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
