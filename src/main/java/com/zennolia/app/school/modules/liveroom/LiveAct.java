/*
 * Shows one centered line of text naming the live_id passed in the starting intent.
 */
package com.zennolia.app.school.modules.liveroom;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 直播间入口。live_id 可为整数或字符串；应用里没有直播播放组件，页面只显示所进入的直播间
 */
public class LiveAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras is null when the intent has no extras. get returns an Object, so either an
        // Integer id or a String id works.
        Object liveId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("live_id");
        setTitle("直播间");
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        // A missing id shows as empty rather than "null"; for example, live_id 12 gives "直播间 12"
        // as the first line.
        view.setText("直播间 " + (liveId == null ? "" : liveId) + "\n暂不支持在应用内观看直播");
        setContentView(view);
    }
}
