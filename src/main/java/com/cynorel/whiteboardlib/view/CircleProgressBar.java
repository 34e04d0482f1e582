/*
 * A square view that draws a circular progress ring with a centred percentage label. The
 * constructors call applyAttributes, which lays any XML styleable values over the field defaults
 * and builds the three paints. Each setter updates its field and the matching paint, then calls
 * invalidate so onDraw repaints. onDraw works out the ring bounds again from the current size and
 * stroke width on every draw.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cynorel.whiteboardlib.R;

public class CircleProgressBar extends View {

    public Paint backgroundPaint;
    public Paint progressPaint;
    public Paint textPaint;

    public int backgroundColor = Color.LTGRAY;
    public int progressColor = Color.BLUE;
    public int textColor = Color.BLACK;
    public float strokeWidth = 20f;
    public float textSize = 40f;

    public RectF arcBounds;

    public int maxProgress = 100;
    public int currentProgress = 0;

    public CircleProgressBar(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    /**
     * With null attrs the field defaults stay in place; the TypedArray is recycled once all values
     * are read.
     */
    public final void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
            backgroundColor = a.getColor(R.styleable.CircleProgressBar_backgroundColor, backgroundColor);
            progressColor = a.getColor(R.styleable.CircleProgressBar_progressColor, progressColor);
            textColor = a.getColor(R.styleable.CircleProgressBar_textColor, textColor);
            strokeWidth = a.getDimension(R.styleable.CircleProgressBar_strokeWidth, strokeWidth);
            textSize = a.getDimension(R.styleable.CircleProgressBar_textSize, textSize);
            maxProgress = a.getInt(R.styleable.CircleProgressBar_maxProgress, maxProgress);
            currentProgress = a.getInt(R.styleable.CircleProgressBar_currentProgress, currentProgress);
            a.recycle();
        }

        // 初始化背景画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        // 初始化进度画笔
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 初始化文本画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        arcBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The radius subtracts the stroke width, because the stroke is centred on the path. For
        // example, a 200 by 200 view with stroke 20 gives radius 90, bounds 10 to 190, and a
        // stroke covering 0 to 200.
        float radius = (Math.min(width, height) - strokeWidth) / 2f;

        // width / 2 is integer division, so on an odd size the centre sits half a pixel left of or
        // above the true centre.
        arcBounds.set(
                (float) (width / 2) - radius,
                (float) (height / 2) - radius,
                (float) (width / 2) + radius,
                (float) (height / 2) + radius
        );

        // 绘制背景圆弧
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);

        // 绘制进度圆弧
        float sweepAngle = (float) currentProgress / maxProgress * 360f;
        // The sweep starts at -90 degrees (12 o'clock) and runs clockwise; for example, progress
        // 25 of 100 sweeps 90 degrees.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);

        // 绘制文本
        String text = Math.round((float) currentProgress / maxProgress * 100f) + "%";
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // fontMetrics.top is negative and bottom positive, so this baseline centres the text's box
        // in the ring. For example, bounds 10 to 190 with top -38 and bottom 10 give (200 - 10 +
        // 38) / 2 = 114.
        int textY = (int) ((arcBounds.bottom + arcBounds.top - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText(text, arcBounds.centerX(), textY, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 保持宽高一致，形成正方形
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    public void setCurrentProgress(int progress) {
        // Progress is clamped to 0 through maxProgress, so 150 with a max of 100 is stored as 100.
        if (progress < 0) progress = 0;
        if (progress > maxProgress) progress = maxProgress;
        this.currentProgress = progress;
        invalidate(); // 触发重新绘制
    }

    public void setMaxProgress(int maxProgress) {
        // A value of zero or less is replaced by 100.
        this.maxProgress = maxProgress > 0 ? maxProgress : 100;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // This overrides View.setBackgroundColor, so it recolours the ring's track instead of
        // setting the view background.
        this.backgroundColor = color;
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        // Both arcs share one stroke width; the radius picks up the new width on the next onDraw.
        backgroundPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setTextSize(float size) {
        this.textSize = size;
        textPaint.setTextSize(size);
        invalidate();
    }

    // Getter 方法

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
