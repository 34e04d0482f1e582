/*
 * Draws a translucent square, or optionally a circle, around a hit point. showAt sets the point
 * and radius and turns the view active; reset turns it off. onDraw draws nothing unless the view
 * is active, both coordinates are non-negative and the radius is positive.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TouchAreaView extends View {

    public Paint fillPaint;
    public Paint strokePaint;

    /**
     * -1 marks "no point". onDraw rejects negative coordinates, so a hit at a negative position is
     * never shown.
     */
    public float touchX = -1;
    public float touchY = -1;
    public float radius = 0;
    public boolean active = false;
    public boolean drawAsCircle = false;
    public void reset(){
        active = false;
        touchX = -1;
        touchY = -1;
        radius = 0;
        invalidate();
    }
    public TouchAreaView(Context context) {
        super(context);
        initPaints();
    }



    public TouchAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TouchAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Fill and stroke use the same colour at alpha 100 of 255. The stroke outlines the filled
        // shape.
        fillPaint.setColor(Color.argb(100, 0, 150, 255));

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.argb(100, 0, 150, 255));
        // The stroke width is 2 dp in pixels. At a density of 3 that is 6 px.
        strokePaint.setStrokeWidth(dpToPx(2));
    }
    public final float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }
    /**
     * @param x 击中点的X坐标
     * @param y 击中点的Y坐标
     * @param hitRadius 击中点的扩散半径（如用圆形模拟触摸区域）
     */
    public void showAt(float x, float y, float hitRadius) {
        touchX = x;
        touchY = y;
        radius = hitRadius;
        active = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(active && touchX >= 0 && touchY >= 0 && radius > 0)) return;
        if(drawAsCircle){
            canvas.drawCircle(touchX, touchY, radius, fillPaint);
            canvas.drawCircle(touchX, touchY, radius, strokePaint);

        }else{
            // The square has side 2 * radius and is centred on the point. Radius 10 at (50, 50)
            // covers 40 to 60 on both axes.
            canvas.drawRect(touchX-radius, touchY-radius, touchX+radius, touchY+radius, fillPaint);
            canvas.drawRect(touchX-radius, touchY-radius, touchX+radius, touchY+radius, strokePaint);

        }
    }
    public void setDrawCircle(boolean isCircle){
        drawAsCircle = isCircle;
        invalidate();
    }

}
