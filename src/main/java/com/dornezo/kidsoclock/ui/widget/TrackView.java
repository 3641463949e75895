package com.dornezo.kidsoclock.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dornezo.kidsoclock.bean.GpsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The map area: the reported positions drawn plainly (Web Mercator, 256 px tiles at the zoom
 * level), joined in order, centred on the current one, which is drawn larger. No map tiles.
 */
public class TrackView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<GpsBean> points = new ArrayList<>();
    private int current = -1;
    private float zoom = 16;

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        linePaint.setColor(Color.rgb(0x33, 0x66, 0xCC));
        linePaint.setStrokeWidth(4);
        pointPaint.setColor(Color.rgb(0x33, 0x66, 0xCC));
        currentPaint.setColor(Color.rgb(0xE0, 0x40, 0x30));
    }

    /**
     * The positions to show; the current one becomes the last.
     */
    public void setPoints(List<GpsBean> list) {
        points.clear();
        points.addAll(list);
        current = points.size() - 1;
        invalidate();
    }

    public void setCurrent(int index) {
        current = index;
        invalidate();
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Zoom level, 3 (a continent) to 20 (a house).
     */
    public void setZoom(float zoom) {
        this.zoom = Math.max(3, Math.min(20, zoom));
        invalidate();
    }

    /**
     * Latitude of the centre, for the scale.
     */
    public double getCenterLatitude() {
        return current >= 0 && current < points.size() ? points.get(current).getWgLat() : 0;
    }

    private static double x(GpsBean p) {
        return (p.getWgLon() + 180) / 360;
    }

    private static double y(GpsBean p) {
        double sin = Math.sin(Math.toRadians(p.getWgLat()));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (current < 0 || current >= points.size()) {
            return;
        }
        double worldSize = 256 * Math.pow(2, zoom) * getResources().getDisplayMetrics().density;
        GpsBean center = points.get(current);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < points.size(); i++) {
            GpsBean p = points.get(i);
            float px = (float) (cx + (x(p) - x(center)) * worldSize);
            float py = (float) (cy + (y(p) - y(center)) * worldSize);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, px, py, linePaint);
            }
            canvas.drawCircle(px, py, 6, pointPaint);
            lastX = px;
            lastY = py;
        }
        canvas.drawCircle(cx, cy, 14, currentPaint);
    }
}
