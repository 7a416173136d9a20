package com.dorrorel.manager.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date, phone-number and keyboard helpers.
 */
public class JudgeNumber {

    public static String toDateStringFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * Parses "yyyy-MM-dd"; single-digit month and day ("2024-3-1") are accepted too.
     */
    public static Date ConverToDate(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    /**
     * Weekday of the date as a column 1-7, Monday first. An unreadable date gives 0.
     */
    public static int getWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(ConverToDate(date));
            return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        } catch (ParseException e) {
            return 0;
        }
    }

    public static void hidekeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Groups an 11-digit number as 3-4-4 ("138 1234 5678"); anything else comes back unchanged.
     */
    public static String formatPhoneNumber(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7);
    }
}
