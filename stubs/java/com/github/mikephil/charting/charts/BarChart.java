// Stand-in for MPAndroidChart's BarChart (plain stand-in): the app only binds it and gives it no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class BarChart extends BarLineChartBase {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean hasData() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
    }

    @Override
    protected Highlight getHighlightByX(float x) {
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        return null;
    }
}
