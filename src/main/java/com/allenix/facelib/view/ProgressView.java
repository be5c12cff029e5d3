/*
 * Draws a 270-degree ring whose sweep gradient and start angle turn once per second around a
 * center, as a spinner. initDrawable fixes the center, ring bounds and the looping animator;
 * setTheme builds the gradient around that center, so it must come after initDrawable and before
 * the first animation step that moves the angle, since that step rotates the gradient. onDraw
 * needs the ring bounds from initDrawable. Attaching to a window restarts the animator and
 * detaching cancels it.
 */
package com.allenix.facelib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.allenix.facelib.meta.DetectViewThemeTypeEnum;

public class ProgressView extends View {

    private Paint circlePaint;
    private Paint borderPaintThin;
    private Paint borderPaintThick;

    private RectF rectCircle;
    private RectF rectBorder;
    /**
     * Current start angle of the arc in degrees, 0 to 360, updated by the animator.
     */
    private int angle;

    private SweepGradient gradient;
    private Matrix mMatrix;
    private int x;
    private int y;
    private ValueAnimator valueAnimator;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(20f);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        borderPaintThick = new Paint();
        borderPaintThick.setStyle(Paint.Style.STROKE);
        borderPaintThick.setAntiAlias(true);
        borderPaintThick.setStrokeWidth(5f);
        borderPaintThick.setStrokeCap(Paint.Cap.ROUND);
        // The literal has a zero alpha byte, so the alpha is raised to full afterwards; otherwise
        // the color would be transparent.
        borderPaintThick.setColor(0x35D6FF);
        borderPaintThick.setAlpha(0xFF);

        borderPaintThin = new Paint();
        borderPaintThin.setStyle(Paint.Style.STROKE);
        borderPaintThin.setAntiAlias(true);
        borderPaintThin.setStrokeWidth(3f);
        borderPaintThin.setStrokeCap(Paint.Cap.ROUND);
        borderPaintThin.setColor(0x86E7FF);
        borderPaintThin.setAlpha(0xFF);
    }

    public ProgressView(Context context) {
        this(context, null);
    }

    public void initDrawable(int x, int y, int radius){
        this.x = x;
        this.y = y;
        float strokeWidth = circlePaint.getStrokeWidth();
        float offset = strokeWidth/2;
        // The bounds are grown by half the stroke so the stroke's inner edge lies on radius; with
        // radius 200 and stroke 20 the path radius is 210 and the stroke covers 200 to 220.
        rectCircle = new RectF(x-radius-offset, y-radius-offset, x + radius+offset, y + radius+offset);

        // Fifty pixels wider on each side than the ring bounds.
        rectBorder = new RectF(x-radius - offset - 50, y-radius-offset - 50, x + radius+offset + 50, y + radius+offset + 50);
        mMatrix = new Matrix();
        // A repeated call cancels the old animator first so two never drive the angle at once.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(0, 360);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE); //无限循环
        valueAnimator.setDuration(1000);//1秒
        valueAnimator.setInterpolator(new LinearInterpolator());//线性动画
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                // Redraws only when the value has moved more than 5 degrees past the stored angle,
                // or wrapped below it at a new cycle; from angle 100, a value of 104 is skipped
                // and 106 is applied.
                if(value> angle +5 || value<angle) {
                    angle = value;
                    // The gradient is turned with the arc, 10 degrees behind its start, so the arc
                    // keeps the same part of the gradient as it spins.
                    mMatrix.setRotate(angle - 10, ProgressView.this.x, ProgressView.this.y);
                    gradient.setLocalMatrix(mMatrix);
                    invalidate();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * With a color, the light theme sweeps from white to that color and any other theme uses the
     * color at all four stops, giving a solid ring; without one, built-in colors are used. The
     * gradient is centered on x and y as they stand now. Color.parseColor throws
     * IllegalArgumentException on an unparsable string.
     */
    public void setTheme(DetectViewThemeTypeEnum theme, String color){
        if(color!=null){
            if (theme == DetectViewThemeTypeEnum.THEME_LIGHT) {
                gradient = new SweepGradient(x, y,new int[] { Color.WHITE, Color.parseColor(color)}, null);
            }  else {
                gradient = new SweepGradient(x, y, new int[] { Color.parseColor(color), Color.parseColor(color), Color.parseColor(color), Color.parseColor(color)},  new float[] {0f, 0.3f, 0.8f, 1f});
            }
        }else{
            if (theme == DetectViewThemeTypeEnum.THEME_LIGHT) {
                gradient = new SweepGradient(x, y,new int[] { Color.WHITE, Color.parseColor("#73D8FF")}, null);
            }  else {
                gradient = new SweepGradient(x, y, new int[] { Color.parseColor("#2E3846"), Color.parseColor("#4F63C0"), Color.parseColor("#E4EAFF"), Color.parseColor("#CAD6FF")},  new float[] {0f, 0.3f, 0.8f, 1f});
            }
        }
        circlePaint.setShader(gradient);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (valueAnimator != null) {
            // Restarts from 0 degrees when the view is attached again after a detach.
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc covers 270 of 360 degrees, leaving a 90-degree gap that moves with the angle.
        canvas.drawArc(rectCircle, angle, 270, false, circlePaint);
    }

}
