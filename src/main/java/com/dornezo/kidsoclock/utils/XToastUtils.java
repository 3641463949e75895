/*
 * Shows a short toast on the main thread whatever thread calls it, using the Context held by
 * XUtil. toast shows the system's plain toast, and error and success show a centred padded
 * TextView coloured with a background colour resource. The int overloads resolve the string
 * resource first, so XUtil must already be initialised.
 */
package com.dornezo.kidsoclock.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dornezo.kidsoclock.R;
import com.xuexiang.xutil.XUtil;

/**
 * Short toasts from any thread and any Context: a plain one, and the error and success styles.
 */
public class XToastUtils {

    /**
     * Bound to the main looper, so toasts requested on any other thread are re-posted here.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void toast(int resId) {
        toast(XUtil.getContext().getString(resId));
    }

    public static void toast(CharSequence message) {
        // A colour of 0 means no custom view, so the toast keeps the system look.
        show(message, 0);
    }

    public static void error(int resId) {
        error(XUtil.getContext().getString(resId));
    }

    public static void error(String message) {
        show(message, R.color.toast_error_bg);
    }

    public static void success(String message) {
        show(message, R.color.toast_success_bg);
    }

    private static void show(final CharSequence message, final int bgColor) {
        // Toasts must be built on the main thread; an off-main call re-posts itself and returns,
        // so each toast is built once and only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(message, bgColor);
                }
            });
            return;
        }
        Context context = XUtil.getContext();
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Only the styled variants replace the toast's view.
        if (bgColor != 0) {
            TextView textView = new TextView(context);
            // 12dp converted to pixels for the current screen; at density 2 this is 24px left and
            // right and 12px top and bottom.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setGravity(Gravity.CENTER);
            textView.setText(message);
            textView.setTextColor(ContextCompat.getColor(context, R.color.toast_text));
            textView.setBackgroundColor(ContextCompat.getColor(context, bgColor));
            toast.setView(textView);
        }
        toast.show();
    }
}
