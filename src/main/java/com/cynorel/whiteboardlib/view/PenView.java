/*
 * Previews a pen stroke with the current colour and width, optionally under a wider translucent
 * shadow. onDraw rebuilds a fixed eight-point sample stroke each time and smooths it with
 * quadratic curves through midpoints. It then draws the shadow first and the pen on top. The
 * setters store colour, width and shadow settings in fields and request a redraw; onDraw reapplies
 * those fields to the paints.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cynorel.whiteboardlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PenView
 * 用于预览笔画的视图，支持更新画笔颜色、宽度，支持添加阴影。
 */
public class PenView extends View {
    public Paint penPaint = new Paint();
    public Paint shadowPaint = new Paint();
    public int penColor;
    /**
     * Stroke width in pixels; the shadow stroke is this plus shadowExtraPx.
     */
    public int penWidth = 3;
    public boolean shadowEnabled = true;
    public int shadowColor;

    public Context context;
    public float shadowExtraPx;


    public PenView(Context context) {
        super(context);
        this.context = context;
        penColor = context.getResources().getColor(R.color.color_CCCCCC);
        initPaints();
    }

    public PenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        penColor = context.getResources().getColor(R.color.color_CCCCCC);
        initPaints();
    }

    public final float dpToPx(float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public final void initPaints() {
        // Alpha 51 of 255 makes the shadow about 20 percent opaque black.
        shadowColor = Color.argb(51, 0, 0, 0);
        // At density 3.0 this is 6 px, so with penWidth 3 the shadow stroke is 9 px wide.
        shadowExtraPx = dpToPx(2);

        // shadow paint
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setStrokeWidth(penWidth + shadowExtraPx);

        // pen paint
        penPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public int getPenColor() {
        return penColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The pen paint is reset from the fields on every draw, so penColor and penWidth are what
        // a setter must change for a lasting effect.
        penPaint.setColor(penColor);
        penPaint.setStrokeWidth(penWidth);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setAntiAlias(true);
        penPaint.setStrokeCap(Paint.Cap.ROUND);

        // Fixed sample stroke in view pixels, spanning x 203 to 568 and y 23 to 95; the view must
        // be at least that large to show all of it.
        List<StylusPoint> stylusPoints = new ArrayList<>();
        stylusPoints.add(new StylusPoint(203f, 82f));
        stylusPoints.add(new StylusPoint(310f, 23f));
        stylusPoints.add(new StylusPoint(310f, 95f));
        stylusPoints.add(new StylusPoint(410f, 23f));
        stylusPoints.add(new StylusPoint(408f, 82f));
        stylusPoints.add(new StylusPoint(508f, 30f));
        stylusPoints.add(new StylusPoint(502f, 82f));
        stylusPoints.add(new StylusPoint(568f, 46f));

        Path path = new Path();

        if (stylusPoints.size() > 1) {
            StylusPoint firstPoint = stylusPoints.get(0);
            path.moveTo(firstPoint.getX(), firstPoint.getY());

            // Each inner point acts as a control point, and each curve ends at the midpoint
            // between it and the next point, which keeps the joins smooth. The first curve uses
            // control (310, 23) and ends at (310, 59), halfway to (310, 95).
            for (int i = 1; i < stylusPoints.size() - 1; i++) {
                StylusPoint p0 = stylusPoints.get(i - 1);
                StylusPoint p1 = stylusPoints.get(i);
                StylusPoint p2 = stylusPoints.get(i + 1);
                float midX = (p1.getX() + p2.getX()) / 2;
                float midY = (p1.getY() + p2.getY()) / 2;
                path.quadTo(p1.getX(), p1.getY(), midX, midY);
            }

            StylusPoint last = stylusPoints.get(stylusPoints.size() - 1);
            // The final straight segment reaches the last sample point, since the loop stops at
            // the midpoint before it.
            path.lineTo(last.getX(), last.getY());
        }

        // Drawn before the pen so the wider, translucent stroke shows as a halo around it.
        if (shadowEnabled) {
            shadowPaint.setColor(shadowColor);
            shadowPaint.setStrokeWidth(penWidth + shadowExtraPx);
            canvas.drawPath(path, shadowPaint);
        }

        canvas.drawPath(path, penPaint);
    }


    /**
     * 设置画笔颜色
     */
    public void setPenColor(int color) {
        this.penColor = color;
        penPaint.setColor(color);
        invalidate();
    }

    public void setPenColorRes(int colorRes){
        setPenColor(context.getResources().getColor(colorRes));
    }

    /**
     * 设置画笔宽度 (像素)
     */
    public void setPenWidth(int widthPx) {
        this.penWidth = widthPx;
        penPaint.setStrokeWidth(widthPx);
        shadowPaint.setStrokeWidth(widthPx + shadowExtraPx);
        invalidate();
    }

    /**
     * 设置阴影颜色
     */
    public void setShadowColor(int color) {
        // Only stores the colour; onDraw applies it to shadowPaint.
        this.shadowColor = color;
        invalidate();
    }

    public void setShadowColorRes(int colorRes){
        setShadowColor(context.getResources().getColor(colorRes));
    }


    /**
     * 是否启用阴影
     */
    public void setShadowEnabled(boolean enable) {
        this.shadowEnabled = enable;
        invalidate();
    }

    /**
     * 设置阴影额外宽度 (dp)，即阴影比笔本身宽多少
     */
    public void setShadowExtraDp(float extraDp) {
        // For example, 1 dp at density 2.0 adds 2 px to the shadow width.
        this.shadowExtraPx = dpToPx(extraDp);
        shadowPaint.setStrokeWidth(penWidth + shadowExtraPx);
        invalidate();
    }

    public static class StylusPoint {
        public float x;
        public float y;

        public StylusPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
