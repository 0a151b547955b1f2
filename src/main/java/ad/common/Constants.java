/*
 * Holds the shared constant tables: ad-format key suffixes, event codes, intent action strings,
 * tracking event names, a request parameter pair, numeric flags, ad slot ids, server endpoints and
 * intent extra keys. The values are grouped into nested static classes and there is no logic.
 * Callers compare against these exact values, so changing one changes what every consumer sends or
 * matches.
 */
package ad.common;

public class Constants {
    /**
     * Suffixes appended to a base name to tell ad formats apart. Each one begins with an
     * underscore, so they can be concatenated directly.
     */
    public static final String bannerSuffix = "_banner";
    public static final String spreadSuffix = "_spread";
    public static final String screenSuffix = "_screen";
    public static final String iconSuffix = "_icon";
    public static final String nativeSuffix = "_native";
    public static final String templateSuffix = "_template";
    public static final String contentSuffix = "_content";
    public static final String interstitialSuffix = "_interstitial";
    public static final String videoSuffix = "_video";
    /**
     * drawVideoSuffix and videoContentSuffix both contain "_video", so code matching on suffixes
     * should compare whole strings rather than substrings.
     */
    public static final String drawVideoSuffix = "_draw_video";
    public static final String videoContentSuffix = "_video_content";

    /**
     * Image address used as the fallback image location.
     */
    public static final String defaultImageUrl = "http://static.adserver.example/ad.png";

    /**
     * Numeric event codes, where eventCodeSix is what InstallHelper.startInstall reports after
     * launching the installer.
     */
    public static final int eventCodeFour = 4;
    public static final int eventCodeFive = 5;
    public static final int eventCodeSix = 6;

    /**
     * Intent action strings, which must match the action filters of whatever components receive
     * them.
     */
    public static class TaskIntents {
        public static final String taskMain = "yd.intent.action.task_main";
        public static final String taskDeal = "yd.intent.action.task.deal";
        public static final String taskAlipay = "yd.intent.action.task.alipay";
        public static final String taskBackFlow = "yd.intent.action.task.back_flow";
        public static final String taskSignInMain = "yd.intent.action.task_sign_in_main";
        public static final String taskLuckMain = "yd.intent.action.task_luck_main";
        public static final String taskLuckyMain = "yd.intent.action.task_lucky_main";
        public static final String taskLuckyNewYearMain = "yd.intent.action.task_lucky_new_year_main";

        /**
         * Opaque values kept exactly as written. Consumers receive them verbatim, so any edit
         * changes what they get.
         */
        public static final String encodedTaskValueOne = "z]82wmaJsGd=";
        public static final String encodedTaskValueTwo = "y@3b^Dfs9kyv";
        public static final String encodedTaskValueThree = "mvMtLvN.{4J6";
        public static final String encodedTaskValueFour = "U3>9;dqWaQDf";
        public static final String encodedTaskValueFive = "Fb}o7bQKr8+Z";
        public static final String encodedTaskValueSix = "Y4kn]T9yauy+";
        public static final String encodedTaskValueSeven = "ViL4%rEk?Z2e";
        public static final String encodedTaskValueEight = "%E2zMa4{yceJ";
        public static final String encodedTaskValueNine = "]hgB7McA8YH*";
        public static final String encodedTaskValueTen = "a6crug=8z*UU";
        public static final String encodedTaskValueEleven = "G4Q}QM.CiX6Z";
    }

    /**
     * String names of tracking events. The receiving side matches these names exactly.
     */
    public static class DotEvents {
        public static final String dotConfig = "dot_config";
        public static final String dotOriginRes = "dot_origin_res";
        public static final String dotUncipherRes = "dot_uncipher_res";
        public static final String dotSelectUnion = "dot_select_union";
        public static final String dotReqGdt = "dot_req_gdt";
        public static final String dotGdtSuccess = "dot_gdt_success";
        public static final String dotGdtError = "dot_gdt_error";
    }

    /**
     * Key and value added to every default request parameter map by SdkVersionInfo and
     * SdkVersionInfoAlt.
     */
    public static class SdkParams {
        public static final String sdkVersionKey = "sdkVersion";
        public static final String sdkVersionValue = "5.0.16.1";
    }

    /**
     * Small integer flags that are compared by value. The names carry no meaning beyond those
     * numbers.
     */
    public static class TypeFlags {
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
        public static final int typeThree = 3;
    }

    public static class StyleFlags {
        public static final int styleOne = 1;
        public static final int styleTwo = 2;
    }

    /**
     * Slot ids are strings, so "101" and the integer 101 are not interchangeable when comparing or
     * keying maps.
     */
    public static class AdSlotIds {
        public static final String adSlot101 = "101";
        public static final String adSlot102 = "102";
        public static final String adSlot201 = "201";
        public static final String adSlot202 = "202";
        public static final String adSlot203 = "203";
        public static final String adSlot204 = "204";
        public static final String adSlot205 = "205";
        public static final String adSlot206 = "206";
        public static final String adSlot207 = "207";
        public static final String adSlot208 = "208";
        public static final String adSlot209 = "209";
        public static final String adSlot210 = "210";
        public static final String adSlot211 = "211";
        public static final String adSlot212 = "212";
        public static final String adSlot213 = "213";
        public static final String adSlot214 = "214";
        public static final String adSlot215 = "215";
    }

    /**
     * Declared out of numeric order, with modeZero after modeThree. Only the values matter, not
     * the order of declaration.
     */
    public static class ModeFlags {
        public static final int modeOne = 1;
        public static final int modeTwo = 2;
        public static final int modeThree = 3;
        public static final int modeZero = 0;
        public static final int modeFour = 4;
    }

    /**
     * Also declared out of numeric order. Consumers rely on the integer values, so renumbering
     * breaks matching.
     */
    public static class StatusCodes {
        public static final int codeOne = 1;
        public static final int codeTwo = 2;
        public static final int codeSeven = 7;
        public static final int codeNinetyNine = 99;
        public static final int codeEight = 8;
        public static final int codeThree = 3;
        public static final int codeFive = 5;
        public static final int codeTen = 10;
        public static final int codeTwelve = 12;
        public static final int codeThirteen = 13;
        public static final int codeFourteen = 14;
    }

    /**
     * Server endpoints split across two ports, one for configuration, view, log and blacklist
     * calls and the other for impression, click, error and effect logging. The third-party
     * configuration endpoint alone uses HTTPS.
     */
    public static class ApiUrls {
        public static final String mediaConfigUrl = "http://www.adserver.example:8081/yd3/mediaconfig/v/3";
        public static final String mviewUrl = "http://www.adserver.example:8081/yd3/mview/v/3";
        public static final String logUrl = "http://www.adserver.example:8081/yd3/log/v/3";
        public static final String mimprUrl = "http://www.adserver.example:8082/log/newMimpr/v3";
        public static final String mclickUrl = "http://www.adserver.example:8082/log/newMclick/v3";
        public static final String errorLogUrl = "http://www.adserver.example:8082/log/newErrorLog/v3";
        public static final String imprEffectUrl = "http://www.adserver.example:8082/log/newImprEffect/v/3";
        public static final String videoEndUrl = "http://www.adserver.example:8082/log/newVideoEnd";
        public static final String dauUrl = "http://www.adserver.example:8082/log/newDau";
        public static final String debugUrl = "http://www.adserver.example:8082/log/debug";
        public static final String thirdConfigUrl = "https://nr.adserver.example/task/thirdConfigure";
        public static final String blackListUrl = "http://www.adserver.example:8081/yd3/user/black";
        public static final String blackListRemoveUrl = "http://www.adserver.example:8081/yd3/user/black/remove";
    }

    /**
     * Keys for intent extras, one carrying a url and one carrying an object.
     */
    public static class ExtraKeys {
        public static final String keyUrl = "url";
        public static final String keyPojo = "pojo";
    }
}
