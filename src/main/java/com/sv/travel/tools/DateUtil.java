/*
 * Static converters between Date, epoch milliseconds and text. Each call builds a fresh
 * SimpleDateFormat from the caller's pattern, using the default locale and time zone.
 */
package com.sv.travel.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String DateToString(Date time, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.format(time);
    }

    public static long DateToLong(Date time) {
        return time.getTime();
    }

    public static String LongToString(long currentTime, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = new Date(currentTime);
        return formatter.format(date);
    }

    /**
     * Round-trips the value through text, so any field the pattern omits is dropped. With pattern
     * yyyy-MM-dd, a millisecond value from 14:30 on some day comes back as 00:00 of that local
     * day.
     */
    public static Date LongToDate(long currentTime, String formatType)
            throws ParseException {
        Date dateOld = new Date(currentTime);// 根据long类型的毫秒数生成一个date类型的时间
        String sDateTime = DateToString(dateOld, formatType); // 把date类型的时间转换为string
        Date date = StringToDate(sDateTime, formatType); // 把String类型转换为Date类型
        return date;
    }

    public static long StringToLong(String strTime, String formatType) {
        Date date = null; // 定义时间类型
        // Stays -1 when parsing fails, so callers cannot tell a failed parse from the instant one
        // millisecond before the epoch.
        long time = -1;
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        try {
            date = formatter.parse(strTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Unlike StringToLong, this lets ParseException reach the caller instead of printing it.
     */
    public static Date StringToDate(String strTime, String formatType)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(strTime);
    }
}
