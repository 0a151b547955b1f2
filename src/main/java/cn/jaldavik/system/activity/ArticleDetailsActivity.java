/*
 * Opens the agreement page of the task site in a JavaScript-enabled WebView, reusing the notice
 * layout. The "type" extra is URL-encoded into the query, and title=true is appended.
 */
package cn.jaldavik.system.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.common.HawkKeys;

/**
 * Shows the agreement named by the String extra "type" (用户协议 or 隐私政策) from the task site,
 * as AnnDetailsActivity shows a notice.
 */
public class ArticleDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ann_details);
        WebView mWebView = findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // Uri.encode percent-escapes the type text, so Chinese titles survive in the query as
        // UTF-8 bytes.
        mWebView.loadUrl(HawkKeys.TASK_URL + "/hybrid/html/agreement.html?type=" + Uri.encode(getIntent().getStringExtra("type")) + "&title=true");
    }
}
