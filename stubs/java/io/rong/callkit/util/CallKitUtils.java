// Stand-in for RongCloud CallKit's CallKitUtils: a call button's background.
package io.rong.callkit.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class CallKitUtils {

    public static Drawable BackgroundDrawable(int drawableId, Context context) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
