/*
 * Wraps the platform date and time dialogs and hands the picked moment to a pickerview
 * OnTimeSelectListener. Each opener builds a Calendar, seeds the dialog from it, and in the
 * callback writes only the picked fields back into that same Calendar before passing its time on.
 */
package com.cytenix.fxcar.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择：年月日、时分、年月。The picked time goes to OnTimeSelectListener.onTimeSelect(date, null);
 * fields the picker does not show keep the current time (or the preset's).
 */
public class TimeUtil {

    /**
     * 年月日选择，默认今天
     */
    public static void openTimePicker(Context context, OnTimeSelectListener listener) {
        openDate(context, listener, Calendar.getInstance());
    }

    /**
     * 时分选择，默认当前时间
     */
    public static void openTimePickerHour(Context context, OnTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // Seconds are zeroed, so picking 9:30 gives 09:30:00 rather than keeping the current
            // seconds; milliseconds are left as they were.
            calendar.set(Calendar.SECOND, 0);
            listener.onTimeSelect(calendar.getTime(), null);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * 年月选择，从 date 开始（为空时从今天开始）
     */
    public static void openTimeDatePicker(Context context, OnTimeSelectListener listener, Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        openDate(context, listener, calendar);
    }

    private static void openDate(Context context, OnTimeSelectListener listener, Calendar calendar) {
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            // DatePickerDialog's month is zero-based like Calendar's, so it is stored unchanged;
            // the hour, minute and second come from the seeded Calendar.
            calendar.set(year, month, dayOfMonth);
            listener.onTimeSelect(calendar.getTime(), null);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
