/*
 * Turns millisecond timestamps into display strings in fixed SimpleDateFormat patterns, and turns
 * timestamps into remaining-day counts or relative phrases such as minutes or hours ago. Each
 * formatter that takes a Long treats a null or zero timestamp as absent and returns the empty
 * string instead of formatting the epoch. The today/yesterday check, toSimple_time_dd and
 * toSimple_time_MM_dd compare yyyy-MM-dd strings built by toYDMSimple against strings for the
 * current clock, so they share one day boundary in the device's default time zone. No formatter is
 * kept in a field; each call builds its own.
 */
package com.calranor.shibei.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Patterns passed to SimpleDateFormat: MM is month, mm is minute and HH is the 24-hour clock,
     * so FULL_TIME_SHORT renders 3 March at 14:05 as 03-03 14:05.
     */
    private static final String FULL_TIME_SHORT = "MM-dd HH:mm";
    private static final String SIMPLE_TIME = "dd";
    private static final String FULL_TIME_LONG = "yyyy-MM-dd HH:mm";
    private static final String FULL_TIME_MAX_LONG = "yyyy-MM-dd HH:mm:ss";
    private static final String FULL_TIME_YEAR_AND_MONTH = "yyyyMM";
    private static final String FULL_TIME_YEAR = "yyyy";
    private static final String FULL_TIME_MONTH = "MM";
    private static final String FULL_TIME_DAY = "dd";
    private static final String FULL_TIME_HOUR = "HH";
    private static final String FULL_TIME_MINUTE = "mm";
    private static final String FULL_TIME_YMD = "yyyy/MM/dd";
    private static final String FULL_TIME_YMD_SIMPLE = "yyyy-MM-dd";
    private static final String HHDD = "HH:mm";

    /***
     * 将时间戳转换为HH:mm格式
     *
     * @param time
     * @return
     */
    public static String toHH_DD(Long time) {
        String timeString = "";
        if (time != null && time!= 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(HHDD, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    /***
     * 将时间戳转换为yyyy-MM-dd HH:mm:ss格式
     *
     * @param time
     * @return
     */
    public static String toFull_Max_time(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_MAX_LONG, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    /***
     * 将时间转换成今日、昨天或 dd日
     *
     * @param time
     * @return
     */
    public static String toSimple_time_dd(Long time) {
        String timeString = "";
        if(time != null && time != 0){
            // yesterDayAndToday returns the empty string for any other day, and that empty string
            // is the signal to fall back to the day-of-month form.
            timeString = yesterDayAndToday(time);
            if (timeString.equals("")) {
                Date date = new Date(time);
                // Only the day number is kept, so the 5th of any month gives 05日 and the same day
                // in different months looks alike.
                timeString = new SimpleDateFormat(SIMPLE_TIME, Locale.CHINA).format(date) + "日";
            }
        }
        return timeString;
    }


    /***
     * 将时间转换成今日、昨天或 MM-dd
     *
     * @param time
     * @return
     */
    public static String toSimple_time_MM_dd(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            timeString = yesterDayAndToday(time);
            if (timeString.equals("")) {
                Date date = new Date(time);
                // Same fallback as toSimple_time_dd, but with the month kept, so 5 March reads
                // 03-05.
                timeString = new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
            }
        }
        return timeString;
    }
    /***
     *将时间戳转换为MM-dd HH:mm格式
     * @param time
     * @return
     */
    public static String toShortTime(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_SHORT, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    /***
     *将时间戳转换为MM-dd HH:mm格式
     * @param stime
     * @return
     */
    public static String toShortTime(String stime) {
        // Unlike the Long overload this one has no null check: a null or non-numeric string makes
        // Long.parseLong throw NumberFormatException, and only the value 0 maps to the empty
        // string.
        Long time = Long.parseLong(stime);
        String timeString = "";
        if (time ==0) {

        } else {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_SHORT, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    public static String toYMDTime(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_YMD, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    public static String toYMDTime(String stime) {
        String timeString = "";
        // A null string gives the empty string, but a non-numeric one still throws
        // NumberFormatException from Long.parseLong.
        if (stime != null) {
            Long time = Long.parseLong(stime);
            if (time != null && time != 0) {
                Date date = new Date(time);
                DateFormat format = new SimpleDateFormat(FULL_TIME_YMD, Locale.CHINA);
                timeString = format.format(date);
            }
        }

        return timeString;
    }


    /**
     * @param time
     * @return yyyy-MM-dd 2014-12-12
     */
    public static String toYDMSimple(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_YMD_SIMPLE, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    public static String toYearTime(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_YEAR, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    public static String toMonthTime(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_MONTH, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    public static String toDayTime(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_DAY, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    public static String toHourTime(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_HOUR, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    public static String toMinuteTime(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_MINUTE, Locale.CHINA);
            timeString = format.format(date);
        }
        return timeString;
    }

    /***
     * 转换成yyyy-MM-dd HH:mm格式，精确到分钟
     *
     * @param time
     * @return
     */
    public static String toLongTime(Long time) {
        String timeString = "";
        if (time != null && time != 0) {
            Date date = new Date(time);
            DateFormat format = new SimpleDateFormat(FULL_TIME_LONG, Locale.CHINA);
            timeString = format.format(date);

        }
        return timeString;
    }

    /***
     * 计算两个时间之间剩余多少天，不足一天按一天计
     *
     * @param startTime sendTime
     * @return
     */
    public static int toShenYuDay(Long startTime, Long sendTime) {
        int shenyuDay = 0;
        long shenyuTime = sendTime - startTime;
        // Milliseconds in one day, 86,400,000; the trailing long literal widens the product to
        // long.
        long day = 1000 * 60 * 60 * 24l;
        if (shenyuTime > 0) {
            // Whole days are truncated and then one is added, so 1 ms left gives 0 + 1 = 1,
            // exactly 86,400,000 ms gives 1 + 1 = 2, and a zero or negative difference keeps the
            // result at 0.
            shenyuDay = (int) (shenyuTime / day) + 1;
        }
        return shenyuDay;
    }

    /***
     * 计算两个时间之间剩余多少天，不足一天按一天计
     *
     * @param sstartTime ssendTime
     * @return
     */
    public static int toShenYuDay(String sstartTime, String ssendTime) {
        // Both strings must be numeric millisecond values; null or other text makes Long.parseLong
        // throw before any arithmetic.
        Long sendTime = Long.parseLong(ssendTime);
        Long startTime = Long.parseLong(sstartTime);
        int shenyuDay = 0;
        long shenyuTime = sendTime - startTime;
        long day = 1000 * 60 * 60 * 24l;
        if (shenyuTime > 0) {
            shenyuDay = (int) (shenyuTime / day) + 1;
        }
        return shenyuDay;
    }

    /***
     * 将时间换成刚刚，X分钟前，X小时前，X天前等
     *
     * @param timeStamp 时间戳（秒）
     * @return
     */
    public static String convertTimeToFormat(long timeStamp) {
        // Works in seconds, so the caller's timeStamp must be in seconds too; a millisecond value
        // makes the difference negative and lands in the final branch.
        long curTime = System.currentTimeMillis() / (long) 1000;
        long time = curTime - timeStamp;

        // Buckets use a 30-day month and a 360-day year: a difference of 7,200 s gives 7200 / 3600
        // = 2 小时前, and 5,184,000 s gives 60 days, which is 2 个月前. A negative difference, meaning a
        // timestamp after now, reaches the last else and also reads 刚刚.
        if (time < 60 && time >= 0) {
            return "刚刚";
        } else if (time >= 60 && time < 3600) {
            return time / 60 + "分钟前";
        } else if (time >= 3600 && time < 3600 * 24) {
            return time / 3600 + "小时前";
        } else if (time >= 3600 * 24 && time < 3600 * 24 * 30) {
            return time / 3600 / 24 + "天前";
        } else if (time >= 3600 * 24 * 30 && time < 3600 * 24 * 30 * 12) {
            return time / 3600 / 24 / 30 + "个月前";
        } else if (time >= 3600 * 24 * 30 * 12) {
            return time / 3600 / 24 / 30 / 12 + "年前";
        } else {
            return "刚刚";
        }
    }

    // 判断是否为今天或者是昨天的是时间
    public static String yesterDayAndToday(long date) {

        // Yesterday is tested before today; both sides are yyyy-MM-dd strings, and a zero
        // timestamp formats to the empty string, which matches neither and yields the empty
        // string.
        if (toYDMSimple(date).equals(getYestoryDate())) {
            return "昨天";
        }else if (toYDMSimple(date).equals(getTodayDate())) {
            return "今日";
        }else {
            return "";
        }
    }

    /**
     * 获取昨天的日期
     * return 日期
     */
    public static String getYestoryDate() {
        // Calendar.add rolls the month and year back as needed, so on 1 March this yields the last
        // day of February.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        new SimpleDateFormat("yyyy-MM-dd");
        String yestoday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
        return yestoday;
    }

    /**
     * 获取某一天的 毫秒数
     *
     * @param time
     * @return
     */
    public static Long getDayMimi(Long time) {
        // Formats the timestamp to its date and parses that date back, which drops the time of day
        // and returns local midnight of that day; a null or zero time formats to the empty string,
        // the parse fails, and 0 is returned after the stack trace is printed.
        String day = toYDMSimple(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(day);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return date != null ? date.getTime() : 0L;

    }

    public static String getTodayDate() {
        // Current date in the same yyyy-MM-dd form as toYDMSimple, so the two can be compared with
        // equals.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return date;
    }
}
