/*
 * Draws an eraser preview into an off-screen, screen-sized bitmap and repairs what the eraser
 * passed over. onErase queues touch events, and a worker thread started by clear() takes them one
 * at a time: it restores the area under the previous eraser rectangle, or the strip between the
 * previous and current points, from the background, the sketch elements and the toolbar bitmaps,
 * then draws the eraser at the new point. clear() must run before events arrive because it creates
 * eraserPaint and bgPaint, which the worker uses. end() copies the buffer onto the view's
 * acceleration canvas and hands it to SketchView.clearCanvas; the worker and end() both lock on
 * internalCanvas. begin() and cancel() manage a delayed UI-lock flag and a delayed frame-buffer
 * clear.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.BaseRectfElement;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.element.GraphicElement;
import com.cynorel.whiteboardlib.element.PathListElement;
import com.cynorel.whiteboardlib.element.twoDElement.ElementCircle;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import device.DeviceSettings;

import api2.StoragePaths;

/**
 * 橡皮擦加速层（支持区域恢复）
 */
public class MegMeetAccelerateEraserDrawer implements BaseEraserDrawer {
    public final static String TAG = MegMeetAccelerateEraserDrawer.class.getName();

    /**
     * Supplies the context, the sketch data (background color or image, element list), the
     * acceleration canvas that end() copies into, and the speedup object used by cancel() and
     * lockUi().
     */
    public final SketchView sketchView;
    public final Canvas viewCanvas;
    public final Bitmap sourceBitmap;
    public Paint maskPaint = new Paint();
    /**
     * Created in clear() and null before it; it fills the rounded eraser rectangle and is also the
     * paint used when internalBitmap is composited onto the acceleration canvas.
     */
    public Paint eraserPaint;

    /**
     * Sized to the screen in the constructor, so eraser rectangles, toolbar positions and restore
     * regions are all in screen pixels.
     */
    public Bitmap internalBitmap;
    /**
     * Toolbar snapshots that are redrawn on top of any restored area they overlap; each has a draw
     * offset (the X/Y fields) and a separate hit rectangle, set together by setBottomView,
     * setRightView and setLeftView.
     */
    public Bitmap bottomBitmap, rightBitmap, leftBitmap;
    public Canvas internalCanvas;

    public float bottomX, bottomY, rightX, rightY, leftX, leftY;
    public RectF bottomRect, rightRect, leftRect;
    /**
     * Eraser width in dp, converted to pixels in computeEraserRect; setEraserSize changes it and
     * the change applies to the next rectangle computed.
     */
    public float eraserSize  = StoragePaths.Sizes.SIZE_MEDIUM;
    /**
     * Width divided by height, so the height is width / 0.6; a 60 px wide eraser is 100 px tall.
     */
    public final float eraserAspectRatio = 0.60f;

    /**
     * bgPaint fills restored regions with the sketch's bgColor, which restoreRegion reloads before
     * every fill so a color change between strokes is picked up.
     */
    public Paint bgPaint, iconPaint;
    public Paint clearPaint; // 透明画笔

    // PPT模式工具栏配置
    public Bitmap pptLeftBitmap, pptRightBitmap;
    /**
     * Draw offsets for the PPT toolbars; their hit rectangles are the two RectF fields below, and
     * both toolbars are redrawn only while DeviceSettings.rulerFlag is set and pptBackground is
     * non-null.
     */
    public float pptLeftX, pptLeftY, pptRightX, pptRightY;
    public RectF pptLeftRect, pptRightRect;
    public Bitmap pptBackground; // PPT背景
    public float pptBgX, pptBgY; // PPT背景位置
    public RectF pptBgRect; // PPT背景区域

    public Drawable eraserIcon;

    /**
     * Holds the subscription of the delayed frame-buffer clear started by cancel(), so a later
     * cancel() or cancelDisposable() can stop it before it fires.
     */
    public Disposable timerDisposable;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this drawer; lockUi runs there.
     */
    public Handler uiHandler = new Handler();
    /**
     * Written by begin/end/cancel and read by lockUi when the delayed callback fires; volatile so
     * the posted callback sees the latest value.
     */
    public volatile boolean running = false;
    /**
     * Set once by lockUi after the delay and cleared only by cancel(), so end() leaves it set.
     */
    public volatile boolean uiLocked = false;
    /**
     * The lockUi callback most recently posted by begin(); kept so begin, end and cancel can
     * remove it before it runs.
     */
    public Runnable pendingRunnable;

    /**
     * Bounded hand-off between onErase (producer) and the worker loop (consumer); at most 4096
     * events wait, and onErase evicts the oldest one when it is full.
     */
    public final ArrayBlockingQueue<EraserMode.EraserPointEvent> eventQueue =
            new ArrayBlockingQueue<>(4096);

    public MegMeetAccelerateEraserDrawer(SketchView sketchView,
                                         Canvas viewCanvas,
                                         Bitmap sourceBitmap) {
        this.sketchView = sketchView;
        this.viewCanvas = viewCanvas;
        this.sourceBitmap = sourceBitmap;

        // The buffer follows the full screen size rather than the view size, so any event
        // coordinate on screen lands inside it.
        final Point size = ScreenUtils.getScreenSize(sketchView.getContext());
        internalBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        internalCanvas = new Canvas(internalBitmap);
        // The filter adds anti-aliasing and bitmap filtering to every paint drawn on this canvas,
        // including the null paints used for toolbar and background bitmaps.
        internalCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // A failure to load the icon is only logged; eraserIcon then stays null and
        // drawEraserIconAt falls back to the rounded rectangle.
        try {
            eraserIcon = sketchView.getContext().getResources().getDrawable(R.mipmap.ic_eraser);
            // Smoothing flags are set only when the drawable is a BitmapDrawable; any other
            // drawable type is used as loaded.
            if (eraserIcon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) eraserIcon;
                bitmapDrawable.setAntiAlias(true);
                bitmapDrawable.setFilterBitmap(true);
                bitmapDrawable.setDither(true);
            }
            EventLogUtils.recordEvent(TAG, "橡皮擦图标初始化成功");
        } catch (Exception e) {
            EventLogUtils.recordEvent(TAG, "橡皮擦图标初始化失败: " + e.getMessage());
        }
        EventLogUtils.recordEvent(TAG, "执行了Contoso的加速层");
    }

    /**
     * Creates and starts a new max-priority consumer thread on each call; clear() is its only
     * caller here, and every such thread takes from the same eventQueue.
     */
    private void startEraserThread() {
        Thread eraserThread = new Thread(new Runnable() {
            // Last processed point of this thread, reused across events; a pointerId of -1 marks
            // that its pointer lifted, and null means a DOWN was just seen.
            public EraserMode.EraserPointEvent prePoint = null;
            public final Path path = new Path();

            @Override
            public void run() {
                // take() blocks until onErase queues an event, so the thread idles between strokes
                // instead of spinning.
                while (true) {
                    try {
                        EraserMode.EraserPointEvent point = eventQueue.take();
                        // Holding the canvas lock for the whole step keeps end() from copying or
                        // clearing the buffer while a restore or eraser draw is half done.
                        synchronized (internalCanvas) {
                        EventLogUtils.recordEvent(this.getClass().getName(), "xxxxDraw");
                        if (point != null) {
                            // 检查是否是DOWN事件，如果是则重置prePointF
                            int action = point.action & MotionEvent.ACTION_MASK;
                            // A DOWN only forgets the previous point; nothing is drawn, and the
                            // next event then draws its eraser without restoring anything behind
                            // it.
                            if (action == MotionEvent.ACTION_DOWN) {
                                // 新的DOWN事件，重置prePointF为空，重新开始路径绘制
                                prePoint = null;
                                EventLogUtils.recordEvent(this.getClass().getName(), "ACTION_DOWN: 重置prePointF");
                                continue; // 跳过本次循环，只记录状态，不进行绘制
                            }
                            
                            // Stays empty when there is no previous point, which makes the later
                            // union equal to just the current rectangle.
                            RectF preRect = new RectF();
                            EventLogUtils.recordEvent(this.getClass().getName(), "point != null");
                            RectF Rect = computeEraserRect((int)point.point.x, (int)point.point.y);
                            if (prePoint != null && prePoint.point != null) {
                                // Same pointer still down: the whole strip from the previous to
                                // the current point is restored, so a fast move leaves no eraser
                                // images between samples. A different pointer, or a previous point
                                // marked lifted with -1, restores only the previous rectangle.
                                if (prePoint.pointerId == point.pointerId && prePoint.pointerId != -1) {
                                    // 擦除时用海量点（插值补点）恢复背景区域
                                    preRect = computeEraserRect((int)prePoint.point.x, (int)prePoint.point.y);
                                    // 插值补点实现：在prePoint和当前point之间插值，保证轨迹连续
                                    eraseSegment(prePoint.point.x, prePoint.point.y, point.point.x, point.point.y);
                                    EventLogUtils.recordEvent(this.getClass().getName(),"连续恢复背景路径");
                                } else {
                                    preRect = computeEraserRect((int)prePoint.point.x, (int)prePoint.point.y);
                                    restoreRegion(preRect);
                                    EventLogUtils.recordEvent(this.getClass().getName(), "都等空0");
                                }
                            } else {
                                EventLogUtils.recordEvent(this.getClass().getName(), "都等空");
                            }
                            
                            EventLogUtils.recordEvent(this.getClass().getName(), "internalCanvas.drawRoundRect");
                            // The previous-point holder is allocated once and then overwritten in
                            // place; copying x, y and pointerId, rather than keeping the event,
                            // leaves it unaffected by later changes to the queued object.
                            if (prePoint == null) {
                                prePoint = new EraserMode.EraserPointEvent();
                                prePoint.point = new PointF();
                                EventLogUtils.recordEvent(this.getClass().getName(), "创建新的prePointF对象");
                            }
                            if (prePoint.point == null) {
                                prePoint.point = new PointF();
                            }
                            prePoint.point.x = point.point.x;
                            prePoint.point.y = point.point.y;
                            prePoint.pointerId = point.pointerId;
                            // On lift the pointer is marked -1 and no eraser is drawn, so the last
                            // restored area stays clean and the next move of another pointer does
                            // not interpolate from the lift spot.
                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                                prePoint.pointerId = -1;
                                EventLogUtils.recordEvent(TAG, "initEaserThreed:" + action);
                            } else {
                                // The device check chooses between the eraser icon and a plain
                                // rounded rectangle with 10 px corner radius filled with
                                // eraserPaint.
                                if (DeviceSettings.isDroidlogicT982()) { // 仅部分机型绘制图标
                                    drawEraserIconAt(Rect);
                                }else {
                                    internalCanvas.drawRoundRect(Rect, 10f, 10f, eraserPaint);
                                }

                                path.reset();
                            }
                            EventLogUtils.recordEvent(TAG, "preRect:" + preRect);
                            EventLogUtils.recordEvent(TAG, "Rect:" + Rect);

                            // 批量更新区域
                            final RectF updateRect = new RectF(preRect);
                            updateRect.union(Rect);

                            // 重绘与更新区域相交的工具栏
                            if (DeviceSettings.rulerFlag) {
                                // PPT模式：重绘底部或左侧工具栏
                                if (bottomBitmap != null) {
                                    if (updateRect.intersects(bottomRect.left, bottomRect.top, bottomRect.right, bottomRect.bottom)) {
                                        internalCanvas.drawBitmap(bottomBitmap, bottomX, bottomY, null);
                                    } else if (updateRect.intersects(leftRect.left, leftRect.top, leftRect.right, leftRect.bottom)) {
                                        internalCanvas.drawBitmap(leftBitmap, leftX, leftY, null);
                                    }
                                }
                            } else {
                                // 普通模式：重绘底部、右侧或左侧工具栏
                                if (bottomBitmap != null) {
                                    if (updateRect.intersects(bottomRect.left, bottomRect.top, bottomRect.right, bottomRect.bottom)) {
                                        internalCanvas.drawBitmap(bottomBitmap, bottomX, bottomY, null);
                                    } else if (updateRect.intersects(rightRect.left, rightRect.top, rightRect.right, rightRect.bottom)) {
                                        internalCanvas.drawBitmap(rightBitmap, rightX, rightY, null);
                                    } else if (updateRect.intersects(leftRect.left, leftRect.top, leftRect.right, leftRect.bottom)) {
                                        internalCanvas.drawBitmap(leftBitmap, leftX, leftY, null);
                                    }
                                }
                            }
                            
                            // PPT模式：专门处理PPT工具栏交集检测
                            if (DeviceSettings.rulerFlag && MegMeetAccelerateEraserDrawer.this.pptBackground != null) {
                                // PPT左侧工具栏
                                if (MegMeetAccelerateEraserDrawer.this.pptLeftBitmap != null && MegMeetAccelerateEraserDrawer.this.pptLeftRect != null && 
                                    updateRect.intersects(MegMeetAccelerateEraserDrawer.this.pptLeftRect.left, MegMeetAccelerateEraserDrawer.this.pptLeftRect.top, 
                                                        MegMeetAccelerateEraserDrawer.this.pptLeftRect.right, MegMeetAccelerateEraserDrawer.this.pptLeftRect.bottom)) {
                                    internalCanvas.drawBitmap(MegMeetAccelerateEraserDrawer.this.pptLeftBitmap, MegMeetAccelerateEraserDrawer.this.pptLeftX, MegMeetAccelerateEraserDrawer.this.pptLeftY, null);
                                    EventLogUtils.recordEvent(TAG, "PPT模式：橡皮擦与左侧工具栏相交，重新绘制");
                                }
                                // PPT右侧工具栏
                                if (MegMeetAccelerateEraserDrawer.this.pptRightBitmap != null && MegMeetAccelerateEraserDrawer.this.pptRightRect != null && 
                                    updateRect.intersects(MegMeetAccelerateEraserDrawer.this.pptRightRect.left, MegMeetAccelerateEraserDrawer.this.pptRightRect.top, 
                                                        MegMeetAccelerateEraserDrawer.this.pptRightRect.right, MegMeetAccelerateEraserDrawer.this.pptRightRect.bottom)) {
                                    internalCanvas.drawBitmap(MegMeetAccelerateEraserDrawer.this.pptRightBitmap, MegMeetAccelerateEraserDrawer.this.pptRightX, MegMeetAccelerateEraserDrawer.this.pptRightY, null);
                                    EventLogUtils.recordEvent(TAG, "PPT模式：橡皮擦与右侧工具栏相交，重新绘制");
                                }
                            }
                            // On this device type the whole buffer is composited onto the
                            // acceleration canvas after every event; otherwise that copy happens
                            // only in end().
                            if (DeviceSettings.isDroidlogicT982()) { // 部分机型直接绘制到加速画布
                            sketchView.accelCurCanvas.drawBitmap(internalBitmap, 0, 0, eraserPaint);}
                            updateRect.setEmpty();
                        }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        eraserThread.setPriority(Thread.MAX_PRIORITY);
        eraserThread.start();
    }

    /**
     * Centres a rectangle on the point: width is the eraser size in pixels and height is width /
     * 0.6, with top and bottom truncated to whole pixels. For a 60 px width at (200,300) the
     * result is (170,250,230,350). A point with x or y at 0 or below yields an empty rectangle,
     * which restoreRegion ignores.
     */
    private RectF computeEraserRect(int x, int y) {
        RectF rectF = new RectF();
        if (x > 0 && y > 0) {
            // 使用与橡皮尺寸一致的矩形

            //触摸点在矩形正中
            rectF.left = x-(DensityUtils.dip2px(sketchView.mContext, eraserSize)/2);
            rectF.right = x+(DensityUtils.dip2px(sketchView.mContext, eraserSize)/2);
            float halfHeight = (rectF.width() / eraserAspectRatio) / 2;
            rectF.top = (int)(y - halfHeight);
            rectF.bottom = (int)(y + halfHeight);
        }
        return rectF;
    }

    /**
     * 在插值补点区域恢复背景，解决快速移动时断续问题
     */
    public final void eraseSegment(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float distance = (float)Math.hypot(dx, dy);
        if (distance <= 0.5f) {
            // 距离极小时直接处理端点
            RectF Rect = computeEraserRect((int)x2, (int)y2);
            restoreRegion(Rect);
            return;
        }
        // 根据橡皮擦尺寸决定最大步长，避免过大跳跃
        float maxStep = Math.max(2f, DensityUtils.dip2px(sketchView.mContext, eraserSize) * 0.6f);
        int steps = Math.max(1, (int)Math.ceil(distance / maxStep));
        for (int s = 0; s <= steps; s++) {
            float t = s / (float)steps;
            float ix = x1 + dx * t;
            float iy = y1 + dy * t; 
            // 为每个插值点计算橡皮擦矩形并恢复
            RectF segRect = computeEraserRect((int)ix, (int)iy);
            restoreRegion(segRect);
        }
    }

    @Override
    public void begin() {
        running = true;
        if (DeviceSettings.isDroidlogicT982()) {
            // 取消之前的延时任务
            if (pendingRunnable != null) {
                uiHandler.removeCallbacks(pendingRunnable);
            }
            // 80ms后锁定UI
            pendingRunnable = () -> lockUi();
            uiHandler.postDelayed(pendingRunnable, 80);
        }
    }

    @Override
    public void end() {
        running = false;
        // 取消UI锁定操作
        if (pendingRunnable != null) {
            uiHandler.removeCallbacks(pendingRunnable);
        }
        // 触摸UP时把内部位图绘制到加速画布，并清空内部画布
        synchronized (internalCanvas) {
        // The copy is skipped when the view has no acceleration canvas yet; the buffer is still
        // handed on for clearing.
        if (sketchView.accelCurCanvas != null && internalBitmap != null) {
            sketchView.accelCurCanvas.drawBitmap(internalBitmap, 0, 0, eraserPaint);
        }
        SketchView.clearCanvas(internalCanvas);
        }
        EventLogUtils.recordEvent(TAG, "drawUp: 状态重置完成");
    }

    @Override
    public void cancel() {
        running = false;
        uiLocked = false;
        if (pendingRunnable != null) {
                uiHandler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
        }
        if(timerDisposable!=null) {
            timerDisposable.dispose();
        }
        // 延时清除加速层帧缓冲
        Observable.timer( 300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
               // A failure here is logged and swallowed so it never reaches onError or the main
               // thread.
               try {
                   if (sketchView != null && sketchView.speedup != null) {
                       sketchView.speedup.clearFbFrame(2);
                   }
               } catch (Exception e) {
                   android.util.Log.e("MegMeetAccelerateEraserDrawer", "finishEraser failed: " + e.getMessage());
               }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MegMeetAccelerateEraserDrawer", "finishEraser timer error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        EventLogUtils.recordEvent(TAG, "finishEraser: 完成状态重置");
                    }
                });
    }

    @Override
    public void clear() {
        startEraserThread();
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        eraserPaint.setColor(sketchView.getResources().getColor(R.color.whiteEE));
        eraserPaint.setStyle(Paint.Style.FILL);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setFilterBitmap(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setFilterBitmap(true);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAntiAlias(true);
        clearPaint.setDither(true);
        clearPaint.setFilterBitmap(true);
        // 初始化背景画笔
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setColor(sketchView.sketchData.bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setFilterBitmap(true);
        // 初始化图标画笔
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        iconPaint.setAntiAlias(true);
        iconPaint.setDither(true);
        iconPaint.setFilterBitmap(true);
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        EventLogUtils.recordEvent(TAG, "橡皮擦图标Paint初始化成功");
    }

    @Override
    public void onErase(EraserMode.EraserPointEvent point) {
        // 入队（容量满时丢弃最旧）
        if (!eventQueue.offer(point)) {
            eventQueue.poll();
            eventQueue.offer(point);
        }
    }

    /**
     * 绘制橡皮擦图标
     */
    public final void drawEraserIconAt(RectF Rect) {
        if (eraserIcon != null && internalCanvas != null) {
            try {
                // 绘制橡皮擦图标
                int x1 = (int) Rect.left;
                int y1 = (int) Rect.top;
                int x2 = (int) Rect.right;
                int y2 = (int) Rect.bottom;
                
                // 确保矩形边界有效
                if (x1 >= x2 || y1 >= y2) {
                    EventLogUtils.recordEvent(TAG, "drawEraserIcon: 无效的矩形边界，使用矩形橡皮擦");
                    // 使用矩形橡皮擦作为备选方案
                    internalCanvas.drawRoundRect(Rect, 10f, 10f, eraserPaint);
                    return;
                }
                
                eraserIcon.setBounds(x1, y1, x2, y2);
                eraserIcon.draw(internalCanvas);
                EventLogUtils.recordEvent(TAG, "drawEraserIcon: 成功绘制橡皮擦图标，位置: " + Rect);
            } catch (Exception e) {
                EventLogUtils.recordEvent(TAG, "drawEraserIcon: 绘制图标失败，使用矩形橡皮擦: " + e.getMessage());
                // 如果图标绘制失败，使用矩形橡皮擦作为备选方案
                internalCanvas.drawRoundRect(Rect, 10f, 10f, eraserPaint);
            }
        } else {
            EventLogUtils.recordEvent(TAG, "drawEraserIcon: eraserIcon或eraserCanvas为空，使用矩形橡皮擦");
            // 如果图标或画布为空，使用矩形橡皮擦
            internalCanvas.drawRoundRect(Rect, 10f, 10f, eraserPaint);
        }
    }

    /**
     * Disposes the cancel() timer only if it is still live; the field keeps the disposed
     * subscription afterwards.
     */
    public void cancelDisposable(){
        if(timerDisposable!=null && !timerDisposable.isDisposed()){
            timerDisposable.dispose();
            Log.d("MegMeetAccelerateEraserDrawer", "Disposable cancelled");
        }
    }

    /**
     * 获取元素的边界矩形
     */
    public final RectF getElementBounds(BaseElement element) {
        if (element == null) return null;
        
        try {
            if (element instanceof PathListElement) {
                PathListElement pathElement = (PathListElement) element;
                if (pathElement.strokes != null && !pathElement.strokes.isEmpty()) {
                    // 计算所有笔画的合并边界
                    RectF combinedBounds = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
                    boolean hasValidStroke = false;
                    for (PathListElement.StrokePath strokePath : pathElement.strokes) {
                        if (strokePath != null && strokePath.path != null) {
                            RectF strokeBounds = new RectF();
                            strokePath.path.computeBounds(strokeBounds, true);
                            // 考虑线条宽度，向外扩展边界
                            if (strokePath.paint != null) {
                                float strokeWidth = strokePath.paint.getStrokeWidth();
                                float margin = strokeWidth / 2 + 5; // 额外5像素的边距
                                strokeBounds.inset(-margin, -margin);
                            }
                            
                            if (!hasValidStroke) {
                                combinedBounds.set(strokeBounds);
                                hasValidStroke = true;
                            } else {
                                combinedBounds.union(strokeBounds);
                            }
                        }
                    }
                    return hasValidStroke ? combinedBounds : null;
                } else if (pathElement.path != null) {
                    // 单路径元素
                    RectF bounds = new RectF();
                    pathElement.path.computeBounds(bounds, true);
                    // 考虑线条宽度，向外扩展边界
                    if (element.paint != null) {
                        float strokeWidth = element.paint.getStrokeWidth();
                        float margin = strokeWidth / 2 + 5; // 额外5像素的边距
                        bounds.inset(-margin, -margin);
                    }
                    return bounds;
                }
            } else if (element instanceof BaseRectfElement) {
                BaseRectfElement baseElement = (BaseRectfElement) element;
                if (baseElement.path != null) {
                    RectF bounds = new RectF();
                    baseElement.path.computeBounds(bounds, true);
                    // 考虑线条宽度，向外扩展边界
                    if (element.paint != null) {
                        float strokeWidth = element.paint.getStrokeWidth();
                        float margin = strokeWidth / 2 + 5; // 额外5像素的边距
                        bounds.inset(-margin, -margin);
                    }
                    return bounds;
                } else if (baseElement.bounds != null) {
                    // 对于文本元素等没有path的元素，使用预计算的bounds
                    RectF bounds = new RectF(baseElement.bounds);
                    // 考虑线条宽度，向外扩展边界
                    if (element.paint != null) {
                        float strokeWidth = element.paint.getStrokeWidth();
                        float margin = strokeWidth / 2 + 5; // 额外5像素的边距
                        bounds.inset(-margin, -margin);
                    }
                    return bounds;
                }
            } else if (element instanceof GraphicElement) {
                GraphicElement graphicElement = (GraphicElement) element;
                if (graphicElement.path != null) {
                    RectF bounds = new RectF();
                    graphicElement.path.computeBounds(bounds, true);
                    // 考虑线条宽度，向外扩展边界
                    if (element.paint != null) {
                        float strokeWidth = element.paint.getStrokeWidth();
                        float margin = strokeWidth / 2 + 5; // 额外5像素的边距
                        bounds.inset(-margin, -margin);
                    }
                    return bounds;
                }
            } else if (element instanceof ElementCircle) {
                ElementCircle circleElement = (ElementCircle) element;
                if (circleElement.path != null) {
                    RectF bounds = new RectF();
                    circleElement.path.computeBounds(bounds, true);
                    // 考虑线条宽度，向外扩展边界
                    if (element.paint != null) {
                        float strokeWidth = element.paint.getStrokeWidth();
                        float margin = strokeWidth / 2 + 5; // 额外5像素的边距
                        bounds.inset(-margin, -margin);
                    }
                    return bounds;
                }
            }
        } catch (Exception e) {
            // 如果获取边界矩形失败，返回null
        }
        
        return null;
    }

    /**
     * 检测元素的边界矩形是否与指定区域相交
     * @param element 要检测的元素
     * @param region 要检测的区域
     * @return 是否相交
     */
    public final boolean intersectsElement(BaseElement element, RectF region) {
        // 使用边界矩形检测
        RectF elementBounds = getElementBounds(element);
        if (elementBounds == null) return false;
        
        return RectF.intersects(elementBounds, region);
    }

    /**
     * 检测背景是否透明
     * @return 背景是否透明
     */
    public final boolean isBackgroundTransparent() {
        if (sketchView.sketchData.backgroundBM == null) {
            // 当前背景是纯色：检查alpha通道
            boolean isTransparent = Color.alpha(sketchView.sketchData.bgColor) == 0;
            EventLogUtils.recordEvent(TAG, "背景色透明检测: alpha=" + Color.alpha(sketchView.sketchData.bgColor) + ", isTransparent=" + isTransparent);
            return isTransparent;
        }
        
        Bitmap bgBitmap = sketchView.sketchData.backgroundBM;
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            EventLogUtils.recordEvent(TAG, "背景图片透明检测: 图片无效，默认不透明");
            return false;
        }
        if (bgBitmap.hasAlpha()) {
                // 有 alpha 通道，需要检查是否全透明
                int[] sampledColors = new int[5];
                int width = bgBitmap.getWidth();
                int height = bgBitmap.getHeight();
                sampledColors[0] = bgBitmap.getPixel(0, 0);                 // 左上
                sampledColors[1] = bgBitmap.getPixel(width - 1, 0);         // 右上
                sampledColors[2] = bgBitmap.getPixel(0, height - 1);        // 左下
                sampledColors[3] = bgBitmap.getPixel(width - 1, height - 1); // 右下
                sampledColors[4] = bgBitmap.getPixel(width / 2, height / 2);   // 中心
                
                // 检查所有采样点是否都是透明的
                for (int color : sampledColors) {
                    int alpha = Color.alpha(color);
                    if (alpha != 0) {
                        EventLogUtils.recordEvent(TAG, "背景图片透明检测: 发现非透明像素，背景不透明");
                        return false; // 发现非透明像素
                    }
                }
                EventLogUtils.recordEvent(TAG, "背景图片透明检测: 所有采样点都透明，背景透明");
                return true; // 所有采样点都透明
        } else {
            // 无 alpha 通道，默认认为不透明
                EventLogUtils.recordEvent(TAG, "背景图片透明检测: 无alpha通道，背景不透明");
            return false;
        }
    }

    /**
     * 检测图片元素是否与指定区域相交
     * @param photoElement 图片元素
     * @param region 要检测的区域
     * @return 是否相交
     */
    public final boolean photoIntersects(ElementPhoto photoElement, RectF region) {
        if (photoElement == null || photoElement.bitmap == null || region == null) return false;
        
        // 计算图片在屏幕上的实际绘制区域
        RectF photoRect = new RectF();
        photoElement.matrix.mapRect(photoRect, photoElement.bounds);
        
        return RectF.intersects(photoRect, region);
    }

    /**
     * 延时UI锁定回调
     */
    public final void lockUi() {
        if (!running || uiLocked) {
            return;
        }
        if (sketchView != null && sketchView.speedup != null) {
            // 设置UI锁定状态
            uiLocked = true;
            EventLogUtils.recordEvent(TAG, "Contoso UI locked after delay");
        }
    }

    // PPT模式左侧工具栏数据
    public void setPptLeftToolbar(Bitmap pptLeftBitmap, float x, float y, RectF rect) {
        this.pptLeftBitmap = pptLeftBitmap;
        this.pptLeftRect = rect;
        this.pptLeftX = x;
        this.pptLeftY = y;
    }

    /**
     * 部分恢复图片元素，只恢复指定矩形区域内的图片部分
     * @param photoElement 图片元素
     * @param intersectRect 要恢复的矩形区域
     */
    public final void restorePhotoRegion(ElementPhoto photoElement, RectF intersectRect) {
        if (photoElement == null || photoElement.bitmap == null || intersectRect == null) return;
        
        try {
            // 计算图片在屏幕上的实际绘制区域
            RectF photoRect = new RectF(0, 0, photoElement.bitmap.getWidth(), photoElement.bitmap.getHeight());
            photoElement.matrix.mapRect(photoRect);
            
            // 计算图片与intersectRect的交集
            RectF clipRect = new RectF();
            if (!clipRect.setIntersect(photoRect, intersectRect)) {
                return; // 没有交集，直接返回
            }
            
            // 使用clipRect来恢复图片的部分区域
            int saveCount = internalCanvas.save();
            internalCanvas.clipRect(clipRect);
            internalCanvas.drawBitmap(photoElement.bitmap, photoElement.matrix, null);
            internalCanvas.restoreToCount(saveCount);
            
            EventLogUtils.recordEvent(TAG, "部分恢复图片元素，交集区域: " + clipRect);
        } catch (Exception e) {
            EventLogUtils.recordEvent(TAG, "恢复图片元素部分区域时出错: " + e.getMessage());
            // 如果部分恢复失败，回退到完整恢复
            internalCanvas.drawBitmap(photoElement.bitmap, photoElement.matrix, null);
        }
    }

    /**
     * 恢复指定区域为背景
     * - 仅重绘当前区域
     * - 考虑透明背景和图片元素的部分恢复
     */
    public final void restoreRegion(RectF Rect) {
        if (Rect == null || Rect.isEmpty()) return;
        
        // 检查背景是否透明
        boolean isBgTransparent = isBackgroundTransparent();
        
        if (isBgTransparent) {
            // 透明背景：PPT模式使用PPT背景；普通模式使用bgColor
            if (DeviceSettings.rulerFlag && MegMeetAccelerateEraserDrawer.this.pptBackground != null) {
                // PPT模式：绘制PPT背景图片
                Rect srcRect = new Rect((int)Rect.left, (int)Rect.top, (int)Rect.right, (int)Rect.bottom);
                Rect dstRect = new Rect((int)Rect.left, (int)Rect.top, (int)Rect.right, (int)Rect.bottom);
                internalCanvas.drawBitmap(MegMeetAccelerateEraserDrawer.this.pptBackground, srcRect, dstRect, null);
            } else {
                // 普通模式：绘制透明/纯色背景
                bgPaint.setColor(sketchView.sketchData.bgColor);
                // SRC mode writes the color's alpha as well instead of blending, so a transparent
                // bgColor resets the pixels to transparent rather than leaving the eraser image
                // showing through.
                bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                internalCanvas.drawRect(Rect, bgPaint);
            }
        } else {
            // 非透明背景：绘制背景图片或纯色背景
            // 检查背景类型：图片 vs 纯色
            if (sketchView.sketchData.backgroundBM != null) {
                // 有背景图片：绘制背景图片
                Bitmap backgroundBM = sketchView.sketchData.backgroundBM;
                
                // 计算缩放比例
                float scaleX = (float)internalCanvas.getWidth() / (float)backgroundBM.getWidth();
                float scaleY = (float)internalCanvas.getHeight() / (float)backgroundBM.getHeight();
                
                // 将屏幕坐标转换为图片坐标
                Rect srcRect = new Rect(
                    (int)(Rect.left / scaleX),
                    (int)(Rect.top / scaleY),
                    (int)(Rect.right / scaleX),
                    (int)(Rect.bottom / scaleY)
                );
                Rect dstRect = new Rect(
                    (int)Rect.left,
                    (int)Rect.top,
                    (int)Rect.right,
                    (int)Rect.bottom
                );
                
                internalCanvas.drawBitmap(backgroundBM, srcRect, dstRect, null);
            } else {
                // 没有背景图片：PPT模式使用PPT背景；普通模式使用bgColor
                if (DeviceSettings.rulerFlag && MegMeetAccelerateEraserDrawer.this.pptBackground != null) {
                    // PPT模式：绘制PPT背景图片
                    Rect srcRect = new Rect((int)Rect.left, (int)Rect.top, (int)Rect.right, (int)Rect.bottom);
                    Rect dstRect = new Rect((int)Rect.left, (int)Rect.top, (int)Rect.right, (int)Rect.bottom);
                    internalCanvas.drawBitmap(MegMeetAccelerateEraserDrawer.this.pptBackground, srcRect, dstRect, null);
                } else {
                    // 普通模式：绘制纯色背景
                    bgPaint.setColor(sketchView.sketchData.bgColor);
                    internalCanvas.drawRect(Rect, bgPaint);
                }
            }
        }

        // 恢复区域内的图元
        restorePhotos(Rect);
        
        // 恢复视图上的位图
        restoreViewBitmaps(Rect);
    }

    /**
     * 恢复指定区域内受影响的图片和图元区域
     */
    public final void restorePhotos(RectF intersectRect) {
        if (internalCanvas == null || sketchView.sketchData == null || intersectRect == null) return;
        
        List<BaseElement> elements = sketchView.sketchData.mAllstrokeRecordList;
        if (elements == null) return;
        
        int restoredCount = 0;
        for (BaseElement element : elements) {
            // 只处理可能影响绘制结果的元素类型
            if (element instanceof ElementPhoto) {
                // 处理图片元素 - 只恢复相交的部分
                ElementPhoto photoElement = (ElementPhoto) element;
                if (photoElement.bitmap == null || photoElement.bitmap.isRecycled()) continue;
                if (photoIntersects(photoElement, intersectRect)) {
                    restorePhotoRegion(photoElement, intersectRect);
                    restoredCount++;
                }
            } else if (element instanceof BaseRectfElement ||
                       element instanceof PathListElement ||
                       element instanceof GraphicElement ||
                       element instanceof ElementCircle) {
                // 处理其他可绘制元素
                if (intersectsElement(element, intersectRect)) {
                    restoreElement(element, intersectRect);
                    restoredCount++;
                }
            }
        }
        
        if (restoredCount > 0) {
            EventLogUtils.recordEvent(TAG, "在区域 " + intersectRect + " 内恢复了 " + restoredCount + " 个图片元素的部分区域");
        }
    }
    
    /**
     * 恢复视图上的位图（底部视图位图、右侧视图位图、左侧工具栏位图及PPT工具栏）
     */
    public final void restoreViewBitmaps(RectF intersectRect) {
        if (internalCanvas == null || intersectRect == null) return;
        
        int restoredCount = 0;

        // 恢复底部视图位图
        if (bottomBitmap != null && !bottomBitmap.isRecycled() && bottomRect != null) {
            if (RectF.intersects(bottomRect, intersectRect)) {
                internalCanvas.drawBitmap(bottomBitmap, bottomX, bottomY, null);
                restoredCount++;
                EventLogUtils.recordEvent(TAG, "恢复底部视图位图，位置: (" + bottomX + ", " + bottomY + ")");
            }
        }
        
        // 普通模式：恢复右侧视图位图
        if (!DeviceSettings.rulerFlag && rightBitmap != null && !rightBitmap.isRecycled() && rightRect != null) {
            if (RectF.intersects(rightRect, intersectRect)) {
                internalCanvas.drawBitmap(rightBitmap, rightX, rightY, null);
                restoredCount++;
                EventLogUtils.recordEvent(TAG, "恢复右侧视图位图，位置: (" + rightX + ", " + rightY + ")");
            }
        }
        
        // 普通模式和PPT模式：都恢复左侧工具栏位图
        if (leftBitmap != null && !leftBitmap.isRecycled() && leftRect != null) {
            if (RectF.intersects(leftRect, intersectRect)) {
                internalCanvas.drawBitmap(leftBitmap, leftX, leftY, null);
                restoredCount++;
                EventLogUtils.recordEvent(TAG, "恢复左侧视图位图，位置: (" + leftX + ", " + leftY + ")");
            }
        }
        
        // PPT模式：恢复PPT左右侧工具栏
        if (DeviceSettings.rulerFlag && MegMeetAccelerateEraserDrawer.this.pptBackground != null) {
            // PPT左侧工具栏
            if (MegMeetAccelerateEraserDrawer.this.pptLeftBitmap != null && !MegMeetAccelerateEraserDrawer.this.pptLeftBitmap.isRecycled() && MegMeetAccelerateEraserDrawer.this.pptLeftRect != null) {
                if (RectF.intersects(MegMeetAccelerateEraserDrawer.this.pptLeftRect, intersectRect)) {
                    internalCanvas.drawBitmap(MegMeetAccelerateEraserDrawer.this.pptLeftBitmap, MegMeetAccelerateEraserDrawer.this.pptLeftX, MegMeetAccelerateEraserDrawer.this.pptLeftY, null);
                    restoredCount++;
                    EventLogUtils.recordEvent(TAG, "PPT模式：恢复左侧工具栏，位置: (" + MegMeetAccelerateEraserDrawer.this.pptLeftX + ", " + MegMeetAccelerateEraserDrawer.this.pptLeftY + ")");
                }
            }
            // PPT右侧工具栏
            if (MegMeetAccelerateEraserDrawer.this.pptRightBitmap != null && !MegMeetAccelerateEraserDrawer.this.pptRightBitmap.isRecycled() && MegMeetAccelerateEraserDrawer.this.pptRightRect != null) {
                if (RectF.intersects(MegMeetAccelerateEraserDrawer.this.pptRightRect, intersectRect)) {
                    internalCanvas.drawBitmap(MegMeetAccelerateEraserDrawer.this.pptRightBitmap, MegMeetAccelerateEraserDrawer.this.pptRightX, MegMeetAccelerateEraserDrawer.this.pptRightY, null);
                    restoredCount++;
                    EventLogUtils.recordEvent(TAG, "PPT模式：恢复右侧工具栏，位置: (" + MegMeetAccelerateEraserDrawer.this.pptRightX + ", " + MegMeetAccelerateEraserDrawer.this.pptRightY + ")");
                }
            }
        }

        if (restoredCount > 0) {
            EventLogUtils.recordEvent(TAG, "在区域 " + intersectRect + " 内恢复了 " + restoredCount + " 个视图位图");
        }
    }
    
    /**
     * 恢复单个元素在指定区域内的部分
     */
    public final void restoreElement(BaseElement element, RectF intersectRect) {
        if (internalCanvas == null || element == null || intersectRect == null) return;
        
        // 获取元素边界，检查是否与相交区域有交集
        RectF elementBounds = getElementBounds(element);
        if (elementBounds == null) return;
        
        // 计算元素与相交区域的交集
        RectF clipRect = new RectF();
        if (!clipRect.setIntersect(elementBounds, intersectRect)) {
            return; // 没有交集，直接返回
        }
        
        try {
            // 使用Canvas裁剪来恢复元素的部分区域
            int saveCount = internalCanvas.save();
            internalCanvas.clipRect(clipRect);
            element.draw(internalCanvas);
            internalCanvas.restoreToCount(saveCount);
        } catch (Exception e) {
            // 如果单个元素恢复失败，尝试直接绘制
            try {
                element.draw(internalCanvas);
            } catch (Exception ignored) {
                // 完全失败，忽略该元素
            }
        }
    }

    /**
     * Only records a log event; no background state is prepared here.
     */
    public void initBackground() {
        EventLogUtils.recordEvent(TAG, "seleteEraserModle: 立即初始化背景");
    }
    
    // 设置基础参数的接口
    public void setEraserSize(float size) {
        this.eraserSize = size;
    }
    
    /**
     * x,y is where the bitmap is drawn and rectF is the hit area; the worker's toolbar checks
     * start only when bottomBitmap is non-null and then also read leftRect, and rightRect outside
     * rulerFlag mode, so those are set as well.
     */
    public void setBottomView(Bitmap bottomBitmap, float x, float y, RectF rectF) {
        this.bottomBitmap = bottomBitmap;
        this.bottomRect = rectF;
        this.bottomX = x;
        this.bottomY = y;
    }
    
    public void setRightView(Bitmap rightBitmap, float x, float y, RectF rectF) {
        this.rightBitmap = rightBitmap;
        this.rightRect = rectF;
        this.rightX = x;
        this.rightY = y;
    }
    
    public void setLeftView(Bitmap leftBitmap, float x, float y, RectF rectF) {
        this.leftBitmap = leftBitmap;
        this.leftRect = rectF;
        this.leftX = x;
        this.leftY = y;
    }
    
    /**
     * 设置 PPT 背景（用于 PPT 模式的橡皮擦恢复）
     * @param bitmap PPT 背景位图
     * @param x 背景 X 坐标
     * @param y 背景 Y 坐标
     * @param rectF 背景区域矩形
     */
    public void setPptBackground(Bitmap bitmap, float x, float y, RectF rectF) {
        this.pptBackground = bitmap;
        this.pptBgRect = rectF;
        this.pptBgX = x;
        this.pptBgY = y;
    }
    
    /**
     * 设置 PPT 右侧工具栏
     * @param bitmap 工具栏位图
     * @param x 工具栏 X 坐标
     * @param y 工具栏 Y 坐标
     * @param rectF 工具栏区域矩形
     */
    public void setPptRightToolbar(Bitmap bitmap, float x, float y, RectF rectF) {
        this.pptRightBitmap = bitmap;
        this.pptRightRect = rectF;
        this.pptRightX = x;
        this.pptRightY = y;
    }
    
}
