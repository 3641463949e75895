// Stand-in for KLog over android.util.Log (the members the app calls).
package com.socks.library;

import android.util.Log;

public final class KLog {

    private static final String TAG = "KLog";

    private KLog() {
    }

    /** Logs msg at the ERROR level. */
    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
