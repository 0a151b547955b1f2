/*
 * A WebView for ad pages that overlays a centred progress spinner and sends non-web links to other
 * apps. setupWebView, run from both constructors, applies the settings, adds a full-size container
 * holding the spinner as a child view, and installs the two inner clients. AdWebViewClient and
 * AdChromeClient share the progressBar field: page start and partial progress show it, while page
 * finish and progress 100 hide it. Links whose scheme is not http, https, ftp or file are passed
 * to an external activity instead of being loaded here.
 */
package app.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

public class AdWebView extends WebView {

    /**
     * Public so callers can reach the overlay directly; it holds the spinner and fills the whole
     * WebView.
     */
    public LinearLayout container;

    /**
     * Read by both inner clients on every page event. After setProgressbar, later events drive the
     * new bar, while the bar already inside container stays there.
     */
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context) {
        super(context);
        setupWebView(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView(context);
    }

    /**
     * Starts an ACTION_VIEW activity for the link in a new task, and only when some activity can
     * handle it. A null uri, or any exception from the launch, is silently ignored, so an
     * unhandled scheme simply does nothing.
     */
    private void openExternal(Uri uri) {
        try {
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (canHandleIntent(intent)) {
                    getContext().startActivity(intent);
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Asks the package manager for activities matching the intent in the default category; an
     * empty list means nothing can open it.
     */
    private boolean canHandleIntent(Intent intent) {
        List<ResolveInfo> resInfos =
                getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resInfos.size() > 0;
    }

    private boolean isHttpUrl(String url) {
        return (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://") || url.startsWith("file://"));
    }

    public void setupWebView(Context context) {

        setLayerType(View.LAYER_TYPE_NONE, null);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDefaultTextEncodingName("UTF-8");

        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setLoadWithOverviewMode(true);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // A wide view port together with overview mode lays pages out at their own width and then
        // scales them to fit the view.
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setUseWideViewPort(true);

        // Webview 混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content, such as images,
            // that would otherwise be blocked; the setter exists only from Lollipop on.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        container = new LinearLayout(context);
        // Position 0,0 with match-parent size makes the container cover the WebView, which lays
        // out its children as an AbsoluteLayout.
        AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        container.setLayoutParams(absParams);
        container.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.addView(progressBar);
        addView(container);
        // Set last, after progressBar exists, because both clients touch it on their first
        // callback.
        setWebChromeClient(new AdChromeClient());
        setWebViewClient(new AdWebViewClient());
    }

    public ProgressBar getProgressbar() {
        return progressBar;
    }

    public void setProgressbar(ProgressBar progressbar) {
        this.progressBar = progressbar;
    }

    public class AdWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Returning true tells the WebView the link has been dealt with, so it is not loaded here;
         * returning false lets normal web links load in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (!isHttpUrl(request.getUrl().toString().toLowerCase())) { // htmlUrl 以外的链接 为三方app跳转链接
                    openExternal(request.getUrl());
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!isHttpUrl(url.toLowerCase())) { // htmlUrl 以外的链接 为三方app跳转链接
                openExternal(Uri.parse(url));
                return true;
            }
            return false;
        }

    }

    public class AdChromeClient extends WebChromeClient {

        /**
         * Shows the page's alert as a native dialog and returns true, so the WebView does not show
         * its own. The dialog can only be closed through OK, which always confirms, so the page
         * script is released.
         */
        @Override
        public boolean onJsAlert(WebView webView, String url, final String message, final JsResult jsResult) {
            new AlertDialog.Builder(AdWebView.this.getContext()).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            jsResult.confirm();
                        }
                    }).setCancelable(false).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, final JsResult jsResult) {
            // Offers OK and Cancel. The cancel listener also resolves the result when the dialog
            // is dismissed another way, such as with the back key, so the JsResult is always
            // answered.
            new AlertDialog.Builder(AdWebView.this.getContext()).setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    jsResult.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    jsResult.cancel();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            jsResult.cancel();
                        }
                    }).create().show();
            return true;
        }

        /**
         * Hides the spinner at 100 and otherwise shows it, changing visibility only when needed.
         * This overlaps with onPageStarted and onPageFinished, so whichever event comes last
         * decides.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //监听页面进度
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            super.onProgressChanged(view, newProgress);
        }

    }
}
