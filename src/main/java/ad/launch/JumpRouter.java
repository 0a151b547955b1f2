/*
 * Sends a clicked ad to its destination: a deep link, the YdH5Activity web page, a WeChat mini
 * program, a toast plus detail page, or an in-app broadcast to an optional task module. route is
 * the entry point and picks one handler from adInfo.acType. The handlers report deep-link outcomes
 * through TrackingReporter and events through AdEventTracker. Each broadcast sender first checks
 * with Class.forName that its module class is present. It then sends only when UserSession has a
 * channel and the context is an Activity, and it restricts the Intent to this app's package.
 */
package ad.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yd.common.h5.YdH5Activity;
import com.yd.em.EmConfig;
import com.yd.em.h5.EmH5Activity;

import ad.common.Constants;
import ad.common.UserSession;
import app.image.SdkVersionInfo;
import ad.model.AdInfo;
import app.sdk.net.ResponseCallback;
import app.util.DeviceInfo;

public class JumpRouter {

  private static JumpRouter instance = null;

  private JumpRouter() {
  }

  /**
   * Creates the single instance lazily on the first call; later calls return the same object.
   */
  public static JumpRouter getInstance() {
    if (instance == null) {
      synchronized (JumpRouter.class) {
        instance = new JumpRouter();
      }
    }
    return instance;
  }

  public void route(Context context, AdInfo adInfo, String sourceTag) {
    if (context == null || adInfo == null) {
      return;
    }
    // The event with Constants.eventCodeFour is tracked before dispatch, so it is recorded even if
    // the chosen handler later fails.
    if (adInfo.acType.equals("") || adInfo.acType.equals("")) {
      AdEventTracker.getInstance().trackEvent(context, adInfo, Constants.eventCodeFour);
    }
    // The first matching acType comparison wins and only that handler runs; when none match, the
    // click URL opens in YdH5Activity. The broadcast branches also require a channel here and skip
    // silently without one.
    if (adInfo.acType.equals("")) {
      showAdToast(context, adInfo);
    } else if (adInfo.acType.equals("")) {
      openAdLink(context, adInfo);
    } else if (adInfo.acType.equals("")) {
      launchMiniProgram(context, adInfo);
    } else if (adInfo.acType.equals("") || adInfo.acType.equals("")) {
      if (!TextUtils.isEmpty(UserSession.channel)) {
        sendTaskMainBroadcast(context, sourceTag);
      }
    } else if (adInfo.acType.equals("")) {
      if (!TextUtils.isEmpty(UserSession.channel)) {
        sendSignInBroadcast(context, sourceTag);
      }
    } else if (adInfo.acType.equals("")) {
      if (!TextUtils.isEmpty(UserSession.channel)) {
        sendLuckyBroadcast(context, sourceTag);
      }
    } else if (adInfo.acType.equals("")) {
      if (!TextUtils.isEmpty(UserSession.channel)) {
        sendLuckyNewYearBroadcast(context, sourceTag);
      }
    } else {
      YdH5Activity.launch(context, adInfo.clickUrl);
    }
  }


  public void openAdLink(Context context, AdInfo adInfo) {
    if (context == null || adInfo == null) {
      return;
    }
    try {
      if (!TextUtils.isEmpty(adInfo.deepUrl)) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is set because the context may not be an Activity, and starting an activity
        // from a non-Activity context needs this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(adInfo.deepUrl));
        context.startActivity(intent);
        Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
        // Deep type 1 fires only after startActivity has returned; a failure before this point
        // goes to the catch block instead.
        TrackingReporter.getInstance().fireUrlsWithDeepType(adInfo.deepLinkUrls, 1);
      } else {
        YdH5Activity.launch(context, adInfo.clickUrl);
        TrackingReporter.getInstance().fireUrlsWithDeepType(adInfo.deepLinkUrls, 3);
      }
    } catch (Exception e) {
      // Deep link could not be opened: fall back to the H5 page
      e.printStackTrace();
      YdH5Activity.launch(context, adInfo.clickUrl);
      // Any exception in the try block ends with the same H5 page and deep type 3 as the branch
      // with no deep link. This includes a missing handler for the deep link and a failing report.
      TrackingReporter.getInstance().fireUrlsWithDeepType(adInfo.deepLinkUrls, 3);
    }
  }

  public void openUrl(Context context, String url) {
    if (context == null || TextUtils.isEmpty(url)) {
      return;
    }
    // Only ActivityNotFoundException is caught. In that case a long toast tells the user to
    // install an app that supports the link.
    try {
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      context.startActivity(intent);
    } catch (ActivityNotFoundException anfe) {
      Toast.makeText(context, "无法跳转，请先确保手机已安装支持该跳转链接的应用", Toast.LENGTH_LONG).show();
    }
  }

  public void showAdToast(Context context, AdInfo adInfo) {
    if (context == null || adInfo == null) {
      return;
    }

    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
    // After the toast, AdEventTracker opens the detail view with the ad's click URL.
    AdEventTracker.getInstance().openDetail(context, adInfo, adInfo.clickUrl);
  }

  public void openH5Activity(Context context, AdInfo adInfo) {
    if (context == null || adInfo == null) {
      return;
    }
    YdH5Activity.launch(context, adInfo.clickUrl);
  }

  public void sendLuckBroadcast(Context context, String sourceTag) {
    // Only broadcast when the task module is on the classpath
    try {
      // The class lookup only checks that the luck module is bundled; its result is discarded.
      Class.forName("com.yd.task.simple.luck.LuckLaunchManager");
    } catch (ClassNotFoundException e) {
      return;
    }

    // The broadcast carries the source tag, app key, channel and user ID, and setPackage keeps it
    // inside this app.
    if (!TextUtils.isEmpty(UserSession.channel) && context instanceof Activity) {
      Intent intent = new Intent();
      intent.setAction("yd.intent.action.task_luck_main");
      intent.setPackage(DeviceInfo.getPackageName());
      intent.putExtra("", sourceTag);
      intent.putExtra("", UserSession.appKey);
      intent.putExtra("", UserSession.channel);
      intent.putExtra("", UserSession.getUserId());
      context.sendBroadcast(intent);
    }
  }

  public void sendLuckyBroadcast( Context context, String sourceTag) {

  try {
    // Follows the same pattern as sendLuckBroadcast, for the lucky module and its own action.
    Class.forName("com.yd.task.lucky.LuckyLaunchManager");
  } catch (ClassNotFoundException e) {
    return;
  }

  if (!TextUtils.isEmpty(UserSession.channel) && context instanceof Activity) {
    Intent intent = new Intent();
    intent.setAction("yd.intent.action.task_lucky_main");
    intent.setPackage(DeviceInfo.getPackageName());
    intent.putExtra("", sourceTag);
    intent.putExtra("", UserSession.appKey);
    intent.putExtra("", UserSession.channel);
    intent.putExtra("", UserSession.getUserId());
    context.sendBroadcast(intent);
  }
}

  private void sendLuckyNewYearBroadcast( Context context, String sourceTag) {

    try {
      // Checks for the same class as sendTaskMainBroadcast but sends a different action.
      Class.forName("com.yd.activity.HdLaunchManager");
    } catch (ClassNotFoundException e) {
      return;
    }

    if (!TextUtils.isEmpty(UserSession.channel) && context instanceof Activity) {
      Intent intent = new Intent();
      intent.setAction("yd.intent.action.task_lucky_new_year_main");
      intent.setPackage(DeviceInfo.getPackageName());
      intent.putExtra("", sourceTag);
      intent.putExtra("", UserSession.appKey);
      intent.putExtra("", UserSession.channel);
      intent.putExtra("", UserSession.getUserId());
      context.sendBroadcast(intent);
    }
}


  public void launchMiniProgram(Context context, AdInfo adInfo) {
    if (context == null || adInfo == null) {
      return;
    }
    try {
      // The WeChat API is created with the ad's own app id, and req.userName takes the mini
      // program's origin id.
      IWXAPI api = WXAPIFactory.createWXAPI(context, adInfo.wxAppId);
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      req.userName = adInfo.miniProgramOriginId;
      // A path that is empty or only whitespace is left unset, so no path is sent with the
      // request.
      if (!TextUtils.isEmpty(adInfo.miniPath)
          && adInfo.miniPath.trim().length() > 0) {
        req.path = adInfo.miniPath;
      }
      req.miniprogramType = 0;
      api.sendReq(req);
      // After the request, a GET on the click URL is sent, and both its response and its errors
      // are ignored. Any exception in this method is printed and swallowed.
      SdkVersionInfo.getInstance().get(adInfo.clickUrl, new ResponseCallback() {

        @Override
        public void onError(Exception exception) {
        }

        @Override
        public void onSuccess(String result) {
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void launchEmH5(Context context, String title, String clickUrl, String deeplink, String biz_big_type){
    try {
      Class.forName("");
      // EmConfig is initialised and given the channel and user ID before EmH5Activity launches.
      // Only ClassNotFoundException is caught, so other failures propagate to the caller.
      EmConfig.init(context);
      EmConfig.channelId = UserSession.channel;
      EmConfig.setUserId(UserSession.getUserId());
      EmH5Activity.launch(context, title, clickUrl, deeplink, biz_big_type);
    }catch (ClassNotFoundException ex){
    }
  }

  public void sendSignInBroadcast(Context context, String sourceTag){
    try {
      Class.forName("com.yd.task.sign_in.SignInLaunchManager");
    }catch (ClassNotFoundException ex){
      return;
    }

    if(!TextUtils.isEmpty(UserSession.channel) && context instanceof Activity){
      Intent intent = new Intent();
      intent.setAction("yd.intent.action.task_sign_in_main");
      intent.setPackage(DeviceInfo.getPackageName());
      intent.putExtra("",sourceTag);
      intent.putExtra("",UserSession.appKey);
      intent.putExtra("", UserSession.channel);
      intent.putExtra("", UserSession.getUserId());
      context.sendBroadcast(intent);
    }
  }

  public void sendTaskMainBroadcast(Context context, String sourceTag){
    try {
      Class.forName("com.yd.activity.HdLaunchManager");
    }catch (ClassNotFoundException ex){
      return;
    }

    // Uses the same guards and extras as the other senders, with the general task action.
    if(!TextUtils.isEmpty(UserSession.channel) && context instanceof Activity){
      Intent intent = new Intent();
      intent.setAction("yd.intent.action.task_main");
      intent.setPackage(DeviceInfo.getPackageName());
      intent.putExtra("",sourceTag);
      intent.putExtra("",UserSession.appKey);
      intent.putExtra("", UserSession.channel);
      intent.putExtra("", UserSession.getUserId());
      context.sendBroadcast(intent);
    }
  }
}
