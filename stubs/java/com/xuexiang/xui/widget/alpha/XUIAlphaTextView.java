// Stand-in for XUI's XUIAlphaTextView: a TextView that turns half transparent while pressed or disabled.
package com.xuexiang.xui.widget.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class XUIAlphaTextView extends TextView {

    public XUIAlphaTextView(Context context) {
        this(context, null);
    }

    public XUIAlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1f);
    }
}
