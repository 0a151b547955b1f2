/*
 * Registers a new account from a phone number, SMS code, password and invitation code. Tapping the
 * code button shows a captcha page in a WebView. The page calls back through the injected
 * JavascriptHandler, and its success result is turned into an SMS code request. A successful reply
 * to that request stores the returned token in Yzm_token and starts a countdown on the button. The
 * register button runs a chain of local checks, then posts the form together with that token. Both
 * replies arrive in onSuccess, told apart by tag, and a successful registration opens the login
 * screen.
 */
package cn.jaldavik.system.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.RegisterBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.OwnDownTimer;
import cn.jaldavik.system.util.Toasty;
import cn.jaldavik.system.view.XEditText;

import com.google.gson.Gson;

public class RegisterActivity extends BaseActivity {
    private LinearLayout iv_back;
    private XEditText et_account, et_password, et_password_again, et_invitation, et_code;
    private Button bt_register;
    private TextView get_code, user_agreement, privacy_policy;
    private ImageView iv_select_login;
    private WebView mWebView;
    private OwnDownTimer ownDownTimer;
    /**
     * Token from the last successful code request. It keeps its initial value until such a reply
     * arrives and is sent as validateToken on registration.
     */
    private String Yzm_token="";
    /**
     * Agreement checkbox state, flipped by the iv_select_login icon and required before
     * registration is attempted.
     */
    private boolean select_agreement = false;

    public void initViews() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        et_account = findViewById(R.id.et_account);
        et_password = findViewById(R.id.et_password);
        et_code = findViewById(R.id.et_code);
        et_password_again = findViewById(R.id.et_password_again);
        et_invitation = findViewById(R.id.et_invitation);

        get_code = findViewById(R.id.get_code);
        get_code.setOnClickListener(this);

        bt_register = findViewById(R.id.bt_register);
        bt_register.setOnClickListener(this);

        iv_select_login = findViewById(R.id.iv_select_login);
        iv_select_login.setOnClickListener(this);

        user_agreement = findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(this);
        privacy_policy = findViewById(R.id.privacy_policy);
        privacy_policy.setOnClickListener(this);

        mWebView = findViewById(R.id.pic_yzm);
        // Alpha 0 makes the WebView background fully transparent, so only the loaded page's own
        // content is drawn over the form.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the captcha page to run and to call into JavascriptHandler.
        settings.setJavaScriptEnabled(true);// 启用js
        settings.setSupportZoom(true);// 允许缩放
        settings.setSavePassword(false);// 关闭密码保存提醒功能
        settings.setAllowFileAccess(false);// 禁用文件权限
        settings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.get_code:
                // Only emptiness of the phone number is checked before the captcha is shown; its
                // format is not.
                if (et_account.getText().toString().equals("")) {
                    Toasty.show("请输入手机号码");
                    return;
                }
                // Registered before loadUrl, because objects added with addJavascriptInterface
                // become visible to the page on its next load; the page reaches them under the
                // name android.
                mWebView.addJavascriptInterface(new JavascriptHandler(), "android");
                mWebView.loadUrl(HawkKeys.TASK_URL + "/hybrid/html/index.html");// 加载html
                mWebView.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_register:
                // Checks run in this order and stop at the first failure, so the toast names only
                // the first problem found.
                if (!select_agreement) {
                    Toasty.show("请勾选同意示例APP使用协议");
                    return;
                }
                if (et_code.getText().toString().equals("")) {
                    Toasty.show("验证码不能为空");
                    return;
                }
                // Equality is checked before emptiness: two empty password fields pass here and
                // are caught by the next check instead.
                if (!et_password.getText().toString().equals(et_password_again.getText().toString())) {
                    Toasty.show("两次密码不一致");
                    return;
                }
                if (et_account.getText().toString().equals("") || et_password.getInputView().getText().toString().equals("") || et_password_again.getInputView().getText().toString().equals("")) {
                    Toasty.show("手机号或密码不能为空");
                    return;
                }
                if (et_invitation.getText().toString().equals("")) {
                    Toasty.show("邀请码不能为空");
                    return;
                }
                // The password format rule itself lives in LibUtils.isPassWord; on failure nothing
                // is sent.
                if (!LibUtils.isPassWord(et_password.getInputView().getText().toString())) {
                    Toasty.show("请设置密码，长度8~16位，支持数字、字母、符号");
                } else {
                    RegisterBean.RegisterRequest registerRequest = new RegisterBean().new RegisterRequest();
                    registerRequest.phone = et_account.getText().toString();
                    registerRequest.loginPassword = et_password.getText().toString();
                    // The pay password is not typed by the user; it comes from a string resource.
                    registerRequest.payPassword = getString(R.string.account_register_pay_password);
                    registerRequest.smsCode = et_code.getText().toString();
                    // If no code request has succeeded yet, Yzm_token still holds its initial
                    // value here.
                    registerRequest.validateToken = Yzm_token;
                    registerRequest.referrer = et_invitation.getText().toString();
                    httpUtils.post(registerRequest, ApiCodes.registerUser, TagCodes.registerUser_TAG);
                }
                break;
            case R.id.iv_select_login:
                if (!select_agreement) {
                    iv_select_login.setImageResource(R.mipmap.select_ok);
                    select_agreement = true;
                } else {
                    iv_select_login.setImageResource(R.mipmap.select_no);
                    select_agreement = false;
                }
                break;
            case R.id.user_agreement:
                // Both links open ArticleDetailsActivity, differing only in the type extra they
                // pass.
                Intent intent1 = new Intent(this, ArticleDetailsActivity.class);
                intent1.putExtra("type","用户协议");
                startActivity(intent1);
                break;
            case R.id.privacy_policy:
                Intent intent2 = new Intent(this, ArticleDetailsActivity.class);
                intent2.putExtra("type","隐私政策");
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    public class JavascriptHandler {
        @JavascriptInterface
        public void back() {
            hideWebView();
        }

        @JavascriptInterface
        public void success(String captchaResult) {
            sendToken(captchaResult);
        }
    }

    private void hideWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * captchaResult is parsed as JSON, and its randstr and ticket become randToken and randCode.
     * The receiver is the phone number as typed at the moment the captcha finishes.
     * authentication, valiTypeCode and regionCode are fixed, and the WebView is hidden right after
     * the request is posted.
     */
    private void sendToken(final String captchaResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RegisterBean.GetCodeObj getCodeObj = new Gson().fromJson(captchaResult, RegisterBean.GetCodeObj.class);
                RegisterBean.GetCode getCode = new RegisterBean().new GetCode();
                getCode.receiver = et_account.getText().toString();
                getCode.authentication = 1;
                getCode.valiTypeCode = "register";
                getCode.randToken = getCodeObj.randstr;
                getCode.randCode = getCodeObj.ticket;
                getCode.regionCode = "86";
                httpUtils.post(getCode, ApiCodes.getCode, TagCodes.getCode_TAG);
                mWebView.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onSuccess(String result, int code) {
        switch (code) {
            case TagCodes.registerUser_TAG:
                RegisterBean.RegisterResponse registerResponse = new Gson().fromJson(result, RegisterBean.RegisterResponse.class);
                // The server message is toasted in both branches. Only success starts
                // LoginActivity and then calls closeAllActivity and finish.
                if (registerResponse.success) {
                    Toasty.show(registerResponse.msg);
                    startActivity(LoginActivity.class);
                    closeAllActivity();
                    finish();
                } else {
                    Toasty.show(registerResponse.msg);
                }
                break;
            case TagCodes.getCode_TAG:
                RegisterBean.GetCodeResponse getCodeResponse = new Gson().fromJson(result, RegisterBean.GetCodeResponse.class);
                // The response obj becomes the registration token. OwnDownTimer gets 60000 ms in
                // 1000 ms steps, about sixty ticks, and updates the get_code view.
                if (getCodeResponse.success) {
                    Yzm_token = getCodeResponse.obj;
                    ownDownTimer = new OwnDownTimer(60000, 1000);
                    ownDownTimer.setTv(get_code);
                    ownDownTimer.start();
                } else {
                    Toasty.show(getCodeResponse.msg);
                }
                break;
        }
    }

    @Override
    public void onError(int code) {
        Toasty.show(R.string.net_server_error);
    }

    /**
     * Back is consumed in both branches. It first walks back through the WebView's history, and
     * only when there is none does it finish the screen, so super never sees a back key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();//返回上一页面
                    return true;
                } else {
                    finish();
                    return true;
                }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
