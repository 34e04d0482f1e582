/*
 * Draws eraser strokes for a SurfaceView-based sketch. Each point event clears a swept area in an
 * off-screen bitmap, eraserBitmap through bufferCanvas, using a CLEAR-mode paint. It also draws
 * the eraser icon into targetCanvas. It then locks the shared surface for the eraser rectangle and
 * composites the sketch background, the erased buffer and, while the pointer is down, the
 * eraserMask bitmap. The previous event is kept in lastEvent, so consecutive points of one pointer
 * are joined by a polygon spanning both eraser rectangles. eraserPaint gets its CLEAR mode only in
 * clear(), and end copies the sketch bitmap into the buffer and empties the step list.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import drawing.DrawerManager;

import api2.StoragePaths;

public class SurfaceEraserDrawer implements BaseEraserDrawer {
    public SketchView sketchView;
    public Drawable eraserIcon;//橡皮擦图标
    public Canvas targetCanvas;//绘制橡皮擦图标的画布
    /**
     * Sized to the full screen reported by ScreenUtils rather than to the view.
     */
    public Bitmap eraserBitmap;//与 bufferCanvas 绑定的 Bitmap，橡皮擦痕迹保存在这里
    public Paint clearPaint;
    /**
     * Overlay bitmap passed in by the caller and drawn on the surface only while the pointer is
     * still down.
     */
    public Bitmap eraserMask;
    public PointF lastPoint = new PointF();
    public Paint eraserPaint = new Paint();
    /**
     * Width in dp; it is converted to pixels with the sketch view's density each time a rectangle
     * is computed.
     */
    public float eraserWidth = StoragePaths.Sizes.SIZE_MEDIUM;
    /**
     * recordStep appends size plus one, so entries run 1, 2, 3 and so on; end clears them.
     */
    public List eraseHistory = new ArrayList<>();//擦除步骤记录
    public Canvas bufferCanvas;//双缓冲
    public String tag = getClass().getName();
    /**
     * Eraser rectangle height is width divided by this. A 30px wide eraser is 50px tall.
     */
    public float widthRatio = 0.6f;

    public SurfaceEraserDrawer(SketchView sketchView, Canvas targetCanvas, Bitmap bitmap) {
        this.sketchView = sketchView;
        Point point = ScreenUtils.getScreenSize(sketchView.getContext());
        eraserBitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(eraserBitmap);
        this.targetCanvas = targetCanvas;
        eraserMask = bitmap;
        eraserIcon = sketchView.getContext().getResources().getDrawable(R.mipmap.ic_eraser);
    }

    /**
     * Bounded to 100 events, so put blocks and offer fails once it is full.
     */
    public volatile ArrayBlockingQueue pointQueue = new ArrayBlockingQueue<EraserMode.EraserPointEvent>(100);
    public Path eraserPath = new Path();
    public volatile EraserMode.EraserPointEvent lastEvent = new EraserMode.EraserPointEvent();

    /**
     * Returns an empty rect for any point on or above or left of the axes (x or y at most 0).
     * Edges are truncated to whole pixels. For a 30px width at (100,200), left is 85, right is
     * 115, half height is 30/0.6/2 = 25, top is 175 and bottom is 225.
     */
    public final RectF computeEraserRect(float x, float y) {
        if (x <= 0 || y <= 0) {
            return new RectF();
        }
        RectF curRectF = new RectF();
        curRectF.left = (int) ((x) - DensityUtils.toPixels(sketchView.density, eraserWidth) / 2);
        curRectF.right = (int) ((x) + DensityUtils.toPixels(sketchView.density, eraserWidth) / 2);
        float height = curRectF.width() / widthRatio / 2;
        curRectF.top = (int) ((y) - height);
        curRectF.bottom = (int) ((y) + height);
        return curRectF;
    }

    /**
     * 清空
     */
    @Override
    public void begin() {
        // Wipes the whole icon canvas so no icon from an earlier stroke remains, then records a
        // step.
        targetCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//通过修改混合模式（Porter-Duff模式）来实现。橡皮擦模式会使用CLEAR混合模式来使得绘制的区域透明
        recordStep();
    }

    @Override
    public void end() {
        // Draws the current sketch bitmap over the buffer without clearing it first, unlike
        // resetCanvas.
        bufferCanvas.drawBitmap(sketchView.sketchBitmap, 0, 0, null);
        eraseHistory.clear();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void clear() {
        // Sets up both paints rather than clearing content. The CLEAR transfer mode on eraserPaint
        // makes every pixel of a drawn path transparent in eraserBitmap.
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setDither(true);
        clearPaint.setColor(sketchView.getResources().getColor(R.color.white));
        clearPaint.setStyle(Paint.Style.FILL);

        //擦除画笔，使用CLEAR混合模式
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setColor(Color.WHITE);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setStyle(Paint.Style.FILL);
    }

    public final void recordStep() {
        eraseHistory.add(eraseHistory.size() + 1);
    }

    @Override
    public void onErase(EraserMode.EraserPointEvent eraserEvent) {
        EventLogUtils.recordEvent(SketchView.TAG, "surface_start-" + System.currentTimeMillis());
        drawEraserPoint(eraserEvent);
    }

    public void redrawSketch() {
        sketchView.drawBackgroundCanvas(bufferCanvas);
    }

    public final void drawEraserPoint(EraserMode.EraserPointEvent point) {

        EventLogUtils.recordEvent(getClass().getName(), "duDraw");

        if (point != null) {
            EventLogUtils.recordEvent(getClass().getName(), "point != null");
            // Computed even when there is no previous point, so the eraser icon is still placed.
            RectF rectF = computeEraserRect(point.point.x, point.point.y);
            // Nothing is joined if there is no previous point, if the pointer changed, or if the
            // id is -1 (set after an up). In those cases a new touch does not connect to the last
            // stroke.
            if (this.lastEvent == null || this.lastEvent.point == null) {
                EventLogUtils.recordEvent(getClass().getName(), "都等空");
            } else if (this.lastEvent.pointerId != point.pointerId || this.lastEvent.pointerId == -1) {
                //pointerId未维护情况，或者pointerId和上次move的pointerId不相等，本次move事件不参与
            } else {
                RectF lastEventRectF = computeEraserRect(lastEvent.point.x, lastEvent.point.y);
                eraserPath.reset();
                RectF up, down;
                // up is always the rectangle with the smaller y, so the polygon below is traced
                // top to bottom.
                if (this.lastEvent.point.y > point.point.y) {
                    up = rectF;
                    down = lastEventRectF;
                } else {
                    up = lastEventRectF;
                    down = rectF;
                }

                // Traces a hexagon covering both rectangles and the band between them. Moving from
                // (100,200) to (130,150) with 30x50 rectangles gives up (115..145, 125..175) and
                // down (85..115, 175..225). Since 115 > 85 this branch runs. A purely vertical
                // move has equal lefts and takes the other branch.
                if (up.left > down.left) {//上边在下边右侧
                    EventLogUtils.recordEvent(tag, "上的在左边");
                    eraserPath.reset();
                    eraserPath.moveTo(up.left, up.top);
                    eraserPath.lineTo(up.left, up.top);
                    eraserPath.lineTo(up.right, up.top);
                    eraserPath.lineTo(up.right, up.bottom);
                    eraserPath.lineTo(down.right, down.bottom);
                    eraserPath.lineTo(down.left, down.bottom);
                    eraserPath.lineTo(down.left, down.top);
                    eraserPath.close();
                } else {//上边在下边左侧
                    EventLogUtils.recordEvent(tag, "上的在右边");
                    eraserPath.reset();
                    eraserPath.moveTo(up.right, up.top);
                    eraserPath.lineTo(up.left, up.top);
                    eraserPath.lineTo(up.left, up.bottom);
                    eraserPath.lineTo(down.left, down.bottom);
                    eraserPath.lineTo(down.right, down.bottom);
                    eraserPath.lineTo(down.right, down.top);
                    eraserPath.close();

                }


                // The CLEAR paint punches the swept area out of eraserBitmap, so erasures
                // accumulate there across events.
                bufferCanvas.drawPath(eraserPath, eraserPaint);
            }


            EventLogUtils.recordEvent(getClass().getName(), "internalCanvas.drawRoundRect");
            // Cleared on every event so the icon appears only at the current point.
            targetCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//通过修改混合模式（Porter-Duff模式）来实现。橡皮擦模式会使用CLEAR混合模式来使得绘制的区域透明
            eraserIcon.setBounds((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            eraserIcon.draw(targetCanvas);
            RectF temp = new RectF(rectF);
            Rect resultRect = new Rect((int) temp.left, (int) temp.top,
                    (int) temp.right, (int) temp.bottom);
            // A canvas is requested for the eraser rectangle only. If it is null, nothing is drawn
            // and lastEvent keeps the older point, so the next join starts from there.
            Canvas lockCanvas = DrawerManager.getInstance().getSurFaceviewDrawer().getCanvas(resultRect);

            if (lockCanvas != null) {

                // Composite order is background first, then the erased buffer on top.
                sketchView.drawBackgroundCanvas(lockCanvas);
                lockCanvas.drawBitmap(eraserBitmap, 0, 0, clearPaint);
                lastEvent.point.x = point.point.x;
                lastEvent.point.y = point.point.y;
                lastEvent.pointerId = point.pointerId;

                // On ACTION_UP the mask is skipped and the pointer id is set to -1, so the next
                // stroke starts unjoined.
                if (point.action != MotionEvent.ACTION_UP) {
                    lockCanvas.drawBitmap(eraserMask, 0, 0, clearPaint);
                } else {
                    lastEvent.pointerId = -1;
                }
                EventLogUtils.recordEvent("point.Action_", point.action + "");
                // A failed unlock and post is logged, not rethrown, so one bad frame does not stop
                // erasing.
                try {
                    DrawerManager.getInstance().getSurFaceviewDrawer().getSurfaceHolder().unlockCanvasAndPost(lockCanvas);
                } catch (IllegalStateException e) {
                    EventLogUtils.recordEvent(tag, "Exception in unlockCanvasAndPost: " + e.getMessage());
                }
                EventLogUtils.recordEvent(tag, "drawUp_drawrectf");

            }

        }

    }

    /**
     * Unlike redrawBackground, this clears the buffer fully first, so no earlier erasure or
     * content survives.
     */
    public void resetCanvas() {
        // 清理并重绘双缓冲画布
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        sketchView.drawBackgroundCanvas(bufferCanvas);
        bufferCanvas.drawBitmap(sketchView.sketchBitmap, 0, 0, null);
    }

    public void redrawBackground() {
        sketchView.drawBackgroundCanvas(bufferCanvas);
        bufferCanvas.drawBitmap(sketchView.sketchBitmap, 0, 0, null);
    }

    /**
     * Takes dp, like the default, and applies from the next computed rectangle.
     */
    public void setEraserWidth(float width) {
        this.eraserWidth = width;
    }
}
