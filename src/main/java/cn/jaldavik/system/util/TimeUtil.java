/*
 * Formats dates for display and parses server timestamps. Display uses the device's default zone,
 * while parsing fixes GMT+8. getTimeFormatText picks between a full date, a "today" time, and
 * "just now" based on how long ago the date is.
 */
package cn.jaldavik.system.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ================================================
 * 时间转换
 * ================================================
 */

public class TimeUtil {
    private static final long minute = 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 1天

    /**
     * 获得自定义格式的时间
     *
     * @param date
     * @param format
     * @return
     */
    public static String getDateStr(Date date, String format) {
        if (format == null || format.isEmpty())
            format = "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(format).format(date);
    }


    /**
     * 获得自定义格式的时间
     *
     * @param date
     * @param format
     * @return
     */
    public static String getDateStr1(Date date, String format) {
        if (format == null || format.isEmpty())
            format = "HH:mm";
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 返回"刚刚"、"今天HH:mm"（一天内），或者直接时间
     *
     * @param date
     * @return
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        // Example: 30 seconds ago gives "刚刚". Five minutes or three hours ago gives "今天" plus
        // HH:mm. Anything more than 24 hours ago gives yyyy-MM-dd HH:mm. A future date gives a
        // negative diff, which also gives "刚刚".
        long diff = new Date().getTime() - date.getTime();
        if (diff > day) {
            return getDateStr(date, "");
        }
        // Both this branch and the next give the same output. So any diff of more than one minute
        // and at most a day is shown as today's time, even if it fell on the previous calendar
        // day.
        if (diff > hour) {
            return "今天" + getDateStr1(date, "");
        }
        if (diff > minute) {
            return "今天" + getDateStr1(date, "");
        }
        return "刚刚";
    }


    /**
     * 解析服务器发回的时间
     *
     * @param timeStr
     * @param format
     * @return
     */
    public static Date parseServerTime(String timeStr, String format) {
        if (format == null || format.isEmpty())
            format = "yyyy-MM-dd HH:mm:ss";
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format,
                Locale.CHINESE);
        // The string is read as GMT+8 whatever the device zone is. Parse errors, including a null
        // string, give null.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            date = sdf.parse(timeStr);
        } catch (Exception e) {
            date = null;
        }
        return date;
    }
}
