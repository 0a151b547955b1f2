/*
 * Turns a JSON ad-request response into an AdResponse. parseResponse reads the "advertiser" array
 * into AdCandidate objects, each with its own list of AdKeyValue placements, then copies a few
 * top-level fields and hands the "adInfos" array to parseAds. parseAds walks that array and calls
 * parseAd once per element, and parseAd fills one AdInfo with the many notice-URL lists and the
 * scalar creative fields. Every read goes through the opt methods, so missing keys fall back to 0,
 * NaN or an empty string. A parse failure inside one ad gives a null entry rather than ending the
 * whole list.
 */
package ad.launch;

import android.text.TextUtils;

import ad.model.AdCandidate;
import ad.model.AdInfo;
import ad.model.AdKeyValue;
import ad.model.AdResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; parseResponse reaches parseAds through the same shared instance that getInstance
 * hands out.
 */
public class AdParser {

    /**
     * Created on the first getInstance call and returned for every later call.
     */
    private static AdParser instance = null;

    public static AdParser getInstance() {
        if (instance == null) {
            synchronized (AdParser.class) {
                instance = new AdParser();
            }
        }
        return instance;
    }

    /**
     * Builds the response in two parts: first the advertiser candidates with their placements,
     * then the top-level counters and the ad list. An absent or empty "advertiser" array leaves
     * candidates as an empty list, not null. An absent "adInfos" array gives an empty ads list,
     * because parseAds returns an empty list for null input.
     */
    public AdResponse parseResponse(JSONObject jsonObject) {

        AdResponse adResponse = new AdResponse();
        List<AdCandidate> candidates = new ArrayList<>(); //请求广告返回的广告主集合

        //解析广告主
        JSONArray advertisers = jsonObject.optJSONArray("advertiser");
        // Each array element is read as a JSON object; the loop assumes every entry is one.
        if (advertisers != null && advertisers.length() > 0) {
            for (int index = 0; index < advertisers.length(); index++) {
                // The candidate goes into the list before its fields are set, so it is in the
                // result even when it has no placements.
                AdCandidate candidate = new AdCandidate();
                candidates.add(candidate);
                JSONObject ads = advertisers.optJSONObject(index);
                int advertiserId = ads.optInt("advertiserId"); //广告主id
                String name = ads.optString("name"); //广告主名称
                int priority = ads.optInt("priority"); //广告主广告优先级
                int type = ads.optInt("type"); //广告主广告类型
                // optDouble yields NaN when "weight" is missing, while the int fields default to
                // 0.
                double weight = ads.optDouble("weight"); //广告主权重
                int isNative = ads.optInt("isNative"); //是否是原生广告
                candidate.advertiserId = advertiserId;
                candidate.title = name;
                candidate.weight = weight;
                candidate.priority = priority;
                candidate.type = type;
                candidate.isNative = isNative;
                List<AdKeyValue> adPlaces = new ArrayList<>(); // 广告位集合列表
                //解析广告位
                JSONArray places = ads.optJSONArray("adplaces");
                // Placements are read in array order, so index 0 below is always the first entry
                // of "adplaces".
                if (places != null && places.length() > 0) {
                    for (int adIndex = 0; adIndex < places.length(); adIndex++) {
                        AdKeyValue place = new AdKeyValue();
                        JSONObject ad = places.optJSONObject(adIndex);
                        String appId = ad.optString("appId");
                        String adPlaceId = ad.optString("adPlaceId"); // 广告位id
                        String apiKey = ad.optString("apiKey");
                        String advId = ad.optString("advertiserId"); // 广告主id
                        String ext = ad.optString("ext1"); // 广告位的额外参数
                        int adType = ad.optInt("type"); // 广告位的类型
                        // The apiKey string fills both url and text. appId becomes the key, the
                        // placement id the value, the advertiser id (read as a string) the type,
                        // and the placement's numeric type the level.
                        place.url = apiKey;
                        place.value = adPlaceId;
                        place.key = appId;
                        place.text = apiKey;
                        place.type = advId;
                        place.level = adType;
                        place.extra = ext;
                        adPlaces.add(place);
                    }
                    // The candidate id joins the advertiser name and the first placement's level:
                    // name "foo" with a first type of 3 gives "foo_3". When "adplaces" is missing
                    // or empty this step is skipped, and id keeps whatever AdCandidate starts
                    // with.
                    int adLevel = adPlaces.get(0).level;
                    candidate.id = candidate.title + "_" + adLevel;
                }
                // Always set, so a candidate without placements carries an empty list rather than
                // null.
                candidate.extras = adPlaces;
            }
        }

        adResponse.candidates = candidates;
        // "ret" defaults to 0 when absent.
        adResponse.errorCode = jsonObject.optInt("ret");
        // errorMessage is filled from the "uuid" key, and the request id on the next line from
        // "tipUrl"; callers reading these fields get those values.
        adResponse.errorMessage = jsonObject.optString("uuid");
        adResponse.setRequestId(jsonObject.optString("tipUrl"));
        // Defaults to 1 when "adCount" is absent, unlike the other int fields, which default to 0.
        adResponse.total = jsonObject.optInt("adCount", 1);
        JSONArray adInfos = jsonObject.optJSONArray("adInfos");
        // Uses the shared instance; since the parser holds no state, this gives the same result as
        // calling parseAds on this object.
        List<AdInfo> adInfoList = AdParser.getInstance().parseAds(adInfos);
        adResponse.ads = adInfoList;
        return adResponse;
    }


    /**
     * Returns a new list with one entry per array element, in order; a null or empty array gives
     * an empty list. parseAd catches its own exceptions and returns null, so a malformed element
     * adds a null entry instead of stopping the loop. The outer catch only covers failures outside
     * parseAd, and after one the entries already added are still returned.
     */
    public List<AdInfo> parseAds(JSONArray jsonArray) {
        List<AdInfo> adInfoList = new ArrayList<>();

        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int adIndex = 0; adIndex < jsonArray.length(); adIndex++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(adIndex);
                    AdInfo adInfo = parseAd(jsonObject);
                    adInfoList.add(adInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adInfoList;
    }


    /**
     * Fills one AdInfo from a single ad object. Each notice-URL array is appended entry by entry,
     * in array order and with duplicates kept, to the matching list on AdInfo; an absent array
     * leaves that list as AdInfo created it. Any exception, such as a null element or a
     * non-numeric imgWidth, makes the method return null instead of a half-filled object.
     */
    private AdInfo parseAd(JSONObject jsonObject) {
        AdInfo adInfo = null;

        try {

            // Created inside the try, so the catch below can discard it by resetting the variable
            // to null.
            adInfo = new AdInfo();

            /**------start 通用解析-------**/

            JSONArray impressNoticeUrls = jsonObject.optJSONArray("impress_notice_urls");

            if (impressNoticeUrls != null && impressNoticeUrls.length() > 0) {
                for (int index = 0; index < impressNoticeUrls.length(); index++) {
                    adInfo.impressNoticeUrls.add(impressNoticeUrls.optString(index));
                }
            }

            JSONArray clickNoticeUrls = jsonObject.optJSONArray("click_notice_urls");
            if (clickNoticeUrls != null && clickNoticeUrls.length() > 0) {
                for (int index = 0; index < clickNoticeUrls.length(); index++) {
                    adInfo.clickNoticeUrls.add(clickNoticeUrls.optString(index));
                }
            }

            JSONArray beforeImpressNoticeUrls = jsonObject.optJSONArray("before_impress_notice_urls");
            if (beforeImpressNoticeUrls != null && beforeImpressNoticeUrls.length() > 0) {
                for (int index = 0; index < beforeImpressNoticeUrls.length(); index++) {
                    adInfo.beforeImpressNoticeUrls.add(beforeImpressNoticeUrls.optString(index));
                }
            }

            //下载
            JSONArray downloadNoticeUrls = jsonObject.optJSONArray("download_notice_urls");
            if (downloadNoticeUrls != null && downloadNoticeUrls.length() > 0) {
                for (int index = 0; index < downloadNoticeUrls.length(); index++) {
                    adInfo.downloadNoticeUrls.add(downloadNoticeUrls.optString(index));
                }
            }

            //下载开始
            JSONArray downloadStartNoticeUrls = jsonObject.optJSONArray("download_start_notice_urls");
            if (downloadStartNoticeUrls != null && downloadStartNoticeUrls.length() > 0) {
                for (int index = 0; index < downloadStartNoticeUrls.length(); index++) {
                    adInfo.downloadStartNoticeUrls.add(downloadStartNoticeUrls.optString(index));
                }
            }

            //安装
            JSONArray installNoticeUrls = jsonObject.optJSONArray("install_notice_urls");
            if (installNoticeUrls != null && installNoticeUrls.length() > 0) {
                for (int index = 0; index < installNoticeUrls.length(); index++) {
                    adInfo.installNoticeUrls.add(installNoticeUrls.optString(index));
                }
            }

            //deeplink
            JSONArray deepLinkUrls = jsonObject.optJSONArray("deeplink_notice_urls");

            if (deepLinkUrls != null && deepLinkUrls.length() > 0) {
                for (int index = 0; index < deepLinkUrls.length(); index++) {
                    adInfo.deepLinkUrls.add(deepLinkUrls.optString(index));
                }
            }

            //deeplink 开始
            JSONArray deepLinkStartUrls = jsonObject.optJSONArray("start_deeplink_urls");

            if (deepLinkStartUrls != null && deepLinkStartUrls.length() > 0) {
                for (int index = 0; index < deepLinkStartUrls.length(); index++) {
                    adInfo.deepLinkStartUrls.add(deepLinkStartUrls.optString(index));
                }
            }

            //deeplink 结束
            JSONArray deepLinkEndUrls = jsonObject.optJSONArray("end_deeplink_urls");

            if (deepLinkEndUrls != null && deepLinkEndUrls.length() > 0) {
                for (int index = 0; index < deepLinkEndUrls.length(); index++) {
                    adInfo.deepLinkEndUrls.add(deepLinkEndUrls.optString(index));
                }
            }

            //播放开始
            JSONArray playStartUrls = jsonObject.optJSONArray("playing_start_notice_urls");
            if (playStartUrls != null && playStartUrls.length() > 0) {
                for (int index = 0; index < playStartUrls.length(); index++) {
                    adInfo.playStartUrls.add(playStartUrls.optString(index));
                }
            }

            //播放结束
            JSONArray playEndUrls = jsonObject.optJSONArray("playing_end_notice_urls");
            if (playEndUrls != null && playEndUrls.length() > 0) {
                for (int index = 0; index < playEndUrls.length(); index++) {
                    adInfo.playEndUrls.add(playEndUrls.optString(index));
                }
            }

            //跳过
            JSONArray skipUrls = jsonObject.optJSONArray("playing_skip_notice_urls");
            if (skipUrls != null && skipUrls.length() > 0) {
                for (int index = 0; index < skipUrls.length(); index++) {
                    adInfo.skipUrls.add(skipUrls.optString(index));
                }
            }

            //关闭
            JSONArray closeUrls = jsonObject.optJSONArray("playing_close_notice_urls");
            if (closeUrls != null && closeUrls.length() > 0) {
                for (int index = 0; index < closeUrls.length(); index++) {
                    adInfo.closeUrls.add(closeUrls.optString(index));
                }
            }

            // The pause list is read from the "playing_parse_notice_urls" key, spelled as it
            // stands.
            JSONArray pauseUrls = jsonObject.optJSONArray("playing_parse_notice_urls");
            if (pauseUrls != null && pauseUrls.length() > 0) {
                for (int index = 0; index < pauseUrls.length(); index++) {
                    adInfo.pauseUrls.add(pauseUrls.optString(index));
                }
            }

            //继续
            JSONArray continueUrls = jsonObject.optJSONArray("playing_continue_notice_urls");
            if (continueUrls != null && continueUrls.length() > 0) {
                for (int index = 0; index < continueUrls.length(); index++) {
                    adInfo.continueUrls.add(continueUrls.optString(index));
                }
            }

            //静音
            JSONArray muteUrls = jsonObject.optJSONArray("playing_quiet_notice_urls");
            if (muteUrls != null && muteUrls.length() > 0) {
                for (int index = 0; index < muteUrls.length(); index++) {
                    adInfo.muteUrls.add(muteUrls.optString(index));
                }
            }

            JSONArray fullScreenUrls = jsonObject.optJSONArray("playing_full_notice_urls");
            if (fullScreenUrls != null && fullScreenUrls.length() > 0) {
                for (int index = 0; index < fullScreenUrls.length(); index++) {
                    adInfo.fullScreenUrls.add(fullScreenUrls.optString(index));
                }
            }

            // Several scalar keys differ from the field names they fill: "relation_target" fills
            // adStyle and "inventory_source" fills clickMode. Missing ints become 0 and missing
            // strings "".
            adInfo.adStyle = jsonObject.optInt("relation_target");
            adInfo.clickMode = jsonObject.optInt("inventory_source");
            adInfo.adType = jsonObject.optString("ad_type");
            String imgWidth = jsonObject.optString("imgWidth");
            // The size strings are parsed only when non-empty. A value such as "300px" throws
            // NumberFormatException, which the outer catch turns into a null result for the whole
            // ad. When the key is absent, reqWidth keeps its initial value.
            if (!TextUtils.isEmpty(imgWidth)) {
                adInfo.reqWidth = Integer.parseInt(imgWidth);
            }
            String imgHeight = jsonObject.optString("imgHeight");
            if (!TextUtils.isEmpty(imgHeight)) {
                adInfo.reqHeight = Integer.parseInt(imgHeight);
            }
            adInfo.adId = jsonObject.optString("adid");
            adInfo.creativeType = jsonObject.optString("creative_type");
            adInfo.acType = jsonObject.optString("ac_type");
            adInfo.clickPosition = jsonObject.optString("click_position");
            adInfo.appPackage = jsonObject.optString("app_package");
            adInfo.appSize = jsonObject.optString("app_size");
            adInfo.htmlContent = jsonObject.optString("htmlStr");
            adInfo.description = jsonObject.optString("description");
            adInfo.imgUrl = jsonObject.optString("img_url");
            adInfo.endHtml = jsonObject.optString("end_html");
            adInfo.clickUrl = jsonObject.optString("click_url");
            adInfo.deepUrl = jsonObject.optString("deep_url");
            adInfo.title = jsonObject.optString("title");
            adInfo.logoIcon = jsonObject.optString("logo_icon");
            adInfo.wxAppId = jsonObject.optString("wxAppId");
            adInfo.miniProgramOriginId = jsonObject.optString("miniProgramOriginId");
            adInfo.miniPath = jsonObject.optString("miniPath");
            adInfo.videoUrl = jsonObject.optString("video_url");
            // interactionType comes from "skip" and showType from "skip_time".
            adInfo.interactionType = jsonObject.optInt("skip");
            adInfo.showType = jsonObject.optInt("skip_time");
            adInfo.buttonText = jsonObject.optString("button");
            adInfo.adLogo = jsonObject.optString("ad_logo");
            adInfo.adText = jsonObject.optString("ad_text");

        } catch (Exception e) {
            // Drops the partly filled object, so callers get either a complete parse or null.
            adInfo = null;
        }

        return adInfo;
    }
}
