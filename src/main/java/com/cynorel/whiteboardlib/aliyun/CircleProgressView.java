/*
 * Draws a circular progress ring: a full grey circle as the track, then a blue arc starting at
 * twelve o'clock whose sweep is the progress share of a full turn. One Paint is built in the
 * constructor and recolored on every draw. setProgress stores the value and invalidates, so the
 * next onDraw repaints.
 */
package com.cynorel.whiteboardlib.aliyun;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cynorel.whiteboardlib.R;

public class CircleProgressView extends View {
    public Paint paint;
    /**
     * Read as a percentage of 360 degrees. The field is public, so a direct write skips the
     * invalidate in setProgress and shows only on the next redraw.
     */
    public int progress = 0;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The dimension resource is truncated to whole pixels. onDraw reads the same value again
        // for the radius inset.
        int mStrokeWidth = (int) getContext().getResources().getDimension(R.dimen.dp_5);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(ContextCompat.getColor(getContext() ,R.color.colors_1486FA));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        int mStrokeWidth = (int) getContext().getResources().getDimension(R.dimen.dp_5);
        // Subtracting the whole stroke width keeps the stroke, which straddles the radius, inside
        // the view. For example, a 200x120 px view with a 10 px stroke gives radius 60 - 10 = 50.
        int radius = Math.min(width, height) / 2 - mStrokeWidth;
        int centerX = width / 2;
        int centerY = height / 2;

        // 绘制背景圆
        paint.setColor(ContextCompat.getColor(getContext() ,R.color.colors_EEEEEE));
        canvas.drawCircle(centerX, centerY, radius, paint);

        // 绘制进度圆弧
        paint.setColor(ContextCompat.getColor(getContext() ,R.color.colors_1486FA));
        RectF rect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // An angle of -90 starts the arc at the top. The sweep uses integer math, so progress 25
        // sweeps 90 degrees and 33 sweeps 11880/100, truncated to 118.
        canvas.drawArc(rect, -90, 360 * progress / 100, false, paint);
    }

    /**
     * Any int is stored as given. invalidate only schedules a redraw and must be called on the UI
     * thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
