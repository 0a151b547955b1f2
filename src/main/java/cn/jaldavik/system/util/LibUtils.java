/*
 * Static helpers shared across the app: unescaping markup in server text, wiping the login state
 * on logout, recursive file deletion, money formatting, a device identifier built from build
 * properties, version lookup, input validators, and a click debounce. The only shared state is the
 * last click time, which is guarded by the synchronized isFastClick.
 */
package cn.jaldavik.system.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.jaldavik.system.App;
import cn.jaldavik.system.common.HawkKeys;

import com.mob.adsdk.AdSdk;

import java.io.File;
import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * ================================================
 * <p/>
 * 工具类
 * <p/>
 * ================================================
 */
public class LibUtils
{

    /**
     * Starts at 0, so the first isFastClick call always returns false.
     */
    private static long lastClickTime;

    /**
     * 转换转义字符
     *
     * @param code 要转换的编码
     * @return 转换后的编码
     */
    public static String Content(String code)
    {
        // The four replacements run in order. For example, "%lt;b%gt;" becomes "<b>". A null code
        // throws.
        String temp = code;
        temp = temp.replace("%lt;", "<");
        temp = temp.replace("%gt;", ">");
        temp = temp.replace("%quot;", "\"");
        temp = temp.replace("%amp;nbsp;", "<br/>");
        return temp;
    }




    /**
     * 清除登录账号信息
     */
    public static void clear_token(){
        // The token preferences file is deleted from disk. Then every cached account field is
        // reset to an empty string, or to null for the status flags, and the ad SDK's user id is
        // cleared.
        File f=new File(App.getAppContext().getApplicationInfo().dataDir + "/shared_prefs/token.xml");
        LibUtils.deleteFile(f);
        HawkKeys.ACCESS_TOKEN ="";
        HawkKeys.userId="";
        HawkKeys.userName="";
        HawkKeys.head_url="";
        HawkKeys.weChatNumber="";
        HawkKeys.invitationCode="";//邀请码
        HawkKeys.inviteUserLoginName="";//邀请人登录名
        HawkKeys.inviteUserName="";//	邀请人姓名
        HawkKeys.level="";//	会员等级
        HawkKeys.levelCode="";//	会员等级代码
        HawkKeys.loginName="";
        HawkKeys.optStatus=null;//账号状态
        HawkKeys.email="";
        HawkKeys.phone="";
        HawkKeys.realName="";//	用户真实姓名
        HawkKeys.regionCode="";//	地域代码
        HawkKeys.webInviteRegUrl="";
        HawkKeys.appDownloadUrl="";
        HawkKeys.isOperator=null;
        HawkKeys.realNameAuthStatus=null;
        AdSdk.getInstance().setUserId(null);
    }
    /*
    * 删除指定文件，或文件夹及其下所有文件
    * */
    public static void deleteFile(File file) {
        // Recurses depth first, so each directory is emptied before it is deleted; this is needed
        // because only empty directories can be deleted.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else {
            if (file.exists())
                file.delete();
        }
    }

    /**
     * 货币转换
     *
     * @param money
     * @return
     */
    public static String conversion(Double money) {

        // Always gives two decimals and at least one integer digit, followed by the trailing space
        // in the pattern. For example, 3.5 gives "3.50 ".
        DecimalFormat df = new DecimalFormat("###############0.00 ");
        return df.format(money);
    }


    /**
     * 获取手机ID
     *
     * @return
     */
    public static final String getDeviceId()
    {
        // Each build string adds one digit, its length mod 10, after the "35" prefix, making 15
        // characters. For example, a BOARD of "msm8996" (length 7) adds '7'.
        final String id =
                "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI
                        .length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                        + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER
                        .length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT
                        .length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                        + Build.USER.length() % 10; //13 digits

        String uuid = null;
        try
        {
            final String androidId = Build.class.getField("SERIAL").get(null).toString();
            // The two string hashes become the high and low halves of the UUID. The same device
            // properties always give the same id.
            uuid = new UUID(id.hashCode(), androidId.hashCode()).toString();
        }
        catch (Exception e)
        {
            uuid = new UUID(id.hashCode(), -905839116).toString(); // 获取不到SERIAL时使用固定值
        }

        return uuid;
    }

    /**
     * Title: getVersionName
     * Description: 根据包名获取版本号
     *
     * @param context
     * @return
     */
    public static final String getVersionName(Context context)
    {
        // Returns "" if the lookup fails or the version name is empty.
        String version = "";

        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            if (pi != null)
            {
                if (!TextUtils.isEmpty(pi.versionName))
                {
                    return pi.versionName;
                }
            }
        }
        catch (Exception e)
        {
        }

        return version;

    }

    public static boolean isMobile(String number)
    {

        if (number == null || "".equals(number))
        {
            return false;
        }
        else
        {

            // The whole string must be 11 digits starting with 1. For example, "13800000000"
            // passes, and "+8613800000000" fails.
            String num =
                    "1[0-9]{10}";
            Pattern p = Pattern.compile(num);
            Matcher m = p.matcher(number);
            return m.matches();
        }

    }

    public static boolean isPassWord(String password) throws PatternSyntaxException
    {
        // Accepts any 8 to 16 characters except line terminators.
        String num =
                "^.{8,16}$";//8到16位
        Pattern p = Pattern.compile(num);
        Matcher m = p.matcher(password);
        return m.matches();
    }



    // 6位数字密码验证
    public static boolean isSixPassWord(String password) throws PatternSyntaxException
    {
        String num =
                "^\\d{6}$";
        Pattern p = Pattern.compile(num);
        Matcher m = p.matcher(password);
        return m.matches();
    }

    public static boolean isWechat(String wechat) throws PatternSyntaxException
    {
        // Accepts 5 to 19 ASCII letters, digits or hyphens.
        String num =
                "^[a-zA-Z0-9-]{5,19}$";//验证微信号
        Pattern p = Pattern.compile(num);
        Matcher m = p.matcher(wechat);
        return m.matches();
    }

    public static boolean isEmail(String Email)
    {

        if (Email == null || "".equals(Email))
        {
            return false;
        }
        else
        {
            String str =
                    "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern p = Pattern.compile(str);
            Matcher m = p.matcher(Email);
            return m.matches();
        }
    }

    /**
     * 名称长度校验：字母、数字、下划线、汉字计2，其余字符计1
     *
     * @param name
     * @return boolean
     * @throws PatternSyntaxException
     */
    public static boolean isName(String name) throws PatternSyntaxException
    {
        // Each letter, digit, underscore or CJK character adds 2, and any other character adds 1.
        // For example, "ab" gives 4 and "a!" gives 3.
        int count = 0;
        for (int i = 0; i < name.length(); i++)
        {
            if (name.substring(i, i + 1).matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$"))
            {
                count += 2;
            }
            else
            {
                count++;
            }
        }

        // The accepted weighted length is 4 to 16, so "ab" passes and "a!" does not.
        if ( count > 3 && count < 17 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 快速点击判断
     *
     * @return
     */
    public static synchronized boolean isFastClick()
    {
        // Example: false at t=5000, true at t=5600, and false again at t=6200, because 6200 - 5000
        // ≥ 1000.
        long time = System.currentTimeMillis();
        // The threshold is 1000 ms (1 s). A call that returns true does not move
        // lastClickTime, so the window runs from the last call that returned false.
        if ( time - lastClickTime < 1000 )
        {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
