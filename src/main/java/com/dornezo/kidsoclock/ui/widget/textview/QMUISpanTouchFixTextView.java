package com.dornezo.kidsoclock.ui.widget.textview;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose QMUITouchableSpans take taps: the span under the finger shows pressed and
 * is clicked on release, and the rest of the text stays plain.
 */
public class QMUISpanTouchFixTextView extends AppCompatTextView {

    public QMUISpanTouchFixTextView(Context context) {
        super(context);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets the spans of the text take taps.
     */
    public void setMovementMethodDefault() {
        setMovementMethod(new LinkMovementMethod() {
            private QMUITouchableSpan pressedSpan;

            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    pressedSpan = spanAt(widget, buffer, event);
                    if (pressedSpan != null) {
                        pressedSpan.setPressed(true);
                        widget.invalidate();
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (pressedSpan != null) {
                        pressedSpan.setPressed(false);
                        widget.invalidate();
                        if (action == MotionEvent.ACTION_UP && pressedSpan == spanAt(widget, buffer, event)) {
                            pressedSpan.onClick(widget);
                        }
                        pressedSpan = null;
                        return true;
                    }
                }
                return pressedSpan != null;
            }
        });
    }

    private static QMUITouchableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        QMUITouchableSpan[] spans = buffer.getSpans(offset, offset, QMUITouchableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
