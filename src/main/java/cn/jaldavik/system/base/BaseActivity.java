/*
 * Base class for the app's screens. On creation it wires an HttpUtils whose callbacks return to
 * the activity itself, registers the activity in a static list, styles the status bar, requests
 * runtime permissions and notifies the push SDK. The network, tag and click callbacks are empty
 * defaults, so subclasses override only the ones they use. The shared static list lets any screen
 * find the most recent activity or finish others. onDestroy removes each entry again.
 */
package cn.jaldavik.system.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.jaldavik.system.net.HttpUtils;
import cn.jaldavik.system.net.NetCallback;
import cn.jaldavik.system.net.NetResult;

import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements HttpUtils.OnHttpCallListener, NetCallback, View.OnClickListener {

    public HttpUtils httpUtils;

    /**
     * Ordered by creation, so the last element is the newest. It holds strong references to each
     * activity until removeActivity runs.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Returns the most recently added activity still registered, or null when the list is empty.
     */
    public static Activity currentActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * On API 21 and up, the status bar is drawn transparent with content laid out beneath it. On
     * API 19–20 it falls back to a translucent status bar. The light-status-bar flag only changes
     * icon colour from API 23 onward.
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags = (layoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // setSystemUiVisibility replaces the whole flag set rather than adding to it. Any other
        // system UI flags on the decor view are overwritten with just these two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onStart(int tag) {

    }

    @Override
    public void onFinish(int tag) {

    }

    /**
     * Finishes every registered activity whose exact class equals cls; subclasses do not match.
     * i-- makes up for the shift after each removal. Example: for [A, B, A] with cls A, index 0
     * removes A giving [B, A], the loop revisits index 0 (B), then index 1 removes the second A,
     * leaving [B].
     */
    public void closeActivity(Class<?> cls) {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity != null && cls.equals(activity.getClass())) {
                activities.remove(i);
                activity.finish();
                i--;
            }
        }
    }

    /**
     * Finishes and unregisters every activity except the caller, using the same index adjustment
     * after each removal, so only this activity remains in the list.
     */
    public void closeAllActivity() {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity != this) {
                activities.remove(i);
                activity.finish();
                i--;
            }
        }
    }

    @Override
    public void onError(int tag) {

    }

    @Override
    public void onSuccess(String result, int tag) {

    }

    @Override
    public void onSuccessWithStatus(int statusCode, String result, int tag) {

    }

    @Override
    public boolean onNetError(int code, NetResult result) {
        return false;
    }

    @Override
    public void onNetSuccess(int actionId, NetResult res) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any subclass code runs after super.onCreate, so subclasses can use
        // httpUtils straight away. Its callbacks come back to this activity.
        httpUtils = new HttpUtils(this);
        httpUtils.setOnHttpCallListener(this);
        addActivity(this);
        setStatusBar();
        // Runs on every onCreate of every subclass. It asks for storage, phone state, microphone,
        // camera and location together, and the result is delivered with request code 0X14, which
        // is 20.
        ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0X14);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal the static list would keep the destroyed activity, and
        // currentActivity could return it.
        removeActivity(this);
    }

    public void initViews() {
    }

    /**
     * Starts cls with a plain explicit Intent carrying no extras or flags.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

}
