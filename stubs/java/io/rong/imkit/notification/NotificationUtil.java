// Stand-in for RongCloud IMKit's NotificationUtil: the phone's ringer mode.
package io.rong.imkit.notification;

import android.content.Context;
import android.media.AudioManager;

public class NotificationUtil {
    private static final NotificationUtil instance = new NotificationUtil();

    public static NotificationUtil getInstance() {
        return instance;
    }

    public int getRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? AudioManager.RINGER_MODE_NORMAL : audioManager.getRingerMode();
    }
}
