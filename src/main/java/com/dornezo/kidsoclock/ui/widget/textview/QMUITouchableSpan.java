package com.dornezo.kidsoclock.ui.widget.textview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A tappable piece of text with its own text and background colours, normal and pressed.
 * QMUISpanTouchFixTextView marks it pressed while a finger is on it.
 */
public abstract class QMUITouchableSpan extends ClickableSpan {

    private final int normalTextColor;
    private final int pressedTextColor;
    private final int normalBgColor;
    private final int pressedBgColor;
    private boolean pressed;

    public QMUITouchableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.normalBgColor = normalBgColor;
        this.pressedBgColor = pressedBgColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(@NonNull View widget) {
        onSpanClick(widget);
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        ds.bgColor = pressed ? pressedBgColor : normalBgColor;
        ds.setUnderlineText(false);
    }
}
