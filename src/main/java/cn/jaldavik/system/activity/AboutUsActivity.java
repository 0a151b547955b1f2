/*
 * The about screen. It shows the local app version and offers four rows: the user agreement and
 * privacy policy (both open ArticleDetailsActivity with a "type" extra), an update check, and
 * clearing the cache. The update check sends a client-info request whose reply arrives in
 * onSuccess. If a newer version exists, a dialog shows both versions, and its button opens the
 * download link. The clear-cache row shows ClearDialog, which calls back into clearCache through
 * ClearListener.
 */
package cn.jaldavik.system.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.GetClientBean;
import cn.jaldavik.system.dialog.ClearDialog;
import cn.jaldavik.system.dialog.CustomDialog;
import cn.jaldavik.system.util.DataCleanManager;
import cn.jaldavik.system.util.Toasty;
import cn.jaldavik.system.util.UpdateAppUtil;

import com.google.gson.Gson;

/**
 * @Descrip:关于我们
 */
public class AboutUsActivity extends BaseActivity implements ClearDialog.ClearListener {
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private TextView version_num;
    private ClearDialog clearDialog;
    private CustomDialog update_dialog;
    /**
     * update_url and update_number are set in onSuccess just before fillUpdateDialog reads them.
     * now_number is set once in initViews.
     */
    private String update_url = "";
    private String now_number = "";
    private String update_number = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        initViews();
    }

    public void initViews() {
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        version_num = findViewById(R.id.version_num);
        now_number = UpdateAppUtil.getAPPLocalVersion(this);
        version_num.setText(now_number);

        // The activity itself is the listener, so every row click goes to onClick below.
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);

        rl4 = findViewById(R.id.rl4);
        rl4.setOnClickListener(this);
        clearDialog = new ClearDialog(this);
        // This activity's clearCache is registered as the dialog's ClearListener.
        clearDialog.setonClearListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Only the four row ids are handled. A click from any other view does nothing.
        switch (v.getId()) {
            case R.id.rl1:
                intent = new Intent(this, ArticleDetailsActivity.class);
                intent.putExtra("type", "用户协议");
                startActivity(intent);
                break;
            case R.id.rl2:
                intent = new Intent(this, ArticleDetailsActivity.class);
                intent.putExtra("type", "隐私政策");
                startActivity(intent);
                break;
            case R.id.rl3://检查更新
                GetClientBean getClientBean = new GetClientBean();
                GetClientBean.GetClientRequest request = getClientBean.new GetClientRequest();
                request.osName = "android";
                // onSuccess recognises the reply by TagCodes.getClientInfo_TAG, and a failure goes
                // to onError.
                httpUtils.get(request, ApiCodes.getClientInfo, TagCodes.getClientInfo_TAG);
                break;
            case R.id.rl4://清除界面缓存
                clearDialog.show();
                break;
        }
    }

    @Override
    public void clearCache() {
        DataCleanManager.clearAllCache(this);
        Toasty.show("清除缓存成功");
    }


    @Override
    public void onSuccess(String result, int requestCode) {
        switch (requestCode) {
            case TagCodes.getClientInfo_TAG:
                GetClientBean.GetClientResponse clientResponse = new Gson().fromJson(result, GetClientBean.GetClientResponse.class);
                // If success is false, or versionNum is null or empty, the user sees nothing at
                // all.
                if (clientResponse.success) {
                    // The obj field is serialised back to JSON and parsed again, which converts it
                    // into a GetClientObj.
                    String json = new Gson().toJson(clientResponse.obj);
                    GetClientBean.GetClientObj client = new Gson().fromJson(json, GetClientBean.GetClientObj.class);
                    if (client.versionNum != null && !client.versionNum.equals("")) {
                        // needUpdate compares the server's versionNum with the installed version.
                        // If no update is needed, the "already latest" toast is shown instead.
                        if (UpdateAppUtil.needUpdate(this, client.versionNum)) {
                            //需要 更新数据
                            update_url = client.versionlink;
                            update_number = client.versionNum;
                            // The dialog is shown first. fillUpdateDialog then inflates a fresh
                            // dialog_update view and sets it as the content, so the text and
                            // button listener attach to the view that is actually displayed.
                            update_dialog = new CustomDialog(this, R.style.customDialog, R.layout.dialog_update);
                            update_dialog.show();
                            fillUpdateDialog();
                        } else {
                            Toasty.show("当前已是最新版本");
                        }
                    }
                }

                break;
        }
    }

    public void fillUpdateDialog() {
        View inflateView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        update_dialog.setContentView(inflateView);
        TextView mView_dialogContent = inflateView.findViewById(R.id.et_dialogContent);
        // For example, if now_number is "1.0.2" and update_number is "1.0.3", this shows
        // "V1.0.2→V1.0.3".
        mView_dialogContent.setText("V" + now_number + "→V" + update_number);
        Button btn_ok = inflateView.findViewById(R.id.update_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The download link is opened with ACTION_VIEW in whichever app handles the URI,
                // and then the dialog is closed.
                intent.setData(Uri.parse(update_url));
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
                update_dialog.dismiss();
            }
        });
    }

    @Override
    public void onError(int requestCode) {
        // Every failed request shows the same server-error toast, whatever the requestCode.
        Toasty.show(R.string.net_server_error);
    }

}
