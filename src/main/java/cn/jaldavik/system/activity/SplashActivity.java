/*
 * Decides where the app goes at start. A link opened with ACTION_VIEW that contains the share
 * scheme text and points at the shop goes straight to ShopWebActivity. Otherwise a splash ad
 * loads, and its dismissal or failure calls checkUrl. With a saved non-empty token, checkUrl sends
 * a getInfo request whose reply, in onSuccess or onError, leads to MainActivity; without one it
 * clears the login state and opens MainActivity at once. Every path finishes this screen, so back
 * never returns to the splash.
 */
package cn.jaldavik.system.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.base.TagCodes;
import cn.jaldavik.system.base.BaseActivity;
import cn.jaldavik.system.beans.GetInfoBean;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.main.MainActivity;
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.Toasty;

import com.google.gson.Gson;

import app.ads.banner.BannerAd;
import app.ads.banner.BannerAdListener;

import com.mob.adsdk.AdSdk;

import java.io.File;

public class SplashActivity extends BaseActivity {

    public Handler handler;
    public ImageView gifView1;
    public FrameLayout container;

    /**
     * 更新用户信息
     */
    private void checkUrl() {
        // The token is read only when the "token" preferences file already exists on disk;
        // otherwise the login state is cleared and the app goes straight on.
        File file = new File(getApplicationInfo().dataDir + "/shared_prefs/token.xml");
        if (file.exists()){
            SharedPreferences sp = this.getSharedPreferences("token", MODE_PRIVATE);
            String token = sp.getString("token", "");
            if(!token.equals("")){
                // Stored before the request so the rest of the app already holds the token while
                // profile data is fetched.
                HawkKeys.ACCESS_TOKEN = token;
                GetInfoBean getInfoBean = new GetInfoBean();
                GetInfoBean.GetInfoRequest getInfoRequest = getInfoBean.new GetInfoRequest();
                getInfoRequest.access_token = token;
                // The screen stays open; the reply arrives in onSuccess or onError under
                // TagCodes.getInfo_TAG, and both of those finish it.
                httpUtils.get(getInfoRequest, ApiCodes.getInfo, TagCodes.getInfo_TAG);
            }else {
                LibUtils.clear_token();
                startActivity(MainActivity.class);
                finish();
            }
        }else {
            LibUtils.clear_token();
            startActivity(MainActivity.class);
            finish();
        }
    }

    private void initView() {
        gifView1 = this.findViewById(R.id.gif_view1);
        container = findViewById(R.id.container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        handler = new Handler();

        Intent i = getIntent();
        String action = i.getAction();
        // 如果分享过来的是链接地址，则直接打开商品详情页
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i.getData();
            if (uri != null) {
                // 分享过来的地址
                String url = String.valueOf(uri);
                String back_url = url.replace("viginshare://","").replace("%3A%2F%2F","://").replace("%3A",":");
                // Only a link to the app's own shop opens the shop screen; any other goes on as a
                // plain start.
                if(url.indexOf("viginshare") != -1 && ShopWebActivity.isShopUrl(back_url)){

                    // checkUrl is skipped on this path, so the saved token is read here; an empty
                    // value leads ShopWebActivity to build the guest address.
                    HawkKeys.ACCESS_TOKEN = getSharedPreferences("token", MODE_PRIVATE).getString("token", "");
                    Intent webViewIntent = new Intent(SplashActivity.this, ShopWebActivity.class);
                    webViewIntent.putExtra("url", back_url);
                    // "details" selects the address shape that puts the token after
                    // "/source/android".
                    webViewIntent.putExtra("load_type", "details");
                    startActivity(webViewIntent);
                    finish();
                    return;
                }
            }
        }

        // Reached for a normal start and for any link that was rejected above.
        initView();
        loadAdXy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending callbacks and the handler itself once the screen is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void loadAd(){
        container.setVisibility(View.VISIBLE);
        BannerAd bannerAd = new BannerAd();
        bannerAd.loadAd(SplashActivity.this, container, "YOUR_AD_SLOT_ID", new BannerAdListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onError(int code, String message, String detail) {
                String log = String.format("error [%d - %s]", code, message, detail);
                checkUrl();
            }

            @Override
            public void onExposure() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                checkUrl();
            }
        });
    }

    private void loadAdXy(){
        AdSdk adSdk = AdSdk.getInstance();
        // Dismissal and error both lead to checkUrl, so start-up goes on whether or not an ad is
        // shown.
        adSdk.loadSplashAd(this, "s1", container, 4000, new AdSdk.SplashAdListener() {
            @Override
            public void onAdLoad(String spaceId) {

            }

            @Override
            public void onAdShow(String spaceId) {

            }

            @Override
            public void onAdClick(String spaceId) {

            }

            @Override
            public void onAdDismiss(String spaceId) {
                checkUrl();
            }

            @Override
            public void onError(String spaceId, int code, String msg) {
                checkUrl();
            }
        });
    }


    @Override
    public void onError(int tag) {
        // A failed profile request still opens MainActivity, and the saved token is kept.
        if (tag == TagCodes.getInfo_TAG) {
            startActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void onSuccess(String str, int tag) {
        String head_url;
        Integer realNameAuthStatus;
        String email;
        String invitationCode;
        String appDownloadUrl;
        String inviteUserLoginName;
        String inviteUserName;
        String level;
        String levelCode;
        String weChatNumber;
        String loginName;
        Integer optStatus;
        String phone;
        String realName;
        String regionCode;
        Integer userId;
        Boolean isOperator;
        String webInviteRegUrl;
        if (tag == TagCodes.getInfo_TAG) {
            Gson gson = new Gson();
            // response.obj is written back to JSON and parsed again so it can be read as
            // GetInfoObj.
            GetInfoBean.GetInfoResponse response = gson.fromJson(str, GetInfoBean.GetInfoResponse.class);
            if (response.success) {
                String obj_user = gson.toJson(response.obj);
                GetInfoBean.GetInfoObj getInfoObj = gson.fromJson(obj_user,GetInfoBean.GetInfoObj.class);
                head_url = getInfoObj.imgUrl;
                // Each profile field is copied into HawkKeys only when present (and, for strings,
                // non-empty), so a missing field keeps whatever value was there before.
                if(head_url != null && !head_url.equals("") ){
                    HawkKeys.head_url = getInfoObj.imgUrl;
                }

                realNameAuthStatus = getInfoObj.realNameAuthStatus;
                if(realNameAuthStatus != null ){
                    HawkKeys.realNameAuthStatus = realNameAuthStatus;
                }

                email = getInfoObj.email;
                if(email != null && !email.equals("") ){
                    HawkKeys.email = getInfoObj.email;
                }

                invitationCode = getInfoObj.invitationCode;
                if(invitationCode != null && !invitationCode.equals("") ){
                    HawkKeys.invitationCode = getInfoObj.invitationCode;
                }

                appDownloadUrl = getInfoObj.appDownloadUrl;
                if(appDownloadUrl != null && !appDownloadUrl.equals("") ){
                    HawkKeys.appDownloadUrl = getInfoObj.appDownloadUrl;
                }

                inviteUserLoginName = getInfoObj.inviteUserLoginName;
                if(inviteUserLoginName != null && !inviteUserLoginName.equals("") ){
                    HawkKeys.inviteUserLoginName = getInfoObj.inviteUserLoginName;
                }

                inviteUserName = getInfoObj.inviteUserName;
                if(inviteUserName != null && !inviteUserName.equals("") ){
                    HawkKeys.inviteUserName = getInfoObj.inviteUserName;
                }

                level = getInfoObj.level;
                if(level != null && !level.equals("") ){
                    HawkKeys.level = getInfoObj.level;
                }

                levelCode = getInfoObj.levelCode;
                if(levelCode != null && !levelCode.equals("") ){
                    HawkKeys.levelCode = getInfoObj.levelCode;
                }

                weChatNumber = getInfoObj.weChatNumber;
                if(weChatNumber != null && !weChatNumber.equals("") ){
                    HawkKeys.weChatNumber = getInfoObj.weChatNumber;
                }

                loginName = getInfoObj.loginName;
                if(loginName != null && !loginName.equals("") ){
                    HawkKeys.loginName = getInfoObj.loginName;
                }

                optStatus = getInfoObj.optStatus;
                if(optStatus != null ){
                    HawkKeys.optStatus = getInfoObj.optStatus;
                }

                phone = getInfoObj.phone;
                if(phone != null && !phone.equals("") ){
                    HawkKeys.phone = getInfoObj.phone;
                }

                realName = getInfoObj.realName;
                if(realName != null && !realName.equals("") ){
                    HawkKeys.realName = getInfoObj.realName;
                }

                regionCode = getInfoObj.regionCode;
                if(regionCode != null && !regionCode.equals("") ){
                    HawkKeys.regionCode = getInfoObj.regionCode;
                }

                userId = getInfoObj.userId;
                if(userId != null ){
                    // userId is stored as a string and also passed to the ad SDK.
                    HawkKeys.userId = String.valueOf(getInfoObj.userId);
                    AdSdk.getInstance().setUserId(HawkKeys.userId);
                }

                isOperator = getInfoObj.isOperator;
                if(isOperator != null ){
                    HawkKeys.isOperator = getInfoObj.isOperator;
                }

                webInviteRegUrl = getInfoObj.webInviteRegUrl;
                if(webInviteRegUrl != null && !webInviteRegUrl.equals("") ){
                    HawkKeys.webInviteRegUrl = getInfoObj.webInviteRegUrl;
                }

                startActivity(MainActivity.class);
                finish();
            }else {
                // A reply that is not a success clears the saved login and shows the server's
                // message before moving on.
                LibUtils.clear_token();
                Toasty.show(response.msg);
                startActivity(MainActivity.class);
                finish();
            }



        }
    }
}
