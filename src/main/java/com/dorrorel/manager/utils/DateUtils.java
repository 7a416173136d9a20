/*
 * Turns date strings into calendar positions and back, using java.util.Calendar and
 * SimpleDateFormat. It covers the months next to a "yyyy-MM" text (as yyyyMM), the last day of a
 * month, whole-day gaps between two dates, and the Monday or Sunday that bounds a week, given
 * either a Date or a year and week count. All week methods lead into getLastDayOfWeek(Date), which
 * depends on a Monday week start and on lenient day-of-week overflow. Each call builds its own
 * Calendar and formatter from the two pattern fields.
 */
package com.dorrorel.manager.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {


    /**
     * Pattern of the full dates that getMaxMonthDate parses, and that it and the week methods
     * return, e.g. 2024-03-31.
     */
    private static String dateFormat = "yyyy-MM-dd";

    /**
     * Pattern of the month strings returned by getLastMonth and getPreMonth, e.g. 202403.
     */
    private static String format = "yyyyMM";

    /**
     * Reads the year from characters 0-3 and the month from characters 5-6, so data must be at
     * least seven characters long and shaped like yyyy-MM. For "2024-03" the month is 3 - 2 = 1,
     * which the 0-based Calendar treats as February, giving "202402". For "2024-01" the month is
     * -1, which the lenient calendar rolls back to December, giving "202312".
     */
    public static String getLastMonth(String data) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        int year = Integer.parseInt(data.substring(0, 4));
        String monthText = data.substring(5, 7);
        L.xirin("===" + data + "===" + year + "===" + monthText);
        int month;
        if ("0".equals(monthText.substring(0, 1))) {
            month = Integer.parseInt(monthText.substring(1, 2)) - 2;
        } else {
            month = Integer.parseInt(monthText.substring(0, 2)) -2;
        }
        // Day 5 exists in every month, so it never spills into the next month the way day 31 would
        // in February.
        c.set(year, month, 5);
        String dateNow = formatter.format(c.getTime());    //生成上个月时间
        L.xirin(dateNow + "====lastmonth");
        return dateNow;

    }

    /**
     * Parses data the same way as getLastMonth, but hands the 1-based month unchanged to the
     * 0-based Calendar, so the result is the month after data. "2024-03" gives "202404", and
     * "2024-12" rolls over to "202501".
     */
    public static String getPreMonth(String data){
        Calendar c = Calendar.getInstance();    //获得一个日历的实例
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        int year = Integer.parseInt(data.substring(0, 4));
        String monthText = data.substring(5, 7);
        int month;
        if ("0".equals(monthText.substring(0, 1))) {
            month = Integer.parseInt(monthText.substring(1, 2));
        } else {
            month = Integer.parseInt(monthText.substring(0, 2));
        }
        c.set(year, month, 5);
        String dateNow = formatter.format(c.getTime());
        L.xirin(dateNow + "====lastmonth");
        return dateNow;

    }

    /**
     * Returns the last day of time's month, e.g. "2024-02-10" gives "2024-02-29". An empty time,
     * or one that fails to parse, leaves the calendar on today, so the current month is used.
     */
    public static String getMaxMonthDate(String time) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(time)) {
                calendar.setTime(format.parse(time));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        L.xirin("getMaxMonthDate" + format.format(calendar.getTime()));
        return format.format(calendar.getTime());
    }

    /**
     * Returns the whole days from startTime to endTime, truncated toward zero, e.g. "2024-03-01"
     * to "2024-03-04" gives 3. A gap under a full day, in either direction, or a parse failure
     * leaves day at 0 and returns 1. An endTime a full day or more earlier returns 0.
     */
    public static long dateDiff(String startTime, String endTime,
                                String format) {
        // 按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long diff;
        long day = 0;
        // 获得两个时间的毫秒时间差异
        try {
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            day = diff / nd;// 计算差多少天
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (day >= 1) {
            return day;
        } else if (day == 0) {
            return 1;
        } else{
            return 0;
        }

    }

    /**
     * Sets the week start to Monday and then pins DAY_OF_WEEK to Monday, which moves date back to
     * that week's Monday. A Sunday moves back six days, because it ends a Monday-based week.
     */
    public static String getFirstDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        Date monday = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        L.xirin("dateeeee" + format.format(monday));
        return format.format(monday);
    }

    public static String getLastDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(date);
        // MONDAY (2) plus 6 is 8, past SATURDAY (7). The lenient calendar carries this to the
        // Sunday six days after that week's Monday.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);
        Date monday = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        L.xirin("dateeeee" + format.format(monday));
        return format.format(monday);
    }

    public static String getLastDayOfLastWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The Sunday ending the Monday-based week a week before date.
        c.add(Calendar.DATE, -7);
        return getLastDayOfWeek(c.getTime());
    }

    /**
     * Finds the Sunday ending the Monday-based week that contains January 1 of year plus (week -
     * 1) * 7 days. In 2024, January 1 is a Monday, so week 1 gives "2024-01-07" and week 2 gives
     * "2024-01-14".
     */
    public static String getLastDayOfWeek(int year, int week) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DATE, 1);

        Calendar cal = (Calendar) c.clone();
        cal.add(Calendar.DATE, (week-1) * 7);

        return getLastDayOfWeek(cal.getTime());
    }

    public static String getLastDayOfNextWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The Sunday ending the Monday-based week a week after date.
        c.add(Calendar.DATE, 7);
        return getLastDayOfWeek(c.getTime());
    }

    /**
     * Offsets by week * 7 days, so the result is one week later than getLastDayOfWeek(year, week).
     * For 2024, week 1 gives "2024-01-14".
     */
    public static String getLastDayOfNextWeek(int year, int week) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, Calendar.JANUARY);
        c.set(Calendar.DATE, 1);

        Calendar cal = (Calendar) c.clone();
        cal.add(Calendar.DATE, week * 7);

        return getLastDayOfWeek(cal.getTime());
    }
}
