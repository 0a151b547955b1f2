/*
 * Turns one bid object from the ad server's JSON into serializable value objects. AdItem holds the
 * bid, AdNative its creative, AdAsset each material, AdLink the click target and its tracking URL
 * lists, DownloadTrackers the download and install trackers, and ImageInfo one image. Parsing runs
 * top-down: AdItem.parse calls AdNative.parse, which calls AdAsset.parse and AdLink.parse, and
 * AdLink.parse calls DownloadTrackers.parse. Each parse returns null for a null JSON object and
 * otherwise reads keys with the org.json opt lookups, so a missing key gives an empty string, zero
 * or a stated default instead of an error. Being Serializable lets RewardVideoAds put whole items
 * into Intent extras and Bundles.
 */
package app.rewardad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 广告实体
public final class AdItem implements Serializable {
    /**
     * RewardVideoAdImpl.getId returns this value, and RewardVideoAds.cacheAd uses it as the cache
     * key. A missing key still gives a usable key, the empty string.
     */
    public String uuid;         //广告唯一请求id
    /**
     * parse never sets this, so it stays null after parsing.
     */
    public String tag;
    /**
     * Null when the bid has no jump_protocol array. Otherwise it has one string per array element,
     * in array order, so an empty array gives an empty list rather than null.
     */
    public List<String> jumpProtocols;  //跳转支持的协议
    /**
     * Empty string, not null, when the key is absent, because of the explicit fallback in parse.
     */
    public String adSystem;     //投放系统
    public String extraInfo;
    private String crid;
    /**
     * RewardVideoAds.handleClick branches on this value (it handles 1, 5 and 9 to 12) and
     * RewardVideoAdImpl.getType reports it. It is 0 when the key is missing.
     */
    public int action;
    private String impId;
    /**
     * parse leaves this at 0.
     */
    public int type;
    /**
     * Not read from JSON: RewardVideoAds.requestRewardVideo sets it from the request after
     * parsing. startRewardVideo then sends it as the orientation extra, and RewardVideoAdImpl uses
     * 1 when no item is attached.
     */
    public int orientation;     //横竖屏信息
    /**
     * Filled from the parse argument, not from the bid JSON.
     */
    public String slotId;
    /**
     * extra and placementTag are also copied from the AdRequest by requestRewardVideo after parse,
     * so a freshly parsed item has them null.
     */
    public String extra;
    public String placementTag;
    /**
     * Null when the bid has no admnative object or its parse fails. RewardVideoAds.hasAssets and
     * isDirectDownload check it before reading anything below it.
     */
    public AdNative adNative;

    /**
     * Builds an item from one bid object. It returns null for a null object or if any exception is
     * thrown while reading. A successful result can still have a null adNative, so callers must
     * check it. Example: {"uuid":"a","action":5} gives uuid "a", action 5, adSystem "", extraInfo
     * "", impId "", null jumpProtocols and null adNative.
     */
    public static AdItem parse(JSONObject object, String slotId) {
        if (object == null) {
            return null;
        }

        AdItem item = new AdItem();
        try {
            item.uuid = object.optString("uuid");
            JSONArray ja = object.optJSONArray("jump_protocol");
            if (ja != null) {
                List<String> jumpProtocols = new ArrayList<String>();
                for (int i = 0; i < ja.length(); i++) {
                    jumpProtocols.add(ja.optString(i));
                }
                item.jumpProtocols = jumpProtocols;
            }
            item.adSystem = object.optString("ad_system", "");
            item.impId = object.optString("impid");
            item.adNative = AdNative.parse(object.optJSONObject("admnative"));
            item.crid = object.optString("crid");
            item.action = object.optInt("action");
            item.extraInfo = object.optString("extra_info", "");

            // Assigned only after every JSON read has succeeded. If an earlier step throws, the
            // half-filled item is dropped and null is returned.
            item.slotId = slotId;
        } catch (Exception e) {
            return null;
        }

        return item;
    }

    // adm
    public static final class AdNative implements Serializable {
        private String adId;                //广告id
        /**
         * Null when imptrackers is absent; otherwise one string per array element, in order.
         */
        public List<String> impTrackers;    //曝光监测链接
        /**
         * RewardVideoAds reads only the first element, for the title, logo, video URL, wechat text
         * and jump fields, so the order of the JSON array matters.
         */
        public List<AdAsset> assets;         //广告物料素材
        /**
         * Null when the creative has no link object. hasAssets and isDirectDownload both treat
         * that as unusable, and handleClick reads it without a check.
         */
        public AdLink link;                 //广告跳转地址的配置

        /**
         * Fills assets, link, ad id and impression trackers from the admnative object. It returns
         * null for null input, or after printing the stack trace when an exception occurs.
         */
        public static AdNative parse(JSONObject object) {

            if (object == null) {
                return null;
            }

            AdNative creative = new AdNative();
            try {
                JSONArray array = object.optJSONArray("assets");
                if (array != null) {
                    List<AdAsset> assetList = new ArrayList<AdAsset>();
                    for (int i = 0; i < array.length(); i++) {
                        // An element that is not a JSON object makes optJSONObject return null,
                        // and AdAsset.parse(null) returns null. That null is still added, so list
                        // positions match the JSON array and index 0 can be null even when size()
                        // is above 0.
                        assetList.add(AdAsset.parse(array.optJSONObject(i)));
                    }
                    creative.assets = assetList;
                }

                // Null when there is no link key, which makes the whole item fail hasAssets later.
                creative.link = AdLink.parse(object.optJSONObject("link"));
                creative.adId = object.optString("ad_id");

                JSONArray imp = object.optJSONArray("imptrackers");
                if (imp != null) {
                    List<String> impTrackers = new ArrayList<String>();
                    for (int i = 0; i < imp.length(); i++) {
                        impTrackers.add(imp.optString(i));
                    }
                    creative.impTrackers = impTrackers;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return creative;
        }
    }

    //创意素材
    public static final class AdAsset implements Serializable {
        /**
         * Sent as the adx_id extra when an action 1 click opens the web page.
         */
        public int id;
        private int required;               //是否为必选素材
        public String creativeType;         //创意类型
        public String title;                //广告标题
        /**
         * Each of the four images is parsed from its own key (img, img2, img3, img4) and is null
         * when that key is missing or not an object.
         */
        ImageInfo image1;           //图片1
        ImageInfo image2;           //图片2
        ImageInfo image3;           //图片3
        ImageInfo image4;           //图片4

        public String logoUrl;              //广告的logo/图标地址
        /**
         * 0.0 when absent. RewardVideoAds.getStarRes takes an int, so a caller has to turn this
         * double into a whole number first.
         */
        public double star;                 //系统标星
        public int commentNum;              //评论数
        public String videoUrl;             //视频地址
        public int videoWidth;
        public int videoHeight;
        public double duration;             //视频时长
        public String coverUrl;             //视频的封面地址
        /**
         * Defaults to 10 when absent, unlike the other numeric asset fields, which mostly default
         * to 0.
         */
        public double timeout;
        //描述信息
        public String data;                 //描述内容
        //跳转链接信息
        private AdLink link;
        private long expSt;
        private long expTimeout;
        private int picLocOpt;
        /**
         * handleClick copies this to the clipboard as plain text for actions 9 to 12. A missing
         * key copies an empty string.
         */
        public String wechat;
        /**
         * jumpPackage, jumpTitle and jumpDeeplink feed the open-app dialog for actions 9 to 12.
         * The title becomes the hint text, and the package and deeplink go to
         * DialogUtil.JumpClickListener.
         */
        public String jumpPackage;
        public String jumpTitle;
        public String jumpDeeplink;
        private String ctaText;

        public int rewardClosableTime;
        public String playableUrl;
        public String playableCoverUrl;
        /**
         * Defaults to 1 when absent, while the cover width and height default to 0.
         */
        public int playableCoverEnable;
        public int playableCoverWidth;
        public int playableCoverHeight;
        public int closeDelay;
        public String ylbIcon;

        /**
         * Each label falls back to a fixed Chinese default when its key (bt1 to bt4) is missing:
         * "view details", "downloading", "install" and "open". A present value, even an empty one,
         * is used as it is.
         */
        public String button1;
        public String button2;
        public String button3;
        public String button4;

        /**
         * Reads every asset field, with a fallback for missing keys. Most numbers default to 0 and
         * strings to "". The exceptions are timeout (10), pic_loc_opt (2), playable_cover_enable
         * (1) and the four button labels. It returns null for null input or after printing the
         * stack trace of an exception.
         */
        public static AdAsset parse(JSONObject object) {
            if (object == null) {
                return null;
            }

            AdAsset asset = new AdAsset();
            try {
                asset.id = object.optInt("id");
                asset.required = object.optInt("required");
                asset.creativeType = object.optString("creative_type");
                asset.title = object.optString("title");
                asset.image1 = ImageInfo.parse(object.optJSONObject("img"));
                asset.image2 = ImageInfo.parse(object.optJSONObject("img2"));
                asset.image3 = ImageInfo.parse(object.optJSONObject("img3"));
                asset.image4 = ImageInfo.parse(object.optJSONObject("img4"));
                asset.logoUrl = object.optString("logo_url");
                // optDouble also falls back to 0 when the value is present but cannot be read as a
                // number.
                asset.star = object.optDouble("star", 0);
                asset.commentNum = object.optInt("comment_num");
                asset.videoUrl = object.optString("video_url");
                asset.videoWidth = object.optInt("video_width");
                asset.videoHeight = object.optInt("video_height");
                asset.duration = object.optDouble("duration", 0);
                asset.coverUrl = object.optString("cover_url");
                asset.timeout = object.optDouble("timeout", 10);
                asset.data = object.optString("data");
                // This per-asset link is kept separately from AdNative.link. The click and dialog
                // code in RewardVideoAds reads only the creative-level link.
                asset.link = AdLink.parse(object.optJSONObject("link"));
                asset.expSt = object.optLong("exp_st", 0);
                asset.expTimeout = object.optLong("exp_timeout", 0);
                asset.picLocOpt = object.optInt("pic_loc_opt", 2);
                asset.wechat = object.optString("wechat");
                asset.jumpPackage = object.optString("jump_package");
                asset.jumpTitle = object.optString("jump_title");
                asset.jumpDeeplink = object.optString("jump_deeplink");
                asset.ctaText = object.optString("ctatext");
                asset.rewardClosableTime = object.optInt("reward_closable_time", 0);
                asset.playableUrl = object.optString("playable_url");
                asset.playableCoverUrl = object.optString("playable_cover_url");
                asset.playableCoverEnable = object.optInt("playable_cover_enable", 1);
                asset.playableCoverWidth = object.optInt("playable_cover_width", 0);
                asset.playableCoverHeight = object.optInt("playable_cover_height", 0);
                asset.closeDelay = object.optInt("close_delay", 0);
                asset.ylbIcon = object.optString("ylb_icon");
                asset.button1 = object.optString("bt1", "查看详情");
                asset.button2 = object.optString("bt2", "下载中");
                asset.button3 = object.optString("bt3", "安装");
                asset.button4 = object.optString("bt4", "打开");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return asset;
        }
    }

    /**
     * Click target and tracking URL lists for one creative. Each list is null when its key is
     * absent and otherwise holds one string per JSON array element, in order.
     */
    public static final class AdLink implements Serializable {
        /**
         * handleClick uses this as the key in pendingClicks and as the package checked and
         * launched for action 5. An empty value skips the pendingClicks entry.
         */
        public String packageName;                  //跳转应用
        public String appName;                      //应用的名称信息
        private String deeplink;                   //deeplink链接

        public String url;                          //跳转url
        /**
         * In handleClick, click type 7 also skips the confirmation dialog, whatever this value is.
         */
        public int downloadType;                    //下载类型，0直接下载，其余先弹窗确认
        public String privacyAgreement;             //隐私协议url
        public String appDetails;                   //详情页
        public String appDeveloper;                 //开发者信息
        public String appVersion;                   //版本信息
        public List<String> clickTrackers;          //点击监测链接
        private List<String> activeTrackers;        //激活上报地址
        private List<String> actionTrackers;        //action事件上报地址
        /**
         * Null when the link has no downloadtrackers object. launchInstalledApp checks this before
         * reporting finishInstall.
         */
        public DownloadTrackers downloadTrackers;
        private ArrayList<String> effectiveClickTrackers;   //有效点击地址
        public ArrayList<String> exitDetailTrackers;        //退出详情页地址
        public ArrayList<String> jumpTrackers;              //跳转地址
        private ArrayList<String> effectiveJumpTrackers;    //有效跳转地址
        public ArrayList<String> finishPlayTrackers;        //播放完成的监测地址
        public ArrayList<String> errorTrackers;             //播放错误时的上报地址

        public ArrayList<String> startDrawLottery;           //开始抽奖时的上报地址
        public ArrayList<String> finishDrawLottery;     //结束抽奖时的上报地址

        /**
         * appName falls back to the word for "application" and downloadType to 0, which means a
         * direct download. Every tracker array is copied by the same loop pattern into its own
         * list, and an absent array leaves its field null. Returns null for null input or after
         * printing an exception.
         */
        public static AdLink parse(JSONObject object) {
            if (object == null) {
                return null;
            }

            AdLink link = new AdLink();
            try {
                link.packageName = object.optString("package_name");
                // The fallback gives the download dialog a name to show when the key is missing.
                // An empty string sent by the server is kept as it is.
                link.appName = object.optString("app_name", "应用");
                link.url = object.optString("url");
                link.deeplink = object.optString("deeplink");
                link.appVersion = object.optString("app_version");
                link.appDeveloper = object.optString("app_developer");
                link.appDetails = object.optString("app_details");
                link.privacyAgreement = object.optString("privacy_agreement");
                link.downloadType = object.optInt("download_type", 0);

                JSONArray ct = object.optJSONArray("clicktrackers");
                if (ct != null) {
                    List<String> clickTrackers = new ArrayList<String>();
                    for (int i = 0; i < ct.length(); i++) {
                        clickTrackers.add(ct.optString(i));
                    }
                    link.clickTrackers = clickTrackers;
                }

                link.downloadTrackers = DownloadTrackers.parse(object.optJSONObject("downloadtrackers"));

                JSONArray at = object.optJSONArray("activetrackers");
                if (at != null) {
                    List<String> activeTrackers = new ArrayList<String>();
                    for (int i = 0; i < at.length(); i++) {
                        activeTrackers.add(at.optString(i));
                    }
                    link.activeTrackers = activeTrackers;
                }

                JSONArray atks = object.optJSONArray("actiontrackers");
                if (atks != null) {
                    List<String> actionTrackers = new ArrayList<String>();
                    for (int i = 0; i < atks.length(); i++) {
                        actionTrackers.add(atks.optString(i));
                    }
                    link.actionTrackers = actionTrackers;
                }

                JSONArray ects = object.optJSONArray("effectiveclicktrackers");
                if (ects != null) {
                    ArrayList<String> effectiveClickTrackers = new ArrayList<String>();
                    for (int i = 0; i < ects.length(); i++) {
                        effectiveClickTrackers.add(ects.optString(i));
                    }
                    link.effectiveClickTrackers = effectiveClickTrackers;
                }

                JSONArray edts = object.optJSONArray("exitdetailtrackers");
                if (edts != null) {
                    ArrayList<String> exitDetailTrackers = new ArrayList<String>();
                    for (int i = 0; i < edts.length(); i++) {
                        exitDetailTrackers.add(edts.optString(i));
                    }
                    link.exitDetailTrackers = exitDetailTrackers;
                }

                JSONArray jts = object.optJSONArray("jumptrackers");
                if (jts != null) {
                    ArrayList<String> jumpTrackers = new ArrayList<String>();
                    for (int i = 0; i < jts.length(); i++) {
                        jumpTrackers.add(jts.optString(i));
                    }
                    link.jumpTrackers = jumpTrackers;
                }

                JSONArray ejts = object.optJSONArray("effectivejumptrackers");
                if (ejts != null) {
                    ArrayList<String> effectiveJumpTrackers = new ArrayList<String>();
                    for (int i = 0; i < ejts.length(); i++) {
                        effectiveJumpTrackers.add(ejts.optString(i));
                    }
                    link.effectiveJumpTrackers = effectiveJumpTrackers;
                }

                JSONArray fpts = object.optJSONArray("finishplaytrackers");
                if (fpts != null) {
                    ArrayList<String> finishPlayTrackers = new ArrayList<String>();
                    for (int i = 0; i < fpts.length(); i++) {
                        finishPlayTrackers.add(fpts.optString(i));
                    }
                    link.finishPlayTrackers = finishPlayTrackers;
                }

                JSONArray errstrs = object.optJSONArray("errortrackers");
                if (errstrs != null) {
                    ArrayList<String> errorTrackers = new ArrayList<String>();
                    for (int i = 0; i < errstrs.length(); i++) {
                        errorTrackers.add(errstrs.optString(i));
                    }
                    link.errorTrackers = errorTrackers;
                }

                JSONArray arrstartDrawLottery = object.optJSONArray("startdrawlottery");
                if (arrstartDrawLottery != null) {
                    ArrayList<String> startDrawLottery = new ArrayList<String>();
                    for (int i = 0; i < arrstartDrawLottery.length(); i++) {
                        startDrawLottery.add(arrstartDrawLottery.optString(i));
                    }
                    link.startDrawLottery = startDrawLottery;
                }

                JSONArray arrfinishDrawLottery = object.optJSONArray("finishdrawlottery");
                if (arrfinishDrawLottery != null) {
                    ArrayList<String> finishDrawLottery = new ArrayList<String>();
                    for (int i = 0; i < arrfinishDrawLottery.length(); i++) {
                        finishDrawLottery.add(arrfinishDrawLottery.optString(i));
                    }
                    link.finishDrawLottery = finishDrawLottery;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return link;
        }
    }

    /**
     * URL lists for the download and install stages, one per JSON key. A missing key leaves its
     * list null, so each list must be null-checked separately.
     */
    public static final class DownloadTrackers implements Serializable {
        public List<String> startDownload;
        public List<String> startInstall;
        public List<String> finishInstall;
        public List<String> finishDownload;

        /**
         * Returns null only for null input or an exception. An object with none of the four keys
         * gives a non-null instance whose four lists are all null.
         */
        public static DownloadTrackers parse(JSONObject object) {
            if (object == null) {
                return null;
            }

            DownloadTrackers trackers = new DownloadTrackers();
            try {
                JSONArray sdt = object.optJSONArray("startdownload");
                if (sdt != null) {
                    List<String> urls = new ArrayList<String>();
                    for (int i = 0; i < sdt.length(); i++) {
                        urls.add(sdt.optString(i));
                    }
                    trackers.startDownload = urls;
                }

                JSONArray it = object.optJSONArray("startinstall");
                if (it != null) {
                    List<String> urls = new ArrayList<String>();
                    for (int i = 0; i < it.length(); i++) {
                        urls.add(it.optString(i));
                    }
                    trackers.startInstall = urls;
                }

                JSONArray fit = object.optJSONArray("finishinstall");
                if (fit != null) {
                    List<String> urls = new ArrayList<String>();
                    for (int i = 0; i < fit.length(); i++) {
                        urls.add(fit.optString(i));
                    }
                    trackers.finishInstall = urls;
                }

                JSONArray fdt = object.optJSONArray("finishdownload");
                if (fdt != null) {
                    List<String> urls = new ArrayList<String>();
                    for (int i = 0; i < fdt.length(); i++) {
                        urls.add(fdt.optString(i));
                    }
                    trackers.finishDownload = urls;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return trackers;
        }
    }

    /**
     * URL and size of one image. The h and w keys default to 0 when missing, and url to the empty
     * string.
     */
    public static final class ImageInfo implements Serializable {
        String url; //图片地址
        private int height; //高
        private int width;  //宽

        public static ImageInfo parse(JSONObject object) {
            if (object == null) {
                return null;
            }

            ImageInfo info = new ImageInfo();
            try {
                info.url = object.optString("url");
                info.height = object.optInt("h");
                info.width = object.optInt("w");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return info;
        }
    }
}
