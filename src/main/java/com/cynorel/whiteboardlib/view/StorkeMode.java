/*
 * Implements the freehand stroke mode of the sketch view, turning touch pointers into ElementDraw
 * strokes (strokeType 2) or BrushElement pattern strokes (strokeType 29). handleDown is reached
 * from both onPointerDownEvent and onUpEvent, and builds one element per pointer id in
 * pointerElements and currentElementList. onDownEvent carries the move handling: it feeds each
 * event position through appendPoint or appendTuanbiPoint, which extend the pen path and paint
 * into off-screen layer bitmaps. When sketchView.flash or speedup is present the dirty region goes
 * to those accelerated paths; otherwise strokeBitmap is copied to the DrawerManager surface
 * canvas. onMoveEvent commits one pointer's element to history and mAllstrokeRecordList, and
 * onCancelEvent commits all of them, then clears layers at once or through scheduleFinish's
 * delayed timer chain, which a new down cancels first.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.PenPoint;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementDraw;
import com.cynorel.whiteboardlib.element.PointElement;
import com.cynorel.whiteboardlib.element.BrushElement;
import com.cynorel.whiteboardlib.pen.MidpointPen;
import com.cynorel.whiteboardlib.pen.TaperPen;
import com.cynorel.whiteboardlib.view.history.AddDrawHistory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.core.PrefsUtils;

import device.DeviceSettings;

import drawing.DrawerManager;

public class StorkeMode extends BaseMode {

    // 插值算法
    public static List interpolatePoints(PointF start, PointF end) {
        // 1. 首尾添加两点
        // 2. 在相邻两点之间添加中点
        // 3. 直到所有相邻点的距离小于等于20
        List points = new ArrayList<>();
        // Example: start (0,0) and end (0,50) are 50 apart, so (0,25) is inserted; later scans
        // split 0–25 and 25–50, ending with five points 12.5 apart. Equal start and end leave just
        // the two points.
        points.add(start);
        points.add(end);
        boolean finish = false;
        while (!finish) {
            for (int i = 0; i < points.size(); i++) {
                // Reaching the last index means a full scan found no gap over 20, which is the
                // only way out of the while loop.
                if (i > points.size() - 2) {
                    finish = true;
                    break;
                }

                // Each insertion breaks back to the outer loop, so the scan restarts at index 0
                // with the shifted indices; at most one midpoint is added per scan.
                if (pointDistance((PointF) points.get(i), (PointF) points.get(i + 1)) > 20) {
                    points.add(i + 1, SketchView.midPoint(((PointF) points.get(i)).x, ((PointF) points.get(i)).y,
                            ((PointF) points.get(i + 1)).x, ((PointF) points.get(i + 1)).y));
                    break;
                }
            }
        }
        return points;
    }

    /**
     * Euclidean distance between two points, e.g. (0,0) and (3,4) give 5; computed in double and
     * narrowed to float.
     */
    public static float pointDistance(PointF pointF1, PointF pointF2) {
        float xOffset = Math.abs(pointF1.x - pointF2.x);
        float yOffset = Math.abs(pointF1.y - pointF2.y);

        return (float) Math.sqrt(Math.pow(xOffset, 2) + Math.pow(yOffset, 2));
    }

    /**
     * Same distance on raw coordinates; appendPoint and appendTuanbiPoint use it for their 3-pixel
     * minimum step.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float xOffset = Math.abs(x1 - x2);
        float yOffset = Math.abs(y1 - y2);
        return (float) Math.sqrt(Math.pow(xOffset, 2) + Math.pow(yOffset, 2));
    }

    public volatile int threadState = 0;
    /**
     * Returned by getMode as this mode's identifier.
     */
    public final int typeId = 1;
    /**
     * Set only when a pointer goes down with strokeType 2 and cleared on cancel; isStrokeTimeout
     * measures elapsed time from it.
     */
    public long strokeStartTime;
    public boolean strokeTiming;
    /**
     * Delay in milliseconds used by scheduleFinish before finishStroke runs and by scheduleFbClear
     * before the framebuffer is cleared.
     */
    private static final long DRAW_TO_FINISH_DELAY = 200L;
    public boolean paused = false;
    /**
     * Passed to ElementDraw.setPentype for each new stroke, so a change takes effect on the next
     * pointer down.
     */
    public int penMode = 2;
    public int penColor;
    /**
     * Decoded into a fresh bitmap for every pattern stroke started in handleDown.
     */
    public int patternIconRes = R.drawable.am_icon_teaching_pattern_smail;
    /**
     * Starts as a SRC-mode white fill paint from initPaints; setStrokePaint replaces it with the
     * same object as strokePaint2.
     */
    public Paint drawPaint;
    public Path fillPath = new Path();
    public Path path;
    /**
     * handleDown reads its alpha and width without a null check, so setStrokePaint must run before
     * the first pointer down; each stroke copies it, so later edits only affect new strokes.
     */
    public Paint strokePaint2;
    public float density;
    /**
     * Same role as strokePaint2 for strokeType 29; setPatternPaint must provide it before a
     * pattern stroke starts.
     */
    public Paint patternPaint;
    public ElementDraw currentDraw;
    public LinkedBlockingQueue pendingQueue = new LinkedBlockingQueue();
    public Map pendingPointers = new HashMap<>();
    public Map pointerPoints = new HashMap<>();
    /**
     * Pointer id to the element that pointer is drawing; handleDown fills it, move handling looks
     * elements up by id, and commit, cancel and finishStroke remove or clear entries.
     */
    public Map pointerElements = new HashMap<>();
    public int defaultColor = 0xff000000;
    public int alpha = 0xff;
    public float defaultSize = 50.0F;
    public int penStyle = 1;
    public SketchView.TextWindowCallback textWindowCallback;
    /**
     * Handle of the pending flash or framebuffer clear timer; a new pointer down disposes it so
     * that clear cannot wipe the layer the new stroke draws into.
     */
    public Disposable timerDisposable;
    /**
     * Handle of the pending scheduleFinish timer; cancelled on each new down so finishStroke
     * cannot clear pointerElements under a stroke that has just begun.
     */
    public Disposable delayClearDisposable;
    /**
     * Filled elsewhere and drained by DrawQueueRunner, which discards each item.
     */
    public LinkedBlockingQueue drawQueue = new LinkedBlockingQueue();
    /**
     * Target canvas for stroke points while sketchView.flash or speedup is active.
     */
    public Bitmap tempBitmap;
    public Canvas tempCanvas;
    /**
     * Live layer: drawElement paints each new segment here, drawCache lays it over committed
     * strokes, and for opaque pens handleDown first copies the committed content into it.
     */
    public Bitmap flashBitmap;
    public Canvas flashCanvas;
    /**
     * Layer copied whole to the DrawerManager surface after each non-empty update when neither
     * flash nor speedup is active.
     */
    public Bitmap strokeBitmap;
    public Canvas strokeCanvas;
    public Bitmap previewBitmap;
    public Canvas previewCanvas;
    /**
     * Redrawn from scratch with every in-progress path whenever the stroke paint is translucent.
     */
    public Bitmap currentBitmap;
    public Canvas currentCanvas;
    /**
     * Snapshot of committed content for translucent pens, drawn under currentBitmap when
     * compositing; onCancelEvent and clearCache wipe it.
     */
    public Bitmap holdBitmap;
    public Canvas holdCanvas;
    public Bitmap tempHoldBitmap;
    /**
     * Reset to 0 on each pointer down and after drawCache, set to 1 by onExit.
     */
    public int drawingState = 0;
    public int currentIndex = -1;
    /**
     * Set to 1 once a stroke's pointers are finished and their maps cleared.
     */
    public int pendingClear = 0;
    /**
     * Most recent pattern element created by handleDown.
     */
    public BrushElement tuanbiElement;

    /**
     * initPaints sizes every layer from sketchView's width and height, so the view must already be
     * laid out; Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
     */
    public StorkeMode(View view, List elementList, SketchData sketchData) {
        super(view, elementList, sketchData);

        initPaints();
    }

    private void initPaints() {
        drawPaint = new Paint();
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        drawPaint.setColor(Color.WHITE);
        penColor = Color.WHITE;
        drawPaint.setAntiAlias(true); // 消除锯齿
        drawPaint.setDither(true); // 防抖动
        drawPaint.setStyle(Paint.Style.FILL);
        fillPath.setFillType(Path.FillType.WINDING);

        int width = sketchView.getWidth();
        int height = sketchView.getHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        // Each layer is a full-view ARGB_8888 bitmap at 4 bytes per pixel, so at 1920x1080 one
        // layer takes about 8.3 MB and the seven allocations in this method about 58 MB.
        tempBitmap = Bitmap.createBitmap(width, height, config);
        tempCanvas = new Canvas(tempBitmap);

        flashBitmap = Bitmap.createBitmap(sketchView.getWidth(), sketchView.getHeight(), config);
        flashCanvas = new Canvas(flashBitmap);
        flashCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG)); // 抗锯齿和位图过滤
        flashBitmap.setHasAlpha(true);
        strokeBitmap = Bitmap.createBitmap(sketchView.getWidth(), sketchView.getHeight(), config);
        strokeCanvas = new Canvas(strokeBitmap);
        previewBitmap = Bitmap.createBitmap(sketchView.getWidth(), sketchView.getHeight(), config);
        previewCanvas = new Canvas(previewBitmap);
        currentBitmap = Bitmap.createBitmap(sketchView.getWidth(), sketchView.getHeight(), config);
        currentCanvas = new Canvas(currentBitmap);
        holdBitmap = Bitmap.createBitmap(sketchView.getWidth(), sketchView.getHeight(), config);
        holdCanvas = new Canvas(holdBitmap);

        previewBitmap = Bitmap.createBitmap(sketchView.getWidth(), sketchView.getHeight(), config);
        previewCanvas = new Canvas(previewBitmap);

        density = DensityUtils.dpToPx(sketchView.getContext(), 2.0F);
    }


    /**
     * Element type that DrawQueueRunner casts each queued item to; it carries no data.
     */
    public class DrawBean {
    }

    /**
     * Starts an element for the pointer at the event's action index, placing its first point at
     * scaledX and scaledY rather than the event coordinates, and registers it under the pointer id
     * in pointerElements and in currentElementList.
     */
    private void handleDown(MotionEvent event) {
        // 单指按下时先把缓存内容绘制到对应画布
        if (sketchView.flash == null && sketchView.speedup == null && event.getPointerCount() == 1) {
            // With a single pointer and no flash or speedup, committed content from outTempBitmap
            // is snapshotted first: opaque paints into flashCanvas, translucent ones into
            // holdCanvas, which drawElement layers beneath currentBitmap.
            if (strokePaint2.getAlpha() >= 255) {
                // On API 35 and later, or on custom devices, a bgColor of 0 marks a transparent
                // background, so the background is not painted and the snapshot keeps its alpha;
                // elsewhere the background is always drawn first.
                if (Build.VERSION.SDK_INT >= 35 || DeviceSettings.isCustomDevice()) {
                    if (sketchView.sketchData.bgColor == 0) {
                        // 透明背景：直接绘制缓存内容，不绘制背景
                        flashCanvas.drawBitmap(sketchView.outTempBitmap, 0, 0, null);
                    } else {
                        sketchView.drawBackgroundCanvas(flashCanvas);
                        flashCanvas.drawBitmap(sketchView.outTempBitmap, 0, 0, null);
                    }
                } else {
                    sketchView.drawBackgroundCanvas(flashCanvas);
                    flashCanvas.drawBitmap(sketchView.outTempBitmap, 0, 0, null);

                }
            } else {
                if (Build.VERSION.SDK_INT >= 35 || DeviceSettings.isCustomDevice()) {
                    if (sketchView.sketchData.bgColor == 0) {
                        // 透明背景：直接绘制缓存内容，不绘制背景
                        holdCanvas.drawBitmap(sketchView.outTempBitmap, 0, 0, null);
                    } else {
                        sketchView.drawBackgroundCanvas(holdCanvas);
                        holdCanvas.drawBitmap(sketchView.outTempBitmap, 0, 0, null);
                    }
                } else {
                    sketchView.drawBackgroundCanvas(holdCanvas);
                    holdCanvas.drawBitmap(sketchView.outTempBitmap, 0, 0, null);
                }
            }
        }

        // drawingState returns to 0 on every down.
        drawingState = 0;

        PointElement addedElement = null;
        // The id, not the index, keys pointerElements, because a pointer's index can change
        // between events while its id stays with it.
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        startX = scaledX;
        startY = scaledY;
        // Only strokeType 2 and 29 build an element; for any other value addedElement stays null
        // and null is still appended to currentElementList.
        if (sketchData.strokeType == 2) {

            // 初始化currentDraw
            currentDraw = new ElementDraw();
            currentDraw.setPentype(getPenMode());
            path = new Path();
            PenPoint pt = new PenPoint();
            pt.toolType = event.getToolType(event.getActionIndex());
            pt.eventTime = event.getEventTime();
            pt.pressure = event.getPressure(event.getActionIndex());
            PointF point = new PointF(startX, startY);
            pt.point = point;
            EventLogUtils.recordEvent(SketchView.TAG, "Point-Down-" + startX + "-" + startY);
            currentDraw.path = currentDraw.getAbsPen().getPath();
            currentDraw.getAbsPen().setPenSize(strokePaint2.getStrokeWidth());
            EventLogUtils.recordEvent("getAlpha", strokePaint2.getAlpha() + "");

            // The paint is copied, so this stroke keeps the color, width and alpha it started with
            // even if strokePaint2 changes later.
            currentDraw.paint = new Paint(strokePaint2);

            currentDraw.paintColor = penColor;
            currentDraw.paint.setDither(true);
            // A TaperPen path is filled with a 1 px edge, so its thickness comes from the path's
            // outline; a MidpointPen path is stroked at the pen size.
            if (currentDraw.getAbsPen() instanceof TaperPen) {

                currentDraw.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                currentDraw.paint.setStrokeWidth(1f);

            } else if (currentDraw.getAbsPen() instanceof MidpointPen) {
                if (currentDraw.paint == null) {
                    currentDraw.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    currentDraw.paint.setStyle(Paint.Style.STROKE);
                }
                currentDraw.paint.setStyle(Paint.Style.STROKE);
                currentDraw.paint.setStrokeWidth(currentDraw.getAbsPen().getPenSize());
            }
            pointerElements.put(id, currentDraw);
            if (sketchView.flash == null && sketchView.speedup == null) {
                sketchData.mAllstrokeRecordList.size();
                // 只在背景透明时清空画布
                boolean isTransparentBackground = (Build.VERSION.SDK_INT >= 35 || DeviceSettings.isCustomDevice()) && sketchView.sketchData.bgColor == 0;
                if (isTransparentBackground) {
                    strokeCanvas.drawColor(Color.TRANSPARENT,
                            PorterDuff.Mode.CLEAR);
                }

                // For this first point prevCalculatePoint is still null, so appendPoint seeds it
                // and starts the path with moveTo.
                RectF rectF = appendPoint(strokeCanvas, pt, currentDraw);
                // An empty rect means the pen produced nothing to draw, so no surface copy is
                // made.
                if (!rectF.isEmpty()) {

                    // The canvas obtained here is always handed back through unlockCanvasAndPost
                    // in the finally block, even when drawBitmap throws; a null canvas is only
                    // logged.
                    Canvas surFaceviewDrawer = DrawerManager.getInstance().getSurFaceviewDrawer().getCanvas(null);
                    if (surFaceviewDrawer != null) {
                        try {
                            // The whole strokeBitmap is copied at the origin; the dirty rect only
                            // decides whether a copy happens.
                            surFaceviewDrawer.drawBitmap(strokeBitmap, 0, 0, null);
                        } catch (Exception e) {
                            EventLogUtils.recordEvent(SketchView.TAG, "Error drawing bitmap in StorkeMode childDown: " + e.getMessage());
                        } finally {
                            try {
                                DrawerManager.getInstance().getSurFaceviewDrawer().getSurfaceHolder().unlockCanvasAndPost(surFaceviewDrawer);
                            } catch (IllegalMonitorStateException e) {
                                EventLogUtils.recordEvent(SketchView.TAG, "IllegalMonitorStateException in StorkeMode childDown: " + e.getMessage());
                            } catch (Exception e) {
                                EventLogUtils.recordEvent(SketchView.TAG, "Exception in unlockCanvasAndPost: " + e.getMessage());
                            }
                        }
                    } else {
                        EventLogUtils.recordEvent(SketchView.TAG, "Canvas is null in StorkeMode childDown, skipping unlock");
                    }
                }
            } else {
                // With flash or speedup active the point goes to tempCanvas and no surface copy is
                // made here; drawElement decides whether pixels reach flashCanvas, the accelerated
                // canvas or tempCanvas itself.
                appendPoint(tempCanvas, pt, currentDraw);

            }
            addedElement = currentDraw;
        } else if (sketchData.strokeType == 29) {
            // 图片笔迹
            PenPoint pt = new PenPoint();
            pt.toolType = event.getToolType(event.getActionIndex());
            pt.eventTime = event.getEventTime();
            pt.pressure = event.getPressure(event.getActionIndex());
            PointF point = new PointF(startX, startY);
            pt.point = point;

            // 初始化tuanbiElement
            tuanbiElement = new BrushElement();
            // A fresh pattern bitmap is decoded from patternIconRes for each new pattern stroke,
            // so setPatternIcon affects only strokes started after it.
            tuanbiElement.setBitmap(BitmapFactory.decodeResource(sketchView.getResources(), patternIconRes));
            tuanbiElement.setBitmap(BitmapFactory.decodeResource(sketchView.getResources(), patternIconRes));
            tuanbiElement.setTuanRes(patternIconRes); // 设置团笔资源ID

            // Width comes from patternPaint and is set on both the element and its pen.
            tuanbiElement.setPenSize(patternPaint.getStrokeWidth());
            tuanbiElement.path = tuanbiElement.getPen().getPath();
            tuanbiElement.getPen().setPenSize(patternPaint.getStrokeWidth());
            EventLogUtils.recordEvent("getAlpha", patternPaint.getAlpha() + "");

            tuanbiElement.paint = new Paint(patternPaint);
            tuanbiElement.paintColor = penColor;
            tuanbiElement.paint.setDither(true);
            if (tuanbiElement.getPen() instanceof TaperPen) {
                tuanbiElement.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                tuanbiElement.paint.setStrokeWidth(1f);
            } else if (tuanbiElement.getPen() instanceof MidpointPen) {
                tuanbiElement.paint.setStyle(Paint.Style.STROKE);
                tuanbiElement.paint.setStrokeWidth(tuanbiElement.getPen().getPenSize());
            }
            // Stored under the pointer id just like an ElementDraw; move handling casts the entry
            // to BrushElement while strokeType stays 29.
            pointerElements.put(id, tuanbiElement);
            if (sketchView.flash == null && sketchView.speedup == null) {
                sketchData.mAllstrokeRecordList.size();
                // 只在背景透明时清空画布
                boolean isTransparentBackground = (Build.VERSION.SDK_INT >= 35 || DeviceSettings.isCustomDevice()) && sketchView.sketchData.bgColor == 0;
                if (isTransparentBackground) {
                    strokeCanvas.drawColor(Color.TRANSPARENT,
                            PorterDuff.Mode.CLEAR);
                }

                // Unlike appendPoint, appendTuanbiPoint returns null when the pen gives no bounds,
                // hence the extra null check below.
                RectF rectF = appendTuanbiPoint(strokeCanvas, pt, tuanbiElement);
                if (rectF != null && !rectF.isEmpty()) {

                    Canvas surFaceviewDrawer = DrawerManager.getInstance().getSurFaceviewDrawer().getCanvas(null);
                    if (surFaceviewDrawer != null) {
                        try {
                            surFaceviewDrawer.drawBitmap(strokeBitmap, 0, 0, null);
                        } catch (Exception e) {
                            EventLogUtils.recordEvent(SketchView.TAG, "Error drawing bitmap in StorkeMode tuanbi: " + e.getMessage());
                        } finally {
                            try {
                                DrawerManager.getInstance().getSurFaceviewDrawer().getSurfaceHolder().unlockCanvasAndPost(surFaceviewDrawer);
                            } catch (IllegalMonitorStateException e) {
                                EventLogUtils.recordEvent(SketchView.TAG, "IllegalMonitorStateException in StorkeMode tuanbi: " + e.getMessage());
                            } catch (Exception e) {
                                EventLogUtils.recordEvent(SketchView.TAG, "Exception in unlockCanvasAndPost tuanbi: " + e.getMessage());
                            }
                        }
                    } else {
                        EventLogUtils.recordEvent(SketchView.TAG, "Canvas is null in StorkeMode tuanbi, skipping unlock");
                    }
                }
            } else {
                appendTuanbiPoint(tempCanvas, pt, tuanbiElement);
            }
            addedElement = tuanbiElement;
        }

        // currentElementList holds strokes in progress; the commit paths remove the element one
        // second later through removeElementLater.
        sketchData.currentElementList.add(addedElement);


    }

    @Override
    public void onPointerDownEvent(MotionEvent event) {
        // Timing runs only for strokeType 2; any other type zeroes it so isStrokeTimeout returns
        // false.
        if (sketchData.strokeType == 2) {
            strokeStartTime = System.currentTimeMillis();
            strokeTiming = true;
        } else {
            strokeTiming = false;
            strokeStartTime = 0;
        }

        // With no elements in elementList the live flash layer is wiped before the new stroke.
        if (!(elementList.size() > 0)) {
            SketchView.clearCanvas(flashCanvas);
        }

        // Disposed but not nulled; scheduleFlashClear and scheduleFbClear overwrite the handle
        // when they next subscribe.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // 取消延迟清除任务
        if (delayClearDisposable != null && !delayClearDisposable.isDisposed()) {
            // Otherwise finishStroke from the previous stroke could fire during this one and clear
            // pointerElements, dropping the new element.
            delayClearDisposable.dispose();
            delayClearDisposable = null;
            EventLogUtils.recordEvent(SketchView.TAG, "取消延迟清除任务");
        }

        // handleDown runs last, after pending timers are cancelled, so no queued clear touches the
        // layers it draws into.
        handleDown(event);
    }

    @Override
    public void drawTemp(Canvas canvas) {

    }

    /**
     * Carries the move handling: for every pointer in the event that has an element in
     * pointerElements, the current position in raw event coordinates is appended and the
     * per-pointer dirty rects are unioned; pointers without an element are skipped.
     */
    @Override
    public void onDownEvent(MotionEvent event) {
        if (sketchData.strokeType == 2) {
            EventLogUtils.recordEvent(SketchView.TAG, "move_starttime-" + System.currentTimeMillis());

            // Every pointer, not just the action pointer, is processed, so multi-finger strokes
            // advance together.
            int pointCount = event.getPointerCount(); // 多指触屏
            // 收集需要刷新的区域
            RectF unionRectF = null;
            // Accelerated path: points go to tempCanvas and the union is handed to
            // sketchView.flash together with flashBitmap; with only speedup present nothing is
            // enqueued and the method just returns.
            if (sketchView.flash != null || sketchView.speedup != null) {
                for (int i = 0; i < pointCount; i++) {
                    int pointerId = event.getPointerId(i);
                    float pageX = event.getX(i);
                    float pageY = event.getY(i);
                    ElementDraw drawElement = (ElementDraw) pointerElements.get(pointerId);
                    if (drawElement != null) {
                        PenPoint pt = new PenPoint();
                        pt.pressure = event.getPressure(i);
                        PointF point = new PointF(pageX, pageY);
                        pt.point = point;
                        EventLogUtils.recordEvent(SketchView.TAG, "Point-move-" + pageX + "-" + pageY);
                        pt.toolType = event.getToolType(i);
                        pt.eventTime = event.getEventTime();
                        RectF segmentRect = appendPoint(tempCanvas, pt, drawElement);
                        // The first segment rect becomes the union and is then grown in place,
                        // which touches no shared state because appendPoint returns a new RectF on
                        // every call.
                        if (unionRectF == null) {
                            unionRectF = segmentRect;
                        } else {
                            unionRectF.union(segmentRect);
                        }
                    }
                }
                // An empty or missing union, e.g. every point filtered as under 3 px, leaves the
                // flash region untouched.
                if (unionRectF == null || unionRectF.isEmpty()) {
                    EventLogUtils.recordEvent(SketchView.TAG, "rectF.isEmpty()");
                    return;
                }
                if (sketchView.flash != null) {
                    sketchView.flash.enqueueRegion(unionRectF, flashBitmap);
                }
                EventLogUtils.recordEvent(SketchView.TAG, "rectf:" + unionRectF.toString());
                return;
            }
            // 普通模式:使用默认方式
            for (int i = 0; i < pointCount; i++) {
                int pointerId = event.getPointerId(i);
                float pageX = event.getX(i);
                float pageY = event.getY(i);
                // Only the latest sample per pointer is drawn; historySize is logged, but the
                // batched history positions are not appended.
                int historySize = event.getHistorySize();

                EventLogUtils.recordEvent(SketchView.TAG, "historySize" + historySize);
                ElementDraw drawElement = (ElementDraw) pointerElements.get(pointerId);
                if (drawElement != null) {
                    PenPoint pt = new PenPoint();
                    pt.pressure = event.getPressure(i);
                    PointF point = new PointF(pageX, pageY);
                    pt.point = point;
                    EventLogUtils.recordEvent(SketchView.TAG, "Point-move-" + pageX + "-" + pageY);
                    pt.toolType = event.getToolType(i);
                    pt.eventTime = event.getEventTime();
                    RectF segmentRect = appendPoint(strokeCanvas, pt, drawElement);
                    if (unionRectF == null) {
                        unionRectF = segmentRect;
                    } else {
                        unionRectF.union(segmentRect);
                    }
                }
            }
            // One surface copy per event covers all pointers, made only if some pointer produced a
            // non-empty rect.
            if (unionRectF != null && !unionRectF.isEmpty()) {

                Canvas surFaceviewDrawer = DrawerManager.getInstance().getSurFaceviewDrawer().getCanvas(null);
                if (surFaceviewDrawer != null) {
                    try {
                        surFaceviewDrawer.drawBitmap(strokeBitmap, 0, 0, null);
                    } catch (Exception e) {
                        EventLogUtils.recordEvent(SketchView.TAG, "Error drawing bitmap in StorkeMode childMove: " + e.getMessage());
                    } finally {
                        try {
                            DrawerManager.getInstance().getSurFaceviewDrawer().getSurfaceHolder().unlockCanvasAndPost(surFaceviewDrawer);
                        } catch (IllegalMonitorStateException e) {
                            EventLogUtils.recordEvent(SketchView.TAG, "IllegalMonitorStateException in StorkeMode childMove: " + e.getMessage());
                        } catch (Exception e) {
                            EventLogUtils.recordEvent(SketchView.TAG, "Exception in unlockCanvasAndPost childMove: " + e.getMessage());
                        }
                    }
                } else {
                    EventLogUtils.recordEvent(SketchView.TAG, "Canvas is null in StorkeMode childMove, skipping unlock");
                }


            }
        } else if (sketchData.strokeType == 29) {
            // 图片笔迹移动
            int pointCount = event.getPointerCount(); // 多指触屏
            // 收集需要刷新的区域
            RectF unionRectF = null;
            // Same split as strokeType 2, but null rects from appendTuanbiPoint are skipped before
            // the union.
            if (sketchView.flash != null || sketchView.speedup != null) {
                Log.d(SketchView.TAG, "TUANBI iFlash != null: ");
                for (int i = 0; i < pointCount; i++) {
                    int pointerId = event.getPointerId(i);
                    float pageX = event.getX(i);
                    float pageY = event.getY(i);
                    int historySize = event.getHistorySize();

                    EventLogUtils.recordEvent(SketchView.TAG, "historySize" + historySize);
                    BrushElement drawElement = (BrushElement) pointerElements.get(pointerId);
                    if (drawElement != null) {
                        PenPoint pt = new PenPoint();
                        pt.pressure = event.getPressure(i);
                        PointF point = new PointF(pageX, pageY);
                        pt.point = point;
                        EventLogUtils.recordEvent(SketchView.TAG, "Point-move-" + pageX + "-" + pageY);
                        pt.toolType = event.getToolType(i);
                        pt.eventTime = event.getEventTime();
                        RectF segmentRect = appendTuanbiPoint(tempCanvas, pt, drawElement);
                        if (segmentRect != null) {
                            if (unionRectF == null) {
                                unionRectF = segmentRect;
                            } else {
                                unionRectF.union(segmentRect);
                            }
                        }
                    }
                }
                // A non-empty union is enqueued and an empty one only logged; both cases return
                // without touching the surface.
                if (unionRectF != null && !unionRectF.isEmpty()) {
                    if (sketchView.flash != null) {
                        sketchView.flash.enqueueRegion(unionRectF, flashBitmap);
                    }
                    EventLogUtils.recordEvent(SketchView.TAG, "rectf:" + unionRectF.toString());
                } else {
                    EventLogUtils.recordEvent(SketchView.TAG, "rectF.isEmpty()");
                }
                return;
            }
            // 普通模式:使用默认方式
            Log.d(SketchView.TAG, "TUANBI iFlash == null: ");
            for (int i = 0; i < pointCount; i++) {
                int pointerId = event.getPointerId(i);
                float pageX = event.getX(i);
                float pageY = event.getY(i);
                int historySize = event.getHistorySize();

                EventLogUtils.recordEvent(SketchView.TAG, "historySize" + historySize);
                BrushElement drawElement = (BrushElement) pointerElements.get(pointerId);
                if (drawElement != null) {
                    PenPoint pt = new PenPoint();
                    pt.pressure = event.getPressure(i);
                    PointF point = new PointF(pageX, pageY);
                    pt.point = point;
                    EventLogUtils.recordEvent(SketchView.TAG, "Point-move-" + pageX + "-" + pageY);
                    pt.toolType = event.getToolType(i);
                    pt.eventTime = event.getEventTime();
                    RectF segmentRect = appendTuanbiPoint(strokeCanvas, pt, drawElement);
                    if (segmentRect != null) {
                        if (unionRectF == null) {
                            unionRectF = segmentRect;
                        } else {
                            unionRectF.union(segmentRect);
                        }
                    }
                }
            }
            if (unionRectF != null && !unionRectF.isEmpty()) {
                Canvas surFaceviewDrawer = DrawerManager.getInstance().getSurFaceviewDrawer().getCanvas(null);
                if (surFaceviewDrawer != null) {
                    try {
                        surFaceviewDrawer.drawBitmap(strokeBitmap, 0, 0, null);
                    } catch (Exception e) {
                        EventLogUtils.recordEvent(SketchView.TAG, "Error drawing bitmap in StorkeMode childMove: " + e.getMessage());
                    } finally {
                        try {
                            DrawerManager.getInstance().getSurFaceviewDrawer().getSurfaceHolder().unlockCanvasAndPost(surFaceviewDrawer);
                        } catch (IllegalMonitorStateException e) {
                            EventLogUtils.recordEvent(SketchView.TAG, "IllegalMonitorStateException in StorkeMode childMove: " + e.getMessage());
                        } catch (Exception e) {
                            EventLogUtils.recordEvent(SketchView.TAG, "Exception in unlockCanvasAndPost childMove: " + e.getMessage());
                        }
                    }
                } else {
                    EventLogUtils.recordEvent(SketchView.TAG, "Canvas is null in StorkeMode childMove, skipping unlock");
                }

            }
        }
    }

    /**
     * Rebuilds outTempCanvas from scratch: cleared, background unless transparent, every committed
     * element from mAllstrokeRecordList, then the live flashBitmap on top.
     */
    @Override
    public void drawCache(Canvas canvas) {
        SketchView.clearCanvas(sketchView.outTempCanvas);
        if ((Build.VERSION.SDK_INT >= 35 || DeviceSettings.isCustomDevice()) && sketchView.sketchData.bgColor == 0) {
            // 透明背景：不绘制背景
        } else {
            sketchView.drawBackgroundCanvas(sketchView.outTempCanvas);
        }
        // List order is paint order, so later strokes cover earlier ones; null entries are
        // skipped.
        for (BaseElement element : sketchData.mAllstrokeRecordList) {
            if (element != null) element.draw(sketchView.outTempCanvas);
        }

        // A recycled flashBitmap is skipped, since drawing a recycled bitmap throws.
        if (flashBitmap != null && !flashBitmap.isRecycled()) {
            if ((Build.VERSION.SDK_INT >= 35 || DeviceSettings.isCustomDevice()) && sketchView.sketchData.bgColor == 0) {
                // 透明背景：使用SRC_OVER模式绘制flashBitmap
                android.graphics.Paint transparentPaint = new android.graphics.Paint();
                transparentPaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_OVER));
                sketchView.outTempCanvas.drawBitmap(flashBitmap, 0, 0, transparentPaint);
                EventLogUtils.recordEvent("StorkeMode", "Android 15透明背景绘制flashBitmap");
            } else {
                sketchView.outTempCanvas.drawBitmap(flashBitmap, 0, 0, null);
            }
        }
        drawingState = 0;
    }

    /**
     * 手指抬起：将该手指的笔迹加入历史记录
     */
    @Override
    public void onMoveEvent(MotionEvent event) {
        // Commits the stroke of the pointer at the action index. In roam mode without gestures,
        // pointers that have no element are ignored, while pointers that do have one are still
        // committed.
        boolean isRoam = PrefsUtils.getBooleanWithDefault("isRoam", false);
        boolean isGesturesShow = PrefsUtils.getBooleanWithDefault("isGestures", false);

        int index = event.getActionIndex();
        int id = event.getPointerId(index);

        if (isRoam && !isGesturesShow && !pointerElements.containsKey(id)) {
            // 漫游模式下非手势事件直接忽略
            return;
        }

        // The id leaves pendingPointers before the element lookup, so it is dropped even when no
        // element exists.
        pendingPointers.remove(id);

        BaseElement element = (BaseElement) pointerElements.get(id);

        // No element for this id: the stale key is removed and nothing is recorded.
        if (element == null) {
            pointerElements.remove(id);
            return;
        }

        PathMeasure pathMeasure = new PathMeasure();
        Path elementPath = null;

        if (element instanceof ElementDraw) {
            elementPath = ((ElementDraw) element).path;
        } else if (element instanceof BrushElement) {
            elementPath = ((BrushElement) element).path;
        }

        pathMeasure.setPath(elementPath, false);

        // Order: history entry, then mAllstrokeRecordList, which drawCache replays, then the id
        // leaves pointerElements; the element stays in currentElementList one more second.
        AddDrawHistory addDrawHistory = new AddDrawHistory(sketchData);
        addDrawHistory.addElement(element);
        recordHistory(addDrawHistory);
        sketchData.mAllstrokeRecordList.add(element);
        pointerElements.remove(id);
        removeElementLater(element);
    }

    /**
     * 一秒后从当前元素列表中移除该元素
     */
    public final void removeElementLater(BaseElement element) {
        // Observable.timer emits on RxJava's computation scheduler, so the removal runs off the
        // main thread; the subscription handle is not kept, so the removal cannot be cancelled.
        Observable.timer(1, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Long aLong) {
                sketchData.currentElementList.remove(element);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Starts a new element for the action pointer through handleDown, like onPointerDownEvent but
     * without resetting stroke timing or wiping the flash layer; roam mode without gestures skips
     * it.
     */
    @Override
    public void onUpEvent(MotionEvent event) {
        boolean isRoam = PrefsUtils.getBooleanWithDefault("isRoam", false);
        boolean isGesturesShow = PrefsUtils.getBooleanWithDefault("isGestures", false);

        if (isRoam && !isGesturesShow) {
            // 漫游模式下不处理绘制逻辑
            return;
        }

        // The pending flash or framebuffer clear and any pending finish are cancelled before the
        // new element is drawn.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }


        // 取消延迟清除任务
        if (delayClearDisposable != null && !delayClearDisposable.isDisposed()) {
            delayClearDisposable.dispose();
            delayClearDisposable = null;
            EventLogUtils.recordEvent(SketchView.TAG, "取消延迟清除任务");
        }

        handleDown(event);
    }

    /**
     * Cancellation keeps partial strokes: every in-progress element is committed to history and
     * mAllstrokeRecordList, then the action pointer's entry decides between an immediate cleanup,
     * an immediate refresh or a delayed finish.
     */
    @Override
    public void onCancelEvent(MotionEvent event) {
        strokeTiming = false;
        strokeStartTime = 0;
        // The translucent snapshot and the in-progress list are discarded before committing.
        holdCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        sketchData.currentElementList.clear();

        // Entries are read but not removed here, so the lookup of the action pointer below can
        // still find its element.
        for (Integer pointerId : (Set<Integer>) pointerElements.keySet()) {
            BaseElement element = (BaseElement) pointerElements.get(pointerId);
            if (element == null) continue;
            PathMeasure pathMeasure = new PathMeasure();
            Path elementPath = null;
            if (element instanceof ElementDraw) {
                Log.e(SketchView.TAG, "childUp: ElementDraw");
                elementPath = ((ElementDraw) element).path;
            } else if (element instanceof BrushElement) {
                Log.e(SketchView.TAG, "childUp: ElementTuanbi");
                elementPath = ((BrushElement) element).path;
            }
            pathMeasure.setPath(elementPath, false);
            AddDrawHistory addDrawHistory = new AddDrawHistory(sketchData);
            addDrawHistory.addElement(element);
            recordHistory(addDrawHistory);
            sketchData.mAllstrokeRecordList.add(element);
        }

        BaseElement element = (BaseElement) pointerElements.get(event.getPointerId(event.getActionIndex()));

        // No element for the action pointer: both timers are cancelled, updateDrawToShow runs, and
        // the flash, stroke and temp layers plus both maps are cleared at once.
        if (element == null) {
            cancelDisposable();
            // 取消延迟清除任务
            if (delayClearDisposable != null && !delayClearDisposable.isDisposed()) {
                delayClearDisposable.dispose();
                delayClearDisposable = null;
            }
            // 在清空前先更新已保存的笔记内容到屏幕
            try {
                // If updateDrawToShow throws, a full refreshSurface is used instead; any other
                // failure in this block is swallowed.
                if (sketchView != null ) {
                    try {
                        sketchView.updateDrawToShow();
                    } catch (Exception inner) {
                        // 降级到全量刷新
                        sketchView.refreshSurface();
                    }
                }
                if (flashCanvas!=null) {
                    SketchView.clearCanvas(flashCanvas);
                }
                if (strokeCanvas!=null)
                strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (tempCanvas!=null)
                 tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } catch (Exception ignored) {
            }
            pendingPointers.clear();
            pointerElements.clear();
            return;
        } else if (sketchView.flash == null && sketchView.accelCurCanvas == null){
            sketchView.refreshSurface();
            removeElementLater(element);
            pendingPointers.clear();
            pointerElements.clear();
            pendingClear = 1;
        } else {
            // With flash or the accelerated canvas active, clearing waits DRAW_TO_FINISH_DELAY ms
            // through scheduleFinish, so the live layer is not cleared until finishStroke runs.
            scheduleFinish(element);
            return;
        }
    }

    @Override
    public int getMode() {
        return typeId;
    }

    /**
     * Leaving the mode resets the current sketch's strokeType to 2, sets drawingState to 1 and
     * wipes the flash layer.
     */
    @Override
    public void onExit() {
        super.onExit();
        sketchView.getInstant().getCurSketchData().strokeType = 2;
        drawingState = 1;
        SketchView.clearCanvas(flashCanvas);
    }

    /**
     * Every new sketch data triggers a full surface refresh.
     */
    @Override
    public void setSketchData(SketchData sketchData) {
        super.setSketchData(sketchData);
        sketchView.refreshSurface();
    }

    /**
     * Tears down all drawing state: both timers are cancelled first so no queued callback repaints
     * or clears afterwards, updateDrawToShow runs, then every layer and the flash and speedup
     * buffers are cleared.
     */
    @Override
    public void clearCache() {
        super.clearCache();
        cancelDisposable();
        // 取消延迟清除任务
        if (delayClearDisposable != null && !delayClearDisposable.isDisposed()) {
            delayClearDisposable.dispose();
            delayClearDisposable = null;
        }
        // 在清空前先更新已保存的笔记内容到屏幕
        try {
            // Errors from updateDrawToShow fall back to refreshSurface; errors from that fallback
            // are swallowed.
            if (sketchView != null) {
                try {
                    sketchView.updateDrawToShow();
                } catch (Exception inner) {
                    sketchView.refreshSurface();
                }
            }
        } catch (Exception ignored) {
        }
        // Each layer is cleared in turn; an exception skips the remaining clears in this block and
        // is swallowed.
        try {
            if (flashCanvas != null) {
                SketchView.clearCanvas(flashCanvas);
            }
            if (strokeCanvas != null) {
                strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            if (tempCanvas != null) {
                tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            if (currentCanvas != null) {
                currentCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            if (holdCanvas != null) {
                holdCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception ignored) {
        }
        SketchView.clearCanvas(outTempCanvas);
        SketchView.clearCanvas(outTempHodleCanvas);
        if (sketchView.flash != null) {
            sketchView.flash.clear();
        }
        // A failure clearing the speedup framebuffer is rethrown as an unchecked RuntimeException
        // out of clearCache.
        if (sketchView.speedup != null) {
            try {
                sketchView.speedup.clearFbFrame(2);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Only disposes and nulls timerDisposable; callers cancel delayClearDisposable themselves.
     */
    public void cancelDisposable() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
            EventLogUtils.recordEvent(SketchView.TAG, "StorkeMode disposable cancelled");
        }
    }

    /**
     * Example: a stroke started at 1000 ms and checked at 1600 ms with duration 500 gives 600 >
     * 500, true; the result is false whenever timing is off.
     */
    public boolean isStrokeTimeout(long duration) {
        if (!strokeTiming) return false;
        return (System.currentTimeMillis() - strokeStartTime) > duration;
    }

    /**
     * Routes one new segment: with flash, only flashCanvas gets it; with accelCurCanvas,
     * flashCanvas and that canvas; otherwise flashCanvas, a currentCanvas redraw for translucent
     * paints and a composite into drawingBoard.
     */
    public final void drawElement(Canvas drawingBoard, ElementDraw elementDraw, RectF rectF, Path path) {

        if (sketchView.flash != null) {
            elementDraw.drawCurrent(flashCanvas, path);
            return;
        }
        if (sketchView.accelCurCanvas != null) {
            elementDraw.drawMegmeetSurFaceView(flashCanvas, sketchView.accelCurCanvas, path);
            return;
        }

        // 只在笔记半透明时重绘currentCanvas
        if (elementDraw.paint.getAlpha() < 255) {
            // Translucent paint: currentCanvas is cleared and every in-progress path is redrawn
            // whole with this stroke's paint, so overlapping segments of one stroke do not stack
            // alpha and darken.
            if ((Build.VERSION.SDK_INT >= 35 || DeviceSettings.isCustomDevice()) && sketchView.sketchData.bgColor == 0) {
                // 透明背景：使用SRC模式清空currentCanvas
                currentCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
                EventLogUtils.recordEvent("StorkeMode", "Android 15透明背景清除currentCanvas");
            } else {
                // 纯色背景：使用CLEAR模式清空currentCanvas
                currentCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            }

            // Every entry is cast to ElementDraw and painted with elementDraw's paint rather than
            // its own, so this loop expects only ElementDraw strokes in pointerElements.
            for (Integer pointerId : (Set<Integer>) pointerElements.keySet()) {
                ElementDraw drawElement = (ElementDraw) pointerElements.get(pointerId);
                if ((Build.VERSION.SDK_INT >= 35 || DeviceSettings.isCustomDevice()) && sketchView.sketchData.bgColor == 0) {
                    // 透明背景：使用SRC_OVER模式
                    Paint transparentPaint = new Paint(elementDraw.paint);
                    transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    currentCanvas.drawPath(drawElement.getAbsPen().getPath(), transparentPaint);
                } else {
                    // 纯色背景：使用原始paint
                    currentCanvas.drawPath(drawElement.getAbsPen().getPath(), elementDraw.paint);
                }
            }
        }

        // Only the new segment is added to flashCanvas, which builds the stroke up incrementally.
        elementDraw.drawCurrentSurFaceView(flashCanvas, path);

        // Composite order sets what is visible: holdBitmap at the bottom, then currentBitmap for
        // translucent paints, with flashBitmap on top; translucent paints also repaint the
        // background first unless it is transparent.
        if (drawingBoard != null) {
            if (elementDraw.paint.getAlpha() < 255) {
                if ((Build.VERSION.SDK_INT >= 35 || DeviceSettings.isCustomDevice()) && sketchView.sketchData.bgColor == 0) {
                    // 透明背景：不绘制背景
                } else {
                    sketchView.drawBackgroundCanvas(drawingBoard); // 只在不透明背景时绘制背景
                }

                drawingBoard.drawBitmap(holdBitmap, 0, 0, null);
                drawingBoard.drawBitmap(currentBitmap, 0, 0, null);
                drawingBoard.drawBitmap(flashBitmap, 0, 0, null);

            } else {
                drawingBoard.drawBitmap(holdBitmap, 0, 0, null);
                drawingBoard.drawBitmap(flashBitmap, 0, 0, null);
            }
        }
    }

    // 新增绘制路径点
    public final RectF appendPoint(Canvas canvas, PenPoint point, ElementDraw elementDraw) {
        // Filters, appends and draws one point: returns an empty rect when the point is skipped,
        // otherwise the segment's bounds padded by twice the pen size.
        Path toDrawPath = new Path();
        RectF bounds = new RectF();
        if (elementDraw != null) {
            // The first point only seeds prevCalculatePoint and is never filtered.
            if (elementDraw.prevCalculatePoint == null) {
                elementDraw.prevCalculatePoint = point.clone();
            } else {
                // 过滤重复点，避免“定点”计算
                if ((int) elementDraw.prevCalculatePoint.point.x == (int) point.point.x
                        && (int) elementDraw.prevCalculatePoint.point.y == (int) point.point.y) {
                    return new RectF();
                }
                // Example: previous (10,10) and new (12,11) are about 2.24 apart, under 3, so the
                // point is dropped; (12,13) is about 3.61 away and kept.
                final float minDistance = 3.0f;
                if (distance(elementDraw.prevCalculatePoint.point.x, elementDraw.prevCalculatePoint.point.y,
                        point.point.x, point.point.y) < minDistance) {
                    return new RectF();
                }
                // When calculatePressure returns false, the point takes over the previous point's
                // pressure before becoming the new reference.
                if (elementDraw.calculatePressure(point)) {
                    elementDraw.prevCalculatePoint = point.clone();
                } else {
                    point.pressure = new Float(elementDraw.prevCalculatePoint.pressure);
                    elementDraw.prevCalculatePoint = point.clone();
                }
            }

            RectF rectf;
            // An empty path means this is the stroke's first drawn point, so the pen starts with
            // moveTo; later points extend it with lineTo, each returning the segment's bounds.
            if (elementDraw.path.isEmpty()) {
                rectf = elementDraw.getAbsPen().moveTo(point);
            } else {
                rectf = elementDraw.getAbsPen().lineTo(point);
            }

            // A null bounds result becomes a zero rect at the origin, which the padding below
            // turns into a small non-empty square around (0,0).
            if (rectf == null) {
                rectf = new RectF(0, 0, 0, 0);
            }

            // Padding is applied here and again at the end: pen size 10 and segment
            // (100,100,120,110) become (90,90,130,120) and finally (80,80,140,130).
            rectf.set(rectf.left - elementDraw.getAbsPen().getPenSize(), rectf.top - elementDraw.getAbsPen().getPenSize(),
                    rectf.right + elementDraw.getAbsPen().getPenSize(), rectf.bottom + elementDraw.getAbsPen().getPenSize());

            // The pen's pieces produced since the last clear are merged into one path; an empty
            // list returns early, before the point is added to the element.
            List<Path> pathList = elementDraw.getAbsPen().getCurrentToDrawPath();

            if (pathList == null || pathList.size() == 0) {
                return new RectF();
            }

            for (int i = 0; i < pathList.size(); i++) {
                Path drawPath = pathList.get(i);

                if (drawPath != null) {
                    toDrawPath.addPath(drawPath);
                }
            }
            elementDraw.addPoint(point);
            elementDraw.addTowPointPath(toDrawPath);
            EventLogUtils.recordEvent("elementDraw.pathSize", elementDraw.towPointPathList.size() + "");
            EventLogUtils.recordEvent("elementDraw.pointSize", elementDraw.points.size() + "");
            // Clearing after the pieces are merged and stored means the next call sees only new
            // pieces; toDrawPath keeps its own copy of the geometry from addPath.
            elementDraw.getAbsPen().clearLastToDrawPaths();

            // canvas is passed on as drawElement's drawingBoard.
            drawElement(canvas, elementDraw, rectf, toDrawPath);

            bounds.set(rectf);
        }
        bounds.set(bounds.left - elementDraw.getAbsPen().getPenSize(), bounds.top - elementDraw.getAbsPen().getPenSize(),
                bounds.right + elementDraw.getAbsPen().getPenSize(), bounds.bottom + elementDraw.getAbsPen().getPenSize());

        return bounds;
    }

    /**
     * 团笔专用绘制点方法
     */
    public final RectF appendTuanbiPoint(Canvas canvas, PenPoint point, BrushElement tuanbiElement) {
        // Pattern counterpart of appendPoint: same duplicate and 3 px filters but no pressure
        // calculation, bounds padded once by pen size, and null instead of an empty rect when the
        // pen gives no bounds; e.g. segment (100,100,120,110) with pen size 10 returns
        // (90,90,130,120).
        Path toDrawPath = new Path();
        RectF bounds = new RectF();
        
        if (tuanbiElement != null) {
            // 初始化计算点状态
            if (tuanbiElement.prevCalculatePoint == null) {
                tuanbiElement.prevCalculatePoint = point.clone();
            } else {
                // 检查点是否有效（避免重复点）
                if ((int) tuanbiElement.prevCalculatePoint.point.x == (int) point.point.x
                        && (int) tuanbiElement.prevCalculatePoint.point.y == (int) point.point.y) {
                    return new RectF();
                }
                
                // 检查距离是否足够（避免定点计算）
                final float minDistance = 3.0f;
                if (distance(tuanbiElement.prevCalculatePoint.point.x, tuanbiElement.prevCalculatePoint.point.y,
                        point.point.x, point.point.y) < minDistance) {
                    return new RectF();
                }
                
                tuanbiElement.prevCalculatePoint = point.clone();
            }

            // 计算路径
            RectF rectf;
            // Emptiness is checked on the pen's own path here, where appendPoint checks
            // elementDraw.path.
            if (tuanbiElement.getPen().getPath().isEmpty()) {
                rectf = tuanbiElement.getPen().moveTo(point);
            } else {
                rectf = tuanbiElement.getPen().lineTo(point);
            }

            if (rectf == null) {
                return null;
            }

            // 设置边界（考虑笔大小）
            rectf.set(rectf.left - tuanbiElement.getPen().getPenSize(), rectf.top - tuanbiElement.getPen().getPenSize(),
                    rectf.right + tuanbiElement.getPen().getPenSize(), rectf.bottom + tuanbiElement.getPen().getPenSize());

            // The element draws itself into the given canvas and sketchView.accelCurCanvas; the
            // caller decides where that canvas is shown.
            tuanbiElement.drawCurrent(canvas, sketchView.accelCurCanvas);
            
            bounds.set(rectf);
        }
        
        return bounds;
    }

    /**
     * Clears the flash device and flashCanvas 70 ms later on the main thread, then refreshes,
     * unless the flash is gone or released by then; a previous pending clear is disposed first.
     */
    public void scheduleFlashClear() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        Observable.timer(70, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is stored on subscribe so a new pointer down can cancel this
                        // clear before it fires.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // 回到主线程执行刷新操作
                        try {
                            if (sketchView != null && sketchView.flash != null && !sketchView.flash.isReleased()) {
                                sketchView.flash.clear();
                                SketchView.clearCanvas(flashCanvas);
                                sketchView.refreshSurface();

                            }
                        } catch (Exception e) {
                            EventLogUtils.recordEvent(SketchView.TAG, "iFlash.clear() failed: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventLogUtils.recordEvent(SketchView.TAG, "iFlashClear timer error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    public int getPenMode() {
        return penMode;
    }

    /**
     * Clears the speedup framebuffer and refreshes after DRAW_TO_FINISH_DELAY ms; with no
     * observeOn, the work runs on RxJava's computation thread.
     */
    public void scheduleFbClear() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        Observable.timer(DRAW_TO_FINISH_DELAY, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timerDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                try {
                    // Any failure is rethrown as RuntimeException from onNext.
                    sketchView.speedup.clearFbFrame(2);
                    sketchView.refreshSurface();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 延迟执行停止书写逻辑
     */
    public final void scheduleFinish(BaseElement element) {
        // A pending finish is replaced rather than stacked, so only the latest element is
        // finished.
        if (delayClearDisposable != null && !delayClearDisposable.isDisposed()) {
            delayClearDisposable.dispose();
        }

        // The finish runs on the main thread after DRAW_TO_FINISH_DELAY ms; errors are only logged
        // through logClearError.
        delayClearDisposable = Observable.timer(DRAW_TO_FINISH_DELAY, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> finishAfterDelay(element, aLong),
                        StorkeMode::logClearError
                );
    }

    /**
     * The emitted timer value is ignored; only the element matters.
     */
    public final void finishAfterDelay(BaseElement element, Long aLong) {
        // 完成停止书写逻辑
        finishStroke(element);
    }

    /**
     * Refreshes first so committed strokes reach the screen, then schedules the element's removal,
     * clears both maps, sets pendingClear, and last schedules the live layer clear: 70 ms for
     * flash, DRAW_TO_FINISH_DELAY for the accelerated canvas.
     */
    public final void finishStroke(BaseElement element) {
        // 刷新画布
        sketchView.refreshSurface();

        // 延迟移除当前笔记元素
        removeElementLater(element);
        pendingPointers.clear();
        pointerElements.clear();
        pendingClear = 1;
        // 清除效果图层
        if (sketchView.flash != null) {
            scheduleFlashClear();
        } else if (sketchView.accelCurCanvas != null) {
            scheduleFbClear();
        }
    }

    /**
     * Error sink for scheduleFinish: the failure is logged and the finish does not run.
     */
    public static void logClearError(Throwable throwable) {
        EventLogUtils.recordEvent(SketchView.TAG, "延迟清除任务出错: " + throwable.getMessage());
    }

    public void setPenMode(int penMode) {
        this.penMode = penMode;
    }

    public void setPatternIcon(int patternIconRes) {
        this.patternIconRes = patternIconRes;
    }

    public void setPatternPaint(Paint patternPaint) {
        this.patternPaint = patternPaint;
    }

    /**
     * drawPaint and strokePaint2 become the same object, replacing the paint initPaints built;
     * handleDown copies it for each stroke.
     */
    public void setStrokePaint(Paint strokePaint) {
        this.strokePaint2 = strokePaint;
        this.drawPaint = strokePaint2;
    }

    public void setTempHoldBitmap(Bitmap tempHoldBitmap) {
        this.tempHoldBitmap = tempHoldBitmap;
    }

    public void setTextWindowCallback(SketchView.TextWindowCallback textWindowCallback) {
        this.textWindowCallback = textWindowCallback;
    }

    @Override
    public void drawContent(Canvas canvas) {
    }
}
