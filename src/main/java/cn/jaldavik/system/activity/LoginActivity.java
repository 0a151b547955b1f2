/*
 * Shows the login screen, signs the user in, loads the profile, and then opens the main screen.
 * When the screen is built, the account field is filled from the "token" shared preferences if
 * that file exists. A tap on the login button checks the two fields and posts a sign-in request.
 * When that succeeds, onSuccess stores the returned token in HawkKeys and in the preferences, then
 * sends a getInfo request carrying the same token. When getInfo succeeds, the non-empty profile
 * fields are copied into HawkKeys, the ad SDK gets the user id, and MainActivity is started. Both
 * requests fail into the same onError.
 */
package cn.jaldavik.system.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.GetInfoBean;
import cn.jaldavik.system.beans.UserConBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.main.MainActivity;
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.Toasty;
import cn.jaldavik.system.view.XEditText;

import com.google.gson.Gson;

import com.mob.adsdk.AdSdk;

import java.io.File;

/**
 * Every view that calls setOnClickListener(this) is handled by onClick. Responses from httpUtils
 * come back through onSuccess or onError, which tell the requests apart by their TagCodes value.
 */
public class LoginActivity extends BaseActivity {

    private LinearLayout iv_back;
    private LinearLayout register;
    private TextView forget_password;
    private LinearLayout ly_add;
    private LinearLayout add_ly;
    /**
     * The account text is read with getText() directly, but the password text is always read
     * through getInputView().
     */
    private XEditText et_account, et_password;
    private Button bt_login;
    private ImageView iv_icon;
    private TextView tv_name;
    private ImageView iv_select_login;
    private TextView user_agreement;//用户协议
    private TextView privacy_policy;//隐私政策

    public LoginActivity() {
    }

    /**
     * Converts dp to pixels using the screen density, and adds 0.5 before the int cast so positive
     * results round to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
     * which is 5 px.
     */
    private int calculateDpToPx(final int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * This is the static form of the same conversion, for callers that have only a Context. For
     * example, 16 dp at density 2.75 gives 44.0 + 0.5, which truncates to 44 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void initViews() {
        ly_add = findViewById(R.id.ly_add);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_account = findViewById(R.id.et_account);
        et_password = findViewById(R.id.et_password);
        bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        register = findViewById(R.id.register);
        register.setOnClickListener(this);
        forget_password = findViewById(R.id.forget_password);
        forget_password.setOnClickListener(this);
        iv_select_login = findViewById(R.id.iv_select_login);
        iv_select_login.setOnClickListener(this);
        user_agreement = findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(this);
        privacy_policy = findViewById(R.id.privacy_policy);
        privacy_policy.setOnClickListener(this);
        // The "token" preferences file is written only by a successful sign-in in onSuccess, so
        // the account is pre-filled only after an earlier successful login.
        File tokenFile = new File(getApplicationInfo().dataDir + "/shared_prefs/token.xml");
        if (tokenFile.exists()) {
            SharedPreferences preferences = getSharedPreferences("token", Context.MODE_PRIVATE);
            // If the key is missing, the default "" leaves the field empty.
            String account = preferences.getString("account", "");
            et_account.setText(account);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_login:
                // Both fields are compared only with "", so a value made only of spaces passes
                // this check and goes on to the password check.
                if (!et_account.getText().toString().equals("") && !et_password.getInputView().getText().toString().equals("")) {
                    // LibUtils.isPassWord decides whether the password is accepted. When it is
                    // rejected, the toast asks for an 8 to 16 character password and no request is
                    // sent.
                    if (LibUtils.isPassWord(et_password.getInputView().getText().toString())) {
                        UserConBean.UserConRequest userConRequest = new UserConBean().new UserConRequest();
                        // validationType is always sent as "1" from this screen.
                        userConRequest.validationType = "1";
                        userConRequest.username = et_account.getText().toString();
                        userConRequest.password = et_password.getInputView().getText().toString();
                        // The tag signIn_TAG sends the reply to the first case of onSuccess.
                        httpUtils.post(userConRequest, ApiCodes.signIn, TagCodes.signIn_TAG);
                    } else {
                        Toasty.show("请输入8~16位密码");
                    }

                } else {
                    Toasty.show("账号密码不能为空");
                }
                break;

            case R.id.register:
                startActivity(RegisterActivity.class);
                break;

            case R.id.forget_password:
                startActivity(ForgetPasswordActivity.class);
                break;

            case R.id.iv_select_login:
                // The checkbox state lives only in the view's selected flag. The icon is picked
                // from the new state right after it is flipped, so the two stay in step.
                iv_select_login.setSelected(!iv_select_login.isSelected());
                iv_select_login.setImageResource(iv_select_login.isSelected() ? R.mipmap.select_ok : R.mipmap.select_no);
                break;

            case R.id.user_agreement:
                // Both document links open the same ArticleDetailsActivity. Only the "type" extra
                // differs: the user agreement title here and the privacy policy title below.
                startActivity(new Intent(this, ArticleDetailsActivity.class).putExtra("type", "用户协议"));
                break;

            case R.id.privacy_policy:
                startActivity(new Intent(this, ArticleDetailsActivity.class).putExtra("type", "隐私政策"));
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        switch (requestCode) {
            case TagCodes.signIn_TAG:
                // Parses the sign-in envelope. Its success flag picks the branch, msg is shown in
                // both branches, and obj holds the token string.
                UserConBean.UserTokenResponse userTokenResponse = new Gson().fromJson(response, UserConBean.UserTokenResponse.class);
                if (userTokenResponse.success) {
                    Toasty.show(userTokenResponse.msg);
                    // The token goes into the HawkKeys static field so that other screens can use
                    // it. MemberListActivity, for example, sends HawkKeys.ACCESS_TOKEN with its
                    // list requests.
                    HawkKeys.ACCESS_TOKEN = userTokenResponse.obj;
                    //发送请求获取数据
                    GetInfoBean.GetInfoRequest getInfoRequest = new GetInfoBean().new GetInfoRequest();
                    // The token from this response is placed directly in the getInfo request, so
                    // the profile load does not depend on the order of the HawkKeys write.
                    getInfoRequest.access_token = userTokenResponse.obj;
                    // The tag getInfo_TAG sends the reply to the second case of onSuccess.
                    httpUtils.get(getInfoRequest, ApiCodes.getInfo, TagCodes.getInfo_TAG);
                    SharedPreferences preferences = getSharedPreferences("token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("token", userTokenResponse.obj);
                    // The account is read from the field when the response arrives, not when the
                    // request was sent. initViews uses this stored value on the next launch to
                    // pre-fill the field.
                    editor.putString("account", et_account.getText().toString());
                    // commit() writes the preferences synchronously on this thread before the
                    // handler returns.
                    editor.commit();
                } else {
                    // When sign-in fails, only the server message is shown. No token is stored and
                    // no getInfo request is sent.
                    Toasty.show(userTokenResponse.msg);
                }
                break;
            case TagCodes.getInfo_TAG:
                GetInfoBean.GetInfoResponse getInfoResponse = new Gson().fromJson(response, GetInfoBean.GetInfoResponse.class);
                if (getInfoResponse.success) {
                    // The envelope's obj is turned back into JSON and parsed again, so it can be
                    // read as GetInfoObj whatever form it took when the envelope was parsed.
                    String json_info = new Gson().toJson(getInfoResponse.obj);
                    GetInfoBean.GetInfoObj getInfoBean = new Gson().fromJson(json_info, GetInfoBean.GetInfoObj.class);
                    //头像
                    if (getInfoBean.imgUrl != null && !getInfoBean.imgUrl.equals("")) {
                        HawkKeys.head_url = getInfoBean.imgUrl;
                    }
                    //邮箱
                    if (getInfoBean.email != null && !getInfoBean.email.equals("")) {
                        HawkKeys.email = getInfoBean.email;
                    }
                    //我的邀请码
                    if (getInfoBean.invitationCode != null && !getInfoBean.invitationCode.equals("")) {
                        HawkKeys.invitationCode = getInfoBean.invitationCode;
                    }
                    //我的上级
                    if (getInfoBean.inviteUserLoginName != null && !getInfoBean.inviteUserLoginName.equals("")) {
                        HawkKeys.inviteUserLoginName = getInfoBean.inviteUserLoginName;
                    }
                    //我的上级
                    if (getInfoBean.inviteUserName != null && !getInfoBean.inviteUserName.equals("")) {
                        HawkKeys.inviteUserName = getInfoBean.inviteUserName;
                    }
                    //会员等级
                    if (getInfoBean.level != null && !getInfoBean.level.equals("")) {
                        HawkKeys.level = getInfoBean.level;
                    }
                    //微信号
                    if (getInfoBean.weChatNumber != null && !getInfoBean.weChatNumber.equals("")) {
                        HawkKeys.weChatNumber = getInfoBean.weChatNumber;
                    }
                    //会员等级code
                    if (getInfoBean.levelCode != null && !getInfoBean.levelCode.equals("")) {
                        HawkKeys.levelCode = getInfoBean.levelCode;
                    }
                    //用户名
                    if (getInfoBean.loginName != null && !getInfoBean.loginName.equals("")) {
                        HawkKeys.loginName = getInfoBean.loginName;
                    }
                    //是否是运营者
                    if (getInfoBean.isOperator != null) {
                        // Only null is checked here and for optStatus, so any non-null value,
                        // including false or zero, overwrites the stored one.
                        HawkKeys.isOperator = getInfoBean.isOperator;
                    }
                    if (getInfoBean.optStatus != null) {
                        HawkKeys.optStatus = getInfoBean.optStatus;
                    }
                    //手机号
                    if (getInfoBean.phone != null && !getInfoBean.phone.equals("")) {
                        HawkKeys.phone = getInfoBean.phone;
                    }
                    //真实姓名
                    if (getInfoBean.realName != null && !getInfoBean.realName.equals("")) {
                        HawkKeys.realName = getInfoBean.realName;
                    }
                    //地区编码
                    if (getInfoBean.regionCode != null && !getInfoBean.regionCode.equals("")) {
                        HawkKeys.regionCode = getInfoBean.regionCode;
                    }
                    //实名认证状态
                    if (getInfoBean.realNameAuthStatus != null && !getInfoBean.realNameAuthStatus.equals("")) {
                        HawkKeys.realNameAuthStatus = getInfoBean.realNameAuthStatus;
                    }
                    //用户uid
                    if (getInfoBean.userId != null) {
                        // userId is checked only for null. It is stored as its String.valueOf form
                        // and passed to AdSdk.setUserId only when present.
                        HawkKeys.userId = String.valueOf(getInfoBean.userId);
                        AdSdk.getInstance().setUserId(HawkKeys.userId);
                    }
                    //下载链接
                    if (getInfoBean.appDownloadUrl != null && !getInfoBean.appDownloadUrl.equals("")) {
                        HawkKeys.appDownloadUrl = getInfoBean.appDownloadUrl;
                    }
                    //注册链接
                    if (getInfoBean.webInviteRegUrl != null && !getInfoBean.webInviteRegUrl.equals("")) {
                        HawkKeys.webInviteRegUrl = getInfoBean.webInviteRegUrl;
                    }
                    // Navigation happens only after getInfo succeeds. If getInfo fails, the user
                    // stays on this screen even though the token has already been saved.
                    startActivity(MainActivity.class);
                    closeAllActivity();
                    finish();
                } else {
                    Toasty.show(getInfoResponse.msg);
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode) {
        // Every failed request, sign-in or getInfo, shows the same generic network error. There is
        // no retry.
        Toasty.show(R.string.net_server_error);
    }
}
