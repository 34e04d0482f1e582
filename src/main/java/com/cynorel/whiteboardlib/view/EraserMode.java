/*
 * Implements an eraser mode for a sketch view: touch samples become EraserPointEvent points that
 * the drawer shows at once and that are queued for a background calculation thread. That thread
 * turns each point into an eraser rectangle, finds the elements whose padded bounds touch it and
 * hands them, three at a time, to pooled worker runnables. The workers split hit strokes into
 * surviving pieces and collect additions and removals in static lists, and the last task to finish
 * applies them to the element list, clears the busy flag and signals a condition. When an up point
 * is dequeued, the thread waits for the busy flag to clear, repaints, records undo history and
 * then blocks on the condition until the next enqueue. The locks, flags, counters and pending
 * lists are static, so every instance and thread shares them.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementDraw;
import com.cynorel.whiteboardlib.element.PointElement;
import com.cynorel.whiteboardlib.view.history.EraserHistory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.core.PrefsUtils;
import app.executor.WorkExecutors;
import device.DeviceSettings;
import drawing.DrawerManager;
import settings.ToolSettings;

import logging.Logger;
import logging.LoggerFactory;

public class EraserMode extends BaseMode {
    public static final Logger logger = LoggerFactory.getLogger(EraserMode.class);

    /**
     * Half the stroke width of the element most recently scanned by findIntersectingElements;
     * being static, every instance and thread sees the last written value, which is read back as
     * the padding for that same element's bounds.
     */
    public static float halfStrokeWidth;

    /**
     * Single background thread that drains eventQueue; startCalcThread starts it at the first
     * stroke and it keeps looping for as long as calcStopFlag stays 0.
     */
    public CalculationThreed calculationThreed = new CalculationThreed();
    public BaseEraserDrawer eraserDrawer;
    /**
     * Eraser width in dp; computeEraserRect converts it to pixels for each point, so a change
     * through setEraserWidth applies from the next dequeued point.
     */
    public float eraserWidth = ToolSettings.Eraser.defaultWidth;
    public final float baseEraserWidth = 30.0F;
    /**
     * The eraser rectangle is taller than it is wide: its height is the pixel width divided by
     * this ratio, so 60 px wide gives 100 px tall.
     */
    public final float widthRatio = 0.6F;

    /**
     * Previous sample used by drawPoint: an x of 0 marks the start of a stroke (set by
     * resetPointEvent), and pointerId decides whether a new point is interpolated from lastX and
     * lastY.
     */
    public final EraserPointEvent lastPointEvent = new EraserPointEvent();
    /**
     * Decremented and logged 200 ms after each drawUpFrame.
     */
    public static volatile int downAndUpCounter = 0;
    /**
     * Held by applyErasedElements so that decrementing pendingTaskCount and applying the pending
     * lists happen as one step per finishing task.
     */
    public static final Lock listLock = new ReentrantLock();
    /**
     * Split pieces produced by splitErasedPaths on worker threads; each carries the index of the
     * element it came from and is inserted by the task that brings pendingTaskCount to 0.
     */
    public static volatile List pendingAddList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Originals to drop from the list once every task of the current dispatch has finished;
     * cleared together with pendingAddList.
     */
    public static volatile List pendingRemoveList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Tasks still outstanding for the current dispatch; null until the first pointer-down sets it,
     * then set by dispatchErase to the group count and decremented once per finished task.
     */
    public static volatile Integer pendingTaskCount;
    /**
     * 1 while drawUpFrame repaints the surface and for 200 ms afterwards, then 0.
     */
    public static volatile int drawUpState = -1;
    /**
     * Last bitmap, offset and bounds passed to setLayerBitmap; the five groups below hold the same
     * for their own setters, and the shown code only stores them and forwards them to the
     * accelerated drawers.
     */
    public Bitmap layerBitmap;
    public float layerX;
    public float layerY;
    public RectF layerRect;
    public Bitmap overlayBitmap;
    public float overlayX;
    public float overlayY;
    public RectF overlayRect;
    public Bitmap cutBitmap;
    public float cutX;
    public float cutY;
    public RectF cutRect;
    public Bitmap patchBitmap;
    public float patchX;
    public float patchY;
    public RectF patchRect;
    public Bitmap shadeBitmap;
    public float shadeX;
    public float shadeY;
    public RectF shadeRect;
    public Bitmap maskBitmap;
    public float maskX;
    public float maskY;
    public RectF maskRect;
    /**
     * 1 while worker tasks for the last dispatched rectangle are running; the calculation thread
     * takes no new point while it is 1 and, on an up point, spins until it is back to 0.
     */
    public static volatile int calcBusyFlag = 0;
    /**
     * Guards signalCondition: the calculation thread awaits it after finishing a stroke, and
     * signalWaiters signals it after every enqueue and when the last task of a dispatch completes.
     */
    public static final Lock signalLock = new ReentrantLock();
    public static Condition signalCondition = EraserMode.signalLock.newCondition();
    /**
     * The calculation loop keeps running while this stays 0.
     */
    public static volatile int calcStopFlag = 0;
    public long holdDurationMs = 2000L;
    public long lastEventTime = 0L;

    public boolean isActive = true;
    public MotionEvent lastEvent;


    public EraserMode(View view, List list, SketchData data) {
        super(view, list, data);
        // Builds the drawer on BaseMode's cache canvas and bitmap and clears it; mode 5 matches
        // the value getMode returns.
        createDrawer((SketchView) view, cacheCanvas, cacheBitmap);
        eraserDrawer.clear();
        setMode(5);
    }

    /**
     * Static bridge so the timer callback in finishErase can reach handleBackHand.
     */
    public static void runBackHand(EraserMode mode) {
        mode.handleBackHand();
    }

    public static Lock getSignalLock() {
        return signalLock;
    }

    /**
     * Static bridge used by the calculation thread to turn a dequeued point into an eraser
     * rectangle.
     */
    public static RectF eraserRectOf(EraserMode mode, float x, float y) {
        return mode.computeEraserRect(x, y);
    }

    /**
     * Ids of the fingers being followed, in arrival order; the same id can appear twice because
     * onPointerDownEvent and onUpEvent both add ids, and onMoveEvent removes every copy.
     */
    public List<Integer> pointerIds = new ArrayList<>();
    /**
     * Index and id of the finger whose samples feed the eraser; -1 means none, which onCancelEvent
     * restores at the end of a stroke.
     */
    public int activePointerIndex = -1;
    public int activePointerId = -1;

    public int pointerUpCount = 0;
    /**
     * Timers still pending, such as the back-hand timer; drawPoint disposes all of them, so any
     * new touch point cancels them.
     */
    public List<Disposable> disposables = new ArrayList<>();

    public boolean isBackHand = false;
    /**
     * Points waiting for the calculation thread, bounded at 10000; enqueueEvent logs and drops a
     * point when no capacity is left.
     */
    public ArrayBlockingQueue<EraserPointEvent> eventQueue = new ArrayBlockingQueue<>(10000);

    /**
     * Starts a stroke: records the pointer, snapshots the elements for undo, starts the
     * calculation thread and erases at the first position. Only the pointer at action index 0 gets
     * past the id bookkeeping.
     */
    @Override
    public void onPointerDownEvent(MotionEvent event) {
        // Makes sure the task counter exists before any worker unboxes it with intValue, which
        // would throw a NullPointerException on null.
        if (pendingTaskCount == null) {
            pendingTaskCount = 1;
        }
        EventLogUtils.recordEvent("EraserMode", "touchEvent-childDown");
        EventLogUtils.recordEvent("EraserMode", "檫除之前-" + elementList.size());
        EventLogUtils.recordEvent("EraserMode", "point-id-add:" + event.getPointerId(event.getActionIndex()));
        // Recorded before the index check, so fingers that join later are still in pointerIds for
        // onDownEvent and for the recovery in onMoveEvent.
        pointerIds.add(event.getPointerId(event.getActionIndex()));

        EventLogUtils.recordEvent("EraserMode", "event.getPointerCount-childDown-index" + event.getActionIndex() + "id:" + event.getPointerId(event.getActionIndex()));
        int pointerIndex = event.getActionIndex();
        if (pointerIndex > 0) return;

        int pointer = event.getPointerId(pointerIndex);
        activePointerId = pointer;

        float eventX = event.getX();
        float eventY = event.getY();
        activeX = eventX;
        activeY = eventY;

        eraserDrawer.begin();
        // The snapshot taken here is compared with the list after the stroke in finishErase to
        // decide whether history is recorded.
        eraserHistory = new EraserHistory(sketchData);
        eraserHistory.addToUndo(elementList);
        EventLogUtils.recordEvent("EraserMode", "ERASER_childDown");

        // Started before drawPoint runs, because drawPoint queues first and interpolated points
        // only while this thread is alive.
        startCalcThread();
        drawState = 0;

        // Setting x to 0 sends the first drawPoint down its single-point branch instead of
        // interpolating from the previous stroke's position.
        resetPointEvent();
        this.lastEvent = event;
        pointList.add(new PointF(lastEvent.getX(), lastEvent.getY()));
        // With two or more fingers down the first point is not queued for erasing; the drawer call
        // below still receives it.
        if (lastEvent.getPointerCount() <= 1) {
            drawPoint(lastEvent.getPointerId(lastEvent.getActionIndex()), lastEvent, cacheCanvas, eventX, eventY);
        }
        // Feeds the drawer the same position again as a move; an exception thrown by the drawer is
        // swallowed so the stroke still starts.
        try {
            EraserPointEvent event1 = new EraserPointEvent(event.getPointerId(event.getActionIndex()), eventX, eventY);
            event1.action = MotionEvent.ACTION_MOVE;
            if (eraserDrawer != null) {
                eraserDrawer.onErase(event1);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles a new sample: follows the first tracked finger still present in the event, erases
     * there, and then stores the sample as the previous point. If none of the tracked ids is found
     * in the event, index 0 is used.
     */
    @Override
    public void onDownEvent(MotionEvent event) {
        EventLogUtils.recordEvent("EraserMode", "touchEvent-childMove");

        int pointerCount = event.getPointerCount();
        int pointIndex = 0;
        for (int i = 0; i < pointerCount; i++) {
            EventLogUtils.recordEvent("EraserMode", "event.getPointerCount-index:" + i + "id" + event.getPointerId(i));
        }

        // No stroke has started, so the sample is ignored.
        if (pointerIds.size() == 0) {
            return;
        }
        EventLogUtils.recordEvent("EraserMode", "point-id-move:" + pointerIds.get(0));
        EventLogUtils.recordEvent("EraserMode", "point-id-getPointerindex:" + 0);
        // Use the first tracked pointer that is still present in this event
        for (Integer id : pointerIds) {
            int foundIndex = event.findPointerIndex(id);
            if (foundIndex != -1) {
                pointIndex = foundIndex;
                break;
            }
        }

        activePointerIndex = pointIndex;

        float eventX = event.getX(pointIndex);
        float eventY = event.getY(pointIndex);
        activeX = eventX;
        activeY = eventY;
        drawPoint(event.getPointerId(pointIndex), event, cacheCanvas, eventX, eventY);

        // Updated only after drawPoint, which still needs the previous position to interpolate;
        // with a last sample at (100,100) and a new one at (130,100), the points from (100,100) to
        // (130,100) are queued before the stored point moves to (130,100).
        lastPointEvent.point.x = eventX;
        lastPointEvent.point.y = eventY;
        lastPointEvent.pointerId = event.getPointerId(pointIndex);
        lastPointEvent.action = event.getAction();
        lastX = eventX;
        lastY = eventY;
        // State 1 makes drawCache skip its full redraw while the eraser moves.
        drawState = 1;
    }

    /**
     * Acts only when the event holds at most one pointer: records that pointer's id and passes its
     * position to the drawer as a move, without queuing it for erasing.
     */
    @Override
    public void onUpEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return;
        }
        pointerIds.add(event.getPointerId(event.getActionIndex()));
        EventLogUtils.recordEvent("EraserMode", "point-id-add:" + event.getPointerId(event.getActionIndex()));
        EventLogUtils.recordEvent("EraserMode", "event.getPointerCount-childPointDown-index:" + event.getActionIndex() + "-id:" + event.getPointerId(event.getActionIndex()));

        try {
            int pointerIndex = event.getActionIndex();
            float eventX = event.getX(pointerIndex);
            float eventY = event.getY(pointerIndex);

            EraserPointEvent event1 = new EraserPointEvent(event.getPointerId(pointerIndex), eventX, eventY);
            event1.action = MotionEvent.ACTION_MOVE;
            if (eraserDrawer != null) {
                eraserDrawer.onErase(event1);
            }
        } catch (Exception e) {

        }
    }

    public void resetPointEvent() {
        lastPointEvent.point.x = 0.0F;
        lastPointEvent.point.y = 0.0F;
    }

    public float activeX;
    public float activeY;

    /**
     * Handles a finger leaving: if it is the active one its last position is erased, every copy of
     * its id is removed, and when no tracked id remains but other fingers are still down, the
     * first other finger becomes active.
     */
    @Override
    public void onMoveEvent(MotionEvent event) {
        EventLogUtils.recordEvent("EraserMode", "p.Action==childUp1");
        pointerUpCount++;
        EventLogUtils.recordEvent("EraserMode", "event.getPointerCount-childPointUp-" + event.getAction());

        int actionIndex = event.getActionIndex();
        int actionId = event.getPointerId(actionIndex);
        // Only the active finger's final position is erased; lifting another finger just updates
        // pointerIds.
        if (actionId == activePointerId) {
            float newX = event.getX(actionIndex);
            float newY = event.getY(actionIndex);
            activeX = newX;
            activeY = newY;
            drawPoint(actionId, event, cacheCanvas, newX, newY);
        }

        Iterator<Integer> iterator = pointerIds.iterator();
        while (iterator.hasNext()) {
            int id = iterator.next();
            if (id == actionId) {
                EventLogUtils.recordEvent("EraserMode", "point-id-remove:" + id);
                iterator.remove();
            }
        }

        // The tracked finger was lifted while others remain: follow another one
        if (pointerIds.isEmpty() && event.getPointerCount() > 1) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i != actionIndex) {
                    int recoveredId = event.getPointerId(i);
                    pointerIds.add(recoveredId);
                    activePointerId = recoveredId;

                    float newX = event.getX(i);
                    float newY = event.getY(i);
                    activeX = newX;
                    activeY = newY;

                    // Pointing lastPointEvent at the recovered finger makes its next sample take
                    // drawPoint's interpolating branch, since the stored id now matches and x is
                    // set.
                    lastPointEvent.point.x = newX;
                    lastPointEvent.point.y = newY;
                    lastPointEvent.pointerId = recoveredId;

                    EventLogUtils.recordEvent("EraserMode", "Recovered lost finger in childPointUp: " + recoveredId);
                    return;
                }
            }
        }
    }

    /**
     * Ends the stroke: erases once more at the active finger's last position, or at pointer 0 when
     * none is active, then clears tracking and picks the drawCache state.
     */
    @Override
    public void onCancelEvent(MotionEvent event) {
        EventLogUtils.recordEvent("EraserMode", "p.Action==childUp");

        if (activePointerId != -1) {
            drawPoint(activePointerId, event, cacheCanvas, this.activeX, activeY);
        } else {
            drawPoint(event.getPointerId(0), event, cacheCanvas, event.getX(), event.getY());
        }
        pointerIds.clear();
        activePointerId = -1;

        // State 2 means the queue is already drained; state 3 means points are still pending, so a
        // select refresh is posted. drawCache redraws fully in both states.
        if (eventQueue.isEmpty()) {
            drawState = 2;
        } else {
            EventBusPoster.postRefreshSelect();
            drawState = 3;
        }
    }

    @Override
    public int getMode() {
        return 5;
    }

    @Override
    public void onExit() {
        super.onExit();

        // After 300 ms on the computation scheduler, resets drawState and releases or
        // reinitialises the drawer according to its type; onDeactivate does the same work without
        // the delay.
        Single.timer(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        drawState = 0;
                        if (eraserDrawer instanceof SurfaceEraserDrawer) {
                            ((SurfaceEraserDrawer) eraserDrawer).resetCanvas();
                        }
                        if (eraserDrawer instanceof AccelerateEraserDrawer) {
                            ((AccelerateEraserDrawer) eraserDrawer).release();
                        } else if (eraserDrawer instanceof XuanShiAccelerateEraserDrawer) {
                            ((XuanShiAccelerateEraserDrawer) eraserDrawer).reinitBackground();
                        } else if (eraserDrawer instanceof MegMeetAccelerateEraserDrawer) {
                            ((MegMeetAccelerateEraserDrawer) eraserDrawer).initBackground();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void clearCache() {
        super.clearCache();
        // Reloads the working list from the full stroke record after the base cache is cleared.
        sketchData.currentElementList.clear();
        sketchData.currentElementList.addAll(sketchData.mAllstrokeRecordList);
    }


    public volatile int drawState = 0;


    @Override
    public void drawContent(Canvas canvas) {
    }

    @Override
    public void drawCache(Canvas canvas) {

        // States 0, 2 and 3 redraw background and all elements into outTempCanvas; in state 1,
        // while a finger moves, only the element count below is refreshed.
        if (drawState == 2 || drawState == 0 || drawState == 3) {
            SketchView.clearCanvas(outTempCanvas);
            sketchView.drawBackgroundCanvas(outTempCanvas);
            drawAll();
        }

        elementCount = elementList.size();

    }

    @Override
    public void drawTemp(Canvas canvas) {
        // Only the background is drawn on the temporary canvas.
        sketchView.drawBackgroundCanvas(canvas);
    }

    public void onDeactivate() {
        // Same reset as the onExit timer callback, run synchronously on the calling thread.
        super.onExit();

        drawState = 0;
        if (eraserDrawer instanceof SurfaceEraserDrawer) {
            ((SurfaceEraserDrawer) eraserDrawer).resetCanvas();
        }

        if (eraserDrawer instanceof AccelerateEraserDrawer) {
            ((AccelerateEraserDrawer) eraserDrawer).release();
        } else if (eraserDrawer instanceof XuanShiAccelerateEraserDrawer) {
            ((XuanShiAccelerateEraserDrawer) eraserDrawer).reinitBackground();
        } else if (eraserDrawer instanceof MegMeetAccelerateEraserDrawer) {
            ((MegMeetAccelerateEraserDrawer) eraserDrawer).initBackground();
        }
    }

    public float boundsPadding = 0.0F;
    /**
     * Every position of the stroke, raw and interpolated, in the order drawPoint received them.
     */
    public List<PointF> pointList = new ArrayList<>();

    /**
     * Cancels and forgets every pending timer; called at the start of each drawPoint.
     */
    public final void disposePending() {
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }

    /**
     * Consumer of eventQueue. For each point it builds the eraser rectangle and dispatches erase
     * work; on an up point it waits for the workers, finishes the stroke and then blocks on
     * signalCondition until the next enqueue or task completion signals it.
     */
    public class CalculationThreed extends Thread {

        @Override
        public void run() {
            super.run();
            while (calcStopFlag == 0) {

                // While workers still own the pending lists no new point is taken, so two
                // dispatches never overlap.
                if (calcBusyFlag == 1) {
                    continue;
                }

                EraserPointEvent ev = eventQueue.poll();
                // An empty queue makes the loop go round again at once; poll does not block.
                if (ev == null) {
                    continue;
                }

                EventLogUtils.recordEvent("EraserMode", "拉取擦除线程运行中");
                EraserMode mode = EraserMode.this;
                RectF rect = eraserRectOf(mode, ev.point.x, ev.point.y);

                // Busy is set only when there is something to hit; dispatchErase clears it again
                // when the rectangle touches nothing.
                if (!elementList.isEmpty()) {
                    setCalcBusy(1);
                }

                dispatchErase(rect);

                // The action is masked so pointer index bits in the upper byte cannot hide an up.
                if ((ev.action & 0xff) == MotionEvent.ACTION_UP) {

                    EventLogUtils.recordEvent("EraserMode", "p.Action==MotionEvent.ACTION_UP");

                    EventLogUtils.recordEvent("EraserMode", "downAndUp--=up");
                    // Wait until the worker tasks have applied their results
                    while (calcBusyFlag != 0) {
                    }

                    // finishErase runs only after the lists are applied, so its repaint and
                    // history comparison see the erased result.
                    finishErase();

                    // await releases signalLock while waiting and holds it again on waking; the
                    // unlock below then releases it.
                    try {
                        getSignalLock().lock();
                        signalCondition.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getSignalLock().unlock();
                }
            }

        }

    }

    public void startCalcThread() {
        // isAlive keeps start from being called on the running thread; the same Thread object
        // serves every stroke.
        if (!calculationThreed.isAlive()) {
            EventLogUtils.recordEvent("EraserMode", "calculationThreed.start()");
            calculationThreed.start();
        }
    }


    public static class EraserPoint {
        public float coordinate;
        public int index;

        public EraserPoint(float coordinate, int index) {
            this.coordinate = coordinate;
            this.index = index;
        }
    }


    public int elementCount;


    public void drawPoint(int pointId, MotionEvent event, Canvas canvas, float x, float y) {
        // Shows a point on the drawer and queues it for erasing. The first point of a stroke is
        // queued as is, later points of the same finger are replaced by the interpolated run from
        // lastX and lastY, and a point from another finger is queued as is. Pending timers are
        // cancelled first.
        disposePending();
        EventLogUtils.recordEvent(getClass().getName(), "drawPoint");
        if (event == null || canvas == null || (event.getAction() & MotionEvent.ACTION_MASK) == -1) {
            EventLogUtils.recordEvent(getClass().getName(), "drawPoint-return");
            return;
        }
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            EventLogUtils.recordEvent(getClass().getName(), "drawPoint-ACTION_POINTER_UP");
        }

        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            EventLogUtils.recordEvent(getClass().getName(), "drawPoint---ACTION_UP");
        }

        EraserPointEvent eraserPointEvent = new EraserPointEvent(pointId, x, y);
        eraserPointEvent.action = event.getAction();

        // The drawer gets the raw point before any queuing, so on-screen feedback does not wait
        // for the calculation thread.
        eraserDrawer.onErase(eraserPointEvent);
        RectF rect = computeEraserRect(x, y);
        // An x of 0 marks the first point after resetPointEvent; a real touch exactly at x 0 also
        // takes this branch.
        if (lastPointEvent.point.x == 0.0f || lastPointEvent.point.x == 0.0) {
            RectF rectF = new RectF();
            rectF.left = rect.left - boundsPadding;
            rectF.right = rect.right + boundsPadding;
            rectF.top = rect.top - boundsPadding;
            rectF.bottom = rect.bottom + boundsPadding;
            PointF pointF = new PointF(x, y);
            // Points are queued only while the calculation thread runs; otherwise they reach
            // pointList alone.
            if (calculationThreed.isAlive()) {
                EventLogUtils.recordEvent("开始檫除", "添加任务点");
                enqueueEvent(eraserPointEvent);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    EventLogUtils.recordEvent(getClass().getName(), "drawPoint---ACTION_UP-eraserPointEvent3");
                }
            }
            pointList.add(pointF);
        } else {

            // Same finger as the previous sample: the stretch from lastX, lastY to x, y is filled
            // with interpolated points, each queued with this event's action.
            if (lastPointEvent.pointerId == pointId) {
                List<PointF> pointFList = StorkeMode.interpolatePoints(new PointF(lastX, lastY), new PointF(x, y));
                pointList.addAll(pointFList);
                for (PointF pointF : pointFList) {
                    if (calculationThreed.isAlive()) {
                        EraserPointEvent eraserPointEvent1 = new EraserPointEvent();
                        eraserPointEvent1.point.x = pointF.x;
                        eraserPointEvent1.point.y = pointF.y;
                        eraserPointEvent1.pointerId = pointId;
                        eraserPointEvent1.action = event.getAction();
                        // On an up, only the first interpolated point is queued, carrying the up
                        // action, and the method returns; the calculation thread ends the stroke
                        // when it reaches that point.
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            enqueueEvent(eraserPointEvent1);
                            EventLogUtils.recordEvent(getClass().getName(), "drawPoint---ACTION_UP-eraserPointEvent1");
                            return;
                        } else {
                            enqueueEvent(eraserPointEvent1);
                        }
                    }
                }
            } else {
                // A different finger: its point is queued without interpolation and without the
                // isAlive check.
                enqueueEvent(eraserPointEvent);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    EventLogUtils.recordEvent(getClass().getName(), "drawPoint---ACTION_UP-eraserPointEvent2");

                }
            }
        }
    }

    // Splits the hit elements into groups of three and erases each group on the worker pool
    public void dispatchErase(RectF rect) {
        // Hit elements are grouped three at a time: 7 hits give groups of 3, 3 and 1 and a task
        // count of 3.
        List list = findIntersectingElements(rect, elementList);
        int size = list.size();
        int i = 0;
        // No hit: clears the busy flag the thread may have set and resets intercept, since no task
        // will do it.
        if (size == 0) {
            setBusyFlag(0);
            resetSketchFlag();
            return;
        }
        EventLogUtils.recordEvent("EraserMode", "mAllStrokeRecordList.size：" + elementList.size());
        int hitCount = list.size();
        List groups = Collections.synchronizedList(new ArrayList<>());
        List group = Collections.synchronizedList(new ArrayList<>());
        for (int j = 0; j < hitCount; j++) {
            if (j % 3 == 0) {
                group = Collections.synchronizedList(new ArrayList<>());
                groups.add(group);
            }
            group.add((BaseElement) list.get(j));
        }
        // The count is set before any task is submitted, so a task that finishes early cannot
        // bring it to 0 while others are still queued.
        pendingTaskCount = groups.size();
        for (; i < groups.size(); i++) {
            // Each group runs on the shared WorkExecutors pool; the element list is the list the
            // pieces are applied to.
            WorkRunnable runnable = WorkRunnable.obtain(elementList, this);
            runnable.prepare((List) groups.get(i), rect);
            WorkExecutors.executor.execute(runnable);
        }
    }


    /**
     * Erase job for one group of elements. Instances form a linked free list through next, headed
     * by sPool; run splits the group's paths and then reports to applyErasedElements.
     */
    public static class WorkRunnable implements Runnable {

        public static WorkRunnable sPool;
        public static int sPoolSize;
        public static final Object POOL_LOCK = new Object();
        public static Lock poolMutex = new ReentrantLock();
        public List elements;
        public WorkRunnable next;
        public RectF bounds;
        public int taskCounter = 0;
        public Lock runLock = new ReentrantLock();
        public volatile int runState = 0;
        public List resultList;
        public volatile EraserMode owner;


        public WorkRunnable(List result, EraserMode single) {
            this.resultList = result;
            this.owner = single;
        }

        public static WorkRunnable obtain(List result, EraserMode single) {
            // A pooled instance is returned as is, with the result list and owner it was built
            // with; the arguments are used only when a new instance is built.
            synchronized (POOL_LOCK) {
                WorkRunnable task = sPool;
                if (task != null) {
                    sPool = task.next;
                    task.next = null;
                    sPoolSize--;
                    return task;
                }
            }
            return new WorkRunnable(result, single);
        }

        public void recycle() {
            // Pushes this runnable onto the free list that obtain pops from.
            this.next = sPool;
            sPool = this;
            sPoolSize++;
        }

        public void prepare(List element, RectF rect) {
            List previous = this.elements;
            // A non-empty previous group list is emptied in place before the new group and
            // rectangle replace it.
            if (previous != null && !previous.isEmpty()) {
                this.elements.clear();
            }
            this.elements = element;
            this.bounds = rect;
        }


        @Override
        public void run() {
            // Every run decrements the shared counter in applyErasedElements, so only the last
            // task of a dispatch applies the pending lists.
            EraserMode.splitErasedPaths(bounds, elements, resultList);
            EraserMode.applyErasedElementsTo(resultList, this.owner);
        }
    }

    public final void handleBackHand() {
        // Only when isBackHand is set: after 250 ms it clears the flag, turns intercept on and
        // posts a tool event chosen from the previous mode; mode 1 posts toolB, mode 4 posts
        // toolC, and mode 3 posts toolB only when the isGestures preference is true.
        if (isBackHand) {
            EventLogUtils.recordEvent("EraserMode", isBackHand + "isBackHand");
            Single.timer(250L, TimeUnit.MILLISECONDS)
                    .subscribe(new SingleObserver<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so the next drawPoint disposes this timer, cancelling the
                            // switch when erasing goes on.
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(Long aLong) {
                            EraserMode mode = EraserMode.this;
                            mode.isBackHand = false;
                            mode.sketchView.intercept = true;
                            if (((BaseMode) mode.prevHandle).getMode() == 1) {
                                EventBusPoster.postToolB();
                            }
                            else if (((BaseMode) EraserMode.this.prevHandle).getMode() == 4) {
                                EventBusPoster.postToolC();
                            }
                            else if (((BaseMode) EraserMode.this.prevHandle).getMode() == 3) {
                                if (PrefsUtils.getBooleanWithDefault("isGestures", false)) {
                                    EventBusPoster.postToolB();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    public final void resetSketchFlag() {
        // Turns the view's intercept flag off; handleBackHand turns it on again.
        sketchView.intercept = false;
    }

    public static void setDrawDisposable(Disposable disposable) {
        EraserMode.drawDisposable = disposable;
    }

    /**
     * Holds the 80 ms timer from finishErase so the next finishErase can dispose it.
     */
    public static Disposable drawDisposable;

    public static void setBusyFlag(int busyFlag) {
        // Synchronizes on signalLock's intrinsic monitor, which is separate from holding
        // signalLock as a Lock; the write goes to a volatile field.
        synchronized (signalLock) {
            calcBusyFlag = busyFlag;
            return;
        }
    }

    public static void setCalcBusy(int calcBusy) {
        // Alias for setBusyFlag used by the calculation thread.
        setBusyFlag(calcBusy);
    }

    public void finishErase() {
        // Closes a stroke: repaints, records history if the list changed, stops the drawer, and
        // after 80 ms posts select mode and runs the back-hand check. Disposing the previous timer
        // first keeps only the newest stroke's delayed callback.
        Disposable disposable = EraserMode.drawDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        drawUpFrame();
        if (eraserHistory != null) {
            eraserHistory.addToRedo(elementList);
        }

        // History is recorded when the sizes differ or any index holds a different element object;
        // a list of 5 where one stroke became two pieces has 6 and is recorded, while 5 unchanged
        // objects record nothing.
        if (eraserHistory != null) {
            if (eraserHistory.undoElements.size() == elementList.size()) {
                for (int i = 0; i < elementList.size(); i++) {
                    BaseElement baseElement = (BaseElement) elementList.get(i);
                    if (baseElement != eraserHistory.undoElements.get(i)) {
                        recordHistory(eraserHistory);
                        break;
                    }
                }
            } else {
                recordHistory(eraserHistory);
            }
        }
        // Cleared so onPointerDownEvent creates a new EraserHistory for the next stroke.
        eraserHistory = null;
        eraserDrawer.cancel();
        eraserDrawer.end();


        // The timer is subscribed on io and delivered on the main thread, so the event post and
        // handleBackHand run there.
        Observable.timer(80L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d)
            {
                setDrawDisposable(d);
            }
            @Override
            public void onNext(Object o)
            {
                EventBusPoster.postSelectMode();
                runBackHand(EraserMode.this);
                EventLogUtils.recordEvent("EraserMode", "檫除之后-" + elementList.size());
            }
            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }


    public EraserHistory eraserHistory;

    public static void applyErasedElementsTo(List elements, EraserMode mode) {
        // Bridge used by WorkRunnable.run.
        applyErasedElements(elements, mode);
    }

    // Returns the elements whose padded bounds touch the eraser rect
    public static List findIntersectingElements(RectF rect, List elements) {
        // Only ElementDraw and PointElement are tested; nulls and other element types never reach
        // the result.
        List result = new ArrayList<>();
        RectF bounds = new RectF();
        new PathMeasure();
        for (int i = 0; i < elements.size(); i++) {
            BaseElement element = (BaseElement) elements.get(i);
            if (element != null) {
                // The static half width is overwritten for each element just before its bounds are
                // padded with it.
                EraserMode.halfStrokeWidth = element.paint.getStrokeWidth() / 2.0F;
            }
            if (element instanceof ElementDraw) {
                ((ElementDraw) element).path.computeBounds(bounds, false);
                // Padding by half the stroke width makes the bounds cover the drawn ink: bounds
                // (100,100,200,120) with stroke width 8 become (96,96,204,124).
                float left = bounds.left;
                float padding = EraserMode.halfStrokeWidth;
                bounds.left = left - padding;
                bounds.top -= padding;
                bounds.right += padding;
                bounds.bottom += padding;
                // Kept when the padded bounds intersect the rectangle or lie wholly inside it.
                if (!bounds.intersects(rect.left, rect.top, rect.right, rect.bottom) && !rect.contains(bounds)) {
                    continue;
                }
            } else {
                if (!(element instanceof PointElement)) {
                    continue;
                }
                ((PointElement) element).path.computeBounds(bounds, false);
                float left = bounds.left;
                float padding = EraserMode.halfStrokeWidth;
                bounds.left = left - padding;
                bounds.top -= padding;
                bounds.right += padding;
                bounds.bottom += padding;
                if (!bounds.intersects(rect.left, rect.top, rect.right, rect.bottom) && !rect.contains(bounds)) {
                    continue;
                }
            }
            result.add(element);
        }
        return result;
    }

    // Cuts strokes crossed by the eraser rect into the pieces that remain and marks erased elements for removal
    public static void splitErasedPaths(RectF rect, List elements, List allElements) {
        // Shared across elements; measure is reused for point elements and for kept pieces below.
        RectF bounds = new RectF();
        PathMeasure measure = new PathMeasure();
        for (BaseElement element : (List<BaseElement>) elements) {
            float halfWidth = element.paint.getStrokeWidth() / 2.0F;
            element.getType();
            int erased;
            if (element instanceof ElementDraw) {
                ElementDraw draw = (ElementDraw) element;
                draw.path.computeBounds(bounds, false);
                bounds.left -= halfWidth;
                bounds.top -= halfWidth;
                bounds.right += halfWidth;
                bounds.bottom += halfWidth;
                // A stroke wholly inside the padded rectangle test is removed without splitting.
                if (rect.contains(bounds)) {
                    pendingRemoveList.add(draw);
                    continue;
                }
                // keptPaths collects the segments and sub-segments that survive; whenever the
                // stroke has been touched and a surviving run ends, they become a new ElementDraw
                // with the original's pen type, pen size and a copy of its paint.
                List<Path> keptPaths = new ArrayList<>();
                PathMeasure endMeasure = new PathMeasure();
                PathMeasure sourceMeasure = new PathMeasure();
                PathMeasure segmentMeasure = new PathMeasure();
                RectF segmentBounds = new RectF();
                RectF pieceBounds = new RectF();
                // erased marks the original for removal, touched records that some segment hit the
                // rectangle, and lastInside and state record whether the previous segment or piece
                // was inside.
                erased = 0;
                int touched = 0;
                int lastInside = 0;
                int state = -1;
                // Walks the stroke's two-point segments in order, so kept pieces come out in
                // drawing order.
                for (int j = 0; j < draw.towPointPathList.size(); j++) {
                    Path path = draw.towPointPathList.get(j);
                    segmentMeasure.setPath(path, false);
                    float length = segmentMeasure.getLength();
                    path.computeBounds(segmentBounds, false);
                    sourceMeasure.setPath(draw.path, false);
                    float left = rect.left;
                    float top = rect.top;
                    float right = rect.right;
                    // A segment clear of the rectangle is kept whole; if it is the last one and
                    // the stroke was touched earlier, the kept run becomes a split element.
                    if (!segmentBounds.intersects(left, top, right, rect.bottom) && !rect.contains(segmentBounds)) {
                        keptPaths.add(path);
                        if (j >= draw.towPointPathList.size() - 1 && touched != 0 && keptPaths.size() != 0) {
                            ElementDraw split = new ElementDraw();
                            split.setAbsPen(ElementDraw.AbsPengetntype(draw.pendType));
                            split.setPentype(draw.pendType);
                            split.getAbsPen().setPenSize(draw.getAbsPen().getPenSize());
                            split.paint = new Paint(draw.paint);
                            split.towPointPathList.addAll(keptPaths);
                            split.drawPathList();
                            // fatherIndrx is the original's index in the full list, so
                            // applyErasedElements inserts the piece right after the original
                            // before removing it.
                            split.fatherIndrx = allElements.indexOf(draw);
                            keptPaths.clear();
                            pendingAddList.add(split);
                            erased = 1;
                        }
                        lastInside = 0;
                        state = 0;
                    } else {
                        float[] pos = new float[2];
                        float[] tan = new float[2];
                        Path piece = new Path();
                        float step = 10;
                        // A hit segment is walked in steps when it is at least one step long and
                        // not wholly inside; a short or fully covered segment is dropped, after
                        // flushing the kept run when the previous segment was outside. The first
                        // segment skips that flush.
                        if (!(length <= step) && !rect.contains(segmentBounds) || j != 0) {
                            if (!(length < step) && !rect.contains(segmentBounds)) {
                                int pieceInside = -1;
                                float keepStart = 0.0F;
                                float prevDistance = 0.0F;
                                float nextDistance;
                                // Walk the segment in steps and keep the stretches outside the eraser
                                for (float distance = step; distance <= length; distance = nextDistance) {
                                    piece.reset();
                                    // Each piece runs from the previous step to this one: a 35 px
                                    // segment gives pieces 0-10, 10-20 and 20-30, and the 30-35
                                    // rest is handled by the end check below.
                                    segmentMeasure.getSegment(prevDistance, distance, piece, true);
                                    piece.computeBounds(pieceBounds, false);
                                    segmentMeasure.getPosTan(distance, pos, tan);
                                    int hit;
                                    // A piece clear of the rectangle: if the previous piece was
                                    // inside, keeping restarts at this step's distance.
                                    if (!rect.contains(pieceBounds) && !rect.intersects(pieceBounds.left, pieceBounds.top, pieceBounds.right, pieceBounds.bottom)) {
                                        if (pieceInside == 1) {
                                            keepStart = distance;
                                        }
                                        // Only when a step lands exactly on the segment's end is
                                        // the tail from keepStart kept here, and only if it is
                                        // longer than 10 px.
                                        if (distance == length && Math.abs(keepStart - length) > 10.0F) {
                                            Path tail = new Path();
                                            segmentMeasure.getSegment(keepStart, length, tail, true);
                                            keptPaths.add(tail);
                                        }
                                        if (j == draw.towPointPathList.size() - 1 && touched != 0 && distance == length
                                                && keptPaths.size() != 0) {
                                            ElementDraw split = new ElementDraw();
                                            split.setAbsPen(ElementDraw.AbsPengetntype(draw.pendType));
                                            split.setPentype(draw.pendType);
                                            split.getAbsPen().setPenSize(draw.getAbsPen().getPenSize());
                                            split.paint = new Paint(draw.paint);
                                            split.towPointPathList.addAll(keptPaths);
                                            split.drawPathList();
                                            split.fatherIndrx = allElements.indexOf(draw);
                                            keptPaths.clear();
                                            pendingAddList.add(split);
                                            erased = 1;
                                        }
                                        hit = 0;
                                        pieceInside = 0;
                                        state = 0;
                                    } else {
                                        // Entering the rectangle after a clear stretch closes the
                                        // kept run one step back and flushes it as a split
                                        // element, provided the original path has length.
                                        if (state == 0) {
                                            Path kept = new Path();
                                            float keepEnd = distance - step;
                                            segmentMeasure.getSegment(keepStart, keepEnd, kept, true);
                                            measure.setPath(kept, false);
                                            endMeasure.getPosTan(1.0F, new float[2], new float[2]);
                                            if (Math.abs(keepStart - keepEnd) > 10.0F) {
                                                keptPaths.add(kept);
                                            }
                                            if (keptPaths.size() != 0) {
                                                ElementDraw split = new ElementDraw();
                                                split.setAbsPen(ElementDraw.AbsPengetntype(draw.pendType));
                                                split.setPentype(draw.pendType);
                                                split.getAbsPen().setPenSize(draw.getAbsPen().getPenSize());
                                                split.paint = new Paint(draw.paint);
                                                split.towPointPathList.addAll(keptPaths);
                                                split.drawPathList();
                                                split.fatherIndrx = allElements.indexOf(draw);
                                                keptPaths.clear();
                                                if (sourceMeasure.getLength() != 0.0F) {
                                                    pendingAddList.add(split);
                                                }
                                            }
                                        }
                                        hit = 1;
                                        pieceInside = 1;
                                        erased = 1;
                                        touched = 1;
                                        lastInside = 1;
                                        state = 1;
                                    }
                                    nextDistance = distance + step;
                                    // The next step would pass the end, so the remainder is tested
                                    // as one last piece and the walk covers the whole length.
                                    if (nextDistance >= length && distance < length) {
                                        Path rest = new Path();
                                        segmentMeasure.getSegment(distance, length, rest, true);
                                        rest.computeBounds(pieceBounds, false);
                                        if (!rect.contains(pieceBounds) && !rect.intersects(pieceBounds.left, pieceBounds.top, pieceBounds.right, pieceBounds.bottom)) {
                                            // When the previous piece was clear, the tail starts
                                            // at keepStart, so the clear run before it stays in
                                            // one piece.
                                            if (pieceInside != 1) {
                                                distance = keepStart;
                                            }
                                            if (Math.abs(distance - length) > 10.0F) {
                                                Path tail = new Path();
                                                segmentMeasure.getSegment(distance, length, tail, true);
                                                keptPaths.add(tail);
                                            }
                                            if (j >= draw.towPointPathList.size() - 1 && keptPaths.size() != 0) {
                                                ElementDraw split = new ElementDraw();
                                                split.setAbsPen(ElementDraw.AbsPengetntype(draw.pendType));
                                                split.setPentype(draw.pendType);
                                                split.getAbsPen().setPenSize(draw.getAbsPen().getPenSize());
                                                split.paint = new Paint(draw.paint);
                                                split.towPointPathList.addAll(keptPaths);
                                                split.drawPathList();
                                                split.fatherIndrx = allElements.indexOf(draw);
                                                keptPaths.clear();
                                                pendingAddList.add(split);
                                                erased = 1;
                                            }
                                            state = 0;
                                            break;
                                        }
                                        // The remainder is hit: the clear run from keepStart is
                                        // kept if longer than 10 px, any kept run is flushed, and
                                        // the original is marked erased.
                                        if (state == 0 && hit == 0 && keepStart != distance) {
                                            if (Math.abs(keepStart - distance) > 10.0F) {
                                                Path kept = new Path();
                                                segmentMeasure.getSegment(keepStart, distance, kept, true);
                                                keptPaths.add(kept);
                                            }
                                            if (keptPaths.size() != 0) {
                                                ElementDraw split = new ElementDraw();
                                                split.setAbsPen(ElementDraw.AbsPengetntype(draw.pendType));
                                                split.setPentype(draw.pendType);
                                                split.getAbsPen().setPenSize(draw.getAbsPen().getPenSize());
                                                split.paint = new Paint(draw.paint);
                                                split.towPointPathList.addAll(keptPaths);
                                                split.drawPathList();
                                                split.fatherIndrx = allElements.indexOf(draw);
                                                keptPaths.clear();
                                                pendingAddList.add(split);
                                            }
                                        }
                                        erased = 1;
                                        touched = 1;
                                        state = 1;
                                        break;
                                    }
                                    prevDistance = distance;
                                }
                                // After a walk the next segment follows; the flags set below apply
                                // only to segments that were not walked.
                                continue;
                            }
                            if (lastInside == 0 && keptPaths.size() != 0) {
                                ElementDraw split = new ElementDraw();
                                split.setAbsPen(ElementDraw.AbsPengetntype(draw.pendType));
                                split.setPentype(draw.pendType);
                                split.getAbsPen().setPenSize(draw.getAbsPen().getPenSize());
                                split.paint = new Paint(draw.paint);
                                split.towPointPathList.addAll(keptPaths);
                                split.drawPathList();
                                split.fatherIndrx = allElements.indexOf(draw);
                                keptPaths.clear();
                                if (sourceMeasure.getLength() != 0.0F) {
                                    pendingAddList.add(split);
                                }
                            }
                        }
                        erased = 1;
                        touched = 1;
                        lastInside = 1;
                        state = 1;
                    }
                }
            } else if (element instanceof PointElement) {
                PointElement pointElement = (PointElement) element;
                // A point element is tested with the same half-width padding as strokes.
                pointElement.path.computeBounds(bounds, false);
                bounds.left -= halfWidth;
                bounds.top -= halfWidth;
                bounds.right += halfWidth;
                bounds.bottom += halfWidth;
                if (bounds.intersects(rect.left, rect.top, rect.right, rect.bottom) || rect.contains(bounds)) {
                    measure.setPath(pointElement.path, false);
                    float length = measure.getLength();
                    // Point elements shorter than 10 px are erased whole once their bounds touch the rect.
                    if (length < 10.0F) {
                        pendingRemoveList.add(element);
                        continue;
                    }
                    EventLogUtils.recordEvent("EraserMode", "pathLeng-" + length);
                    float distance = 0.0F;
                    erased = 0;
                    // Samples every 20 px starting at 20: a length of 45 checks 20, 40 and then
                    // 60, which getPosTan pins to 45. The start point itself is never sampled.
                    while (distance <= length) {
                        distance += 20.0F;
                        float[] pos = new float[2];
                        measure.getPosTan(distance, pos, null);
                        if (rect.contains(pos[0], pos[1]) && elements.contains(element)) {
                            erased = 1;
                        }
                    }
                } else {
                    erased = 0;
                }
            } else {
                erased = 0;
            }
            // An erased original is removed; any split pieces already in pendingAddList take its
            // place.
            if (erased == 1) {
                pendingRemoveList.add(element);
            }
        }
    }

    // The last finished task applies all collected changes to the element list
    public static void applyErasedElements(List elements, EraserMode mode) {

        try {
            listLock.lock();
            // Decrements under listLock; the task that brings the count to 0 inserts all pieces,
            // removes all originals and releases the busy flag.
            if (pendingTaskCount.intValue() > 0) {
                pendingTaskCount = pendingTaskCount.intValue() - 1;
                EventLogUtils.recordEvent("EraserMode", "startEngList_threadId-allWordSize-1::" + pendingTaskCount);
            }
            if (pendingTaskCount.intValue() == 0) {
                if (pendingAddList.size() >= 1) {
                    for (int i = 0; i < pendingAddList.size(); i++) {
                        BaseElement baseElement = ((BaseElement) pendingAddList.get(i));
                        // Pieces are inserted before originals are removed, so fatherIndrx still
                        // points at the original. Each insert at fatherIndrx + 1 pushes earlier
                        // ones back, so two pieces of the element at index 2 end up as original,
                        // second piece, first piece.
                        elements.add(baseElement.fatherIndrx + 1, baseElement);
                    }
                }
                // Removes every original marked by any task of this dispatch.
                elements.removeAll(pendingRemoveList);

                pendingAddList.clear();
                pendingRemoveList.clear();

                // Clearing busy lets the calculation thread take the next point or finish the
                // stroke, and the signal wakes it if it is waiting on signalCondition.
                setBusyFlag(0);
                mode.resetSketchFlag();
                signalWaiters();
            }
        } finally {
            listLock.unlock();
        }
    }

    public static void signalWaiters() {
        try {
            signalLock.lock();
            // signalAll wakes the calculation thread if it waits after a finished stroke; with
            // nobody waiting it has no effect.
            signalCondition.signalAll();
        } finally {
            signalLock.unlock();
        }
    }



    public final RectF computeEraserRect(float centerX, float centerY) {
        RectF tmpRect = new RectF();
        // The width is converted with DensityUtils.dpToPx; if that gives 60 px, a centre of
        // (200,300) yields (170,250,230,350), since the height is 60 / 0.6 = 100.
        tmpRect.left = centerX - DensityUtils.dpToPx(sketchView.context, eraserWidth) / 2;
        tmpRect.right = centerX + DensityUtils.dpToPx(sketchView.context, eraserWidth) / 2;
        float halfHeight = tmpRect.width() / widthRatio / 2.0F;

        tmpRect.top = centerY - halfHeight;
        tmpRect.bottom = centerY + halfHeight;

        return tmpRect;
    }


    /**
     * The drawer is chosen from sketchView, not from the view argument. With speedup set, one
     * accelerated drawer is used; with surfaceDrawer set, the panel type decides; otherwise the
     * surface drawer is used. With surfaceDrawer set and neither panel type, the surface drawer is
     * used too.
     */
    public final void createDrawer(SketchView view, Canvas canvas, Bitmap bitmap) {
        SketchView currentView = sketchView;
        if (currentView.speedup != null) {
            eraserDrawer = new MegMeetAccelerateEraserDrawer(view, canvas, bitmap);
        } else if (currentView.surfaceDrawer != null) {
            if (DeviceSettings.isRockchipPanel()) {
                eraserDrawer = new SurfaceEraserDrawer(view, canvas, bitmap);
            } else if (DeviceSettings.isDroidlogicPanel()) {
                eraserDrawer = new XuanShiAccelerateEraserDrawer(view, canvas, bitmap);
            } else {
                eraserDrawer = new SurfaceEraserDrawer(view, canvas, bitmap);
            }
        } else {
            eraserDrawer = new SurfaceEraserDrawer(view, canvas, bitmap);
        }
    }

    public final void enqueueEvent(EraserPointEvent eraserPointEvent) {

        if ((eraserPointEvent.action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            EventLogUtils.recordEvent("EraserMode", "downAndUp--=up--");
        }
        // A full queue logs and drops the point instead of blocking the touch thread.
        if (eventQueue.remainingCapacity() == 0) {
            Log.e("EraserMode", "队列已满，无法添加新元素");
        } else {
            eventQueue.add(eraserPointEvent);
        }

        // Signalled after every call, whether or not the point was added, so a thread waiting
        // after the previous stroke resumes polling.
        signalWaiters();
    }

    public final void drawUpFrame() {
        // Repaints the surface canvas and outTempCanvas from scratch with the background and every
        // element, then posts the surface; drawUpState stays 1 until 200 ms later.
        drawUpState = 1;
        EventLogUtils.recordEvent("drawUp-start=", (System.currentTimeMillis()) + "");
        Canvas canvas = DrawerManager.getInstance().getSurFaceviewDrawer().getCanvas(null);
        // With no canvas nothing is drawn or posted, but the 200 ms reset below still runs.
        if (canvas != null) {
            try {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                sketchView.drawBackgroundCanvas(canvas);

                outTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                sketchView.drawBackgroundCanvas(outTempCanvas);
                // Drawing the same elements on both canvases keeps the surface and the off-screen
                // copy in step.
                for (int i = 0; i < elementList.size(); i++) {
                    BaseElement bs = (BaseElement) elementList.get(i);
                    if (bs != null) {
                        bs.draw(canvas);
                        bs.draw(outTempCanvas);
                    }
                }
            } catch (Exception e) {
                EventLogUtils.recordEvent("EraserMode", "Error in drawUp canvas operations: " + e.getMessage());
            } finally {
                EventLogUtils.recordEvent("drawUp-end=", (System.currentTimeMillis()) + "");
                // The post sits in finally so the locked canvas is released even when drawing
                // throws.
                try {
                    DrawerManager.getInstance().getSurFaceviewDrawer().getSurfaceHolder().unlockCanvasAndPost(canvas);
                } catch (IllegalMonitorStateException e) {
                    EventLogUtils.recordEvent("EraserMode", "IllegalMonitorStateException in EraserMode drawUp: " + e.getMessage());
                } catch (Exception e) {
                    EventLogUtils.recordEvent("EraserMode", "Exception in unlockCanvasAndPost: " + e.getMessage());
                }
            }
        } else {
            EventLogUtils.recordEvent("EraserMode", "Canvas is null in EraserMode drawUp, skipping unlock");
            EventLogUtils.recordEvent("drawUp-end=", (System.currentTimeMillis()) + "");
        }

        Single.timer(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        EraserMode.drawUpState = 0;

                        EraserMode.downAndUpCounter--;
                        EventLogUtils.recordEvent("EraserMode", "downAndUp--2=" + EraserMode.downAndUpCounter);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

    }

    public void setEraserWidth(float width) {
        // Stores the width for computeEraserRect and forwards it to the drawer's own size setter
        // according to its type.
        eraserWidth = width;
        BaseEraserDrawer drawer = eraserDrawer;
        if (drawer != null) {
            if (drawer instanceof AccelerateEraserDrawer) {
                ((AccelerateEraserDrawer) drawer).setEraserSize(width);
            } else if (drawer instanceof XuanShiAccelerateEraserDrawer) {
                ((XuanShiAccelerateEraserDrawer) drawer).setEraserSize(width);
            } else if (drawer instanceof SurfaceEraserDrawer) {
                ((SurfaceEraserDrawer) drawer).setEraserWidth(width);
            } else if (drawer instanceof MegMeetAccelerateEraserDrawer) {
                ((MegMeetAccelerateEraserDrawer) drawer).setEraserSize(width);
            }
        }
    }

    public void setLayerBitmap(Bitmap bitmap, float x, float y, RectF rect) {
        // Stores the bitmap, offset and bounds and forwards them as the right view to the two
        // accelerated drawer types that accept it; other drawers get nothing.
        layerBitmap = bitmap;
        layerRect = rect;
        layerX = x;
        layerY = y;
        if (eraserDrawer instanceof MegMeetAccelerateEraserDrawer) {
            ((MegMeetAccelerateEraserDrawer) eraserDrawer).setRightView(bitmap, x, y, rect);
        } else if (eraserDrawer instanceof XuanShiAccelerateEraserDrawer) {
            ((XuanShiAccelerateEraserDrawer) eraserDrawer).setRightView(bitmap, x, y, rect);
        }
    }

    public void setOverlayLayer(Bitmap bitmap, float x, float y, RectF rect) {
        // Stored and forwarded as the background layer of whichever of the two accelerated drawer
        // types is active.
        overlayBitmap = bitmap;
        overlayRect = rect;
        overlayX = x;
        overlayY = y;
        if (eraserDrawer instanceof XuanShiAccelerateEraserDrawer) {
            ((XuanShiAccelerateEraserDrawer) eraserDrawer).setWebviewBackground(bitmap, x, y, rect);
        } else if (eraserDrawer instanceof MegMeetAccelerateEraserDrawer) {
            ((MegMeetAccelerateEraserDrawer) eraserDrawer).setPptBackground(bitmap, x, y, rect);
        }
    }

    public void setCutLayer(Bitmap bitmap, float x, float y, RectF rect) {
        // Stored and forwarded as the bottom view of the two accelerated drawer types.
        cutBitmap = bitmap;
        cutRect = rect;
        cutX = x;
        cutY = y;
        if (eraserDrawer instanceof MegMeetAccelerateEraserDrawer) {
            ((MegMeetAccelerateEraserDrawer) eraserDrawer).setBottomView(bitmap, x, y, rect);
        } else if (eraserDrawer instanceof XuanShiAccelerateEraserDrawer) {
            ((XuanShiAccelerateEraserDrawer) eraserDrawer).setBottomView(bitmap, x, y, rect);
        }
    }

    public void setPatchLayer(Bitmap bitmap, float x, float y, RectF rect) {
        // Stored and forwarded as the left view of the two accelerated drawer types.
        patchBitmap = bitmap;
        patchRect = rect;
        patchX = x;
        patchY = y;
        if (eraserDrawer instanceof MegMeetAccelerateEraserDrawer) {
            ((MegMeetAccelerateEraserDrawer) eraserDrawer).setLeftView(bitmap, x, y, rect);
        } else if (eraserDrawer instanceof XuanShiAccelerateEraserDrawer) {
            ((XuanShiAccelerateEraserDrawer) eraserDrawer).setLeftView(bitmap, x, y, rect);
        }
    }

    public void setMaskLayer(Bitmap bitmap, float x, float y, RectF rect) {
        // Stored and forwarded as the left toolbar layer of the two accelerated drawer types.
        maskBitmap = bitmap;
        maskRect = rect;
        maskX = x;
        maskY = y;
        if (eraserDrawer instanceof MegMeetAccelerateEraserDrawer) {
            ((MegMeetAccelerateEraserDrawer) eraserDrawer).setPptLeftToolbar(bitmap, x, y, rect);
        } else if (eraserDrawer instanceof XuanShiAccelerateEraserDrawer) {
            ((XuanShiAccelerateEraserDrawer) eraserDrawer).setPptLeftToolbar(bitmap, x, y, rect);
        }
    }

    public void setShadeLayer(Bitmap bitmap, float x, float y, RectF rect) {
        // Stored and forwarded as the right toolbar layer of the two accelerated drawer types.
        shadeBitmap = bitmap;
        shadeRect = rect;
        shadeX = x;
        shadeY = y;
        if (eraserDrawer instanceof MegMeetAccelerateEraserDrawer) {
            ((MegMeetAccelerateEraserDrawer) eraserDrawer).setPptRightToolbar(bitmap, x, y, rect);
        } else if (eraserDrawer instanceof XuanShiAccelerateEraserDrawer) {
            ((XuanShiAccelerateEraserDrawer) eraserDrawer).setPptRightToolbar(bitmap, x, y, rect);
        }
    }

    /**
     * One queued eraser sample: position, pointer id (-1 when unset) and MotionEvent action, which
     * stays 0 until a caller sets it.
     */
    public static class EraserPointEvent {
        public int action;
        public int pointerId = -1;
        public PointF point;


        public EraserPointEvent() {
            point = new PointF();
        }

        public EraserPointEvent(int pointerId, float x, float y) {
            point = new PointF(x, y);
            this.pointerId = pointerId;
        }


        @Override
        public String toString() {
            // Used in event logs; the action is left out.
            return "x:" + point.x + "y:" + point.y + "pointId:" + pointerId;
        }
    }


}
