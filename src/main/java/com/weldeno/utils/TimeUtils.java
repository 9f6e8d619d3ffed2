/*
 * Formats the current time as text, converts a count of seconds to a day count or a zero-padded
 * hour field, and joins three values with MuuConsts.SPLIT_STRING.
 */
package com.weldeno.utils;

import com.weldeno.base.MuuConsts;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * 获取当前日期
     * @return yyyy-MM-dd
     */
    public static String getTimeString() {
        // 获取当前的时间，
        long nowTime = System.currentTimeMillis();

        Date date = new Date(nowTime);
        // A new SimpleDateFormat is built on each call, so it uses the default locale and time
        // zone and the formatter, which is not thread-safe, is never shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(date);

        return dateString;
    }

    /**
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeString2() {
        // 获取当前的时间，
        long nowTime = System.currentTimeMillis();

        Date date = new Date(nowTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(date);

        return dateString;
    }

    /**
     * 保存核心信息
     * @param key
     * @param errorType
     * @param value
     * @return
     */
    public static String saveCoreInfo(String key, String errorType, String value) {
        StringBuffer corr = new StringBuffer();
        // A null part is appended as the text "null".
        corr.append(key).append(MuuConsts.SPLIT_STRING);
        corr.append(errorType).append(MuuConsts.SPLIT_STRING);
        corr.append(value);
        return corr.toString();
    }
    public static String getTimeDay(int time) {
        // time is in seconds, and integer division drops the remainder: 90000 / 86400 gives "1".
        return String.valueOf(time / (24 * 60 * 60));
    }

    public static String getTimeHour(int time) {
        // 时，不足两位补零
        String hour = String.valueOf((time % (24 * 60 * 60) / (60 * 60)));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        return hour;
    }
}
