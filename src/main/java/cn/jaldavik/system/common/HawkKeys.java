/*
 * Holds values shared across the whole process as public static fields: user and account details,
 * a payment amount, task-log fields and three service base addresses. Nothing here computes,
 * checks, stores or synchronizes them, so any code may read or overwrite any field at any time.
 * Each field returns to the initial value below whenever a new process loads the class.
 */
package cn.jaldavik.system.common;

public class HawkKeys {
    /**
     * Boxed Boolean, so null is a third state apart from true and false, and unboxing it while
     * null throws NullPointerException.
     */
    public static Boolean isOperator = null;  //判断是否运营者
    public static String ACCESS_TOKEN = null;  //token值
    public static String regionCode = ""; //国家区号
    public static String  appDownloadUrl = "";
    public static String userId = "";
    public static String userName = "";
    public static String phone = ""; //手机号
    public static String loginName = "";
    public static String email = "";
    public static String realName = "";
    public static String idCardNo = null;
    public static String head_url = ""; //头像图片
    public static String level = ""; //等级
    public static String levelCode = ""; //等级编码
    public static String expiryTime = ""; //过期时间
    public static String invitationCode = ""; //邀请码
    public static String inviteUserName = ""; //我的上级
    public static String inviteUserLoginName = ""; //我的上邀请人账号
    public static String weChatNumber = ""; //我的微信号
    public static String webInviteRegUrl = ""; //我的邀请注册链接
    public static Integer backMine = 0; //是否是我的界面返回
    public static String MODIFY_URL = "http://api.sample.example"; //接口地址


    //////////////////////////////支付////////////////////////////
    public static String pay_money = "" ;//充值金额

   //任务日志
    public static Integer optStatus = null;
    public static String submitTime = null;
    public static String reviewTime = null;  //审核时间
    public static String statusName = null;
    public static Integer realNameAuthStatus = null;  //实名认证状态
    public static Integer remainTimes = 0;  //剩余审核次数

    public static String realName1 = null;
    ////////////////////////链接//////////////////////
    public static String TASK_URL = "http://task.sample.example"; //任务域名
    public static String SHOP_URL = "http://shop.sample.example"; //商城域名

}
