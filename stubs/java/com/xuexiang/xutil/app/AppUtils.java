// Stand-in for XUtil's AppUtils: the app's package name, version and whether it is in the foreground.
package com.xuexiang.xutil.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xuexiang.xutil.XUtil;

import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getPackageName() {
        return XUtil.getContext().getPackageName();
    }

    private static PackageInfo getPackageInfo() {
        try {
            return XUtil.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** @return the version code, -1 when unknown */
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    /** Whether the app's process is the one the user sees now. */
    public static boolean isAppForeground() {
        ActivityManager manager = (ActivityManager) XUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
