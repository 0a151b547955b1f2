package com.yd.common.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.web.AdWebView;

/**
 * Stand-in for the aggregator's H5 module page, not the real module: shows the given URL in the
 * SDK's own app.web.AdWebView.
 */
public class YdH5Activity extends Activity {
    public static final int FLAG_SPREAD = 1;

    public static void launch(Context context, String url) {
        launch(context, url, 0, null);
    }

    public static void launch(Context context, String url, int flag, Bundle extras) {
        Intent intent = new Intent(context, YdH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        if (extras != null) intent.putExtras(extras);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdWebView webView = new AdWebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) webView.loadUrl(url);
    }
}
