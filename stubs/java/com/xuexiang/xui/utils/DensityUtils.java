// Stand-in for XUI's DensityUtils: dp to pixel conversion with the screen's density.
package com.xuexiang.xui.utils;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
