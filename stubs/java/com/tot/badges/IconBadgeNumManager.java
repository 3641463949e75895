// Stand-in for IconBadgeNumManager: asks the launcher for an icon badge through the common badge broadcast.
package com.tot.badges;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;

public class IconBadgeNumManager {

    /**
     * This stub ignores the notification and sends one generic broadcast on every phone, while the
     * library picks a way that fits the phone's vendor.
     */
    public void setIconBadgeNum(Application context, Notification notification, int count) throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            throw new Exception("no launcher activity for " + context.getPackageName());
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
