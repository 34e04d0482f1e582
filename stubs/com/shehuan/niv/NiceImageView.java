// Stand-in for NiceImageView (com.shehuan.niv, published on JitPack only): an ImageView that
// draws its image with rounded corners and an optional border; sizes are given in dp.
package com.shehuan.niv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NiceImageView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private float borderWidth;
    private int borderColor = Color.WHITE;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads none of the view's own XML attributes, so a corner radius, border width or
     * border colour set in a layout is ignored and only the setters take effect, unlike
     * NiceImageView, which reads them from its styled attributes when constructed.
     */
    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setCornerRadius(int cornerRadiusDp) {
        this.cornerRadius = dp(cornerRadiusDp);
        invalidate();
    }

    public void setBorderWidth(int borderWidthDp) {
        this.borderWidth = dp(borderWidthDp);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        int save = canvas.save();
        if (cornerRadius > 0) {
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            bounds.inset(half, half);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            float r = Math.max(0f, cornerRadius - half);
            canvas.drawRoundRect(bounds, r, r, borderPaint);
        }
    }
}
