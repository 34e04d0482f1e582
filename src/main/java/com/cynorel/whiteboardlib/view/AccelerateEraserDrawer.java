/*
 * Implements BaseEraserDrawer by drawing a visible eraser outline and painting the swept area with
 * the sketch background color. onErase may be called from any thread and only enqueues. Events
 * queued before clear() wait until clear() starts the single worker. end() wipes the canvas under
 * the same drawLock that the worker holds for each event, so the two never interleave. After each
 * event the worker redraws an overlapping cached bitmap and pushes tmpBitmap to the accelerated
 * display path chosen by DeviceSettings. cancel() clears that accelerated layer 300 ms later, on
 * the main thread.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import device.DeviceSettings;

/**
 * 橡皮擦绘制：擦除事件放入队列，由后台线程取出并在画布上绘制擦除区域。
 */
public class AccelerateEraserDrawer implements BaseEraserDrawer {
    public static final String TAG = AccelerateEraserDrawer.class.getName();
    public SketchView sketchView;
    public Bitmap tmpBitmap;
    public Canvas canvas;
    /**
     * Eraser width in dp, converted to pixels on every computeEraseRect call, so a change applies
     * from the next event the worker draws.
     */
    public float eraserSize;
    public Paint clearPaint, borderPaint, bgPaint, pathPaint;
    /**
     * Pending delayed clear from cancel(), kept so that a newer cancel() can drop it.
     */
    public Disposable timerDisposable;
    public LinkedBlockingQueue eventQueue;

    public void setEraserSize(float eraserSize) {
        this.eraserSize = eraserSize;
    }

    @Override
    public void begin() {
        // cachedRect is static, so this reset is seen by every instance.
        cachedRect = null;
    }

    @Override
    public void end() {
        // Taking drawLock waits until the worker finishes the event it is drawing, so the wipe
        // never lands in the middle of one.
        synchronized (drawLock) {
            SketchView.clearCanvas(canvas);
        }
    }

    @Override
    public void cancel() {
        // Disposing the earlier timer means rapid cancel() calls produce one clear, 300 ms after
        // the last call, provided the earlier timer has not fired yet.
        if (timerDisposable != null) timerDisposable.dispose();
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        try {
                            // Interactive panels clear the flash layer unless it is already
                            // released; other devices clear the speedup frame buffer instead.
                            // Failures here are only logged.
                            if (DeviceSettings.isInteractivePanel()) {
                                if (sketchView != null && sketchView.flash != null && !sketchView.flash.isReleased()) {
                                    sketchView.flash.clear();
                                }
                            } else {
                                if (sketchView != null && sketchView.speedup != null) {
                                    sketchView.speedup.clearFbFrame(2);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("AccelerateEraserDrawer", "finishEraser failed: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("AccelerateEraserDrawer", "finishEraser timer error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void release() {

    }

    @Override
    public void clear() {

        // Starts the worker if none is alive, then rebuilds the paints. This method dereferences
        // sketchView and pathPaint, so both must be set before the first call. bgPaint takes the
        // current background color, which is what erased areas are filled with.
        startDrawThread();
        borderPaint = new Paint();
        borderPaint.setColor(sketchView.getResources().getColor(R.color.whiteEE));
        borderPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.FILL);
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        bgPaint = new Paint();
        bgPaint.setColor(sketchView.sketchData.bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onErase(EraserMode.EraserPointEvent event) {
        try {
            // put blocks only if the queue is bounded and full. If the wait is interrupted, this
            // event is dropped after the stack trace is printed.
            eventQueue.put(event);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    // 以触点为中心计算擦除矩形，高度为宽度的 1/0.6
    public final RectF computeEraseRect(int left, int top) {
        // A zero or negative coordinate yields an empty RectF. For example, a 60 px eraser at
        // (200, 300) spans 170..230 across; its height of 60 / 0.6 = 100 gives 250..350 down, with
        // top and bottom truncated to whole pixels.
        if (left > 0 && top > 0) {
            RectF retRect = new RectF();
            retRect.left = left - DensityUtils.dp2px(sketchView.context, eraserSize) / 2;
            retRect.right = left + DensityUtils.dp2px(sketchView.context, eraserSize) / 2;
            float height = retRect.width() / 0.6f;
            retRect.top = (int) (top - height / 2);
            retRect.bottom = (int) (top + height / 2);
            return retRect;
        }
        return new RectF();
    }

    public final void startDrawThread() {
        // Returns early while the previous worker is alive, so a second clear() adds no extra
        // consumer. A worker that died from an exception is replaced on the next clear().
        if (drawThread != null && drawThread.isAlive()) return;
        Thread drawTask = new Thread(new Runnable() {
            private Path path = new Path();
            private EraserMode.EraserPointEvent lastEvent = new EraserMode.EraserPointEvent();

            @Override
            public void run() {
                while (true) {
                    try {
                        EraserMode.EraserPointEvent point = (EraserMode.EraserPointEvent) eventQueue.take();
                        synchronized (drawLock) {
                        EventLogUtils.recordEvent(this.getClass().getName(), "xxxxDraw");
                        if (point != null) {
                            int eventType = point.action & MotionEvent.ACTION_MASK;
                            // A down event only starts a new stroke: dropping lastEvent keeps the
                            // next move from joining the previous stroke's last point. continue
                            // still releases drawLock.
                            if (eventType == MotionEvent.ACTION_DOWN) {
                                lastEvent = null;
                                continue;
                            }
                            {
                                if (lastEvent == null)
                                    lastEvent = new EraserMode.EraserPointEvent();

                                RectF preRect = new RectF();
                                EventLogUtils.recordEvent(this.getClass().getName(), "point != null");
                                RectF curRect = computeEraseRect((int) point.point.x, (int) point.point.y);
                                if (lastEvent != null && lastEvent.point != null) {
                                    // Consecutive points of the same pointer are joined. A
                                    // pointerId of -1 marks a lifted pointer, and both that and a
                                    // change of pointer take the single-box branch.
                                    if (lastEvent.pointerId == point.pointerId && lastEvent.pointerId != -1) {
                                        // 同一手指连续移动：用多边形连接前后两个擦除矩形
                                        preRect = computeEraseRect((int) lastEvent.point.x, (int) lastEvent.point.y);
                                        path.reset();
                                        // upRect is the box higher on screen, the one with the
                                        // smaller y; when both y values are equal, the previous
                                        // box counts as the upper one.
                                        RectF upRect = preRect, downRect = curRect;
                                        if (lastEvent.point.y > point.point.y) {
                                            upRect = curRect;
                                            downRect = preRect;
                                        }
                                        // The upper box lies right of the lower one, so the
                                        // outline joins both boxes and the band between them. For
                                        // example, boxes 170..230 x 250..350 and 100..160 x
                                        // 400..500 give a hexagon through (170,250), (230,250),
                                        // (230,350), (160,500), (100,500) and (100,400).
                                        if (upRect.left > downRect.left) {
                                            EventLogUtils.recordEvent(TAG, "上的在左边");
                                            path.reset();
                                            path.moveTo(upRect.left, upRect.top);
                                            path.lineTo(upRect.left, upRect.top);
                                            path.lineTo(upRect.right, upRect.top);
                                            path.lineTo(upRect.right, upRect.bottom);
                                            path.lineTo(downRect.right, downRect.bottom);
                                            path.lineTo(downRect.left, downRect.bottom);
                                            path.lineTo(downRect.left, downRect.top);

                                            path.close();
                                        } else {
                                            // Mirror case: the outline runs along the upper box's
                                            // top-right, top-left and bottom-left, then the lower
                                            // box's bottom-left, bottom-right and top-right.
                                            EventLogUtils.recordEvent(TAG, "上的在右边");
                                            path.reset();
                                            path.moveTo(upRect.right, upRect.top);
                                            path.lineTo(upRect.left, upRect.top);
                                            path.lineTo(upRect.left, upRect.bottom);
                                            path.lineTo(downRect.left, downRect.bottom);
                                            path.lineTo(downRect.right, downRect.bottom);
                                            path.lineTo(downRect.right, downRect.top);

                                            path.close();
                                        }
                                        bgPaint.setColor(sketchView.sketchData.bgColor);
                                        canvas.drawPath(path, bgPaint);
                                    } else {
                                        // With no joinable predecessor, only the previous point's
                                        // box is filled with the background, which covers the
                                        // outline drawn there on the last event.
                                        preRect = computeEraseRect((int) lastEvent.point.x, (int) lastEvent.point.y);
                                        canvas.drawRect(preRect, bgPaint);
                                        EventLogUtils.recordEvent(this.getClass().getName(), "都等空0");
                                    }
                                } else {
                                    EventLogUtils.recordEvent(this.getClass().getName(), "都等空");
                                }
                                EventLogUtils.recordEvent(this.getClass().getName(), "internalCanvas.drawRoundRect");
                                lastEvent.point.x = point.point.x;
                                lastEvent.point.y = point.point.y;
                                lastEvent.pointerId = point.pointerId;
                                // 6 is MotionEvent.ACTION_POINTER_UP. On either kind of lift the
                                // pointer is marked -1 so the next point is not joined, and no
                                // outline is drawn.
                                if (eventType == MotionEvent.ACTION_UP || eventType == 6) {
                                    lastEvent.pointerId = -1;
                                    EventLogUtils.recordEvent(TAG, "initEaserThreed:" + eventType);
                                } else {
                                    // Outline at the current box with 10 px corners; the next
                                    // event of the stroke paints over it with the background.
                                    canvas.drawRoundRect(curRect, 10, 10, borderPaint);
                                    path.reset();
                                }
                                EventLogUtils.recordEvent(TAG, "preRect:" + preRect);
                                EventLogUtils.recordEvent(TAG, "Rect:" + curRect);
                                // The dirty region is the previous box joined with the current
                                // one. If preRect is still empty, RectF.union simply takes
                                // curRect.
                                preRect.union(curRect);
                                // Restores at most one cached bitmap, the first of the three whose
                                // rect meets the dirty region. Once cacheBitmap is set, all three
                                // rects and the second and third bitmaps are read, so they must be
                                // set along with it.
                                if (cacheBitmap != null) {
                                    if (preRect.intersects(cacheRect.left, cacheRect.top, cacheRect.right, cacheRect.bottom)) {
                                        canvas.drawBitmap(cacheBitmap, cacheLeft, cacheTop, null);
                                    } else if (preRect.intersects(secondRect.left, secondRect.top, secondRect.right, secondRect.bottom)) {
                                        canvas.drawBitmap(secondBitmap, secondLeft, secondTop, null);
                                    } else if (preRect.intersects(thirdRect.left, thirdRect.top, thirdRect.right, thirdRect.bottom)) {
                                        canvas.drawBitmap(thirdBitmap, thirdLeft, thirdTop, null);
                                    }
                                }

                                // Interactive panels get only the dirty region queued with
                                // tmpBitmap, while DroidlogicT982 devices have the whole tmpBitmap
                                // drawn onto accelCurCanvas. Other devices get nothing pushed from
                                // here.
                                if (DeviceSettings.isInteractivePanel()) {
                                    sketchView.flash.enqueueRegion(preRect, tmpBitmap);
                                } else if (DeviceSettings.isDroidlogicT982()) {
                                    sketchView.accelCurCanvas.drawBitmap(tmpBitmap, 0, 0, borderPaint);
                                }
                                preRect.setEmpty();
                            }
                        }
                        }
                    } catch (InterruptedException e) {
                        // The trace is printed and the loop keeps waiting, so an interrupt does
                        // not stop the worker.
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Rethrowing ends the worker thread; the next clear() starts a new one.
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        drawTask.setPriority(Thread.MAX_PRIORITY);
        drawThread = drawTask;
        drawTask.start();
    }

    /**
     * Static and volatile, so one value is shared by all instances and seen across threads.
     */
    public static volatile RectF cachedRect;
    /**
     * Three cached bitmaps, each paired with the rect tested against the dirty region and the
     * left/top offset it is drawn at.
     */
    public Bitmap cacheBitmap, secondBitmap, thirdBitmap;
    public RectF cacheRect, secondRect, thirdRect;
    public float cacheLeft, cacheTop, secondLeft, secondTop, thirdLeft, thirdTop;
    private Thread drawThread;
    private final Object drawLock = new Object();

}
