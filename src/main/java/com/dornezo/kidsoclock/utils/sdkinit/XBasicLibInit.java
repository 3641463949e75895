package com.dornezo.kidsoclock.utils.sdkinit;

import android.app.Application;

import com.xuexiang.xutil.XUtil;

/**
 * Starts the shared libraries the pages rely on; called once from MainApplication.
 */
public final class XBasicLibInit {

    private XBasicLibInit() {
    }

    public static void init(Application application) {
        XUtil.init(application);
    }
}
