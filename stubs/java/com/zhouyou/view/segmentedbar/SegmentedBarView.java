// Stand-in for SegmentedBarView: draws its segments side by side, each as wide as its range, with
// their labels below, and a marker above the bar at the value (none while the value is 0).
package com.zhouyou.view.segmentedbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SegmentedBarView extends View {

    private List<Segment> segments = new ArrayList<>();
    private float value;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SegmentedBarView(Context context) {
        this(context, null);
    }

    public SegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments == null ? new ArrayList<Segment>() : segments;
        requestLayout();
        invalidate();
    }

    public void setValue(Float value) {
        this.value = value == null ? 0f : value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (56 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segments.isEmpty()) {
            return;
        }
        float min = segments.get(0).getMinValue();
        float max = segments.get(segments.size() - 1).getMaxValue();
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float markerHeight = 10 * density;
        float barTop = getPaddingTop() + markerHeight + 2 * density;
        float barBottom = barTop + 16 * density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Segment segment : segments) {
            float start = left + (segment.getMinValue() - min) / (max - min) * width;
            float end = left + (segment.getMaxValue() - min) / (max - min) * width;
            paint.setColor(segment.getColor());
            canvas.drawRect(start, barTop, end, barBottom, paint);
            if (segment.getText() != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(segment.getText(), (start + end) / 2, barBottom + 14 * density, paint);
            }
        }
        if (value != 0f) {
            float clamped = Math.max(min, Math.min(max, value));
            float x = left + (clamped - min) / (max - min) * width;
            Path marker = new Path();
            marker.moveTo(x - markerHeight / 2, barTop - markerHeight);
            marker.lineTo(x + markerHeight / 2, barTop - markerHeight);
            marker.lineTo(x, barTop);
            marker.close();
            paint.setColor(Color.DKGRAY);
            canvas.drawPath(marker, paint);
        }
    }
}
