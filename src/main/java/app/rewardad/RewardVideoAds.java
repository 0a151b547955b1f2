/*
 * Static helpers for the reward video flow. requestRewardVideo fetches a slot's bid and keeps it
 * only if asset 0 is creative type 7 with a video URL. It then caches the wrapped ad through the
 * content provider or in cachedAds, and starts the video download. startRewardVideo opens playback
 * by cache id, and handleClick routes a click by the item's action to a web page, an app launch or
 * download, or a clipboard-and-open-app dialog. Static state is shared across calls: cachedAds by
 * ad id, pendingClicks by package for launchInstalledApp, and currentAd set by callers.
 */
package app.rewardad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldavik.system.R;
import com.wannuosili.sdk.ad.component.DownloadService;
import com.wannuosili.sdk.ad.component.WNContentProvider;
import com.wannuosili.sdk.ad.video.RewardVideoActivity;
import com.wannuosili.sdk.ad.web.X5WebViewActivity;

import ad.sdk.AdRequest;
import ad.sdk.AdSdk;
import ad.sdk.RewardVideoAd;
import lib.ad.sdk.internal.dialog.DialogUtil;
import lib.ad.sdk.internal.log.AdLogQueue;
import lib.ad.sdk.internal.log.AdLogger;
import lib.ad.sdk.internal.util.FileUtils;
import lib.ad.sdk.internal.util.PackageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RewardVideoAds {

    /**
     * Package name mapped to the clicked item for action 5 clicks with a non-empty package.
     * launchInstalledApp removes an entry once; a second click on the same package replaces the
     * earlier item.
     */
    private static Map<String, AdItem> pendingClicks = new ConcurrentHashMap<>();

    /**
     * Created lazily by cacheAd, so removeCachedAd returns null until the first ad is cached. Keys
     * are RewardVideoAdImpl.getId values, which are bid uuids.
     */
    private static Map<String, RewardVideoAdImpl> cachedAds;

    /**
     * Reached only through the three accessors below; no other code in this class reads it.
     */
    private static AdItem currentAd;

    /**
     * Maps 1 to 5 to the matching star image. Any other value, including 0, negatives and numbers
     * above 5, gets the zero-star image; for example, 7 gives ad_star_0.
     */
    public static int getStarRes(int star) {
        switch (star) {
            case 5:
                return R.mipmap.ad_star_5;
            case 4:
                return R.mipmap.ad_star_4;
            case 3:
                return R.mipmap.ad_star_3;
            case 2:
                return R.mipmap.ad_star_2;
            case 1:
                return R.mipmap.ad_star_1;
            default:
                return R.mipmap.ad_star_0;
        }
    }

    public static AdItem getCurrentAd() {
        return currentAd;
    }

    public static void setCurrentAd(AdItem currentAd) {
        RewardVideoAds.currentAd = currentAd;
    }

    public static void clearCurrentAd() {
        RewardVideoAds.currentAd = null;
    }

    /**
     * Removing the entry means each cached ad can be taken once: a second call with the same id
     * returns null.
     */
    public static RewardVideoAdImpl removeCachedAd(String id) {
        if (cachedAds != null) {
            return cachedAds.remove(id);
        }
        return null;
    }

    public static String getProviderUri(Context ctx) {
        return ctx != null ? String.format("content://%1$s.WNContentProvider", ctx.getPackageName()) : "";
    }

    /**
     * Passes only the cache id and orientation. requestRewardVideo caches the ad under that id
     * before onAdLoaded, so the entry exists by the time the app can call showRewardVideoAd.
     */
    public static void startRewardVideo(Activity context, int orientation, String id) {
        context.startActivity(new Intent(context, RewardVideoActivity.class)
                .putExtra("ad_cache_index", id)
                .putExtra("orientation", orientation));
    }

    /**
     * Reports the click, then branches on ad.action. Action 1 opens the link URL in the web view
     * activity. Action 5 launches the package if it is installed, or else starts DownloadService
     * directly or after a confirm dialog. Actions 9 to 12 copy the asset's wechat text and show an
     * open-app dialog. Other actions only report the click. ad, adNative and link are read at the
     * top, so all three must be non-null.
     */
    public static void handleClick(final Activity context, final AdItem ad, final int type) {
        final AdItem.AdLink link = ad.adNative.link;
        final String packageName = link.packageName;
        final int action = ad.action;
        AdLogger.reportClick(ad, type);

        if (action == 1) {
            final Intent intent = new Intent(context, X5WebViewActivity.class);
            intent.putExtra("url", link.url);
            intent.putExtra("from", "adx");
            // Wrapping the asset reads means a missing or empty asset list only drops these four
            // extras; the page still opens.
            try {
                intent.putExtra("slot_id", "" + ad.slotId); // 广告位id
                intent.putExtra("adx_id", "" + ad.adNative.assets.get(0).id); // 广告id
                intent.putExtra("title", ad.adNative.assets.get(0).title); // 广告标题
                intent.putExtra("description", ad.adNative.assets.get(0).data); // 广告描述
            } catch (Exception ignored) {
            }
            intent.putExtra("schemeSupport", true);
            intent.putExtra("downloadTag", 1);
            intent.putExtra("packageName", packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (action == 5) {
            if (!TextUtils.isEmpty(packageName) && ad != null) {
                if (pendingClicks == null) {
                    pendingClicks = new ConcurrentHashMap<>();
                }
                // Stored before the install check so that launchInstalledApp can later match this
                // package and report finishInstall for this item.
                pendingClicks.put(packageName, ad);
            }

            final boolean installed = PackageUtils.isInstalled(context, packageName);
            if (installed) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                AdLogQueue.log("ad_launch", AdLogger.toMap(ad));
            } else {
                // The download starts without a dialog when the click type is 7 or downloadType is
                // 0. For example, type 3 with downloadType 2 shows the confirm dialog, and only
                // its onConfirm starts the service.
                boolean direct = (type == 7)
                        || link.downloadType == 0;
                if (direct) {
                    final Intent service = new Intent(context, DownloadService.class);
                    // The whole AdItem goes to the service as a Serializable extra, along with the
                    // click type.
                    service.putExtra("ad", ad);
                    service.putExtra("clickType", type);
                    context.startService(service);
                } else {
                    DialogUtil.DialogCallback callback = new DialogUtil.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            final Intent service = new Intent(context, DownloadService.class);
                            service.putExtra("ad", ad);
                            service.putExtra("clickType", type);
                            context.startService(service);
                        }

                        @Override
                        public void onCancel() {

                        }
                    };

                    // 下载确认弹窗
                    DialogUtil.dismissDialog();
                    (DialogUtil.dialog = new Dialog(context, R.style.ad_base_dialog)).setCancelable(false);
                    // DialogUtil.dialog is one shared slot. The previous dialog is dismissed
                    // first, then a new non-cancelable dialog is stored there and filled with the
                    // link's app name, version and developer.
                    DialogUtil.dialog.setContentView(R.layout.wn_ad_dialog_download_confirm);
                    ImageView appIcon = DialogUtil.dialog.findViewById(R.id.iv_app_icon);
                    FileUtils.loadImage(ad.adNative.assets.get(0).logoUrl, 0, appIcon);
                    ((TextView) DialogUtil.dialog.findViewById(R.id.tv_app_name)).setText(ad.adNative.link.appName);
                    ((TextView) DialogUtil.dialog.findViewById(R.id.tv_app_version))
                            .setText(context.getString(R.string.ad_app_version, ad.adNative.link.appVersion));
                    ((TextView) DialogUtil.dialog.findViewById(R.id.tv_app_owner))
                            .setText(context.getString(R.string.ad_app_owner, ad.adNative.link.appDeveloper));
                    DialogUtil.dialog.findViewById(R.id.tv_app_detail)
                            .setOnClickListener(new DialogUtil.DetailClickListener(ad, context));
                    DialogUtil.dialog.findViewById(R.id.tv_app_privacy)
                            .setOnClickListener(new DialogUtil.PrivacyClickListener(ad, context));
                    TextView btnCancel = DialogUtil.dialog.findViewById(R.id.btn_left);
                    TextView btnConfirm = DialogUtil.dialog.findViewById(R.id.btn_right);
                    btnCancel.setOnClickListener(new DialogUtil.CancelClickListener(callback));
                    btnConfirm.setOnClickListener(new DialogUtil.ConfirmClickListener(callback));
                    // A finishing activity gets no dialog shown, though the built dialog stays in
                    // DialogUtil.dialog.
                    if (!context.isFinishing()) {
                        Dialog confirmDialog = DialogUtil.dialog;
                        if (confirmDialog != null) {
                            confirmDialog.show();
                        }
                    }
                }
            }
        } else if (action == 9 || action == 10 || action == 11 || action == 12) {
            // A copy failure is caught and printed so that the dialog below can still be built.
            try {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("", ad.adNative.assets.get(0).wechat));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dialog reads asset 0, so it is built only when hasAssets passes; the clipboard
            // copy above may already have happened.
            if (hasAssets(ad)) {
                final Dialog dialog = new Dialog(context, R.style.ad_base_dialog);
                dialog.setContentView(R.layout.ad_dialog_open_app);
                TextView copyHint = dialog.findViewById(R.id.number_copied_hint);
                TextView btnCancel = dialog.findViewById(R.id.btn_left);
                TextView btnStart = dialog.findViewById(R.id.btn_right);
                copyHint.setText(ad.adNative.assets.get(0).jumpTitle);
                String pkg = ad.adNative.assets.get(0).jumpPackage;
                String deeplink = ad.adNative.assets.get(0).jumpDeeplink;
                int msg;
                // Actions 10 and 11 each get their own button background and not-installed
                // message. Actions 9 and 12 both take the default pair.
                if (action == 10) {
                    btnStart.setBackgroundResource(R.drawable.ad_btn_open_alipay_select_bg);
                    msg = R.string.ad_video_alipay_not_installed;
                } else if (action == 11) {
                    btnStart.setBackgroundResource(R.drawable.ad_btn_open_qq_select_bg);
                    msg = R.string.ad_video_qq_not_installed;
                } else {
                    btnStart.setBackgroundResource(R.drawable.ad_btn_open_wechat_select_bg);
                    msg = R.string.ad_video_wechat_not_installed;
                }
                btnCancel.setOnClickListener(new DialogUtil.DismissClickListener(dialog));
                btnStart.setOnClickListener(new DialogUtil.JumpClickListener(dialog, context, pkg, ad, deeplink, msg));
                if (!context.isFinishing()) {
                    dialog.show();
                }
            }
        }

        // For click type 7 the shared DialogUtil dialog is dismissed after any branch. In the
        // action 5 path, type 7 always downloads directly, so no new confirm dialog is made there.
        if (type == 7) DialogUtil.dismissDialog();
    }

    /**
     * Called with the name of an installed package. If a pending click matches, it is removed so
     * this happens once. The finishInstall trackers and an ad_installed log are sent when download
     * trackers exist, and the app is then launched. A package with no pending click is ignored.
     */
    public static void launchInstalledApp(Context context, String pkgName) {
        if (pendingClicks != null && pendingClicks.size() > 0) {
            AdItem item = pendingClicks.remove(pkgName);
            if (item != null) {
                // One timestamp is shared so the tracker report and the log entry carry the same
                // time.
                long ts = System.currentTimeMillis();
                if (item.adNative != null) {
                    AdItem.AdLink link = item.adNative.link;
                    if (link != null && link.downloadTrackers != null) {
                        AdLogger.reportTrackers(link.downloadTrackers.finishInstall, ts);
                        AdLogQueue.logWithTime("ad_installed", AdLogger.toMap(item), ts);
                    }
                }
                final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        }
    }

    /**
     * Requests one ad for the slot. Error codes: 60001 for a null request, 60007 for a failed
     * request, 60008 when the response is valid but has no bid or the first bid is not a usable
     * video ad.
     * Otherwise the server's own code and message are passed on.
     */
    public static void requestRewardVideo(final AdRequest request, final RewardVideoAd.LoadListener callback) {
        if (request == null) {
            callback.onError(60001, "激励视频广告配置错误");
            return;
        }

        if (request != null) {
            // The slot is logged with scene 3 before the network call, so it is logged even when
            // the request later fails.
            Map<String, String> params = new HashMap<String, String>();
            params.put("slot_id", request.getSlotId()); // 广告位id
            params.put("scene", "3"); // 激励视频
            AdLogQueue.log("ad_slot", params);
        }

        FileUtils.requestAd(request.getSlotId(), new FileUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) {

                // Starting at -1 means data that fails to parse as JSON keeps a nonzero code. It
                // then reaches the error exit below with code -1 and an empty message.
                int errorCode = -1;
                String errMsg = "";
                AdItem adDataItem = null;
                JSONArray bid = null;
                JSONObject root;
                try {
                    root = new JSONObject(data);
                    errorCode = root.optInt("code");
                    errMsg = root.optString("msg");
                    bid = root.optJSONArray("bid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the first bid is used. A nonzero code skips this block and keeps the
                // server's code; code 0 with a missing or empty bid list is no fill.
                if (errorCode == 0 && bid != null && bid.length() > 0) {
                    JSONObject first = bid.optJSONObject(0);
                    adDataItem = AdItem.parse(first, request.getSlotId());
                    if (adDataItem != null) {
                        // Request settings are copied onto the item before the video check, so
                        // they travel with it into the cache. Orientation takes the request's
                        // getImageCount value.
                        adDataItem.orientation = request.getImageCount();
                        adDataItem.extra = request.getExtra();
                        adDataItem.placementTag = request.getPlacementTag();
                        // Accepted only when asset 0 has creative type 7 and a non-empty video URL
                        // (see isDirectDownload). Anything else is reported as no fill, 60008.
                        if (RewardVideoAds.isDirectDownload(adDataItem)) {
                            RewardVideoAdImpl ad = new RewardVideoAdImpl();
                            ad.adItem = adDataItem;

                            // 缓存
                            if (AdSdk.isEnabled() && AdSdk.getContext() != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("ad", ad);
                                WNContentProvider.callProvider(AdSdk.getContext().getContentResolver()
                                        , Uri.parse(RewardVideoAds.getProviderUri(AdSdk.getContext()))
                                        , "method_cache_reward_video_ad"
                                        , null
                                        , bundle);
                            } else {
                                RewardVideoAds.cacheAd(ad);
                            }

                            AdLogQueue.log("ad_fill", AdLogger.toMap(adDataItem));
                            if (callback != null) {
                                callback.onAdLoaded(ad);
                            }

                            if (AdSdk.getContext() != null) {
                                // The first asset's video download into ad_cache under the app
                                // cache directory starts only after onAdLoaded has returned.
                                File file = new File(AdSdk.getContext().getCacheDir(), "ad_cache");
                                FileUtils.downloadFile(adDataItem.adNative.assets.get(0).videoUrl, file);
                            }
                        } else {
                            errMsg = "激励视频请求合法，广告暂时无填充";
                            errorCode = 60008;
                        }
                    } else {
                        errMsg = "激励视频请求合法，广告暂时无填充";
                        errorCode = 60008;
                    }
                } else if (errorCode == 0) {
                    errMsg = "激励视频请求合法，广告暂时无填充";
                    errorCode = 60008;
                }

                // Single exit for every failure that still got a response: the server's own code,
                // -1 from unparseable data, or 60008 for no fill.
                if (errorCode != 0) {
                    AdLogger.logError(request.getSlotId(), errorCode, errMsg);
                    if (callback != null) {
                        callback.onError(errorCode, errMsg);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // The transport code is not passed on: the log and the listener both get 60007.
                // The listener receives the raw message, while the log adds a prefix to it.
                AdLogger.logError(request.getSlotId(), 60007, "reward video request error: " + message);
                if (callback != null) {
                    callback.onError(60007, message);
                }
            }
        });
    }

    /**
     * A later ad with the same id replaces the earlier one. A null ad still creates the map but
     * adds nothing.
     */
    public static void cacheAd(RewardVideoAdImpl ad) {
        if (cachedAds == null) {
            cachedAds = new ConcurrentHashMap<String, RewardVideoAdImpl>();
        }

        if (ad != null) {
            cachedAds.put(ad.getId(), ad);
        }
    }

    /**
     * Checks every link in the chain for null before reading asset 0. It then requires
     * creativeType to parse as the integer 7 and videoUrl to be non-empty; for example,
     * creative_type "7" with an empty video_url gives false.
     */
    public static boolean isDirectDownload(AdItem item) {
        if (item != null && item.adNative != null
                && item.adNative.link != null
                && item.adNative.assets != null
                && item.adNative.assets.size() != 0) {

            AdItem.AdAsset asset = item.adNative.assets.get(0);
            final int creativeType = Integer.parseInt(asset.creativeType);
            final String url = asset.videoUrl;

            if (creativeType == 7 && !TextUtils.isEmpty(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same null and emptiness checks as isDirectDownload, without the creative checks. getType
     * and the action 9 to 12 dialog depend on it before reading asset 0.
     */
    public static boolean hasAssets(AdItem item) {
        return item != null
                && item.adNative != null
                && item.adNative.link != null
                && item.adNative.assets != null
                && item.adNative.assets.size() != 0;
    }
}
