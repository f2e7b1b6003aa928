/*
 * Static date helpers built on SimpleDateFormat and Calendar with the default locale and time
 * zone. They format millisecond timestamps with fixed patterns, parse date strings back to epoch
 * seconds or milliseconds, and produce relative "ago" text and an age string. Each call creates
 * its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.zenmetix.roudian.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 这是日期工具类
 */
public class DateUtils {

    private static final String FORMAT1 = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT2 = "yyyy-MM-dd";

    /**
     * 获取当前时间戳（秒）
     */
    public static String getCurrentTime() {
        // Gives whole seconds since the epoch, truncated by integer division, as text.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 将时间格式化为年月日的形式。
     *
     * @param datetime
     *            时间
     * @return 返回格式化后的时间串。如 2012-09-09
     */
    public static String date2YMDStr(Date datetime) {
        return date2Str(datetime, FORMAT2);
    }

    /**
     * 根据给定的格式与时间(Date类型的)，返回时间字符串。最为通用。
     *
     * @param datetime
     *            时间
     * @param fmt
     *            {@link SimpleDateFormat}
     * @return 符合格式返回字符串类型的时间
     */
    public static String date2Str(Date datetime, String fmt) {
        // A null date yields null rather than a formatted string.
        if (datetime == null) {
            return null;
        }
        fmt = (fmt == null || fmt.length() == 0) ? "android.media.mediaextractor.fmt" : fmt;
        SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        return sdf.format(datetime);
    }

    /**
     * Takes epoch milliseconds and formats down to the hour in 24-hour form.
     */
    public static String getYMDHTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static String getYMDTime1(long timestamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static String getYMDTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static String getMDTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static String getYMTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    /**
     * Appends a weekday name. Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
     * subtracting 1 indexes weekDays starting at 周日.
     */
    public static String getYMDTimezh(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(timestamp);
        String result = sdf.format(date);
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return result + " " + weekDays[w];
    }

    /**
     * Returns epoch seconds as text, or null when the string does not match yyyy/MM/dd; the
     * declared ParseException is caught inside.
     */
    public static String ymd2Timestamp(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        try {
            long time = format.parse(date).getTime();
            return String.valueOf((time/1000));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does the same parse with a caller-supplied pattern, but returns milliseconds, and 0 on
     * failure.
     */
    public static long ymd2Timestamp(String date,String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Dash-separated variant of the seconds parser above, returning null on failure.
     */
    public static String ymd2Timestamp1(String date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long time = format.parse(date).getTime();
            return String.valueOf((time/1000));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns an epoch-millisecond string into relative text. Each unit is rounded up, but the
     * integer divisions run before the float division. A 90000 ms gap therefore gives seconds 90,
     * minutes ceil(1500/1000.0)=2, hours 1 and days 1, and the result is 2分钟前. A non-numeric
     * string throws NumberFormatException.
     */
    public static String getStandardDate(String timestr) {
        if(timestr == null || timestr.length() == 0){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        long t = Long.parseLong(timestr);
        long m = System.currentTimeMillis() - t;
        long seconds = (long) Math.ceil(m / 1000);
        long minutes = (long) Math.ceil((m / 60) / 1000.0F);
        long hours = (long) Math.ceil((m / 60) / 60 / 1000.0F);
        long days = (long) Math.ceil(m / 24 / 60 / 60 / 1000.0F);
        // Units are checked from days down, and a unit is used only when it exceeds 1, so a count
        // of exactly 1 falls through to the next smaller unit.
        if (days - 1 > 0) {
            sb.append(days+"天");
        } else if (hours - 1 > 0) {
            // A rounded-up value that reaches the next unit is shown as one of that unit: 24 or
            // more hours as 1天, 60 minutes as 1小时.
            if (hours >= 24) {
                sb.append("1天");
            } else {
                sb.append(hours + "小时");
            }
        } else if (minutes - 1 > 0) {
            if (minutes == 60) {
                sb.append("1小时");
            } else {
                sb.append(minutes + "分钟");
            }
        } else if (seconds - 1 > 0) {
            if(seconds == 60){
                sb.append("1分钟");
            }else{
                sb.append(seconds + "秒");
            }
        } else {
            sb.append("刚刚");
        }
        // Every result except 刚刚 gets the 前 suffix.
        if(!sb.toString().equals("刚刚")){
            sb.append("前");
        }
        return sb.toString();
    }


    public static Date calendarToDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, so the 1-based month is reduced by one; the time of day
        // stays that of the current moment.
        cal.set(year, month - 1, day);
        return cal.getTime();
    }

    public static Calendar dateToCalendar(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return cal;
    }

    /***
     * 根据日期获取年龄
     *
     * @param timestamp
     * @return
     */
    public static String getAge(long timestamp) {
        // Subtracts the birth fields from today's and borrows as in manual subtraction. With birth
        // day 20 and today day 10 in the same month, days become -10, so a month is borrowed. For
        // a 31-day birth month the days become 21 and months go to -1, so a year is borrowed,
        // giving one year less and 11 months. Days are shown only when years and months are both
        // zero, and an all-zero difference gives an empty string.
        StringBuilder ret = new StringBuilder();
        // 生日
        Calendar birthday = dateToCalendar(new Date(timestamp));
        int yearBirth = birthday.get(Calendar.YEAR);
        int monthBirth = birthday.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = birthday.get(Calendar.DAY_OF_MONTH);
        // 现在时间
        Date currentTime = new Date(System.currentTimeMillis());
        Calendar now = dateToCalendar(currentTime);
        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
        // 计算年月日
        int yearMinus = yearNow - yearBirth;
        int monthMinus = monthNow - monthBirth;
        int dayOfMonthMinus = dayOfMonthNow - dayOfMonthBirth;
        // A month or a year not yet full this time round doesn't count.
        if (dayOfMonthMinus < 0) {
            monthMinus--;
            dayOfMonthMinus += birthday.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (monthMinus < 0) {
            yearMinus--;
            monthMinus += 12;
        }
        if (yearMinus > 0) {
            ret.append(yearMinus).append("岁");
        }
        if (monthMinus > 0) {
            ret.append(monthMinus).append("个月");
        }
        if (yearMinus == 0 && monthMinus == 0) {
            if (dayOfMonthMinus > 0) {
                ret.append(dayOfMonthMinus).append("天");
            }
        }
        return ret.toString();
    }
}
