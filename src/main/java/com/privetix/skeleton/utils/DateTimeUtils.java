/*
 * Turns durations in seconds and epoch timestamps into display strings, and answers same-day,
 * previous-day and same-year questions about timestamps. Several formatters first scale ten-digit
 * second timestamps to milliseconds. The readable-date methods test today, yesterday and this year
 * in that order, so the first match wins. isToday and isYesterday go through isDifferentDay and
 * isPreviousDay, while the Calendar variants compare year and day-of-year. Each call builds its
 * own SimpleDateFormat in the default locale and time zone, so no formatter is shared between
 * calls.
 */
package com.privetix.skeleton.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 * 格式化日期
 */
public class DateTimeUtils {
    /**
     * Splits a count of seconds into hours, minutes and seconds and zero-pads each to two digits,
     * dropping the hour part when it is zero; 3725 gives 01:02:05 and 65 gives 01:05.
     */
    public static String formatDuration(long duration) {
        long s = duration % 60;
        long m = (duration / 60) % 60;
        long h = duration / (60 * 60);

        String result = "";
        if (h > 0) {
            result = (h < 10 ? "0" + h : h) + ":";
        }
        result += (m < 10 ? "0" + m : m) + ":";
        result += (s < 10 ? "0" + s : s);
        return result;
    }

    /**
     * Same split as formatDuration, but the hour field is always kept, so 65 gives 00:01:05.
     */
    public static String formatDurationFixed(long duration) {
        long s = duration % 60;
        long m = (duration / 60) % 60;
        long h = duration / (60 * 60);

        String result = (h < 10 ? "0" + h : h) + ":";
        result += (m < 10 ? "0" + m : m) + ":";
        result += (s < 10 ? "0" + s : s);
        return result;
    }

    /**
     * Compares the timestamp with the current clock: at or after now gives the just-now label,
     * after today's local midnight gives HH:mm, within the 24 hours before midnight gives the
     * yesterday-prefixed time, after January 1 of this year gives M-d HH:mm, and anything older
     * gives yy-M-d HH:mm.
     */
    public static String formatSmartTime(long timestamp) {
        //兼容秒级别
        if ((String.valueOf(timestamp)).length() == 10) {
            // Only a value with exactly ten decimal digits is multiplied by 1000; millisecond
            // values and second values of other lengths pass through unchanged.
            timestamp = timestamp * 1000;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dfS = new SimpleDateFormat("yyyy");
        SimpleDateFormat dfAm = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dfPm = new SimpleDateFormat("昨天 HH:mm");
        SimpleDateFormat dfNow = new SimpleDateFormat("M-d HH:mm");
        SimpleDateFormat dfOther = new SimpleDateFormat("yy-M-d HH:mm");
        long nowTime = System.currentTimeMillis();
        try {
            // Formatting with a date-only pattern and parsing the result cuts now down to local
            // midnight; the same step with the year pattern gives the start of the current year.
            Date nowDate = df.parse(df.format(new Date(nowTime)));
            Date yearDate = dfS.parse(dfS.format(new Date(nowTime)));
            if (timestamp >= nowTime) {
                return "刚刚";
            }
            if (timestamp > nowDate.getTime()) {
                return dfAm.format(new Date(timestamp));
            }
            if (timestamp > nowDate.getTime() - 24 * 3600 * 1000) {
                return dfPm.format(new Date(timestamp));
            }
            if (timestamp > yearDate.getTime()) {
                return dfNow.format(new Date(timestamp));
            }
            return dfOther.format(new Date(timestamp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, which then returns the just-now label.
        return "刚刚";
    }

    /**
     * Always treats the input as seconds. A month is 30 days and a year is 13 such months (390
     * days). Beyond that the result is whole years, then a month count from 12 down to 1. Gaps
     * between one day and one month give floor(days), so a 36-hour gap gives 1天前.
     */
    public static String formatTimeAgo(long timestamp) {
        timestamp = timestamp * 1000;
        long nowTime = System.currentTimeMillis();

        long mins = 1000 * 60;
        long hours = mins * 60;
        long days = 24 * hours;

        long months = days * 30;
        long years = months * 13;
        long diffValue = nowTime - timestamp;
        if (diffValue > years) {
            return (int) Math.floor(diffValue / years) + "年前";
        }
        if (diffValue > months * 12) {
            return "12个月前";
        }
        if (diffValue > months * 11) {
            return "11个月前";
        }
        if (diffValue > months * 10) {
            return "10个月前";
        }
        if (diffValue > months * 9) {
            return "9个月前";
        }
        if (diffValue > months * 8) {
            return "8个月前";
        }
        if (diffValue > months * 7) {
            return "7个月前";
        }
        if (diffValue > months * 6) {
            return "6个月前";
        }
        if (diffValue > months * 5) {
            return "5个月前";
        }
        if (diffValue > months * 4) {
            return "4个月前";
        }
        if (diffValue > months * 3) {
            return "3个月前";
        }
        if (diffValue > months * 2) {
            return "2个月前";
        }
        if (diffValue > months) {
            return "1个月前";
        }
        // Gaps of one day or less show only the clock time, and so do negative gaps from future
        // timestamps.
        if (diffValue <= days) {
            String time = new SimpleDateFormat("M-d HH:mm").format(timestamp);
            String[] arr = time.split("\\s");
            if (arr.length > 1) {
                time = arr[1];
            } else {
                time = "";
            }
            return time;
        }
        return (int) Math.floor(diffValue / (float) days) + "天前";
    }

    /**
     * 返回当前系统时间毫秒数
     */
    public static long nowMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * 格式化时间字符串
     */
    public static String formatWithPattern(long val, String dformat) {
        // DateFormat.format accepts the boxed long as a Number and reads it as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(dformat);
        return sdf.format(val);
    }

    /**
     * 格式化时间字符串
     */
    public static String formatDate(long val) {
        return formatWithPattern(val, "yyyy-MM-dd");
    }

    /**
     * 格式化时间字符串, 精确到分钟
     */
    public static String formatDateMinute(long timestamp) {
        // 兼容秒级别字符串
        if ((String.valueOf(timestamp)).length() == 10) {
            timestamp = timestamp * 1000;
        }
        return formatWithPattern(timestamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * 格式化时间日期字符串
     */
    public static String formatDateTime(long val) {
        return formatWithPattern(val, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取是本月第几天
     */
    @SuppressLint("SimpleDateFormat")
    public static int getDayOfMonth(long val) {
        SimpleDateFormat ft = new SimpleDateFormat("dd");
        // Formats the two-digit day of month in the default time zone and parses it back to an
        // int, passing 0 as the parser's fallback.
        return StringUtil.parseIntOrDefault(ft.format(val), 0);
    }

    /**
     * 判断time2是否在time1的前一天
     *
     * @param time1 时间戳，毫秒
     * @param time2 时间戳，毫秒
     */
    public static boolean isPreviousDay(long time1, long time2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Cuts time1 down to the start of its local day, then accepts time2 only when it lies
            // strictly inside the 24 hours before that instant; a time2 exactly at either midnight
            // gives false.
            Date nowDate = df.parse(df.format(new Date(time1)));
            if (time2 < nowDate.getTime() && time2 > nowDate.getTime() - 24 * 3600 * 1000) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断timestamp是否是昨天
     *
     * @param timestamp 时间戳，毫秒
     */
    public static boolean isYesterday(long timestamp) {
        return isPreviousDay(System.currentTimeMillis(), timestamp);
    }


    /**
     * 易读的日期格式
     */
    public static String formatSmartDate(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        //兼容秒级别
        if ((String.valueOf(timestamp)).length() == 10) {
            timestamp = timestamp * 1000;
        }
        String data = "";
        if (isToday(timestamp)) {
            data = new SimpleDateFormat("HH:mm").format(new Date(timestamp));
            return data;
        }
        if (isYesterday(timestamp)) {
            // SimpleDateFormat copies non-Latin characters literally, so this pattern prints the
            // fixed yesterday label with no date fields.
            data = new SimpleDateFormat("昨天").format(new Date(timestamp));
            return data;
        }
        if (isThisYear(timestamp)) {
            data = new SimpleDateFormat("MM-dd").format(new Date(timestamp));
            return data;
        }

        data = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
        return data;
    }


    /**
     * 易读的日期
     */
    public static String formatRecentTime(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        //兼容秒级别时间戳
        if ((String.valueOf(timestamp)).length() == 10) {
            timestamp = timestamp * 1000;
        }

        long nowTime = nowMillis();
        String data = "";
        if (isToday(timestamp)) {
            // A future timestamp from today gives a negative gap, which is below one minute and
            // also returns the just-now label.
            long diffValue = nowTime - timestamp;
            if (diffValue < 1000 * 60) {
                return "刚刚";
            }
            if (diffValue < 1000 * 60 * 60) {
                return (int) Math.floor(diffValue / (1000 * 60)) + "分钟前";
            }
            if (diffValue < 1000 * 60 * 60 * 24f) {
                // Float division and floor give whole hours; a 125-minute gap is 7,500,000 ms,
                // about 2.08 hours, which gives 2.
                return (int) Math.floor(diffValue / (1000 * 3600f)) + "小时前";
            }
            return (int) Math.floor(diffValue / (1000 * 3600f)) + "小时前";
        }
        if (isYesterday(timestamp)) {
            data = new SimpleDateFormat("昨天 HH:mm").format(new Date(timestamp));
            return data;
        }
        if (isThisYear(timestamp)) {
            data = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timestamp));
            return data;
        }

        data = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
        return data;
    }

    public static boolean isToday(long timestamp) {
        return !isDifferentDay(DateTimeUtils.nowMillis(), timestamp);
    }

    /**
     * 判断两个时间是否不是同一天
     */
    public static boolean isDifferentDay(long val1, long val2) {
        if (val1 < val2) { // 确保 val1 > val2
            long temp = val1;
            val1 = val2;
            val2 = temp;
        }
        // After the swap, val1 is the later time. Two times count as the same day only when they
        // are at most 24 hours apart and share a day-of-month. For example, 23:00 and 01:00 the
        // next morning differ in day-of-month, and the same date one month apart fails on the gap.
        return ((val1 - val2) > 24 * 3600 * 1000f) || (getDayOfMonth(val1) != getDayOfMonth(val2));
    }

    /**
     * Like formatRecentTime but with no zero check and no relative wording; it decides today and
     * yesterday with the Calendar-based tests, not isToday and isYesterday.
     */
    public static String formatMessageTime(long timestamp) {
        //兼容秒级别时间戳
        if ((String.valueOf(timestamp)).length() == 10) {
            timestamp = timestamp * 1000;
        }

        String data = "";
        if (isTodayCalendar(timestamp)) {
            data = new SimpleDateFormat("HH:mm").format(new Date(timestamp));
        } else if (isYesterdayCalendar(timestamp)) {
            data = new SimpleDateFormat("昨天 HH:mm").format(new Date(timestamp));
        } else if (isThisYear(timestamp)) {
            data = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timestamp));
        } else {
            data = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
        }
        return data;
    }

    public static boolean isTodayCalendar(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(timestamp));
        return (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && (today.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)) == 0);
    }

    /**
     * True only when both times fall in the same calendar year and the timestamp's day-of-year is
     * exactly one less than today's.
     */
    public static boolean isYesterdayCalendar(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar yestorday = Calendar.getInstance();
        yestorday.setTime(new Date(timestamp));
        return (yestorday.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && (yestorday.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)) == -1);
    }

    public static boolean isThisYear(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(timestamp));
        return (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
    }

    public static String formatDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }
}
