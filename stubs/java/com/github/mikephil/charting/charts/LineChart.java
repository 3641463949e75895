// Stand-in for MPAndroidChart's LineChart (plain stand-in): keeps the LineData given and draws each
// set as a straight or cubic line, filled down to its fill position, with optional circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase implements LineDataProvider {

    private LineData mData;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : ((LineDataSet) set).getEntries()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 1f;
            yMin = 0f;
            yMax = 1f;
        }
        mXMin = xMin;
        mXMax = xMax;
        // The y range is the data's bare minimum and maximum, while MPAndroidChart's axis adds 10%
        // of the range above and below by default.
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : yMin;
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : yMax;
        mAxisLeft.mAxisMinimum = mYMin;
        mAxisLeft.mAxisMaximum = mYMax;
        mAxisRight.mAxisMinimum = mYMin;
        mAxisRight.mAxisMaximum = mYMax;
        invalidate();
    }

    @Override
    protected boolean hasData() {
        return mData != null;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (mData == null) {
            return;
        }
        List<ILineDataSet> sets = mData.getDataSets();
        for (int index = 0; index < sets.size(); index++) {
            LineDataSet set = (LineDataSet) sets.get(index);
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = linePath(set, entries);
            if (set.isDrawFilledEnabled()) {
                float fillY = set.getFillFormatter() != null
                        ? toPixelY(set.getFillFormatter().getFillLinePosition(set, this)) : mContent.bottom;
                Path fill = new Path(line);
                fill.lineTo(toPixelX(entries.get(entries.size() - 1).getX()), fillY);
                fill.lineTo(toPixelX(entries.get(0).getX()), fillY);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            mPaint.setColor(set.getColor());
            canvas.drawPath(line, mPaint);
            mPaint.setStrokeWidth(0f);
            mPaint.setStyle(Paint.Style.FILL);
            boolean drawValues = set.isDrawValuesEnabled() && entries.size() < mMaxVisibleCount;
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(9 * mDensity);
            for (Entry e : entries) {
                float x = toPixelX(e.getX());
                float y = toPixelY(e.getY());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor());
                    // Solid dots, while MPAndroidChart draws circles with a white hole by default.
                    canvas.drawCircle(x, y, set.getCircleRadius() * mDensity, mPaint);
                }
                if (drawValues) {
                    mPaint.setColor(set.getColor());
                    canvas.drawText(String.valueOf(e.getY()), x, y - 6 * mDensity, mPaint);
                }
            }
            Entry highlighted = mHighlight != null && mHighlight.getDataSetIndex() == index ? getEntryForHighlight(mHighlight) : null;
            if (highlighted != null) {
                mPaint.setColor(set.getHighLightColor());
                float x = toPixelX(highlighted.getX());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                if (set.isHorizontalHighlightIndicatorEnabled()) {
                    float y = toPixelY(highlighted.getY());
                    canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                }
            }
        }
        drawLegend(canvas, sets);
    }

    private void drawLegend(Canvas canvas, List<ILineDataSet> sets) {
        // Form NONE hides every label here, while in MPAndroidChart NONE only drops the form and
        // its space and the labels stay.
        if (!mLegend.isEnabled() || mLegend.getForm() == com.github.mikephil.charting.components.Legend.LegendForm.NONE) {
            return;
        }
        float x = mContent.left;
        float y = getHeight() - getPaddingBottom() - 2 * mDensity;
        float form = mLegend.getFormSize() * mDensity;
        mPaint.setTextSize(mLegend.getTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet iSet : sets) {
            LineDataSet set = (LineDataSet) iSet;
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            // CIRCLE and LINE forms are drawn as squares in this stub, unlike MPAndroidChart.
            if (mLegend.getForm() != com.github.mikephil.charting.components.Legend.LegendForm.EMPTY) {
                mPaint.setColor(set.getColor());
                canvas.drawRect(x, y - form, x + form, y, mPaint);
            }
            x += form + 3 * mDensity;
            mPaint.setColor(android.graphics.Color.DKGRAY);
            canvas.drawText(set.getLabel(), x, y, mPaint);
            x += mPaint.measureText(set.getLabel()) + mLegend.getXEntrySpace() * mDensity;
        }
    }

    private Path linePath(LineDataSet set, List<Entry> entries) {
        Path path = new Path();
        path.moveTo(toPixelX(entries.get(0).getX()), toPixelY(entries.get(0).getY()));
        float intensity = set.getCubicIntensity();
        for (int i = 1; i < entries.size(); i++) {
            float x = toPixelX(entries.get(i).getX());
            float y = toPixelY(entries.get(i).getY());
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                Entry before = entries.get(Math.max(i - 2, 0));
                Entry prev = entries.get(i - 1);
                Entry next = entries.get(Math.min(i + 1, entries.size() - 1));
                float prevX = toPixelX(prev.getX());
                float prevY = toPixelY(prev.getY());
                path.cubicTo(prevX + (x - toPixelX(before.getX())) * intensity, prevY + (y - toPixelY(before.getY())) * intensity,
                        x - (toPixelX(next.getX()) - prevX) * intensity, y - (toPixelY(next.getY()) - prevY) * intensity, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    @Override
    protected Highlight getHighlightByX(float x) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int index = 0; index < sets.size(); index++) {
            for (Entry e : ((LineDataSet) sets.get(index)).getEntries()) {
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
        for (Entry e : ((LineDataSet) mData.getDataSets().get(highlight.getDataSetIndex())).getEntries()) {
            if (e.getX() == highlight.getX()) {
                return e;
            }
        }
        return null;
    }
}
