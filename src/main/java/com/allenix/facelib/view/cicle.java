/*
 * Draws one anti-aliased stroked ring, centred in the view and sized to its smaller side.
 */
package com.allenix.facelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A plain ring filling the view, drawn behind the action hint animation.
 */
public class cicle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public cicle(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, turned into pixels by the screen density.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#73D8FF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // The radius is inset by half the stroke so the ring's outer edge meets the view's edge;
        // for example, 100x80 px at density 2 gives a stroke of 6 and a radius of 40 - 3 = 37.
        float radius = Math.min(getWidth(), getHeight()) / 2f - half;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
