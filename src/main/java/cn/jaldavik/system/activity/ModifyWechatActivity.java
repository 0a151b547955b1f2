/*
 * Edits the user's WeChat number with the same flow as the name screen. The field is prefilled
 * from HawkKeys.weChatNumber, validated with LibUtils.isWechat and posted to changeWeChatNumber.
 * On success the field's text is stored in HawkKeys.weChatNumber and the screen closes. The
 * request and response reuse ModifyNameBean's types, filling weChatNumber instead of realName.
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

public class ModifyWechatActivity extends BaseActivity {
    private EditText ed_wechat;
    private Button bt_ok;

    public void initViews() {
        ed_wechat = findViewById(R.id.ed_wechat);
        bt_ok = findViewById(R.id.bt_ok);
        // A null or empty stored number leaves the field as laid out.
        if (HawkKeys.weChatNumber != null && !HawkKeys.weChatNumber.equals("")) {
            ed_wechat.setText(HawkKeys.weChatNumber);
        }
        bt_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:

                // Empty input is ignored with no message; non-empty input that fails
                // LibUtils.isWechat gets a format toast.
                if (!ed_wechat.getText().toString().equals("")) {
                    if (LibUtils.isWechat(ed_wechat.getText().toString())) {
                        ModifyNameBean modifyNameBean = new ModifyNameBean();
                        ModifyNameBean.ModifyNameRequest request = modifyNameBean.new ModifyNameRequest();

                        request.access_token = HawkKeys.ACCESS_TOKEN;
                        request.weChatNumber = ed_wechat.getText().toString();
                        httpUtils.post(request, ApiCodes.changeWeChatNumber, TagCodes.changeWeChatNumber_TAG);
                    } else {
                        Toasty.show("请输入正确格式微信号");
                    }
                }

                break;
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.modify_wechat);
        initViews();
    }

    @Override
    public void onSuccess(String json, int code) {
        switch (code) {
            case TagCodes.changeWeChatNumber_TAG:
                ModifyNameBean.ModifyNameResponse response = new Gson().fromJson(json, ModifyNameBean.ModifyNameResponse.class);
                if (response.success) {
                    Toasty.show(response.msg);
                    // The saved value is read from the field when the reply arrives, not taken
                    // from the request that was sent.
                    HawkKeys.weChatNumber = ed_wechat.getText().toString();
                    ed_wechat.setText(HawkKeys.weChatNumber);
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
        // Shown for any failed request, whatever its tag.
        Toasty.show(R.string.net_server_error);
    }

}
