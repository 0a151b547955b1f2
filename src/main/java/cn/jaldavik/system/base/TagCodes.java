/*
 * Integer tags, one per request kind, each distinct from all the others. They are compile-time
 * constants, so they are inlined into the classes that use them and can serve as switch case
 * labels. The int tag parameters of the callbacks in BaseActivity take values of this kind.
 */
package cn.jaldavik.system.base;

/**
 * 标签类，用于请求和回调方法的唯一标记
 */
public class TagCodes {
    /**
     * The underscore only separates digits, so the value is 15147009. Values are not in
     * declaration order and some numbers are skipped. A new tag only has to differ from every
     * value here.
     */
    public static final int signIn_TAG = 1514_7009;//登录
    public static final int signOut_TAG = 1514_7010;//登出
    public static final int registerUser_TAG = 1514_7011;//注册
    public static final int retrievePassword_TAG = 1514_7012;
    public static final int changePassword_TAG = 1514_7013;
    public static final int changeTransactionPassword_TAG = 1514_7014;
    public static final int goodsRecommend_TAG = 1514_7015;
    /**
     * getMessageListn_TAG, getMessageListn1_TAG and getMessageListn2_TAG are three separate
     * values. Responses tagged with each can be told apart in one callback.
     */
    public static final int getMessageListn_TAG = 1514_7016;
    public static final int getCarouselList_TAG = 1514_7017;
    public static final int getInfo_TAG = 1514_7025;
    /**
     * Distinct from getCarouselList_TAG, so two carousel requests can be handled differently by
     * the same callback.
     */
    public static final int getCarouselList1_TAG = 1514_7024;
    public static final int uploadAvatar_TAG = 1514_7026;
    public static final int changeUser_TAG = 1514_7027;
    public static final int getCode_TAG = 1514_7028;
    public static final int sendCode_TAG = 1514_7029;
    public static final int getClientInfo_TAG = 1514_7030;
    public static final int getArticleMessageType_TAG = 1514_7031;
    public static final int getMessageListn1_TAG = 1514_7033;
    public static final int getDetail_TAG = 1514_7032;
    public static final int getMyTeamInfo_TAG = 1514_7041;
    public static final int getMyRecommendList_TAG = 1514_7042;
    public static final int taskDataEntryList_TAG = 1514_7043;
    public static final int dataEntryInformation_TAG = 1514_7044;
    public static final int applicationsNumber_TAG = 1514_7045;
    public static final int getArticleHelpType_TAG = 1514_7046;
    public static final int getArticleType_TAG = 1514_7047;
    public static final int geteFaceToken_TAG = 1514_7048;
    public static final int getMessageListn2_TAG = 1514_7040;
    public static final int uploadUserRealInfo_TAG = 1514_7049;
    public static final int getRealReviewResult_TAG = 1514_7056;
    public static final int uploadFaceVaild_TAG = 1514_7057;
    public static final int getPaymentInformation_TAG = 1514_7058;
    public static final int payFaceVaildFee_TAG = 1514_7059;
    /**
     * A second review-result tag, separate from getRealReviewResult_TAG, so the two replies can be
     * distinguished.
     */
    public static final int getRealReviewResult1_TAG = 1514_7060;
    public static final int ShopLogout_TAG = 1514_7061;
    public static final int changeWeChatNumber_TAG = 1514_7062;

}
