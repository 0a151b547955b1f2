/*
 * Edits the user's real name. The field is prefilled from HawkKeys.realName, and a tap on OK
 * validates the text with LibUtils.isName and posts it with the access token to changeUser. A
 * successful reply copies the name back into HawkKeys.realName and closes the screen. Other
 * replies show the server's message, and failed requests show a generic network error.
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
import cn.jaldavik.system.beans.ModifyNameBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;

public class ModifyNameActivity extends BaseActivity {
    private EditText ed_name;
    private Button bt_ok;

    public void initViews() {
        ed_name = findViewById(R.id.ed_name);
        bt_ok = findViewById(R.id.bt_ok);
        // A null or empty stored name leaves the field at its layout default.
        if (HawkKeys.realName != null && !HawkKeys.realName.equals("")) {
            ed_name.setText(HawkKeys.realName);
        }
        bt_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:

                // An empty field does nothing; only non-empty text is validated and sent.
                if (!ed_name.getText().toString().equals("")) {
                    if (LibUtils.isName(ed_name.getText().toString())) {
                        ModifyNameBean modifyNameBean = new ModifyNameBean();
                        ModifyNameBean.ModifyNameRequest request = modifyNameBean.new ModifyNameRequest();

                        request.access_token = HawkKeys.ACCESS_TOKEN;
                        request.realName = ed_name.getText().toString();
                        httpUtils.post(request, ApiCodes.changeUser, TagCodes.changeUser_TAG);
                    } else {
                        Toasty.show("请输入正确格式姓名");
                    }
                }

                break;
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.modify_name);
        initViews();
    }

    @Override
    public void onSuccess(String json, int code) {
        switch (code) {
            case TagCodes.changeUser_TAG:
                ModifyNameBean.ModifyNameResponse response = new Gson().fromJson(json, ModifyNameBean.ModifyNameResponse.class);
                if (response.success) {
                    Toasty.show(response.msg);
                    // The stored name is read from the field when the reply arrives, so it
                    // reflects the field's text at that moment rather than the request that was
                    // sent.
                    HawkKeys.realName = ed_name.getText().toString();
                    ed_name.setText(HawkKeys.realName);
                    finish();
                } else {
                    Toasty.show(response.msg);
                }
                break;
            default:
        }
    }

    @Override
    public void onError(int code) {
        // Every request tag gets the same generic error toast.
        Toasty.show(R.string.net_server_error);
    }

}
