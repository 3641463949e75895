/*
 * Wraps one private SharedPreferences file behind a lazily created singleton with typed getters
 * and setters for ints, longs, strings and booleans. Reads return the given default when the key
 * is absent; writes go through apply, so they return at once and reach disk in the background.
 */
package com.dornezo.kidsoclock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xuexiang.xutil.XUtil;

/**
 * The app's settings store: one SharedPreferences file holding the session ("u_id", "token",
 * "username"), the current device's mapped type ("device_type", "device_type_2", "device_model",
 * "user_mode") and the app settings ("languages", "server_address", "app_version_*").
 */
public class SettingSPUtils {

    private static final String SP_NAME = "settings";

    private static SettingSPUtils instance;

    private final SharedPreferences sp;

    private SettingSPUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; XUtil.getContext() must
     * already return a context before the first call.
     */
    public static synchronized SettingSPUtils getInstance() {
        if (instance == null) {
            instance = new SettingSPUtils(XUtil.getContext());
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once, so a following get sees the new value even
        // before the disk write ends.
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
