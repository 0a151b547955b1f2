/*
 * Lets a signed-in user change the login password and then ends the session. A tap on the modify
 * button checks the two new-password fields and posts the old and confirmed passwords with the
 * stored access token. The changePassword reply arrives in onSuccess. A successful reply fires a
 * shop logout request and a signOut post, then finishes the screen. The signOut reply clears the
 * token and opens MainActivity after calling closeAllActivity; a signOut error also clears the
 * token but opens LoginActivity instead.
 */
package cn.jaldavik.system.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.ModifyLoginPasswordBean;
import cn.jaldavik.system.beans.UserConBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.main.MainActivity;
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.Toasty;
import cn.jaldavik.system.view.XEditText;

import com.google.gson.Gson;

public class ModifyLoginPassActivity extends BaseActivity {
    private Button bt_modify;
    /**
     * Old password, new password and its confirmation; the confirmation field's text is the value
     * sent as the new password.
     */
    private XEditText et_old_password,et_new_password,et_password;

    public void initViews() {
        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_password = findViewById(R.id.et_password);
        bt_modify = findViewById(R.id.bt_modify);
        // The activity is the click listener, so every tap arrives in onClick and is told apart by
        // view id.
        bt_modify.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_modify:
                // The mismatch check runs first, so two empty new-password fields pass it and are
                // then stopped by the emptiness check below, which shows no message.
                if (!et_password.getText().toString().equals(et_new_password.getText().toString())){
                    Toasty.show("两次密码不一致");
                    return;
                }
                if(!et_old_password.getText().toString().equals("") &&
                        !et_new_password.getInputView().getText().toString().equals("") &&
                        !et_password.getInputView().getText().toString().equals("")){
                    // Only the new password goes through LibUtils.isPassWord; the old one is sent
                    // exactly as typed.
                    if (LibUtils.isPassWord(et_new_password.getInputView().getText().toString())) {
                        ModifyLoginPasswordBean modifyLoginPasswordBean = new ModifyLoginPasswordBean();
                        ModifyLoginPasswordBean.ModifyLoginPasswordRequest request = modifyLoginPasswordBean.new ModifyLoginPasswordRequest();

                        request.access_token = HawkKeys.ACCESS_TOKEN;
                        request.loginPassword = et_password.getText().toString();
                        request.oldpassword = et_old_password.getText().toString();
                        // The reply comes back asynchronously through onSuccess or onError, tagged
                        // changePassword_TAG.
                        httpUtils.post(request, ApiCodes.changePassword, TagCodes.changePassword_TAG);
                    }else {
                        Toasty.show("请设置密码，长度8~16位，支持数字、字母、符号");
                    }
                }

                break;
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.modify_login_password);
        initViews();
    }

    @Override
    public void onSuccess(String json, int code) {
        switch (code) {
            case TagCodes.signOut_TAG:
                UserConBean.UserTokenResponse userTokenResponse = new Gson().fromJson(json, UserConBean.UserTokenResponse.class);
                if (userTokenResponse.success) {
                    LibUtils.clear_token();

                    HawkKeys.backMine = 3;
                    startActivity(MainActivity.class);
                    closeAllActivity();
                    finish();
                }else{
                    Toasty.show(userTokenResponse.msg);
                }
                break;
            case TagCodes.changePassword_TAG:
                ModifyLoginPasswordBean.ModifyLoginPasswordResponse mFModifyPasswrodResponse = new Gson().fromJson(json, ModifyLoginPasswordBean.ModifyLoginPasswordResponse.class);
                if (mFModifyPasswrodResponse.success) {
                    Toasty.show(mFModifyPasswrodResponse.msg);

                    // Two requests follow, a GET to the shop logout endpoint and a signOut post;
                    // finish() runs right after they are queued, without waiting for either reply.
                    httpUtils.get(null,ApiCodes.ShopLogout,TagCodes.ShopLogout_TAG);

                    UserConBean userConBean = new UserConBean();
                    UserConBean.UserConRequest request = userConBean.new UserConRequest();
                    request.access_token = HawkKeys.ACCESS_TOKEN;
                    httpUtils.post(request,ApiCodes.signOut,TagCodes.signOut_TAG);
                    finish();

                } else {
                    Toasty.show(mFModifyPasswrodResponse.msg);
                }
                break;
            default:
        }
    }

    @Override
    public void onError(int code) {
        switch (code) {
            case TagCodes.signOut_TAG:
                // On a failed sign-out the local token is still cleared, and the user is sent to
                // the login screen rather than to MainActivity.
                LibUtils.clear_token();
                startActivity(LoginActivity.class);
                closeAllActivity();
                finish();
                // falls through to show the error toast
            case TagCodes.changePassword_TAG:
                Toasty.show(R.string.net_server_error);
                break;
            default:
        }
    }

}
