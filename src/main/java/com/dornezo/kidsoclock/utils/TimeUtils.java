package com.dornezo.kidsoclock.utils;

import android.content.Context;

import com.dornezo.kidsoclock.MainApplication;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Pattern-based time helpers. Formatting and parsing use Locale.US, so request strings always
 * carry ASCII digits.
 */
public class TimeUtils {

    public static String formatDisplayTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * @return the time in millis, or 0 when the text does not match the pattern
     */
    public static long parseMillis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A conversation-row time from "yyyy/MM/dd HH:mm:ss": the clock time for today, the date
     * otherwise.
     */
    public static String formatChatTime(Context context, String time) {
        long millis = parseMillis(time, "yyyy/MM/dd HH:mm:ss");
        if (millis == 0) {
            return "";
        }
        String day = formatDisplayTime(millis, "yyyy/MM/dd");
        if (day.equals(formatDisplayTime(getCurrentTime(), "yyyy/MM/dd"))) {
            return formatDisplayTime(millis, "HH:mm");
        }
        return day;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static int getHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @param index 0 = Monday ... 6 = Sunday
     */
    public static String getWeekdayName(Context context, int index) {
        return DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays()[(index + 1) % 7 + 1];
    }

    /**
     * The phone's time zone as a key of MainApplication.getTimezoneOffsets(): its own id when the
     * table holds it, else a table id with the same standard offset.
     */
    public static String getCurrentTimezoneId() {
        TimeZone timeZone = TimeZone.getDefault();
        HashMap<String, Integer> offsets = MainApplication.getInstance().getTimezoneOffsets();
        if (offsets.containsKey(timeZone.getID())) {
            return timeZone.getID();
        }
        int offset = 48 + timeZone.getRawOffset() / (15 * 60 * 1000);
        for (String id : MainApplication.getInstance().getTimezoneIds()) {
            Integer value = offsets.get(id);
            if (value != null && value == offset) {
                return id;
            }
        }
        return timeZone.getID();
    }
}
