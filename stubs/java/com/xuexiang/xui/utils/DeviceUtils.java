// Stand-in for XUI's DeviceUtils: tells the phone's vendor ROM from the build and system properties.
package com.xuexiang.xui.utils;

import android.os.Build;
import android.text.TextUtils;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Whether the ROM is Xiaomi's MIUI, which sets ro.miui.ui.version.name. */
    public static boolean isMIUI() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String name = (String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(name);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.MANUFACTURER)
                || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
