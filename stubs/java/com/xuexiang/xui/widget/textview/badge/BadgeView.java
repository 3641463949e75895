// Stand-in for XUI's BadgeView: a red count or dot placed on a corner of a target view.
package com.xuexiang.xui.widget.textview.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private int mOffsetX;
    private int mOffsetY;

    public BadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E84E40"));
        background.setCornerRadius(dp(10));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setPadding(dp(4), 0, dp(4), 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public BadgeView setBadgeGravity(int gravity) {
        mBadgeGravity = gravity;
        updatePosition();
        return this;
    }

    public BadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : (int) offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : (int) offsetY;
        updatePosition();
        return this;
    }

    /** Shows the badge over the target: inside it when it is a ViewGroup, else inside its parent. */
    public BadgeView bindTarget(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        host.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updatePosition();
        return this;
    }

    private void updatePosition() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = mBadgeGravity;
        params.setMargins(mOffsetX, mOffsetY, mOffsetX, mOffsetY);
        setLayoutParams(params);
    }

    /** Shows the number; 0 or less hides the badge. */
    public BadgeView setBadgeNumber(int number) {
        // Here every number of 0 or less hides the badge. The library's BadgeView hides the badge
        // only at 0 and shows a dot for a negative number.
        if (number <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            showText(number > 99 ? "99+" : String.valueOf(number));
        }
        return this;
    }

    /** Shows the text; an empty text shows a dot, null hides the badge. */
    public BadgeView setBadgeText(String text) {
        if (text == null) {
            setText("");
            setVisibility(GONE);
        } else if (text.isEmpty()) {
            setText("");
            setVisibility(VISIBLE);
        } else {
            showText(text);
        }
        return this;
    }

    private void showText(String text) {
        setText(text);
        setVisibility(VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getText().length() == 0) {
            // a dot
            setMeasuredDimension(dp(8), dp(8));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
