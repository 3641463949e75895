// Stand-in for RongCloud Push's client: there is no push service here (no FCM, no HMS), so it only keeps the config.
package io.rong.push;

import android.app.Activity;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    /** No HMS Core here, so there is nothing to update. */
    public static void resolveHMSCoreUpdate(Activity activity) {
    }
}
