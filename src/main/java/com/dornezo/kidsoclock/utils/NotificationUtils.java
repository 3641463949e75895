/*
 * Posts a high-priority notification whose sound and vibration follow the user's saved settings in
 * SettingSPUtils. On Android O and later a channel is created for each combination of those two
 * settings, named from a fixed prefix plus suffixes, and reused once it exists; on older versions
 * the builder's defaults and priority carry the same choices. A helper reports whether the user
 * allows the app's notifications at all.
 */
package com.dornezo.kidsoclock.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dornezo.kidsoclock.R;

/**
 * System notifications for messages and calls that arrive while the user is elsewhere.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "kidsoclock_messages";

    /**
     * @param pendingIntent opened on a tap; may be null
     * @param id the notification id; a new id adds a notification, a used one replaces it
     * @param smallIcon the icon resource, or -1 for the app's notification icon
     */
    public static void showNotification(Context context, String title, String content, PendingIntent pendingIntent, int id, int smallIcon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // 铃声与振动按消息通知设置，每种组合一个渠道（渠道建好后其声音与振动不可再改）
        boolean ringtone = SettingSPUtils.getInstance().getBoolean("notify_ringtone", true);
        boolean vibrate = SettingSPUtils.getInstance().getBoolean("notify_vibrate", true);
        // Example: ringtone on and vibration off gives "kidsoclock_messages_ring"; both off gives
        // the bare prefix.
        String channelId = CHANNEL_ID + (ringtone ? "_ring" : "") + (vibrate ? "_vibrate" : "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_HIGH);
            // A new channel plays the default sound unless it is cleared here.
            if (!ringtone) {
                channel.setSound(null, null);
            }
            channel.enableVibration(vibrate);
            manager.createNotificationChannel(channel);
        }
        // The defaults mirror the channel so versions before O, which have no channels, get the
        // same sound and vibration; lights are always requested.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon == -1 ? R.mipmap.ic_notification : smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS | (ringtone ? NotificationCompat.DEFAULT_SOUND : 0) | (vibrate ? NotificationCompat.DEFAULT_VIBRATE : 0))
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        manager.notify(id, builder.build());
    }

    /**
     * Reflects the app-wide notification switch, not any single channel.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
