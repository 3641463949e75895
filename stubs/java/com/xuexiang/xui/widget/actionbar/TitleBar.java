// Stand-in for XUI's TitleBar: a bar with a left back/text button, a centred title or custom view and right-side actions.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;

public class TitleBar extends ViewGroup {

    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private final XUIAlphaTextView mLeftText;
    private final LinearLayout mCenterLayout;
    private final TextView mCenterText;
    private final LinearLayout mRightLayout;
    private final int mBarHeight;
    private final int mSidePadding;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // XML attributes reach ViewGroup only, and the bar height is a fixed 52dp in this stub,
        // while the library's TitleBar reads its title, colours and sizes from its own styleable
        // attributes.
        super(context, attrs);
        mBarHeight = dp(52);
        mSidePadding = dp(12);

        mLeftText = new XUIAlphaTextView(context);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setSingleLine();
        mLeftText.setTextColor(TEXT_COLOR);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mLeftText.setPadding(mSidePadding, 0, mSidePadding, 0);
        mLeftText.setCompoundDrawablePadding(dp(4));
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(new BackArrowDrawable(TEXT_COLOR, dp(24)), null, null, null);

        mCenterText = new TextView(context);
        mCenterText.setSingleLine();
        mCenterText.setEllipsize(TextUtils.TruncateAt.END);
        mCenterText.setTextColor(TEXT_COLOR);
        mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setGravity(Gravity.CENTER);
        mCenterLayout.addView(mCenterText);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightLayout.setPadding(0, 0, mSidePadding / 2, 0);

        addView(mLeftText);
        addView(mCenterLayout);
        addView(mRightLayout);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TitleBar setTitle(int resId) {
        return setTitle(getResources().getText(resId));
    }

    public TitleBar setTitle(CharSequence title) {
        mCenterText.setText(title);
        return this;
    }

    public TitleBar setTitleColor(int color) {
        mCenterText.setTextColor(color);
        return this;
    }

    public TitleBar setCenterGravity(int gravity) {
        mCenterLayout.setGravity(gravity);
        return this;
    }

    /** Puts the given view in the centre in place of the title (or of the previous custom view). */
    public TitleBar setCustomTitle(View view) {
        mCenterLayout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() != null) {
            mCenterLayout.addView(view, view.getLayoutParams());
        } else {
            mCenterLayout.addView(view);
        }
        return this;
    }

    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftImageDrawable(Drawable drawable) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBar setLeftImageResource(int resId) {
        return setLeftImageDrawable(resId == 0 ? null : getContext().getDrawable(resId));
    }

    public TitleBar setLeftText(int resId) {
        mLeftText.setText(resId);
        return this;
    }

    public TitleBar setLeftTextSize(float size) {
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public XUIAlphaTextView getLeftText() {
        return mLeftText;
    }

    public TextView getCenterText() {
        return mCenterText;
    }

    /** Adds a button to the right side that runs the action's performAction when clicked. */
    public View addAction(final Action action) {
        View view;
        if (action.getDrawable() != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(action.getDrawable());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            view = imageView;
        } else {
            TextView textView = new XUIAlphaTextView(getContext());
            textView.setText(action.getText());
            textView.setTextColor(TEXT_COLOR);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            view = textView;
        }
        view.setPadding(mSidePadding / 2, 0, mSidePadding / 2, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        mRightLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : mBarHeight;
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int sideWidth = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.AT_MOST);
        mLeftText.measure(sideWidth, childHeight);
        mRightLayout.measure(sideWidth, childHeight);
        int side = Math.max(mLeftText.getMeasuredWidth(), mRightLayout.getMeasuredWidth());
        mCenterLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - 2 * side), MeasureSpec.EXACTLY), childHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int side = (width - mCenterLayout.getMeasuredWidth()) / 2;
        mLeftText.layout(0, 0, mLeftText.getMeasuredWidth(), height);
        mCenterLayout.layout(side, 0, side + mCenterLayout.getMeasuredWidth(), height);
        mRightLayout.layout(width - mRightLayout.getMeasuredWidth(), 0, width, height);
    }

    /** A button of the right side. */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }
    }

    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    /** The default back arrow: a left-pointing chevron. */
    private static class BackArrowDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;

        BackArrowDrawable(int color, int size) {
            mSize = size;
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(size / 12f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            Path path = new Path();
            path.moveTo(getBounds().left + w * 0.62f, getBounds().top + h * 0.2f);
            path.lineTo(getBounds().left + w * 0.32f, getBounds().top + h * 0.5f);
            path.lineTo(getBounds().left + w * 0.62f, getBounds().top + h * 0.8f);
            canvas.drawPath(path, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
