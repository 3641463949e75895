// Stand-in for RongCloud IMKit's RongDateUtils: the time shown beside a conversation.
package io.rong.imkit.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RongDateUtils {

    /** Today: the time of day; this year: month and day; earlier: the full date. */
    public static String getConversationFormatDate(long time, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy/MM/dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM/dd";
        } else {
            pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }
}
