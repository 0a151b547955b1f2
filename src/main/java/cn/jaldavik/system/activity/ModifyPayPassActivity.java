/*
 * Changes the six-digit payment password after a two-step verification. Tapping get_code loads a
 * hybrid page into the embedded WebView and exposes JavascriptHandler to it as "android". When the
 * page reports success, sendToken turns the page's randstr and ticket into a sendCode request. The
 * sendCode reply stores a validation token in Yzm_token and starts a 60-second countdown on
 * get_code. The modify button then posts the confirmed password, the typed SMS code and Yzm_token
 * to changeTransactionPassword, and a successful reply closes the screen.
 */
package cn.jaldavik.system.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.ModifyPayPasswordBean;
import cn.jaldavik.system.beans.RegisterBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.OwnDownTimer;
import cn.jaldavik.system.util.Toasty;
import cn.jaldavik.system.view.XEditText;

import com.google.gson.Gson;

public class ModifyPayPassActivity extends BaseActivity {
    private Button bt_modify;
    private XEditText et_code, et_new_password, et_password;
    private TextView get_code;
    private OwnDownTimer ownDownTimer;
    /**
     * Starts empty and is set only by a successful sendCode reply; a modify request sent before
     * that carries the empty string.
     */
    private String Yzm_token = "";
    private WebView mWebView;

    public void initViews() {
        get_code = findViewById(R.id.get_code);
        et_code = findViewById(R.id.et_code);
        et_new_password = findViewById(R.id.et_new_password);
        et_password = findViewById(R.id.et_password);
        bt_modify = findViewById(R.id.bt_modify);
        get_code.setOnClickListener(this);
        bt_modify.setOnClickListener(this);

        // Becomes visible when get_code is tapped, and is hidden again by the page's back() call
        // or by sendToken.
        mWebView = findViewById(R.id.pic_yzm);
        // 設置mWebView
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));// 背景透明，不顯示背景
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on so the page can call the android bridge registered in onClick.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                // The bridge is added right before each load, every time the button is tapped.
                mWebView.addJavascriptInterface(new JavascriptHandler(), "android");
                mWebView.loadUrl(HawkKeys.TASK_URL + "/hybrid/html/index.html");
                mWebView.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_modify:
                // Checks run in this order: matching passwords, then a non-empty SMS code, then
                // both password fields non-empty, then the six-digit rule. The first failure shows
                // its toast and stops.
                if (!et_password.getText().toString().equals(et_new_password.getText().toString())) {
                    Toasty.show("两次密码不一致");
                    return;
                }
                if (et_code.getText().toString().equals("")) {
                    Toasty.show("验证码不能为空");
                    return;
                }
                if (!et_new_password.getInputView().getText().toString().equals("") &&
                        !et_password.getInputView().getText().toString().equals("")) {
                    if (LibUtils.isSixPassWord(et_new_password.getInputView().getText().toString())) {
                        ModifyPayPasswordBean modifyPayPasswordBean = new ModifyPayPasswordBean();
                        ModifyPayPasswordBean.ModifyPayPasswordRequest request = modifyPayPasswordBean.new ModifyPayPasswordRequest();

                        request.access_token = HawkKeys.ACCESS_TOKEN;
                        // As on the login-password screen, the confirmation field supplies the
                        // value that is sent.
                        request.payPassword = et_password.getText().toString();
                        request.smsCode = et_code.getText().toString();
                        request.validateToken = Yzm_token;
                        httpUtils.post(request, ApiCodes.changeTransactionPassword, TagCodes.changeTransactionPassword_TAG);
                    } else {
                        Toasty.show("请设置6位数字密码");
                    }
                } else {
                    Toasty.show("密码不能为空");
                }
                break;
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.modify_pay_password);
        initViews();
    }

    @Override
    public void onSuccess(String json, int code) {
        switch (code) {
            case TagCodes.changeTransactionPassword_TAG:
                ModifyPayPasswordBean.ModifyPayPasswordResponse mFModifyPasswrodResponse = new Gson().fromJson(json, ModifyPayPasswordBean.ModifyPayPasswordResponse.class);
                if (mFModifyPasswrodResponse.success) {
                    Toasty.show(mFModifyPasswrodResponse.msg);
                    finish();
                } else {
                    Toasty.show(mFModifyPasswrodResponse.msg);
                }
                break;
            // Reply to the sendCode request posted from sendToken.
            case TagCodes.sendCode_TAG:
                RegisterBean.GetCodeResponse mFGetCodeResponse = new Gson().fromJson(json, RegisterBean.GetCodeResponse.class);
                if (mFGetCodeResponse.success) {
                    Yzm_token = mFGetCodeResponse.obj;
                    // 60000 ms in total with 1000 ms ticks, shown on the get_code text view.
                    ownDownTimer = new OwnDownTimer(60000, 1000);
                    ownDownTimer.setTv(get_code);
                    ownDownTimer.start();

                } else {
                    Toasty.show(mFGetCodeResponse.msg);
                }
                break;
            default:
        }
    }

    @Override
    public void onError(int code) {
        Toasty.show(R.string.net_server_error);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history before it closes the activity, and the key
        // press is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击返回键，mWebView也返回
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void hideWebView() {
        // The WebView calls bridge methods on a background thread, so view changes are posted to
        // the UI thread.
        ModifyPayPassActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.setVisibility(View.GONE);
            }
        });
    }

    private void sendToken(final String json) {
        ModifyPayPassActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // The page's JSON supplies randstr and ticket, which become randToken and randCode
                // in the sendCode request.
                RegisterBean.GetCodeObj getCodeObj = gson.fromJson(json, RegisterBean.GetCodeObj.class);
                RegisterBean registerBean = new RegisterBean();
                RegisterBean.GetCode getCode = registerBean.new GetCode();

                getCode.access_token = HawkKeys.ACCESS_TOKEN;
                // For this screen, authentication is fixed at 1 and the code type at
                // change_password.
                getCode.authentication = 1;
                getCode.valiTypeCode = "change_password";
                getCode.randToken = getCodeObj.randstr;
                getCode.randCode = getCodeObj.ticket;

                httpUtils.post(getCode, ApiCodes.sendCode, TagCodes.sendCode_TAG);

                mWebView.setVisibility(View.GONE);
            }
        });
    }

    public class JavascriptHandler {
        @JavascriptInterface
        public void back() {
            hideWebView();
        }

        @JavascriptInterface
        public void success(String json) {
            sendToken(json);
        }
    }
}
