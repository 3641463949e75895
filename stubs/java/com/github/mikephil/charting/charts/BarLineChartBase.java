// Stand-in for MPAndroidChart's chart base (plain stand-in, no zoom): keeps the settings, axes,
// legend and marker, draws the axes' labels around a content area, and highlights the entry tapped.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class BarLineChartBase extends View {

    /**
     * Kept but never drawn in this stub, while MPAndroidChart draws an enabled description's text
     * in the chart's bottom-right corner.
     */
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected IMarker mMarker;
    protected int mMaxVisibleCount = 100;
    protected boolean mPinchZoomEnabled;
    protected boolean mScaleEnabled = true;
    /**
     * On by default here, while MPAndroidChart leaves the grid background off until it is enabled.
     */
    protected boolean mDrawGridBackground = true;
    protected boolean mDrawBorders;
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerTapEnabled = true;
    protected Highlight mHighlight;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();
    protected final float mDensity;
    /** The value range the content area shows, set by the subclass from its data. */
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** Whether data was given; without it the chart says so and draws nothing else. */
    protected abstract boolean hasData();

    /** Draws the data inside mContent; the value range is mXMin..mXMax by mYMin..mYMax. */
    protected abstract void drawData(Canvas canvas);

    /** The entry nearest to x in data values, or null. */
    protected abstract Highlight getHighlightByX(float x);

    /** The entry a highlight stands for, or null. */
    protected abstract Entry getEntryForHighlight(Highlight highlight);

    protected float toPixelX(float x) {
        return mContent.left + (mXMax == mXMin ? 0.5f : (x - mXMin) / (mXMax - mXMin)) * mContent.width();
    }

    protected float toPixelY(float y) {
        return mContent.bottom - (mYMax == mYMin ? 0.5f : (y - mYMin) / (mYMax - mYMin)) * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(12 * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float textSize = mXAxis.getTextSize() * mDensity;
        // Fixed 32 dp margins beside enabled y axes, where MPAndroidChart sizes these offsets from
        // the measured widths of the axis labels.
        mContent.set(getPaddingLeft() + (mAxisLeft.isEnabled() ? 32 * mDensity : 8 * mDensity),
                getPaddingTop() + 8 * mDensity,
                getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? 32 * mDensity : 8 * mDensity),
                getHeight() - getPaddingBottom() - (mXAxis.isEnabled() ? textSize + 8 * mDensity : 8 * mDensity));
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawData(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(textSize);
        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            int count = mXAxis.getLabelCount();
            for (int i = 0; i < count; i++) {
                // On both axes, labels sit at evenly spaced values from minimum to maximum, while
                // MPAndroidChart rounds label values to readable steps and also draws grid lines,
                // which this stub omits.
                float x = mXMin + i * (mXMax - mXMin) / (count - 1);
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(x), toPixelX(x), mContent.bottom + textSize + 4 * mDensity, mPaint);
            }
        }
        drawYAxis(canvas, mAxisLeft, mContent.left, Paint.Align.RIGHT, -4 * mDensity);
        drawYAxis(canvas, mAxisRight, mContent.right, Paint.Align.LEFT, 4 * mDensity);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        Entry entry = mHighlight == null ? null : getEntryForHighlight(mHighlight);
        if (entry != null && mMarker != null) {
            mMarker.refreshContent(entry, mHighlight);
            mMarker.draw(canvas, toPixelX(entry.getX()), toPixelY(entry.getY()));
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float offset) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setColor(axis.getAxisLineColor());
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(align);
        mPaint.setTextSize(axis.getTextSize() * mDensity);
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float y = mYMin + i * (mYMax - mYMin) / (count - 1);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(y), x + offset, toPixelY(y), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        // Any ACTION_UP highlights here, even one that ends a drag, while MPAndroidChart
        // highlights on a single tap found by its gesture handling.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mHighlightPerTapEnabled && mContent.width() > 0) {
            float x = mXMin + (event.getX() - mContent.left) / mContent.width() * (mXMax - mXMin);
            Highlight highlight = getHighlightByX(x);
            boolean same = highlight != null && mHighlight != null && highlight.getX() == mHighlight.getX()
                    && highlight.getDataSetIndex() == mHighlight.getDataSetIndex();
            mHighlight = same ? null : highlight;
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
