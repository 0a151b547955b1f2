/*
 * Security settings screen. Two rows open the login and pay password change screens, and the
 * logout button shows ExitDialog. When the sign-out reply is a success, a server refusal or a
 * network error, the local token is cleared and HawkKeys.backMine is set to 3. MainActivity is
 * then started, closeAllActivity runs and this screen finishes. The server message is shown only
 * when sign-out succeeds.
 */
package cn.jaldavik.system.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.UserConBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.dialog.ExitDialog;
import cn.jaldavik.system.main.MainActivity;
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;

import java.io.File;

/**
 * Logout screen. Confirming in ExitDialog triggers logOut, which sends the sign-out requests.
 */
public class SecurityActivity extends BaseActivity implements ExitDialog.ExitListener {
    private RelativeLayout rl1, rl2;
    private Button login_out;
    private ExitDialog exitDialog;

    public void initViews() {
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        // The dialog is built once here and reused on every logout tap, with this activity
        // registered for its exit callback.
        exitDialog = new ExitDialog(this);
        exitDialog.setonExitListener(this);

        login_out = findViewById(R.id.login_out);

        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        login_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl1:
                startActivity(ModifyLoginPassActivity.class);
                break;
            case R.id.rl2:
                startActivity(ModifyPayPassActivity.class);
                break;
            case R.id.login_out:
                exitDialog.show();
                break;
        }
    }

    //递归删除文件或目录
    private void deleteFile(File file) {
        // Children are removed before the directory itself, since File.delete only removes an
        // empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_set);
        initViews();
    }

    @Override
    public void onSuccess(String result, int code) {
        switch (code) {
            case TagCodes.signOut_TAG:
                UserConBean.UserTokenResponse userTokenResponse = new Gson().fromJson(result, UserConBean.UserTokenResponse.class);
                // Both branches end the local session the same way; the only difference is that
                // success also shows the server message.
                if (userTokenResponse.success) {
                    LibUtils.clear_token();
                    HawkKeys.backMine = 3;
                    startActivity(MainActivity.class);
                    closeAllActivity();
                    finish();
                    Toasty.show(userTokenResponse.msg);
                } else {
                    LibUtils.clear_token();
                    HawkKeys.backMine = 3;
                    startActivity(MainActivity.class);
                    closeAllActivity();
                    finish();
                }
                break;
        }
    }

    @Override
    public void onError(int code) {
        // Only sign-out errors are handled. A network failure there still clears the token and
        // returns to MainActivity, just as a server reply would.
        switch (code) {
            case TagCodes.signOut_TAG:
                LibUtils.clear_token();
                HawkKeys.backMine = 3;
                startActivity(MainActivity.class);
                closeAllActivity();
                finish();
                break;
        }
    }

    @Override
    public void logOut() {
        // The shop logout result is ignored, since neither onSuccess nor onError matches its tag.
        // The sign-out post below is sent right after, without waiting for it.
        httpUtils.get(null, ApiCodes.ShopLogout, TagCodes.ShopLogout_TAG);
        UserConBean.UserConRequest userRequest = new UserConBean().new UserConRequest();
        userRequest.access_token = HawkKeys.ACCESS_TOKEN;
        httpUtils.post(userRequest, ApiCodes.signOut, TagCodes.signOut_TAG);
    }
}
