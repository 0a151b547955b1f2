/*
 * Loads the URL from the "url" extra into a JavaScript-enabled WebView and hides the loading image
 * once any page finishes. When the main-frame request fails, the web view is swapped for the error
 * panel. The activity is its own click listener: back finishes it, and the retry text hides the
 * error panel, shows the web view again and reloads the same URL.
 */
package cn.jaldavik.system.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.databinding.ApplyWebviewBinding;

/**
 * One app entry of the more-apps grid: the page named by the "url" extra, in a web view. A
 * main-frame load error shows ly_cw; tv_cx loads the page again.
 */
public class ApplyWebActivity extends BaseActivity {
    private ApplyWebviewBinding binding;
    private String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ApplyWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        url = getIntent().getStringExtra("url");
        binding.mWebView.getSettings().setJavaScriptEnabled(true);
        binding.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.ivLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of sub-resources such as images are ignored, so one broken asset
                // doesn't hide a page that otherwise loaded.
                if (request.isForMainFrame()) {
                    binding.tvCw.setText("错误原因:" + error.getDescription());
                    binding.mWebView.setVisibility(View.GONE);
                    binding.lyCw.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.ivBack.setOnClickListener(this);
        binding.tvCx.setOnClickListener(this);
        // Starts hidden, and only a main-frame error shows it.
        binding.lyCw.setVisibility(View.GONE);
        binding.mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            finish();
        } else if (v == binding.tvCx) {
            binding.lyCw.setVisibility(View.GONE);
            binding.mWebView.setVisibility(View.VISIBLE);
            // ivLoading stays hidden on a retry, because only onPageFinished ever changes it.
            binding.mWebView.loadUrl(url);
        }
    }
}
