package com.dornezo.kidsoclock.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.dornezo.kidsoclock.R;

/**
 * 图表点选标记，显示所选点的数值；type 2 为血氧（%），其它为心率（bpm）
 */
public class ChartMarkerView extends MarkerView {

    private final TextView mTvContent;

    private final int type;

    public ChartMarkerView(Context context, int type) {
        super(context, R.layout.layout_chart_marker_view);
        this.type = type;
        mTvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String unit = type == 2 ? "%" : getContext().getString(R.string.heart_rate_unit);
        mTvContent.setText(String.format("%s%s", (int) e.getY(), unit));
        super.refreshContent(e, highlight);
    }
}
