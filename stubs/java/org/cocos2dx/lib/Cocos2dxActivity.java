/*
 * Stand-in for the Cocos engine's activity (org.cocos2dx.lib.Cocos2dxActivity); the engine and its
 * games are not built here. It plays the game screen: it shows what the game was handed, each extra
 * of its intent as JSON (the form the game's script reads). What the game sends to the app goes
 * through MessageCenter.send, as the game sends it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder handed = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Gson gson = new Gson();
            for (String key : extras.keySet()) {
                handed.append(key).append(": ").append(gson.toJson(extras.get(key))).append('\n');
            }
        }
        TextView text = new TextView(this);
        text.setText(handed);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
