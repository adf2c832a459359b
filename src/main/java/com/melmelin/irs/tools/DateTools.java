/*
 * Reads parts of the current date and time in the default time zone and locale on each call;
 * nothing is cached.
 */
package com.melmelin.irs.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 当前日期
 */
public class DateTools {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，如 "3月"、"12月"
     */
    public static String getMonthText() {
        // Calendar.MONTH counts from 0, so March gives 2 and the text "3月".
        return (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * 当前月份，从 0 开始
     */
    public static int getMonthIndex() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * 今天，格式 yyyy-MM-dd
     */
    public static String getNowDateShort() {
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static int getHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
