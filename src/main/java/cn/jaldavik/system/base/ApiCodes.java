/*
 * Collects the endpoint addresses the app requests. Each one is built once, when the class loads,
 * by appending a fixed path to a base prefix from HawkKeys. All but two use MODIFY_URL with an
 * /api/... path. goodsRecommend and ShopLogout use SHOP_URL with an /api.php/... path.
 */
package cn.jaldavik.system.base;

import cn.jaldavik.system.common.HawkKeys;

/**
 * The fields are static but not final, so any code can reassign one and every later reader sees
 * the new value. Their values are computed once at class load, so a later change to the HawkKeys
 * prefixes does not reach them.
 */
public class ApiCodes {
    /**
     * Concatenation adds no separator. If MODIFY_URL is a prefix P, this becomes P followed
     * directly by /api/login/signIn, so a trailing slash on P would produce a doubled slash.
     */
    public static String signIn = HawkKeys.MODIFY_URL+"/api/login/signIn";
    public static String signOut = HawkKeys.MODIFY_URL+"/api/login/signOut";
    public static String registerUser = HawkKeys.MODIFY_URL+"/api/user/registerUser";
    public static String retrievePassword = HawkKeys.MODIFY_URL+"/api/user/retrievePassword";
    public static String changePassword = HawkKeys.MODIFY_URL+"/api/user/changePassword";
    public static String changeTransactionPassword = HawkKeys.MODIFY_URL+"/api/user/changeTransactionPassword";
    public static String getMessageList = HawkKeys.MODIFY_URL+"/api/message/getMessageList";
    public static String getCarouselList = HawkKeys.MODIFY_URL+"/api/carousel/getCarouselList";
    /**
     * Built on SHOP_URL with the /api.php/ path form, unlike the MODIFY_URL entries around it.
     */
    public static String goodsRecommend = HawkKeys.SHOP_URL+"/api.php/goods/recommend";
    public static String getInfo = HawkKeys.MODIFY_URL+"/api/user/getInfo";
    public static String uploadAvatar = HawkKeys.MODIFY_URL+"/api/user/uploadAvatar";
    public static String changeUser = HawkKeys.MODIFY_URL+"/api/user/changeUser";
    public static String getCode = HawkKeys.MODIFY_URL+"/api/validate/getCode";
    public static String sendCode = HawkKeys.MODIFY_URL+"/api/validate/sendCode";
    public static String getClientInfo = HawkKeys.MODIFY_URL+"/api/client/getClientInfo";
    public static String getArticleMessageType = HawkKeys.MODIFY_URL+"/api/message/getArticleMessageType";
    public static String getArticleHelpType = HawkKeys.MODIFY_URL+"/api/message/getArticleHelpType";
    public static String getArticleType = HawkKeys.MODIFY_URL+"/api/message/getArticleType";
    public static String getDetail = HawkKeys.MODIFY_URL+"/api/message/getDetail";
    public static String getMyTeamInfo = HawkKeys.MODIFY_URL+"/api/user/getMyTeamInfo";
    public static String getMyRecommendList = HawkKeys.MODIFY_URL+"/api/user/getMyRecommendList";
    public static String applicationsNumber = HawkKeys.MODIFY_URL+"/api/taskDataEntry/applicationsNumber";
    public static String dataEntryInformation = HawkKeys.MODIFY_URL+"/api/taskDataEntry/dataEntryInformation";
    public static String taskDataEntryList = HawkKeys.MODIFY_URL+"/api/taskDataEntry/taskDataEntryList";
    public static String uploadUserRealInfo = HawkKeys.MODIFY_URL+"/api/user/uploadUserRealInfo";
    public static String getRealReviewResult = HawkKeys.MODIFY_URL+"/api/user/getRealReviewResult";
    /**
     * The path text is sent exactly as written, spelling included. Renaming the field leaves the
     * request unchanged, but editing the string changes which endpoint is called.
     */
    public static String getFaceVaildVerifyToken = HawkKeys.MODIFY_URL+"/api/user/getFaceVaildVerifyToken";
    public static String uploadFaceVaild = HawkKeys.MODIFY_URL+"/api/user/uploadFaceVaild";
    public static String getPaymentInformation = HawkKeys.MODIFY_URL+"/api/user/getPaymentInformation";
    public static String payFaceVaildFee = HawkKeys.MODIFY_URL+"/api/user/payFaceVaildFee";
    /**
     * Built on SHOP_URL, unlike signOut, which is built on MODIFY_URL.
     */
    public static String ShopLogout = HawkKeys.SHOP_URL+"/api.php/user/Logout";

    public static String changeWeChatNumber = HawkKeys.MODIFY_URL+"/api/user/changeWeChatNumber";

}
