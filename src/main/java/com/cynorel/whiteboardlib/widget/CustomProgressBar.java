/*
 * Draws a rounded track across the whole view, then a rounded fill whose width is the progress
 * share of the view width, then the value as centred text. setProgress clamps and stores the value
 * and schedules the redraw that onDraw carries out.
 */
package com.cynorel.whiteboardlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded horizontal progress bar (0-100) with the percentage written in its middle. */
public class CustomProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for both rounded rectangles on every draw rather than allocated once per frame.
     */
    private final RectF rect = new RectF();
    /**
     * Held between 0 and 100 by setProgress; starts at 0.
     */
    private int progress;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#FFE5E7EB"));
        barPaint.setColor(Color.parseColor("#FF1486FA"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the progress, clamped to 0-100, and redraws. */
    public void setProgress(int progress) {
        // Clamps before storing, so 150 becomes 100 and -5 becomes 0, and onDraw never draws a
        // fill wider than the view.
        this.progress = Math.max(0, Math.min(100, progress));
        // postInvalidate rather than invalidate, so progress can be set from a worker thread as
        // well as the UI thread.
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height gives fully round ends.
        float r = h / 2f;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, trackPaint);
        // The fill width scales with progress: a 200 px wide view at 30 gets a 60 px fill.
        rect.set(0, 0, w * progress / 100f, h);
        canvas.drawRoundRect(rect, r, r, barPaint);
        textPaint.setTextSize(h * 0.6f);
        // ascent is negative and descent positive, so subtracting their mean centres the glyphs on
        // h/2 instead of putting the baseline there.
        float baseline = h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // The fill's right edge reaches the label's centre at 50, so from there the label sits on
        // the fill and turns white; below that it stays dark on the track.
        textPaint.setColor(progress >= 50 ? Color.WHITE : Color.DKGRAY);
        canvas.drawText(progress + "%", w / 2f, baseline, textPaint);
    }
}
