/*
 * Sets up process-wide state when the app starts: it stores the application context and instance
 * in static fields, optionally points all three back-end hosts at one server, and installs a crash
 * handler that restarts the app at the splash screen. It then configures screen units and
 * initialises the analytics, push, share, ad and face SDKs. The push setup sends every
 * notification action to LoginActivity, carrying the raw message text in the "msg" extra. MultiDex
 * is installed in attachBaseContext, which runs before onCreate, so the classes that onCreate
 * touches can be loaded.
 */
package cn.jaldavik.system;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import cn.jaldavik.system.activity.LoginActivity;
import cn.jaldavik.system.activity.SplashActivity;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.util.Toasty;

import com.aliyun.aliyunface.api.ZIMFacade;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import app.ads.config.AdConfig;
import com.mob.adsdk.AdSdk;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

public class App extends Application {
    /**
     * The fully qualified class name, used as the log tag for the push registration messages.
     */
    private static final String TAG = App.class.getName();
    public static String getTag() {
        return TAG;
    }
    /**
     * Null until onCreate assigns it. Both getGlobalContext and getAppContext return this same
     * field, and the crash handler's toast reads it through getGlobalContext.
     */
    private static Context appContext;

    public static Context getGlobalContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    static {
        /**
         * 需要告诉系统我们需要支持 矢量图，否则低版本加载不能矢量图
         */
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Assigned as the first step after super.onCreate, so getInstance returns null before the
     * Application has been created.
     */
    private static App instance;

    private CrashHandler crashHandler = null;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time the SDK setup below runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The back end's address: the setting local.server points the app at a server of this
        // machine (see README) instead of the placeholder hosts.
        String server = System.getProperty("local.server");
        if (server != null) {
            // One value replaces all three hosts, so shop, task and modify requests all go to the
            // same server.
            HawkKeys.MODIFY_URL = server;
            HawkKeys.SHOP_URL = server;
            HawkKeys.TASK_URL = server;
        }
        Toasty.init(this);
        crashHandler = new CrashHandler(this);
        // From this point on, an uncaught exception on any thread goes to
        // CrashHandler.uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);


        /**
         * 屏幕适配使用副单位 PT
         */
        AutoSizeConfig.getInstance().getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.PT);
        // The application context, not an Activity, is kept in the static field, so the static
        // getters never hold a reference to a screen.
        appContext = getApplicationContext();

        //初始化友盟基础库
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        //页面采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //支持在子进程中统计自定义事件
        UMConfigure.setProcessEvent(true);
        // The same push agent receives the register, disable, enable and click-handler calls
        // below, in that order.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        /**
         * 此处是注册APP到友盟后台的回调
         */
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // The device token is only logged here and is not stored anywhere in this class.
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "注册失败" + s + s1);
            }
        });

        /**
         * 关闭推送服务
         */
        mPushAgent.disable(new IUmengCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        /**
         * 打开推送服务
         * Enabled last, so push stays on for the click handler set below.
         */
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        /**
         * 当用户开启了通知栏时，点击消息后的相应函数
         */
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                // All four click callbacks build this same intent. FLAG_ACTIVITY_NEW_TASK is
                // needed because the activity is started from the application context, not from an
                // Activity.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("msg", msg.getRaw().toString());
                startActivity(intent);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                // Only dismisses the notification instead of calling super.openUrl, so no URL is
                // opened and the user lands on LoginActivity like the other callbacks.
                super.dismissNotification(context, msg);
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("msg", msg.getRaw().toString());
                startActivity(intent);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                // The custom payload text is shown as a long toast before the app navigates.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("msg", msg.getRaw().toString());
                startActivity(intent);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("msg", msg.getRaw().toString());
                startActivity(intent);

            }
        });

        /*
         *初始化分享组件
         */
        UMShareAPI.get(this);

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // This ad SDK is initialised with ads disabled and debug off. A second, separate ad SDK is
        // initialised at the end of onCreate.
        app.ads.AdSdk.init(this, new AdConfig.AdConfigBuilder()
                .setAppId("YOUR_APP_ID")
                .setDebug(false)
                .setAdEnabled(false).build());


        //人脸初始化
        ZIMFacade.install(appContext);

        // The last step of startup, passing null as the third argument.
        AdSdk.getInstance().init(getApplicationContext(), new com.mob.adsdk.AdConfig.Builder()
                .appId("YOUR_APP_KEY")
                .debug(false)
                .build(), null);
    }

    /**
     * A non-static inner class. It keeps the Application it was built with so it can start the
     * splash screen after a crash.
     */
    public class CrashHandler implements Thread.UncaughtExceptionHandler {
        private Application application = null;
        //定义构造方法
        public CrashHandler(Application app) {
            application = app;
        }

        //定义处理崩溃的方式
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // The stack trace is printed to stderr before anything else.
            e.printStackTrace();
            // A Toast needs a thread with a Looper, and the crashed thread may be one whose loop
            // can no longer run. This thread prepares its own Looper and loops so the toast can
            // show, and it ends when the process is killed.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    Toast.makeText(App.getGlobalContext(), "很抱歉,程序出现异常,即将重启", Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();
            try {
                // The 2000 ms pause gives the toast time to appear before the restart. An
                // interruption just cuts the wait short.
                Thread.sleep(2000);
            } catch (InterruptedException e1) {
            }

            //重新启动程序，开启启动页（splashActivity）
            Intent intent = new Intent(application, SplashActivity.class);
            // NEW_TASK is required because the Application, not an Activity, starts
            // SplashActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The restart intent is sent before the process kills its own pid. killProcess does
            // not return.
            application.startActivity(intent);

            //自杀
            android.os.Process.killProcess(android.os.Process.myPid());
        }


    }


}
