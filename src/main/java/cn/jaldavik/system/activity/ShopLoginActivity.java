/*
 * Merchant login screen. It signs in with account and password in two chained requests: signIn
 * returns an access token, and that token is then used to request the user profile through
 * getInfo. When the screen opens, the account field is prefilled from the "token"
 * SharedPreferences if an earlier login has saved them. After signIn succeeds, the token goes into
 * HawkKeys.ACCESS_TOKEN and into the preferences. When getInfo succeeds, the non-empty profile
 * fields are copied into static HawkKeys values, the user id is passed to AdSdk, result 101 is set
 * and the screen closes. Both responses arrive in onSuccess and are told apart by their tag.
 */
package cn.jaldavik.system.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.Toasty;
import cn.jaldavik.system.view.XEditText;

import com.google.gson.Gson;

import com.mob.adsdk.AdSdk;

import java.io.File;

/**
 * 商家登录界面
 */
public class ShopLoginActivity extends BaseActivity {

    private LinearLayout iv_back;
    private Button bt_login;
    private TextView forget_password;
    private LinearLayout register;
    private XEditText et_account;
    private XEditText et_password;
    private ImageView iv_select_login;
    private TextView user_agreement;
    private TextView privacy_policy;
    private LinearLayout ly_add;
    private LinearLayout add_ly;
    /**
     * Result code returned to the caller only once both the signIn and the getInfo requests have
     * succeeded.
     */
    private static final int RESULT_CODE = 101;
    private TextView tv_name;
    private ImageView iv_icon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    /**
     * Rounds dp*density to the nearest pixel. For example, 15 dp at density 2.75 gives 41.25+0.5 =
     * 41.75, which truncates to 41.
     */
    private int calculateDpToPx(int padding_in_dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (padding_in_dp * metrics.density + 0.5f);
    }


    /**
     * Same rounding formula as calculateDpToPx, but static, taking a Context and a float.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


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
        // This is where Android stores the SharedPreferences named "token". The file exists only
        // after an earlier commit, so the prefill happens only after a past successful login.
        File filePath = new File(getApplicationInfo().dataDir + "/shared_prefs/token.xml");
        //如果文件存在则赋值账号
        if(filePath.exists()) {
            SharedPreferences login_token = getSharedPreferences("token", Context.MODE_PRIVATE);
            String account = login_token.getString("account", "");
            et_account.setText(account);
        }

    }


    @Override
    public void onSuccess(String result, int action) {
        switch (action) {
            case TagCodes.signIn_TAG: // 登录
                // obj of the signIn response carries the access token.
                UserConBean.UserTokenResponse tokenResponse = new Gson().fromJson(result, UserConBean.UserTokenResponse.class);
                if (tokenResponse.success) {
                    Toasty.show(tokenResponse.msg);
                    // The token is published in HawkKeys.ACCESS_TOKEN and also sent as
                    // access_token in the getInfo request below.
                    HawkKeys.ACCESS_TOKEN = tokenResponse.obj;
                    GetInfoBean.GetInfoRequest tokenRequest = new GetInfoBean().new GetInfoRequest();
                    tokenRequest.access_token = tokenResponse.obj;
                    // The profile response comes back later through onSuccess with getInfo_TAG.
                    httpUtils.get(tokenRequest,ApiCodes.getInfo,TagCodes.getInfo_TAG);
                    SharedPreferences.Editor editor = getSharedPreferences("token", Context.MODE_PRIVATE).edit();
                    editor.putString("token", tokenResponse.obj);
                    // Stores the account text as the field holds it when the response arrives;
                    // initViews reads it back next time.
                    editor.putString("account", et_account.getText().toString());
                    // commit writes synchronously, so the preferences file exists by the time
                    // initViews next checks for it.
                    editor.commit();
                } else {
                    Toasty.show(tokenResponse.msg);
                }
                break;
            case TagCodes.getInfo_TAG: // 获取用户信息
                GetInfoBean.GetInfoResponse infoResponse = new Gson().fromJson(result, GetInfoBean.GetInfoResponse.class);
                if (infoResponse.success) {
                    // Serialising obj again and parsing it as GetInfoObj turns whatever Gson built
                    // for that field into typed fields.
                    String objJson = new Gson().toJson(infoResponse.obj);
                    GetInfoBean.GetInfoObj infoObj = new Gson().fromJson(objJson, GetInfoBean.GetInfoObj.class);
                    // Each string field is copied only when it is non-null and non-empty;
                    // otherwise the earlier HawkKeys value stays.
                    if (infoObj.imgUrl!=null&&!infoObj.imgUrl.equals("")){
                        HawkKeys.head_url = infoObj.imgUrl;
                    }
                    if (infoObj.email!=null&&!infoObj.email.equals("")){
                        HawkKeys.email = infoObj.email;
                    }
                    if (infoObj.invitationCode!=null&&!infoObj.invitationCode.equals("")){
                        HawkKeys.invitationCode = infoObj.invitationCode;
                    }
                    if (infoObj.inviteUserLoginName!=null&&!infoObj.inviteUserLoginName.equals("")){
                        HawkKeys.inviteUserLoginName = infoObj.inviteUserLoginName;
                    }
                    if (infoObj.inviteUserName!=null&&!infoObj.inviteUserName.equals("")){
                        HawkKeys.inviteUserName = infoObj.inviteUserName;
                    }
                    if (infoObj.level!=null&&!infoObj.level.equals("")){
                        HawkKeys.level = infoObj.level;
                    }
                    if (infoObj.weChatNumber!=null&&!infoObj.weChatNumber.equals("")){
                        HawkKeys.weChatNumber = infoObj.weChatNumber;
                    }
                    if (infoObj.levelCode!=null&&!infoObj.levelCode.equals("")){
                        HawkKeys.levelCode = infoObj.levelCode;
                    }
                    if (infoObj.loginName!=null&&!infoObj.loginName.equals("")){
                        HawkKeys.loginName = infoObj.loginName;
                    }
                    // isOperator and optStatus are only checked for null before being copied.
                    if (infoObj.isOperator!=null){
                        HawkKeys.isOperator = infoObj.isOperator;
                    }
                    if (infoObj.optStatus!=null){
                        HawkKeys.optStatus = infoObj.optStatus;
                    }
                    if (infoObj.phone!=null&&!infoObj.phone.equals("")){
                        HawkKeys.phone = infoObj.phone;
                    }
                    if (infoObj.realName!=null&&!infoObj.realName.equals("")){
                        HawkKeys.realName = infoObj.realName;
                    }
                    if (infoObj.regionCode!=null&&!infoObj.regionCode.equals("")){
                        HawkKeys.regionCode = infoObj.regionCode;
                    }
                    if (infoObj.realNameAuthStatus!=null&&!infoObj.realNameAuthStatus.equals("")){
                        HawkKeys.realNameAuthStatus = infoObj.realNameAuthStatus;
                    }
                    if (infoObj.userId!=null){
                        // userId is stored as a string and then passed to AdSdk.setUserId.
                        HawkKeys.userId = String.valueOf(infoObj.userId);
                        // 推送绑定用户id
                        AdSdk.getInstance().setUserId(HawkKeys.userId);
                    }
                    if (infoObj.appDownloadUrl!=null&&!infoObj.appDownloadUrl.equals("")){
                        HawkKeys.appDownloadUrl = infoObj.appDownloadUrl;
                    }
                    if (infoObj.webInviteRegUrl!=null&&!infoObj.webInviteRegUrl.equals("")){
                        HawkKeys.webInviteRegUrl = infoObj.webInviteRegUrl;
                    }

                    // The result is set before finish so the caller receives 101.
                    setResult(RESULT_CODE);
                    finish();
                } else {
                    Toasty.show(infoResponse.msg);
                }
                break;
        }
    }

    @Override
    public void onError(int action) {
        // Shows the same network error toast for signIn and getInfo failures.
        Toasty.show(R.string.net_server_error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_login:
                //判断用户输入的账号密码规范并进行传参post
                if (!et_account.getText().toString().equals("") && !et_password.getInputView().getText().toString().equals("")) {
                    if (LibUtils.isPassWord(et_password.getInputView().getText().toString())) {
                        UserConBean.UserConRequest userRequest = new UserConBean().new UserConRequest();
                        userRequest.validationType = "1";
                        userRequest.username = et_account.getText().toString();
                        userRequest.password = et_password.getInputView().getText().toString();
                        // The reply is handled in onSuccess under signIn_TAG, or in onError.
                        httpUtils.post(userRequest, ApiCodes.signIn, TagCodes.signIn_TAG);
                    } else {
                        Toasty.show("请输入8~16位密码");
                    }
                } else {
                    Toasty.show("账号密码不能为空");
                }
                break;
            case R.id.forget_password://忘记密码
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.register://前往注册
                startActivity(RegisterActivity.class);
                break;
            case R.id.iv_select_login:
                // Flips the selected state, then picks the icon that matches the new state.
                iv_select_login.setSelected(!iv_select_login.isSelected());
                iv_select_login.setImageResource(iv_select_login.isSelected() ? R.mipmap.select_ok : R.mipmap.select_no);
                break;
            case R.id.user_agreement:
                // Both links open ArticleDetailsActivity, passing the page title string in the
                // "type" extra.
                startActivity(new Intent(this, ArticleDetailsActivity.class).putExtra("type", "用户协议"));
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(this, ArticleDetailsActivity.class).putExtra("type", "隐私政策"));
                break;
        }
    }


}
