/*
 * Draws the eraser icon, then a copy magnified 2x and clipped to a circle, then the ring, four
 * edge handles and a centre dot. A touch that lands on a handle resizes the radius along that
 * handle's axis. A touch elsewhere inside the circle drags the centre. activeHandle and moving are
 * set on down, used on move and cleared on up.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.R;

public class ZoomCircleView extends View {
    public Paint ringPaint;
    public Paint dotPaint;
    public Paint bitmapPaint; // 图标绘制用画笔
    public Bitmap eraserIcon; // 橡皮图标
    public Matrix matrix; // 用于变换图标

    public float radius = 200;
    public float handleRadius = 30;
    public float centerX, centerY;
    /**
     * -1 means no handle. 0 to 3 are top, bottom, left and right, as returned by findHandle.
     */
    public int activeHandle = -1;
    public boolean moving = false;
    public float lastTouchX, lastTouchY;

    public ZoomCircleView(Context context) {
        super(context);
        initPaints();
    }

    public ZoomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ZoomCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        // 初始化环画笔
        ringPaint = new Paint();
        ringPaint.setColor(Color.BLUE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(5);
        ringPaint.setAntiAlias(true);

        // 初始化控制点画笔
        dotPaint = new Paint();
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);

        // 初始化图标画笔
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();

        // 加载橡皮图标
        eraserIcon = BitmapFactory.decodeResource(getResources(),R.mipmap.eraser_set);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // On the first draw the centre is placed in the middle of the view. This also happens
        // whenever either coordinate is exactly 0, for example after the centre is dragged to x =
        // 0.
        if (centerX == 0 || centerY == 0) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        }
        // The icon is drawn unscaled at the origin, beneath the magnified copy.
        if (eraserIcon != null) {
            // 绘制橡皮图标作为背景
            canvas.drawBitmap(eraserIcon, 0, 0, null);
        }

        drawMagnifier(canvas);

        // 绘制主环
        canvas.drawCircle(centerX, centerY, radius, ringPaint);

        // 绘制四个控制点
        drawHandle(canvas, centerX, centerY - radius); // 上
        drawHandle(canvas, centerX, centerY + radius); // 下
        drawHandle(canvas, centerX - radius, centerY); // 左
        drawHandle(canvas, centerX + radius, centerY); // 右

        // 绘制中心点，移动中心点
        canvas.drawCircle(centerX, centerY, handleRadius, dotPaint);
    }
    public final void drawHandle(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, handleRadius, dotPaint);
    }
    public final void drawMagnifier(Canvas canvas) {
        if (eraserIcon == null) {
            return;
        }

        // 保存当前画布状态
        canvas.save();

        // 创建圆形裁剪区域
        Path clipPath = new Path();
        // Only pixels inside the ring's circle receive the magnified icon.
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);

        // 应用裁剪区域
        canvas.clipPath(clipPath);

        // 设置放大矩阵
        matrix.reset();

        // Scaling first and translating by -centre maps an icon point p to 2p - c. With the centre
        // at (100, 100), icon pixel (100, 100) stays at (100, 100) and pixel (110, 100) lands at
        // (120, 100). The area around the centre therefore appears doubled in place.
        float scale = 2.0f; // 放大倍数

        // 先缩放
        matrix.setScale(scale, scale);

        // 再按圆心位置平移
        float translateX = - 1.0f * centerX;
        float translateY = -1.0f * centerY;

        matrix.postTranslate(translateX, translateY);

        // 绘制放大化的橡皮图片
        canvas.drawBitmap(eraserIcon, matrix, bitmapPaint);

        // 恢复画布状态
        canvas.restore();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the interior, so a handle wins where it overlaps the
                // circle. The centre dot lies inside the circle, so touching it starts a move.
                activeHandle = findHandle(x, y);
                if (activeHandle == -1 && isInsideCircle(x, y)) {
                    moving = true;
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (activeHandle != -1) {
                    updateRadius(x, y);
                    invalidate();
                } else if (moving) {
                    // The centre moves by the finger's delta since the last event and is not kept
                    // within the view.
                    centerX += x - lastTouchX;
                    centerY += y - lastTouchY;
                    lastTouchX = x;
                    lastTouchY = y;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                activeHandle = -1;
                moving = false;
                break;
        }
        return true;
    }


    /**
     * Handles are checked in the order top, bottom, left, right, and the first hit wins when
     * handles overlap at a small radius.
     */
    public final int findHandle(float x, float y) {
        if (isInHandle(x, y, centerX, centerY - radius)) return 0; // 上
        if (isInHandle(x, y, centerX, centerY + radius)) return 1; // 下
        if (isInHandle(x, y, centerX - radius, centerY)) return 2; // 左
        if (isInHandle(x, y, centerX + radius, centerY)) return 3; // 右
        return -1;
    }

    public final boolean isInHandle(float x, float y, float hx, float hy) {
        // Uses Euclidean distance, and a point exactly on the handle's edge counts as a hit.
        return Math.sqrt(Math.pow(x - hx, 2) + Math.pow(y - hy, 2)) <= handleRadius;
    }

    public final boolean isInsideCircle(float x, float y) {
        return Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)) <= radius;
    }

    public final void updateRadius(float x, float y) {
        switch (activeHandle) {
            // The radius becomes the distance from the centre along the handle's axis only. With
            // centre y at 300 and the finger at y = 120, it is 180. Dragging to the centre makes
            // it 0; the handles then coincide and findHandle returns 0.
            case 0: radius = Math.abs(y - centerY); break; // 上
            case 1: radius = Math.abs(y - centerY); break; // 下
            case 2: radius = Math.abs(x - centerX); break; // 左
            case 3: radius = Math.abs(x - centerX); break; // 右
        }
    }
}
