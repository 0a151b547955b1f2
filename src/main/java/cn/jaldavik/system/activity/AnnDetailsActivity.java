/*
 * Shows one announcement in a WebView. onCreate reads the announcement id from the intent and
 * requests its detail with type noticeMessage. When the reply succeeds, the WebView loads a hybrid
 * page for the same id from the task host. When it fails, the server's message is shown instead.
 */
package cn.jaldavik.system.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.MoreApplyBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;

/**
 * @Descrip:公告详情
 */
public class AnnDetailsActivity extends BaseActivity {
    private WebView mWebView;
    private String id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ann_details);
        initViews();

        // The id comes in as an int extra. If the extra is missing, the default 0 gives the id
        // "0".
        id = String.valueOf(getIntent().getIntExtra("id", 0));
        MoreApplyBean moreApplyBean = new MoreApplyBean();
        MoreApplyBean.MoreApplyRequest request = moreApplyBean.new MoreApplyRequest();
        request.id = id;
        request.type = "noticeMessage";
        // The reply is matched in onSuccess by TagCodes.getDetail_TAG.
        httpUtils.get(request, ApiCodes.getDetail, TagCodes.getDetail_TAG);
    }

    public void initViews() {
        mWebView = findViewById(R.id.mWebView);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is enabled so the hybrid page can run, while file access stays off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);  //support zoom 支持缩放
        webSettings.setSavePassword(false); //关闭密码保护提醒功能 , 默认为true
        webSettings.setAllowFileAccess(false); //关闭js访问本地文件
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {
            case TagCodes.getDetail_TAG:
                MoreApplyBean.MoreApplyResponse bean = new Gson().fromJson(result, MoreApplyBean.MoreApplyResponse.class);
                if (bean.success) {
                    String json = new Gson().toJson(bean.obj);
                    MoreApplyBean.MoreApplyList list = new Gson().fromJson(json, MoreApplyBean.MoreApplyList.class);
                    // The URL is built from HawkKeys.TASK_URL, which App.onCreate may have
                    // overridden. For example, id 7 gives TASK_URL +
                    // "/hybrid/html/agreement.html?type=noticeMessage&title=true&id=7".
                    mWebView.loadUrl(HawkKeys.TASK_URL + "/hybrid/html/agreement.html?type=noticeMessage&title=true&id=" + id);
                } else
                    Toasty.show(bean.msg);
                break;
        }
    }

    @Override
    public void onError(int requestCode) {
        // Any failed request shows the generic server-error toast, and the WebView stays empty.
        Toasty.show(R.string.net_server_error);
    }

}
