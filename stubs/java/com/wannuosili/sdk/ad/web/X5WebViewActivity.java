// Stand-in for the reward-video SDK's web screen, not the real SDK: a plain WebView that loads
// the "url" extra.
package com.wannuosili.sdk.ad.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class X5WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        String url = getIntent().getStringExtra("url");
        if (url != null) web.loadUrl(url);
    }
}
