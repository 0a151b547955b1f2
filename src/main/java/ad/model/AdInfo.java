/*
 * Serializable data for one ad. It holds the creative content, the tracking URL lists and the
 * touch and size values that TrackingReporter substitutes into URL macros.
 */
package ad.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdInfo implements Serializable {


    public String retCode = "";


    /**
     * Every URL list starts empty rather than null, so the report methods can iterate them without
     * a null check.
     */
    public List<String> impressNoticeUrls = new ArrayList<>();
    public List<String> clickNoticeUrls = new ArrayList<>();
    public List<String> downloadStartNoticeUrls = new ArrayList<>();
    public List<String> downloadNoticeUrls = new ArrayList<>();
    public List<String> installNoticeUrls = new ArrayList<>();
    public List<String> beforeImpressNoticeUrls = new ArrayList<>();
    public List<String> deepLinkUrls = new ArrayList<>();
    public List<String> deepLinkStartUrls = new ArrayList<>();
    public List<String> deepLinkEndUrls = new ArrayList<>();


    public int showType;


    /**
     * Defaults to the string "0", not an empty string.
     */
    public String adId = "0";
    public String adType = "2";
    public String mediaId = "";
    /**
     * Requested size, substituted into the __REQ_WIDTH__ and __REQ_HEIGHT__ macros.
     */
    public int reqWidth;
    public int reqHeight;
    public String creativeType = "";
    public String acType = "";
    public String clickPosition = "";
    public String appPackage = "";
    public String appSize = "";
    public String htmlContent = "";
    public String description = "";
    public String imgUrl = "";
    public String clickUrl = "";
    public String deepUrl = "";
    public String title = "";
    public String logoIcon = "";
    public String buttonText = "";
    public String adLogo = "";
    public int skipMode;
    public int skipDelay;


    public int adStyle;

    public String videoUrl;


    /**
     * Macro-expanded with buildMacroUrl and fired by reportPlayStartUrls. The play-end, skip and
     * close lists are used the same way by their report methods.
     */
    public List<String> playStartUrls = new ArrayList<>();


    public List<String> playEndUrls = new ArrayList<>();


    public List<String> skipUrls = new ArrayList<>();


    public List<String> closeUrls = new ArrayList<>();

    public int interactionType;
    public String adText;

    public String deepLink;

    public List<String> pauseUrls = new ArrayList<>();

    public List<String> continueUrls = new ArrayList<>();

    public List<String> muteUrls = new ArrayList<>();

    public List<String> fullScreenUrls = new ArrayList<>();


    public String landingPageUrl;

    public String miniPath;

    public String miniProgramOriginId;

    public String wxAppId;

    public String endHtml;

    /**
     * -999 is the default when no touch has been recorded. It is sent as "-999" in the __DOWN_X__
     * and _AZMX_ macros, and the other three touch fields behave the same way.
     */
    public int downX = -999;

    public int downY = -999;

    public int upX = -999;

    public int upY = -999;


    /**
     * A value of 2 makes reportClickUrls apply the __R__/__A__ click macros. Any other value sends
     * the click URLs unchanged.
     */
    public int clickMode;


    /**
     * Fills the __A__CLICK__ macros. The same coordinate is used for both the down and the up
     * placeholders.
     */
    public float clickX;


    public float clickY;


    /**
     * As floats, these print with a decimal part, so 720 becomes "720.0". They fill
     * __WIDTH__/__HEIGHT__ and the __R__CLICK__ macros.
     */
    public float widthPx;


    public float heightPx;

    /**
     * The labels use snake_case names that differ from the field names. Many fields, including the
     * video and skip URL lists, clickMode and the click coordinates, are left out of the output.
     */
    @Override
    public String toString() {
        return "AdInfoPoJo{" +
                "ret='" + retCode + '\'' +
                ", impress_notice_urls=" + impressNoticeUrls +
                ", click_notice_urls=" + clickNoticeUrls +
                ", download_start_notice_urls=" + downloadStartNoticeUrls +
                ", download_notice_urls=" + downloadNoticeUrls +
                ", install_notice_urls=" + installNoticeUrls +
                ", before_impress_notice_urls=" + beforeImpressNoticeUrls +
                ", adid='" + adId + '\'' +
                ", adtype='" + adType + '\'' +
                ", mid='" + mediaId + '\'' +
                ", width=" + reqWidth +
                ", height=" + reqHeight +
                ", creative_type='" + creativeType + '\'' +
                ", ac_type='" + acType + '\'' +
                ", click_position='" + clickPosition + '\'' +
                ", app_package='" + appPackage + '\'' +
                ", app_size='" + appSize + '\'' +
                ", htmlStr='" + htmlContent + '\'' +
                ", description='" + description + '\'' +
                ", img_url='" + imgUrl + '\'' +
                ", click_url='" + clickUrl + '\'' +
                ", video_url='" + videoUrl + '\'' +
                ", title='" + title + '\'' +
                ", logo_icon='" + logoIcon + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", miniProgramOriginId='" + miniProgramOriginId + '\'' +
                ", miniPath='" + miniPath + '\'' +

                ", down_x=" + downX +
                ", down_y=" + downY +
                ", up_x=" + upX +
                ", up_y=" + upY +
                '}';
    }
}
