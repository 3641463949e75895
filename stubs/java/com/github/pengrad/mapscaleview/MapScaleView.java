// Stand-in for MapScaleView: a scale bar for a map's zoom level and latitude (256 px tiles).
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapScaleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float barLength;

    public MapScaleView(Context context) {
        super(context);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Picks a round distance that fits the view's width at this zoom and latitude. */
    public void update(float zoom, double latitude) {
        float density = getResources().getDisplayMetrics().density;
        double metersPerPixel = 40075016.686 * Math.cos(Math.toRadians(latitude)) / (256 * Math.pow(2, zoom) * density);
        float maxLength = (getWidth() > 0 ? getWidth() : 100 * density) - 8 * density;
        double meters = 1;
        int[] steps = {1, 2, 5};
        for (double m = 1; m <= 1e7; m *= 10) {
            for (int step : steps) {
                if (m * step / metersPerPixel <= maxLength) meters = m * step;
            }
        }
        barLength = (float) (meters / metersPerPixel);
        // The label in this stub is always metric, in whole metres or kilometres, while the
        // library by default shows a miles and feet scale beside the metric one.
        text = meters >= 1000 ? (int) (meters / 1000) + " km" : (int) meters + " m";
        setContentDescription(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
        float y = getHeight() - 4 * density;
        canvas.drawLine(4 * density, y, 4 * density + barLength, y, paint);
        canvas.drawText(text, 4 * density, y - 6 * density, paint);
    }
}
