package com.yd.ydsdk.extra;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the video-content module's screen, not the real module: shows the channel it was opened for. */
public class VideoConetentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(String.valueOf(getIntent().getStringExtra("channelId")));
        setContentView(view);
    }
}
