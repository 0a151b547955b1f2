/*
 * Collects a real name and an ID card number, checks both locally, and posts them with the stored
 * access token for real-name verification. initViews wires the submit button to onClick. onClick
 * validates in a fixed order (non-empty, then name pattern, then ID pattern) and stops at the
 * first failure with a toast. The reply comes back through onSuccess under the upload tag. There
 * the server message is shown in both outcomes, and a successful result opens RealName2Activity.
 */
package cn.jaldavik.system.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.UploadUserBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;

public class RealName1Activity extends BaseActivity {
    private EditText et_name,et_number;
    private Button bt_push;

    /**
     * Uppercases first so that a trailing lowercase x is accepted. It passes 15 digits, or 17
     * digits followed by a digit or X. For example, 17 digits plus "x" becomes "...X" and matches,
     * while 16 digits match neither branch. A null id throws on toUpperCase.
     */
    public static boolean isLegalId(String id) {
        if (id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)"))
            return true;
        return false;
    }

    //姓名中间的分隔点兼容 · 和 •
    public static boolean isLegalName(String name) {
        // Default pattern: one or more characters from the Han range U+4E00 to U+9FA5 only, so
        // Latin letters, digits and spaces all fail.
        String regex = "^[\\u4e00-\\u9fa5]+$";
        // When either dot is present, exactly one dot is allowed, with at least one Han character
        // on each side. A name with two dots, or a leading or trailing dot, fails.
        if (name.contains("·") || name.contains("•")) {
            regex = "^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$";
            return name.matches(regex);
        }else{
            return name.matches(regex);
        }
    }

    public void initViews() {
        et_name = findViewById(R.id.et_name);
        et_number = findViewById(R.id.et_number);
        bt_push = findViewById(R.id.bt_push);
        bt_push.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_push:
                // Input isn't trimmed, so a lone space passes this check but then fails the name
                // pattern.
                if (et_name.getText().toString().equals("") || et_number.getText().toString().equals("")){
                    Toasty.show("姓名或身份证不能为空");
                    return;
                }
                if (!isLegalName(et_name.getText().toString())){
                    Toasty.show("请输入正确的姓名");
                    return;
                }
                if (!isLegalId(et_number.getText().toString())){
                    Toasty.show("请输入正确的身份证号码");
                    return;
                }
                // UploadUserRequest is an inner class, so it can only be created through an
                // enclosing UploadUserBean instance.
                UploadUserBean.UploadUserRequest uploadUserRequest = new UploadUserBean().new UploadUserRequest();
                uploadUserRequest.access_token = HawkKeys.ACCESS_TOKEN;
                uploadUserRequest.realName = et_name.getText().toString();
                uploadUserRequest.idCardNo = et_number.getText().toString();
                // The tag constant passed here is the value onSuccess switches on to pick the
                // response type.
                httpUtils.post(uploadUserRequest, ApiCodes.uploadUserRealInfo, TagCodes.uploadUserRealInfo_TAG);
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_auth1);
        initViews();
    }

    @Override
    public void onSuccess(String result, int code) {
        switch (code) {
            case TagCodes.uploadUserRealInfo_TAG:
                UploadUserBean.UploadUserResponse uploadUserResponse = new Gson().fromJson(result, UploadUserBean.UploadUserResponse.class);
                if (uploadUserResponse.success) {
                    Toasty.show(uploadUserResponse.msg);
                    startActivity(RealName2Activity.class);
                } else {
                    Toasty.show(uploadUserResponse.msg);
                }
                break;
        }
    }

    @Override
    public void onError(int code) {
        // Every failed request, whatever its tag, shows the same generic server error string.
        Toasty.show(R.string.net_server_error);
    }
}
