// Stand-in for MPAndroidChart's BarChart (plain stand-in): keeps the BarData given and draws each
// entry as a bar from the axis minimum, with its value above when the set asks for values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class BarChart extends BarLineChartBase {

    private BarData mData;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0f;
        if (data != null) {
            for (BarDataSet set : data.getDataSets()) {
                for (BarEntry e : set.getEntries()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 0f;
        }
        // Half a bar's room on each side, so the outer bars are drawn whole.
        mXMin = xMin - 0.5f;
        // MPAndroidChart adds this room only after setFitBars(true), and then by half its bar
        // width.
        mXMax = xMax + 0.5f;
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : 0f;
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : Math.max(yMax, 1f);
        mAxisLeft.mAxisMinimum = mYMin;
        mAxisLeft.mAxisMaximum = mYMax;
        mAxisRight.mAxisMinimum = mYMin;
        mAxisRight.mAxisMaximum = mYMax;
        invalidate();
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected boolean hasData() {
        return mData != null;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Each bar here is 0.7 x units wide (0.35 on each side), while MPAndroidChart's default
        // bar width is 0.85 units.
        float half = mContent.width() / Math.max(mXMax - mXMin, 1f) * 0.35f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(9 * mDensity);
        // This stub draws no legend for bars and ignores the max visible value count, both of
        // which MPAndroidChart's bar chart honours.
        for (BarDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float x = toPixelX(e.getX());
                float top = toPixelY(e.getY());
                canvas.drawRect(x - half, top, x + half, toPixelY(mYMin), mPaint);
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(String.valueOf((int) e.getY()), x, top - 4 * mDensity, mPaint);
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByX(float x) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int index = 0; index < mData.getDataSets().size(); index++) {
            for (BarEntry e : mData.getDataSets().get(index).getEntries()) {
                float distance = Math.abs(e.getX() - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), index);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        if (mData == null || highlight.getDataSetIndex() >= mData.getDataSets().size()) {
            return null;
        }
        for (BarEntry e : mData.getDataSets().get(highlight.getDataSetIndex()).getEntries()) {
            if (e.getX() == highlight.getX()) {
                return e;
            }
        }
        return null;
    }
}
