package com.dornezo.kidsoclock.utils;

import android.content.Context;

import com.dornezo.kidsoclock.R;
import com.xuexiang.xutil.XUtil;

/**
 * Toasts for request outcomes: no network, and a server result code that the caller does not
 * handle itself (25 = the account signed in elsewhere, any other code a generic failure).
 */
public class RequestToastUtils {

    public static void showNetworkError() {
        showNetworkError(null);
    }

    public static void showNetworkError(Context context) {
        Context ctx = context != null ? context : XUtil.getContext();
        XToastUtils.toast(ctx.getString(R.string.network_unavailable_prompt));
    }

    public static void showCodeToast(int code) {
        showCodeToast(null, code);
    }

    public static void showCodeToast(Context context, int code) {
        Context ctx = context != null ? context : XUtil.getContext();
        if (code == 25) {
            XToastUtils.toast(ctx.getString(R.string.request_code_login_elsewhere));
        } else {
            XToastUtils.toast(ctx.getString(R.string.request_code_error, code));
        }
    }
}
