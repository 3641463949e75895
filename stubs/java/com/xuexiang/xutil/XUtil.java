// Stand-in for XUtil's entry point: keeps the application context that the XUtil helpers use.
package com.xuexiang.xutil;

import android.app.Application;
import android.content.Context;

public final class XUtil {

    private static Context sContext;

    private XUtil() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("XUtil.init(Application) must be called first");
        }
        return sContext;
    }
}
