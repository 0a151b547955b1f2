/*
 * Hosts the shop's web pages in a WebView and lets them call back into the app through a
 * JavaScript object named "android". onCreate builds the first address from the "url" and
 * "load_type" extras and any stored access token. initView then wires the views, the WebViewClient
 * and the bridge, and loads that address. Bridge calls start login, image saving or sharing. A
 * login result returns through onActivityResult, which reloads with the token in the path. The
 * tv_cx retry click sets load_zt and needClearHistory, and the client callbacks consume them, so a
 * retry hides the error panel and leaves no back history behind.
 */
package cn.jaldavik.system.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.ShareShopBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;

public class ShopWebActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Address the WebView loads, both at start and again on retry; onActivityResult replaces it
     * after a login.
     */
    private String url;
    /**
     * The "url" extra as received, before onCreate appends the source and token path parts.
     */
    private String load_url;
    /**
     * Picks the address shape in onCreate; the extra read there replaces this initial value.
     */
    private String load_type = "";
    /**
     * Page address that asked for login; kept so onActivityResult can rebuild it with the token.
     */
    private String back_url;
    /**
     * onActivityResult reloads only when the request used this code and the result carries
     * RESULT_CODE.
     */
    private static final int REQUEST_CODE = 0x0001;
    private static final int RESULT_CODE = 0x0065;
    /**
     * Set by a retry click and cleared in doUpdateVisitedHistory after it has wiped the history
     * once.
     */
    private Boolean needClearHistory = false;
    private TextView tv_cw;
    private View ly_cw;
    private TextView tv_cx;
    private ImageView iv_back;
    private ImageView iv_loading;
    /**
     * True only while a retry load is in progress; onPageFinished restores the normal views only
     * when it is set.
     */
    private Boolean load_zt = false;

    /**
     * Whether the address is a page of the app's own shop: http or https on the host of
     * HawkKeys.SHOP_URL.
     */
    public static boolean isShopUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = Uri.parse(HawkKeys.SHOP_URL).getHost();
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && host != null && host.equalsIgnoreCase(uri.getHost());
    }

    private void go_login(String url) {
        // Saved before the login screen starts, because the result callback has no other way to
        // know which page to return to.
        back_url = url;
        Intent mainIntent = new Intent(this, ShopLoginActivity.class);
        mainIntent.putExtra("url", back_url);
        startActivityForResult(mainIntent, REQUEST_CODE);
    }

    private void initView() {
        tv_cw = this.findViewById(R.id.tv_cw);
        ly_cw = this.findViewById(R.id.ly_cw);
        tv_cx = this.findViewById(R.id.tv_cx);
        iv_back = this.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_cx.setOnClickListener(this);
        iv_loading = this.findViewById(R.id.iv_loading);
        this.mWebView = this.findViewById(R.id.mWebView);

        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);    //支持手动缩放
        ws.setSavePassword(false);  //禁止保存密码
        ws.setAllowFileAccess(false);   //禁止访问本地文件
        ws.setLoadsImagesAutomatically(true);   //支持自动加载图片
        ws.setDefaultTextEncodingName("utf-8"); //设置编码格式
        // Removes objects that older WebView builds expose to page scripts, so pages cannot reach
        // them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.setWebViewClient(new WebViewClient() {

            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // After a retry load records its entry, the history is cleared and the page
                // reloaded, so that page becomes the only entry. The back key then closes the
                // screen instead of returning to the failed page. The flag is reset first so the
                // reload does not repeat this.
                if (needClearHistory) {
                    // 设置为未加载前状态，即清空history
                    needClearHistory = false;
                    mWebView.clearHistory();
                    mWebView.reload();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ordinary navigations leave the views alone; only the first page finished after a
                // retry hides the back button, error panel and spinner and shows the WebView
                // again.
                if (load_zt) {
                    iv_back.setVisibility(View.GONE);
                    ly_cw.setVisibility(View.GONE);
                    iv_loading.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    load_zt = false;
                }
            }

            @Override
            @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images are ignored; only a failed main page is
                // swapped for the error panel.
                if (request.isForMainFrame()) {
                    tv_cw.setText("错误原因:" + error.getDescription());
                    mWebView.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    ly_cw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the shop's own pages open here, where the "android" bridge is; a link to
                // any other site opens outside the app.
                if (isShopUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // With no app to handle the link, the failure is only logged and the
                        // current page stays.
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // From Android M the request-based overload above also reports errors and can tell
                // main-frame failures apart, so this older callback updates the panel only on
                // earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                tv_cw.setText("错误原因:" + s);
                mWebView.setVisibility(View.GONE);
                iv_back.setVisibility(View.VISIBLE);
                ly_cw.setVisibility(View.VISIBLE);
            }

        });
        // Added before the first loadUrl so the first page already sees the object; page scripts
        // must use the name "android".
        mWebView.addJavascriptInterface(new JavascriptHandler(), "android");
        // url must already be set, which is why onCreate calls initView only after building it.
        mWebView.loadUrl(url);
    }

    public class JavascriptHandler {
        @JavascriptInterface
        public void back() {
            finish();
        }

        @JavascriptInterface
        public void goToLogin(String url) {
            go_login(url);
        }

        @JavascriptInterface
        public void savePhoto(String url) {
            saveToPhoto(url);
        }

        @JavascriptInterface
        public void shareFriendAction(String msg) {
            //URLDecoder类解析被URLEncoder的字符串
            String result = URLDecoder.decode(msg);

            Gson gson = new Gson();
            ShareShopBean.ShareShopResponse response = gson.fromJson(result, ShareShopBean.ShareShopResponse.class);

            UMWeb web = new UMWeb(response.url);
            web.setTitle(response.title);//标题
            web.setThumb(new UMImage(ShopWebActivity.this, response.pics));//缩略图
            web.setDescription(response.desc);//描述

            // umShareListener reports the outcome with a toast.
            new ShareAction(ShopWebActivity.this).setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(web)
                    .setCallback(umShareListener).share();
        }

        @JavascriptInterface
        public void shareQzoneAction(String msg) {
            //URLDecoder类解析被URLEncoder的字符串
            String result = URLDecoder.decode(msg);

            Gson gson = new Gson();
            ShareShopBean.ShareShopResponse response = gson.fromJson(result, ShareShopBean.ShareShopResponse.class);

            UMWeb web = new UMWeb(response.url);
            web.setTitle(response.title);//标题
            web.setThumb(new UMImage(ShopWebActivity.this, response.pics));//缩略图
            web.setDescription(response.desc);//描述

            new ShareAction(ShopWebActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(web)
                    .setCallback(umShareListener).share();
        }
    }

    /**
     * 下载单张图片
     *
     * @param context
     * @param url
     */
    private void saveImgToLocal(final Context context, String url) {
        // Glide downloads the image into its own cache file, and the listener copies that file
        // into the picture folder. submit() runs with no view target, so the callbacks may come
        // off the main thread, which is why the toasts go through runOnUiThread.
        Glide.with(context).asFile().load(
                url
        ).listener(new RequestListener<File>() {
            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                String Path;
                // The folder depends on the device brand; the file name is the current time in
                // milliseconds plus ".png".
                if (android.os.Build.BRAND.equals("Xiaomi")) {
                    Path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" +
                            String.valueOf(System.currentTimeMillis()) + ".png";
                } else {
                    Path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" +
                            String.valueOf(System.currentTimeMillis()) + ".png";
                }

                ContentValues values = new ContentValues();
                File avafile = new File(Path);
                // If the copy fails, the user is told and no media scan is sent.
                if (!copy(new File(resource.getAbsolutePath()), avafile)) {
                    runOnUiThread(() -> Toasty.show("保存图片失败"));
                    return false;
                }
                values.put(MediaStore.Images.Media.DATA, avafile.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // 通知多媒体更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(avafile);
                intent.setData(uri);
                ShopWebActivity.this.sendBroadcast(intent);
                runOnUiThread(() -> Toasty.show("已保存图片到相册"));
                // Returning false lets Glide finish its normal handling of the loaded resource.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                // A failed download ends silently, with no toast.
                return false;
            }
        }).submit();
    }

    /**
     * 然后将原始缓存文件复制成png文件
     * 参数一：原始缓存文件
     * 参数二：保存的文件
     * Returns false when the copy failed.
     */
    public boolean copy(File src, File dst) {
        // Copies in 1024-byte chunks until read returns -1 at end of file. Any exception, such as
        // a missing target folder, returns false, and both streams are closed in finally either
        // way.
        int BUFFER_SIZE = 1024;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            url = back_url + "/token/" + HawkKeys.ACCESS_TOKEN + ".html";
            mWebView.loadUrl(url);
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every result on to the share SDK so it can finish a share flow and call
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        // iv_back closes the screen. tv_cx retries: it shows the spinner and arms both flags
        // before reloading url.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cx:
                iv_loading.setVisibility(View.VISIBLE);
                // 设置为需要清空history
                needClearHistory = true;
                load_zt = true;
                mWebView.loadUrl(url);
                break;
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_webview);
        Intent intent = getIntent();
        load_type = intent.getStringExtra("load_type");


        if (load_type.equals("")){
            load_url = intent.getStringExtra("url");
            if (HawkKeys.ACCESS_TOKEN == null || HawkKeys.ACCESS_TOKEN.equals("")) {
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                url = load_url + "/source/android.html";
            } else {
                url = load_url + "/token/" + HawkKeys.ACCESS_TOKEN + "/source/android.html";
            }
        } else if (load_type.equals("details")){
            load_url = intent.getStringExtra("url");
            if (HawkKeys.ACCESS_TOKEN == null || HawkKeys.ACCESS_TOKEN.equals("")) {
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                url = load_url + "/source/android.html";
            } else {
                url = load_url + "/source/android/token/" + HawkKeys.ACCESS_TOKEN + ".html";
            }
        }else {
            load_url = intent.getStringExtra("url");
            if (HawkKeys.ACCESS_TOKEN == null || HawkKeys.ACCESS_TOKEN.equals("")) {
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                url = load_url + "/source/android.html";
            } else {
                url = load_url + "/token/" + HawkKeys.ACCESS_TOKEN + "/source/android.html";
            }
        }

        initView();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 保存图片到本地
     */
    public void saveToPhoto(String durl) {
        //保存图片到SD卡上
        saveImgToLocal(this, durl);
    }

    /**
     * Shows one toast per share outcome; onStart shows nothing.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(ShopWebActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(ShopWebActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(ShopWebActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
}
