// Stand-in for XUI's SwitchButton: a CompoundButton drawn as a track with a sliding thumb.
package com.xuexiang.xui.widget.button.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.parseColor("#299EE3");
    private static final int COLOR_OFF = Color.parseColor("#D5D5D5");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /** Thumb position, 0 for off (left) to 1 for on (right). */
    private float mThumbPosition;
    private ValueAnimator mAnimator;

    public SwitchButton(Context context, AttributeSet attrs) {
        // XML attributes reach CompoundButton only, and the track and thumb colours are the fixed
        // values above, while the library reads its colours and sizes from its own styleable
        // attributes.
        super(context, attrs);
        setClickable(true);
        mThumbPosition = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && isLaidOut()) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mAnimator = ValueAnimator.ofFloat(mThumbPosition, checked ? 1f : 0f).setDuration(200);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mThumbPosition = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mThumbPosition = checked ? 1f : 0f;
            invalidate();
        }
    }

    /** Sets the state without the sliding animation. */
    public void setCheckedImmediately(boolean checked) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.setChecked(checked);
        mThumbPosition = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), width / 2);
        float left = getPaddingLeft();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        float radius = height / 2;
        mRect.set(left, top, left + width, top + height);
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        mPaint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = height * 0.1f;
        float cx = left + radius + (width - height) * mThumbPosition;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }
}
