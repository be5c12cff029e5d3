/*
 * Draws a full-area color cover with a transparent circle cut out of it, and optionally a wrapped
 * message over the upper part of the circle on a dark band. The circle comes from the
 * five-argument constructor; the two-argument one leaves the path empty, so draw then only fills
 * the color. setTheme picks the cover and cut paint colors, and updateMsg swaps the message from
 * any thread and redraws only when it changed.
 */
package com.allenix.facelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.face.antispoofing.utils.ThreadUtils;
import com.allenix.facelib.meta.DetectViewThemeTypeEnum;

import java.util.Objects;

public class CoverDrawable extends Drawable {

    private int bgColor = Color.WHITE;
    /**
     * Holds the cut-out circle; stays empty unless the five-argument constructor added one.
     */
    private Path path;
    private Xfermode xfermode;
    private Paint paint;
    private Paint fontPaint;
    private TextPaint textPaint;
    private Paint ovalPaint;
    /**
     * Written by updateMsg and read by draw, possibly on different threads, hence volatile.
     */
    private volatile String msg;
    private int x;
    private int y;
    private int radius;
    private RectF rectF;

    public CoverDrawable(Context context, Drawable backgroundDrawable) {
        this.path = new Path();
        // CLEAR makes drawing the circle erase pixels instead of painting them.
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        ovalPaint = new Paint();
        // Translucent black used to fill the band behind the message.
        ovalPaint.setColor(Color.parseColor("#52000000"));
        ovalPaint.setAntiAlias(true);
        ovalPaint.setStyle(Paint.Style.FILL);

        fontPaint = new Paint();
        fontPaint.setColor(Color.WHITE);
        fontPaint.setTextSize(50);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dip2px(context, 17));
    }

    public CoverDrawable(Context context, Drawable backgroundDrawable, int x, int y, int radius) {
        this(context, backgroundDrawable);
        this.x = x;
        this.y = y;
        this.radius = radius;
        // Bounding square of the circle, used by drawArc for the message band.
        rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
        path.addCircle(x, y, radius, Path.Direction.CW);
    }


    /**
     * The light theme uses the given color string for the cover, or the default when it is null or
     * empty; any other theme ignores the color argument. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public void setTheme(DetectViewThemeTypeEnum theme, String color){
            if (theme == DetectViewThemeTypeEnum.THEME_LIGHT) {
                paint.setColor(Color.WHITE);
                if(!TextUtils.isEmpty(color)){
                    bgColor = Color.parseColor(color);
                }else{
                    bgColor = Color.parseColor("#1F4299");
                }
            } else {
                paint.setColor(Color.parseColor("#1F4299"));
                bgColor = Color.parseColor("#1F4299");
            }
    }

    @Override
    public void draw(Canvas canvas) {
        if (null != path && !path.isEmpty()) {
            canvas.drawColor(bgColor);

            // The xfermode is set only for the circle and cleared right after, so later drawing
            // paints normally.
            paint.setXfermode(xfermode);

            canvas.drawPath(path, paint);

            paint.setXfermode(null);

            // The field is read once into a local so the check and the layout use the same string
            // even if updateMsg runs meanwhile.
            String msg = this.msg;
            Log.e("CoverDrawable>>>", "xyz draw>>> msg:" + this.msg);
            if(msg!=null && !Objects.equals(msg,"")){
                // The text wraps at 1.2 times the radius, and the translate below puts its left
                // edge at x - 0.6 radius, so it is centered on the circle; for radius 300 it is
                // 360 px wide, from x - 180 to x + 180, starting 240 px above the center.
                StaticLayout staticLayout = new StaticLayout(msg,textPaint, (int) (radius*1.2), Layout.Alignment.ALIGN_CENTER,1.0f, 0.0f,true);
                int lineNum = staticLayout.getLineCount();
                // The band is always centered on the top of the circle: its middle is 225 - 10n +
                // (90 + 20n) / 2 = 270 degrees for n lines; with n = 2 it runs from 205 to 335
                // degrees. With a fill style and no center, the arc fills the segment cut off by
                // its chord.
                canvas.drawArc(rectF, 225 - lineNum*10, 90 + lineNum*20,false, ovalPaint);
                canvas.save();
                canvas.translate(x-radius*0.6f,y-radius*0.8f);
                staticLayout.draw(canvas);
                canvas.restore();
            }
        } else {
            canvas.drawColor(bgColor);
        }
    }

    public void updateMsg(String msg){
        String nowMsg = this.msg;
        this.msg = msg;
        // Invalidates only on a real change, posted to the UI thread through ThreadUtils since
        // callers may be on other threads.
        if(!Objects.equals(nowMsg, this.msg)){

            ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidateSelf();
                }
            });

        }
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; 17 dp at density 2.75 is 46.75 +
     * 0.5 = 47.25, giving 47.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
