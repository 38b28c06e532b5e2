/*
 * Formats epoch-millisecond times and Timestamps into date and time strings with Chinese unit
 * characters. It also gives relative labels for today, yesterday and the day before, returns the
 * current weekday, and turns a millisecond duration into h:m:s text. Most formatters go through
 * the single shared Time field: each sets it and then formats it. formatZMDW and formatZYMDWT
 * depend on that, reading weekDay right after formatZMD or formatZYMD has set the instant.
 */
package com.ixmevik.intelligence.library.utils;

import android.text.format.Time;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Index 0 is Sunday and index 6 is Saturday.
     */
    private static final String[] WEEKS = {
            "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"
    };
    /**
     * Every format method sets this single shared Time and then formats it. formatWeekNow and
     * getWeekNow set it to now before they read weekDay.
     */
    private static final Time time = new Time();
    /**
     * formatYMDT2 and getTimeMillis both use this instance, so the text they produce and the text
     * they parse share one pattern.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formatTime(long time) {
        DateUtils.time.set(time);
        // %H:%M is a zero-padded 24-hour clock, so 9:05 in the morning prints as 09:05.
        return DateUtils.time.format("%H:%M");
    }

    public static String formatTime(Timestamp timestamp) {
        return formatTime(timestamp.getTime());
    }

    public static String formatTime() {
        return formatTime(System.currentTimeMillis());
    }

    public static String formatYMDT(long time) {
        DateUtils.time.set(time);
        return DateUtils.time.format("%Y.%m.%d %H:%M");
    }

    public static String formatYMDHMS(){
        DateUtils.time.set(System.currentTimeMillis());
        // With no separators, the 14 digits sort in time order as plain text.
        return DateUtils.time.format("%Y%m%d%H%M%S");
    }

    public static String formatMDT(long time) {
        DateUtils.time.set(time);
        return DateUtils.time.format("%m-%d %H:%M");
    }

    public static String formatYMDT(Timestamp timestamp) {
        return formatYMDT(timestamp.getTime());
    }

    public static String formatZYM(long time) {
        DateUtils.time.set(time);
        return DateUtils.time.format("%Y年%m月");
    }

    public static String formatZYM(Timestamp timestamp) {
        return formatZYM(timestamp.getTime());
    }

    public static String formatZMD(long time) {
        DateUtils.time.set(time);
        return DateUtils.time.format("%m月%d日");
    }

    public static String formatZMD(Timestamp timestamp) {
        return formatZMD(timestamp.getTime());
    }

    public static String formatZMDT(long time) {
        DateUtils.time.set(time);
        return DateUtils.time.format("%m月%d日 %H:%M");
    }

    public static String formatZMDT(Timestamp timestamp) {
        return formatZMDT(timestamp.getTime());
    }

    public static String formatYMD(long time) {
        DateUtils.time.set(time);
        return DateUtils.time.format("%Y.%m.%d");
    }

    public static String formatYMD() {
        // Unlike formatYMD(long), this version uses dashes and always formats the current date.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public static String formatYMD(Timestamp timestamp) {
        return formatYMD(timestamp.getTime());
    }

    public static String formatZYMD(long time) {
        DateUtils.time.set(time);
        return DateUtils.time.format("%Y年%m月%d日");
    }

    public static String formatZYMD(Timestamp timestamp) {
        return formatZYMD(timestamp.getTime());
    }

    public static String formatDateSmart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        Calendar now = Calendar.getInstance();
        if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // Both calendars fall in the same year, so the day-of-year difference counts calendar
            // days; a future time gives a negative number and falls through to the month-day
            // format.
            int day = now.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            if (day == 0) {
                return "今天";
            } else if (day == 1) {
                return "昨天";
            } else if (day == 2) {
                return "前天";
            }
            return formatZMD(time);
        }
        // Any other year gets the full year, including the last day of the previous year seen on
        // the first day of this one.
        return formatYMD(time);
    }

    public static String formatYear(String date) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The first four characters must hold the year; yearDiff is how many years ahead of now
        // that year lies, and a past year gets only the bare suffix.
        int dateYear = StringUtils.toInt(date.substring(0, 4));
        int yearDiff = dateYear - year;
        if (yearDiff >= 0) {
            return yearDiff + "年";
        } else {
            return "年";
        }
    }

    public static String format(long time) {
        long now = System.currentTimeMillis();
        Date nowDate = new Date(now);
        // Seconds since local midnight, taken from Date's deprecated getters; at 14:30:00 this is
        // 52200, and subtracting it from now gives the start of today.
        int secondsSinceMidnight = nowDate.getHours() * 60 * 60 + nowDate.getMinutes() * 60 + nowDate.getSeconds();
        long today = now - secondsSinceMidnight * 1000;//今天刚开始的时间
        if (time >= today) {
            Date showDate = new Date(time);
            // Times from today onward, future ones included, show as hour:minute with an unpadded
            // hour and padded minutes, such as 9:05.
            return showDate.getHours() + ":" + String.format("%02d", showDate.getMinutes());
        }

        // Each earlier bucket steps back a fixed 24 hours from the previous boundary.
        long yesterday = today - 24 * 60 * 60 * 1000;//昨天刚开始的时间
        if (time >= yesterday) {
            return "昨天";
        }
        long before = yesterday - 24 * 60 * 60 * 1000;//前天刚开始的时间
        if (time >= before) {
            return "前天";
        }
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        return sd.format(new Date(time));
    }

    public static String formatDateSmart(Timestamp timestamp) {
        return formatDateSmart(timestamp.getTime());
    }

    public static String formatWeekNow() {
        // Sunday is 0, which matches the order of WEEKS.
        time.setToNow();
        return WEEKS[time.weekDay];
    }

    public static int getWeekNow() {
        time.setToNow();
        return time.weekDay;
    }

    public static String formatZMDW(long time) {
        // Java evaluates the concatenation left to right, so formatZMD sets the shared Time to
        // this instant before its weekDay is read.
        return formatZMD(time) + " " + WEEKS[DateUtils.time.weekDay];
    }

    public static String formatZYMDWT(long time) {
        // formatZYMD sets the shared Time before weekDay is read, and formatTime sets it again, to
        // the same instant, last.
        return formatZYMD(time) + " " + WEEKS[DateUtils.time.weekDay] + " " + formatTime(time);
    }

    public static String formatYMDT2(long times) {

        return dateFormat.format(new Date(times));
    }

    public static String formatYMDT2() {
        return dateFormat.format(new Date());
    }

    public static long getTimeMillis(String dateTime) {
        try {
            // Text that does not match yyyy-MM-dd HH:mm:ss returns 0, the epoch, instead of
            // throwing.
            return dateFormat.parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean isTodayAndYesterday(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        // Stepping back one day and clearing the time fields puts the boundary at the start of
        // yesterday, so any later time, future included, counts as true.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return timeMillis >= calendar.getTimeInMillis();
    }
    public static boolean isThisWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        // WEEK_OF_YEAR follows the default locale's first day of the week.
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        long now = calendar.getTimeInMillis();
        calendar.setTime(new Date(time));
        int paramWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        // A week number comes back every year, so the time must also lie within eight days of now
        // (a week with a daylight-saving change lasts an hour longer than seven days).
        return paramWeek == currentWeek && Math.abs(now - time) < 8L * 24 * 60 * 60 * 1000;
    }

    /**
     * Takes milliseconds and drops anything below a second; fields are not zero-padded, so 3725000
     * gives 1:2:5 and 65000 gives 1:5.
     */
    public static String formatTime(int time) {
        StringBuffer buffer = new StringBuffer();
        long second = time / 1000;
        long hours = second / 60 / 60;
        long minutes = (second - hours * 60 * 60) / 60;
        long seconds = (second - hours * 60 * 60) - minutes * 60;
        if (hours >= 1) {
            if (minutes >= 1) {
                buffer.append(hours + ":" + minutes + ":" + seconds);
            } else {
                // With hours present and zero minutes the minute field is written as 0, so 3605000
                // gives 1:0:5.
                buffer.append(hours + ":0:" + seconds);
            }
        } else {
            if (minutes >= 1) {
                buffer.append(minutes + ":" + seconds);
            } else {
                buffer.append("0:" + seconds);
            }
        }
        return buffer.toString();
    }
}
