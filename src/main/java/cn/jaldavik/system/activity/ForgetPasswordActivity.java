/*
 * A password-reset screen. Pressing "get code" needs an account and shows a slider page in a
 * WebView with a JavaScript bridge named "android". The page calls back() to hide itself or
 * success(data) to trigger the SMS code request. A successful code answer stores its obj as
 * Yzm_token and starts a 60-second countdown on the button. Confirming checks the inputs, then
 * posts the account, new password, SMS code and that token. A successful reset opens LoginActivity
 * and closes every other activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.ForgetPasswordBean;
import cn.jaldavik.system.beans.RegisterBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.OwnDownTimer;
import cn.jaldavik.system.util.Toasty;
import cn.jaldavik.system.view.XEditText;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * 页面关闭
     */
    private LinearLayout iv_back;
    /**
     * 获取验证码
     */
    private TextView get_code;
    /**
     * 重新发送计时
     */
    private OwnDownTimer ownDownTimer;
    /**
     * 账号
     */
    private XEditText et_account;
    /**
     * 验证码
     */
    private XEditText et_code;
    /**
     * 密码
     */
    private XEditText et_password;
    /**
     * 再次确认密码
     */
    private XEditText et_password_again;
    /**
     * 确认修改
     */
    private Button bt_modify;
    /**
     * 滑块
     */
    private WebView mWebView;
    /**
     * Yzm令牌
     */
    private String Yzm_token = "";


    @Override
    public void onStop() {
        super.onStop();
    }

    public void initViews() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        et_account = findViewById(R.id.et_account);
        et_code = findViewById(R.id.et_code);
        et_password = findViewById(R.id.et_password);
        et_password_again = findViewById(R.id.et_password_again);
        bt_modify = findViewById(R.id.bt_modify);
        bt_modify.setOnClickListener(this);
        get_code = findViewById(R.id.get_code);
        get_code.setOnClickListener(this);

        mWebView = findViewById(R.id.pic_yzm);
        // The transparent background lets the slider page sit over the form.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        WebSettings mWebSettings = mWebView.getSettings();
        // JavaScript must be enabled for the slider page to run and to reach the bridge.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setSavePassword(false);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.get_code:
                //获取验证码
                if (et_account.getText().toString().equals("")) {
                    Toasty.show("请输入手机号码");
                    return;
                }
                // The interface is registered on each click under the same name, which replaces
                // the earlier object. It becomes visible to the page after the following load.
                mWebView.addJavascriptInterface(new JavascriptHandler(), "android");
                mWebView.loadUrl(HawkKeys.TASK_URL + "/hybrid/html/index.html");
                mWebView.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_modify:
                //确认修改密码
                if (et_code.getText().toString().equals("")) {
                    Toasty.show("验证码不能为空");
                    return;
                }
                if (!et_password.getText().toString().equals(et_password_again.getText().toString())) {
                    Toasty.show("两次密码不一致");
                    return;
                }
                if (et_account.getText().toString().equals("") || et_password.getInputView().getText().toString().equals("") || et_password_again.getInputView().getText().toString().equals("")) {
                    Toasty.show("手机号或密码不能为空");
                } else {
                    // The password rule lives in LibUtils.isPassWord. Only when it passes is the
                    // request built.
                    if (LibUtils.isPassWord(et_password.getInputView().getText().toString())) {
                        ForgetPasswordBean forgetPasswordBean = new ForgetPasswordBean();
                        ForgetPasswordBean.ForgetPasswordRequest request = forgetPasswordBean.new ForgetPasswordRequest();
                        request.loginName = et_account.getText().toString();
                        request.password = et_password.getInputView().getText().toString();
                        request.smsCode = et_code.getInputView().getText().toString();
                        request.validateToken = Yzm_token;
                        httpUtils.post(request, ApiCodes.retrievePassword, TagCodes.retrievePassword_TAG);
                    } else {
                        Toasty.show("请设置密码，长度8~16位，支持数字、字母、符号");
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_password);
        initViews();
    }

    @Override
    public void onError(int requestCode) {
        Toasty.show(R.string.net_server_error);
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {
            case TagCodes.getCode_TAG:
                RegisterBean.GetCodeResponse response = new Gson().fromJson(result, RegisterBean.GetCodeResponse.class);
                if (response.success) {
                    Yzm_token = response.obj;
                    // Each successful answer creates and starts a new timer: 60000 ms in total,
                    // ticking every 1000 ms, and it writes to get_code.
                    ownDownTimer = new OwnDownTimer(60000, 1000);
                    ownDownTimer.setTv(get_code);
                    ownDownTimer.start();
                } else {
                    Toasty.show(response.msg);
                }
                break;
            case TagCodes.retrievePassword_TAG:
                ForgetPasswordBean.ForgetPasswordResponse resetResponse = new Gson().fromJson(result, ForgetPasswordBean.ForgetPasswordResponse.class);
                if (resetResponse.success) {
                    Toasty.show(resetResponse.msg);
                    // The login screen is started before closeAllActivity and finish, so something
                    // remains on screen after the stack is cleared.
                    startActivity(LoginActivity.class);
                    closeAllActivity();
                    finish();
                } else {
                    Toasty.show(resetResponse.msg);
                }
                break;
        }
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

    private void hideWebView() {
        // Bridge methods are called off the UI thread, so view changes are posted with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.setVisibility(View.GONE);
            }
        });
    }

    private void sendToken(String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data must be JSON carrying randstr and ticket, which are passed on as randToken
                // and randCode. The other fields are fixed values.
                RegisterBean.GetCodeObj getCodeObj = new Gson().fromJson(data, RegisterBean.GetCodeObj.class);
                RegisterBean registerBean = new RegisterBean();
                RegisterBean.GetCode request = registerBean.new GetCode();
                request.receiver = et_account.getText().toString();
                request.authentication = 1;
                request.valiTypeCode = "forget_password";
                request.randToken = getCodeObj.randstr;
                request.randCode = getCodeObj.ticket;
                request.regionCode = "86";
                httpUtils.post(request, ApiCodes.getCode, TagCodes.getCode_TAG);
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
        public void success(String data) {
            sendToken(data);
        }
    }

    /**
     * 手机号验证
     *
     * @param str 手机号
     * @return 验证通过返回true
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Null returns false, and so does any length other than 11. For example, "13800000000"
        // passes: 138 matches 13[0-9], followed by eight digits. "15400000000" fails because
        // 15[^4] excludes 154.
        if (str == null) return false;
        if (!(str.length() == 11)) {
            return false;
        } else {
            String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
            Pattern p = Pattern.compile(regExp);
            Matcher m = p.matcher(str);
            return m.matches();
        }
    }
}
