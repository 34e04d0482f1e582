/*
 * Text element drawn at an integer baseline origin with textPaint, whose size is set to textSize
 * on each draw. scaleText and translation move the origin, and getBounds measures the text and
 * maps its box through baocunMatrix. text and textPaint must be set before any of these run.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

public class TextElement extends BaseElement {
    public int originX;
    public int originY;
    public String text;
    public TextPaint textPaint;
    public int styleFlag;
    public float textSize = 100;

    public void scaleText(float scaleX, float scaleY, float pivotX, float pivotY) {
        // Only scaleX changes the size, and scaleY only affects originY. Example: origin (100,50),
        // pivot (0,0), scaleX 2 and scaleY 3 give size 200 and origin (200,150); the int casts
        // truncate toward zero.
        this.textSize = this.textSize * scaleX;
        this.textPaint.setTextSize(this.textSize);
        this.originX = (int) ((this.originX - pivotX) * scaleX + pivotX);
        this.originY = (int) ((this.originY - pivotY) * scaleY + pivotY);
    }

    @Override
    public void draw(Canvas canvas) {
        // Alignment is saved and restored around the draw, while the anti-aliasing set below stays
        // on afterwards.
        Paint.Align a = this.textPaint.getTextAlign();
        // Size is set to textSize on every draw: 100 until scaleText changes it.
        this.textPaint.setTextSize(this.textSize);
        textPaint.setAntiAlias(true);

        canvas.drawText(text, originX, originY, textPaint);

        this.textPaint.setTextAlign(a);
    }


    /**
     * Box of the text as drawn on its baseline at originX, originY, mapped through baocunMatrix.
     */
    public RectF getBounds() {
        Rect r = new Rect();
        // getTextBounds measures from the baseline, so top is usually negative before the offset.
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), r);
        r.offset(originX, originY);
        float[] corners = new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
        Matrix matrix = new Matrix();
        matrix.set(this.baocunMatrix);
        matrix.mapPoints(corners);
        // Taking min and max over all four mapped corners gives an axis-aligned box even when the
        // matrix rotates.
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;

        for (int i = 0; i < corners.length; i += 2) {
            left = Math.min(left, corners[i]);
            top = Math.min(top, corners[i + 1]);
            right = Math.max(right, corners[i]);
            bottom = Math.max(bottom, corners[i + 1]);
        }

        return new RectF(left, top, right, bottom);
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void translation(Matrix matrix) {
        // Only the origin moves, and the int casts drop fractions: an origin of 10 shifted by 0.6
        // stays 10.
        float[] xy = new float[]{(float) this.originX, (float) this.originY};
        matrix.mapPoints(xy);
        this.originX = (int) xy[0];
        this.originY = (int) xy[1];
    }

    @Override
    public void scale(Matrix matrix) {
        super.scale(matrix);
    }
}
