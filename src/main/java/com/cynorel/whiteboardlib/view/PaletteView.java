/*
 * Implements an Android view for freehand whiteboard drawing and erasing. Touch input comes in
 * through either a single-pointer or a per-pointer handler and is first mapped back through the
 * display rotation. It is then smoothed into quadratic segments whose width follows speed (and
 * pressure for one pointer), and each segment is painted into an offscreen bitmap that may be
 * supersampled. Finished strokes become SerPathInfo entries in drawingPaths, which undo, redo,
 * eraser lifts and buffer rebuilds replay in order, and onDraw scales that buffer back to the view
 * under the rotation and clip. On some panels each segment is also drawn onto a WhiteBoardSpeedup
 * frame canvas or into a dirty-region bitmap handed to a Flash renderer, and timers clear those
 * after the finger lifts. Buffers depend on viewWidth/viewHeight, set by onSizeChanged or
 * setBackgroundImage, and most drawing paths rebuild the buffer lazily when it is missing.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.melmerel.sys.WhiteBoardSpeedup;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.PathDrawingInfo;
import com.cynorel.whiteboardlib.bean.SerPath;
import com.cynorel.whiteboardlib.bean.SerPathInfo;
import com.cynorel.whiteboardlib.bean.SerPoint;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import device.DeviceSettings;

import flash.render.Flash;
import flash.render.FlashManager;
import flash.render.XuanshiFlash;

/**
 * State is kept in public fields that callers and the anonymous timer observer read directly;
 * size-dependent members such as bgBitmap, dirtyBitmap and the rotation pivot stay unset until a
 * view size is supplied.
 */
public class PaletteView extends View {
    public static String LOG_TAG = "PaletteView";
    /**
     * Base stroke width in pixels; live segments scale it by velocity and pressure ratios, while
     * stored strokes use it unchanged, and it also drives the corner radius and blur radius.
     */
    public float penSize;
    public Paint bitmapPaint;//画布的画笔
    public Paint penPaint;//画笔的画笔
    public Paint eraserPaint;
    public Bitmap backgroundImage;// 背景图
    /**
     * Sized at view size times ssaaScale when SSAA is on, so view-space paths must be scaled
     * before drawing into it and onDraw scales it back down.
     */
    public Bitmap bgBitmap;// 离屏绘制 Bitmap
    public Canvas bgCanvas;// 基于 bgBitmap 的画布
    /**
     * View-sized and unscaled; segments drawn here while speedupActive is set are passed with a
     * clamped region to flash.enqueueRegion, and it is cleared on each qualifying touch down.
     */
    public Bitmap dirtyBitmap;//用于 flash 推送的临时 Bitmap
    public Canvas dirtyCanvas;//绘制脏区域内容的临时画布

    /**
     * CLEAR mode, used by every eraser draw; penXfermode is the SRC_OVER counterpart restored on
     * entering draw mode.
     */
    public Xfermode eraserXfermode;
    public Xfermode penXfermode;//画笔的样式
    public PaletteView.OnModeChangeListener modeChangeListener;

    /**
     * Replayed in order by redrawAll and rebuildBgBitmap; eraser entries carry a CLEAR paint, so
     * their position in the list decides which earlier ink they remove. undo moves the tail into
     * removedPaths and redo moves it back.
     */
    public List<SerPathInfo> drawingPaths; //绘制的所有路径
    public List<SerPathInfo> removedPaths; //回退的路径

    /**
     * Handle of the timer that clears the flash frame after a lift; disposed before a new timer
     * starts or when a qualifying down begins a new accelerated stroke.
     */
    public Disposable delayedTask;// 延时清除任务

    // === 笔的状态 & 输入状态 ===
    public Mode mode = Mode.DRAW;
    public int penAlpha = 255;
    public int penColor; //画笔的颜色
    public int viewWidth;
    public int viewHeight;
    public float lastX;
    public float lastY;
    public float eraserSize = 20.0f; //橡皮擦大小
    public float minPenWidth;
    /**
     * Set whenever an entry is added; undo clears it only when the last remaining entry is
     * removed. In ERASER mode, live segments are drawn during a move only while this is true.
     */
    public boolean dirty; // 是否存在已绘制内容

    /**
     * Smoothed quadratic path of the single-pointer stroke; copied into the stored entry on lift
     * and then reset for reuse.
     */
    public Path strokePath; //当前的绘制路径
    public Path eraserLogoPath;
    /**
     * Raw touch points of the single-pointer stroke, collected alongside strokePath.
     */
    public SerPath currentSerPath;
    /**
     * Uptime in milliseconds of the latest segment drawn onto speedupCurFrameCanvas.
     */
    public long lastSpeedupTime = 0;
    public Flash flash;
    public boolean xuanshiAccel = true;
    public boolean strokeAccel = true;
    /**
     * True from a touch down that passed shouldUseSpeedup until the matching up or cancel; while
     * set, segments are also drawn into dirtyCanvas and normal invalidation is skipped.
     */
    public boolean speedupActive;
    /**
     * Records that a save() on speedupCurFrameCanvas is outstanding, so the next rect or oval clip
     * restores it first instead of intersecting with the previous clip.
     */
    public boolean speedupFlag;
    public boolean clipActive;
    public Path clipPath;
    // === 单指绘制辅助 ===
    public float smoothX, smoothY;
    /**
     * End point of the previous single-pointer segment; the next segment starts here so
     * consecutive pieces join.
     */
    public float prevX, smoothedPrevY;
    /**
     * False until the first move seeds smoothX/smoothY from the last touch point.
     */
    public boolean hasSmoothOrigin;
    public boolean hasSmoothStart;
    // === 图片变换（旋转等）===
    public Matrix rotationMatrix = new Matrix();
    public final Matrix inverseRotationMatrix = new Matrix();
    // === 裁剪/页模式 ===
    public boolean clipToOval; // 裁剪为椭圆
    public boolean clipToRect; // 裁剪为矩形
    /**
     * Only its width and height are used, because the clip is placed at the origin after
     * translating by offsetX/offsetY.
     */
    public RectF clipRect; // 裁剪矩形区域
    public int pageIndex;
    public int pageCount;
    public RectF eraserLogoRect; //橡皮動畫矩形
    /**
     * Set by updateSsaaForSize; while true, setSsaaEnabled and setSsaaScale force SSAA off at
     * scale 1.
     */
    public boolean largeScreen; // ≥2.5MP
    public float density;
    /**
     * Screen position of the view, refreshed by updateScreenLocation; it holds Integer.MIN_VALUE
     * until first measured.
     */
    public int locationX = Integer.MIN_VALUE;
    public int locationY = Integer.MIN_VALUE;
    public final int[] location = new int[2];
    /**
     * Translation applied to the accelerated canvas before a rect or oval clip; onDraw does not
     * use it.
     */
    public float offsetX;
    public float offsetY;
    public float eraserWidth;  // 橡皮擦宽度
    public float eraserHeight;  // 橡皮擦高度

    public Bitmap eraserLogoBitmap;
    /**
     * Half the larger eraser image dimension; every erase circle uses it as radius, and half of it
     * is the spacing between interpolated circles.
     */
    public float eraserRadius;  // 橡皮动画有效范围
    public boolean eraserLogoVisible;
    /**
     * Preallocated so onDraw can scale the buffer without allocating each frame.
     */
    public final Rect bitmapSrcRect = new Rect();
    public final RectF bitmapDstRect = new RectF();

    /**
     * Scratch region for the latest segment; pushDirtyToFlash overwrites it with the clamped
     * result, so its value is only valid until that call.
     */
    public final RectF dirtyRect = new RectF();
    /**
     * Union of every pointer's region within one multi-touch move event, pushed once after the
     * loop.
     */
    public final RectF dirtyUnion = new RectF();
    public final RectF tmpRect = new RectF();
    /**
     * Holds only the single quadratic piece drawn per move and is reset before each use, so only
     * new ink is painted.
     */
    public final Path tmpPath = new Path(); // 当前片段路径
    public final RectF tmpBounds = new RectF(); // 当前片段边界
    public RectF clipBounds;//裁剪矩形
    public Path clipShape = new Path();// 裁剪形状

    public float lastTouchX = -1.0f;
    public float lastTouchY = -1.0f;
    public long lastEventTime = 0; // 上一个事件时间戳（用于速度计算）
    /**
     * Speed in px/s at which normalised speed saturates at 1; it is 1200 dp in pixels, for example
     * 2400 px/s at density 2.
     */
    public float maxVelocity;  // 最大参考速度（像素/秒）
    /**
     * Lower and upper bounds of the smoothing factor interpolated by speed: slow strokes pull the
     * control point 15% of the way toward the touch, fast strokes 85%.
     */
    public float minPressureFactor = 0.15f;  // 最小控制点拉近比例
    public float maxPressureFactor = 0.85f;   // 最大控制点拉近比例
    // === 压感（Z 轴）===
    public boolean pressureEnabled = true;
    /**
     * Pressure maps to a width factor of 0.7 + weight * pressure, clamped to 0.7..1.3.
     */
    public float pressureWeight = 0.6f; // 压力对宽度的影响权重
    // === SSAA 离屏放大渲染 ===
    public boolean ssaaEnabled = true; // 开关
    /**
     * rebuildBgBitmap can lower it when the scaled buffer would exceed 100 MiB; it is forced to 1
     * for two- or three-page layouts and on large screens.
     */
    public float ssaaScale = 2.0f; // 放大倍数

    // === 平滑 & 边缘羽化 ===
    public boolean smoothingEnabled = true;
    /**
     * Minimum movement in pixels (0.8 dp by default); shorter moves are skipped without updating
     * the last point, so small moves add up until they cross it.
     */
    public float smoothingThreshold; // 像素
    // 是否启用基于速度的宽度变化（与压感可同时启用）
    public boolean velocityWidth = true;
    // 最小/最大宽度相对 penSize 的比例
    public float maxWidthRatio = 1.15f;
    public float minWidthRatio = 0.85f;
    public BlurMaskFilter blurFilter;

    /**
     * Upper bound of the edge blur radius, 1.2 dp in pixels.
     */
    public float blurRadiusMax;
    public boolean hasSmoothOriginFlag = false;

    public boolean dynamicSmoothing = true;

    public boolean multiTouch = false;

    public boolean edgeSoftening = true;

    /**
     * In degrees; any nonzero value makes the touch handlers inverse-transform events and disables
     * both acceleration paths.
     */
    public int rotation; // 旋转角度

    /**
     * Keyed by pointer id; holds each active pointer's raw points until its up event stores them
     * through addSerPath.
     */
    public SparseArray serPathsByPointer = new SparseArray();
    // === WhiteBoardSpeedup 加速画布 ===
    public WhiteBoardSpeedup.AccelFbCanvas speedupCurFrameCanvas = null;
    public WhiteBoardSpeedup.AccelFbCanvas speedupBakCanvas = null;
    public WhiteBoardSpeedup speedup;
    /**
     * When false, onTouchEvent returns false and the view consumes no touch at all.
     */
    public boolean drawEnabled = true;
    // 每个触控点的独立状态
    public SparseArray pathsByPointer = new SparseArray();
    public SparseArray lastXByPointer = new SparseArray();
    public SparseArray lastYByPointer = new SparseArray();
    public SparseArray ctrlXByPointer = new SparseArray();
    public SparseArray ctrlYByPointer = new SparseArray();
    public SparseArray prevCtrlXByPointer = new SparseArray();
    public SparseArray prevCtrlYByPointer = new SparseArray();
    public SparseArray eventTimeByPointer = new SparseArray();
    public SparseArray smoothFlagByPointer = new SparseArray();
    /**
     * Every constructor only runs initPaints; buffers are built once a size is known.
     */
    public PaletteView(Context context) {
        super(context);
        initPaints(context);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Static accessor used by the anonymous timer observer to read the speedup instance current
     * when the timer fires.
     */
    public static WhiteBoardSpeedup getSpeedup(PaletteView paletteView) {
        return paletteView.speedup;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Error sink for the delayed flash-clear timer.
     */
    public static void logTimerError(Throwable e) {
        EventLogUtils.recordEvent(LOG_TAG, "IFlash.clear timer error: " + e.getMessage());
    }

    /**
     * 使用 Path 在离屏缓冲上擦除
     */
    public final void eraseWithPath(Path p) {
        // Builds the buffer lazily when a size is known; with no size it only records an event and
        // erases nothing.
        if (bgBitmap == null) {
            if (viewWidth <= 0 || viewHeight <= 0) {
                EventLogUtils.recordEvent(LOG_TAG, "eraseWithPath: 无法初始化缓冲区，视图尺寸无效 width=" + viewWidth + ", height=" + viewHeight);
                return;
            }
            rebuildBgBitmap();
            EventLogUtils.recordEvent(LOG_TAG, "eraseWithPath: 自动初始化缓冲区 width=" + viewWidth + ", height=" + viewHeight);
        }
        // The path is in view coordinates, so the canvas is scaled by ssaaScale for this draw and
        // restored so later draws start unscaled.
        bgCanvas.save();
        if (ssaaEnabled) bgCanvas.scale(ssaaScale, ssaaScale);
        // Re-applies CLEAR to the shared eraser paint before drawing, so the erase does not depend
        // on the paint's current xfermode.
        eraserPaint.setXfermode(eraserXfermode);
        bgCanvas.drawPath(p, eraserPaint);
        bgCanvas.restore();
        invalidate();
    }

    /**
     * 清除所有指针状态
     */
    public final void clearAllPointers() {
        // Drops every in-progress pointer stroke without storing it; used on cancel and when
        // multi-touch is turned off.
        pathsByPointer.clear();
        serPathsByPointer.clear();
        lastXByPointer.clear();
        lastYByPointer.clear();
        ctrlXByPointer.clear();
        ctrlYByPointer.clear();
        prevCtrlXByPointer.clear();
        prevCtrlYByPointer.clear();
        eventTimeByPointer.clear();
        smoothFlagByPointer.clear();
    }

    /**
     * Can be called repeatedly; always leaves delayedTask null.
     */
    public final void cancelDelayedTask() {
        if (delayedTask != null && !delayedTask.isDisposed()) {
            delayedTask.dispose();
        }
        delayedTask = null;
    }

    /**
     * SSAA 渲染工具：将 path 以放大比例绘制到 bgCanvas
     */
    public final void drawPathWithScale(Path path, Paint paint) {
        // Live segments go through here, so both coordinates and stroke width are multiplied by
        // ssaaScale in the buffer; a 4 px stroke at scale 2 covers 8 buffer pixels.
        bgCanvas.save();
        if (ssaaEnabled) bgCanvas.scale(ssaaScale, ssaaScale);
        bgCanvas.drawPath(path, paint);
        bgCanvas.restore();
    }

    /**
     * 确保 dirtyBitmap 与可视尺寸匹配
     */
    public final void ensureDirtyBitmap(int w, int h) {
        // Zero or negative sizes leave the current bitmap untouched.
        if (w <= 0 || h <= 0) return;
        // Reuses the bitmap when the size matches; otherwise the old one is recycled and replaced
        // together with a new canvas, so its content is lost.
        if (dirtyBitmap != null && !dirtyBitmap.isRecycled() && dirtyBitmap.getWidth() == w && dirtyBitmap.getHeight() == h)
            return;
        if (dirtyBitmap != null && !dirtyBitmap.isRecycled()) {
            try {
                dirtyBitmap.recycle();
            } catch (Throwable ignore) {
            }
        }
        dirtyBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        dirtyBitmap.setHasAlpha(true);
        dirtyCanvas = new Canvas(dirtyBitmap);
    }

    /**
     * 多点触控事件处理
     */
    public final boolean onMultiTouchEvent(MotionEvent event) {
        // 橡皮擦模式使用单指处理
        if (mode == Mode.ERASER || mode == Mode.ERASER_LOGO) {
            // Eraser modes go through the single-pointer handler, which tracks one position and
            // the eraser image.
            return onSingleTouchEvent(event);
        }
        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        // 若设置了旋转，则对事件做逆变换
        MotionEvent transformed = null;
        // Works on a copy so the caller's event stays unchanged; the inverse rotation maps screen
        // points into unrotated buffer space, and the copy is recycled after dispatch.
        if (rotation != 0) {
            transformed = MotionEvent.obtain(event);
            rotationMatrix.invert(inverseRotationMatrix);
            transformed.transform(inverseRotationMatrix);
        }
        MotionEvent e = transformed != null ? transformed : event;
        // ACTION_DOWN and ACTION_POINTER_DOWN both start a pointer, ACTION_MOVE carries all
        // pointers and is handled in one pass, and cancel discards every pointer without storing
        // anything.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onPointerDown(e, pointerId, pointerIndex);
                break;
            case MotionEvent.ACTION_CANCEL:
                clearAllPointers();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(e, pointerId, pointerIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                onPointerMove(e);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                onPointerUp(pointerId);
                break;
        }
        if (transformed != null) transformed.recycle();
        return true;
    }

    /**
     * 处理触点按下
     */
    public final void onPointerDown(MotionEvent event, int pointerId, int pointerIndex) {
        // The path, raw-point list and all smoothing values start at the touch point; setting
        // prevCtrl to that point makes the first drawn segment begin exactly there.
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);

        // 创建新路径
        Path path = new Path();
        path.moveTo(x, y);
        pathsByPointer.put(pointerId, path);

        // === 为 SerPath 初始化 ===
        SerPath serPath = new SerPath();
        serPath.lineStart(new SerPoint(x, y)); // 起点
        serPathsByPointer.put(pointerId, serPath);

        lastXByPointer.put(pointerId, x);
        lastYByPointer.put(pointerId, y);
        ctrlXByPointer.put(pointerId, x);
        ctrlYByPointer.put(pointerId, y);
        prevCtrlXByPointer.put(pointerId, x);
        prevCtrlYByPointer.put(pointerId, y);
        smoothFlagByPointer.put(pointerId, false);
        // Timestamp used to compute the first segment's speed.
        eventTimeByPointer.put(pointerId, event.getEventTime());
    }

    /**
     * 处理触点移动
     */
    public final void onPointerMove(MotionEvent event) {
        // Drawing needs a buffer; with no known size rebuildBgBitmap still creates a minimal one
        // of at least 1 px per side before scaling.
        if (bgBitmap == null) {
            // 极端情况下（如初始未尺寸变化就开始绘制），尝试按当前视图尺寸初始化
            rebuildBgBitmap();
        }
        boolean anyDrawn = false;
        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointerId = event.getPointerId(i);
            float x = event.getX(i);
            float y = event.getY(i);
            Path path = (Path) pathsByPointer.get(pointerId);
            SerPath serPath = (SerPath) serPathsByPointer.get(pointerId);
            Float lx = (Float) lastXByPointer.get(pointerId);
            Float ly = (Float) lastYByPointer.get(pointerId);
            // Pointers with no down record in the maps are skipped entirely.
            if (path != null && serPath != null && lx != null && ly != null) {
                Float cx = (Float) ctrlXByPointer.get(pointerId);
                Float cy = (Float) ctrlYByPointer.get(pointerId);
                Long et = (Long) eventTimeByPointer.get(pointerId);
                Boolean started = (Boolean) smoothFlagByPointer.get(pointerId);
                float dx0 = x - lx;
                float dy0 = y - ly;
                float dist0 = (float) Math.hypot(dx0, dy0);
                // Skipping before any state update keeps the old last point, so the next move
                // measures distance from it.
                if (smoothingEnabled && dist0 < smoothingThreshold) {
                    continue;
                }
                long now = event.getEventTime();
                // With no stored time 16 ms is assumed; otherwise dt is at least 1 ms so speed
                // stays finite. Example: 12 px in 10 ms is 1200 px/s; with maxVelocity 2400 the
                // norm is 0.5 and the factor is 0.15 + 0.5 * 0.7 = 0.5.
                float dt = et == null ? 0.016f : Math.max(1e-3f, (now - et) / 1000f);
                float speed = dist0 / dt;
                float norm = Math.min(speed, maxVelocity) / maxVelocity;
                float factor = dynamicSmoothing ? (minPressureFactor + norm * (maxPressureFactor - minPressureFactor)) : 1f;
                boolean s = started != null && started;
                // On a pointer's first segment the control point is reset to the last touch point,
                // so the curve leaves from where the pointer went down.
                if (!s) {
                    s = true;
                    // 首段以上一点作为控制点
                    cx = lx;
                    cy = ly;
                }
                // The new control point moves a factor of the way toward the touch, and the
                // segment ends midway between the old and new control points, which keeps
                // consecutive quadratics joined. With cx = 0, x = 10 and factor 0.5: ncx = 5 and
                // the end point is 2.5.
                float ncx = cx + (x - cx) * factor;
                float ncy = cy + (y - cy) * factor;
                float sx = (cx + ncx) / 2f;
                float sy = (cy + ncy) / 2f;
                path.quadTo(cx, cy, sx, sy);
                ctrlXByPointer.put(pointerId, ncx);
                ctrlYByPointer.put(pointerId, ncy);
                smoothFlagByPointer.put(pointerId, s);
                eventTimeByPointer.put(pointerId, now);

                // === 写入 SerPath ===
                serPath.lineMove(new SerPoint(x, y));
                // 将当前段绘制到离屏并推送到 iFlash（片段绘制）
                Paint sp = mode == Mode.DRAW ? penPaint : eraserPaint;
                // Multi-touch applies only the velocity ratio, not pressure; norm 0.5 gives 0.85 +
                // 0.3 * 0.5 = 1.0 times penSize.
                if (mode == Mode.DRAW && (velocityWidth)) {
                    float ratio = 1f;
                    if (velocityWidth) ratio *= (minWidthRatio + (maxWidthRatio - minWidthRatio) * (1f - Math.min(1f, speed / maxVelocity)));
                    sp.setStrokeWidth(penSize * ratio);
                }
                // Eraser segments are drawn only when there is content; pen segments always are.
                if ((mode != Mode.ERASER && mode != Mode.ERASER_LOGO) || dirty) {
                    // Falls back to the current control point when no previous segment end is
                    // stored.
                    Float pcx = (Float) prevCtrlXByPointer.get(pointerId);
                    Float pcy = (Float) prevCtrlYByPointer.get(pointerId);
                    if (pcx == null || pcy == null) {
                        pcx = cx;
                        pcy = cy;
                    }
                    // This segment runs from the previous segment's end through the old control
                    // point to the new midpoint, so only the new piece is painted.
                    tmpPath.reset();
                    tmpPath.moveTo(pcx, pcy);
                    tmpPath.quadTo(cx, cy, sx, sy);
                    drawPathWithScale(tmpPath, sp);
                    // The accelerated frame canvas gets the same unscaled segment only on the
                    // platform DeviceSettings checks, with strokeAccel on, a canvas present, no
                    // rotation and draw mode.
                    boolean useAccelCan = DeviceSettings.isDroidlogicT982() && strokeAccel && (speedupCurFrameCanvas != null) && (rotation == 0) && (mode == Mode.DRAW);
                    if (useAccelCan) {
                        lastSpeedupTime = SystemClock.uptimeMillis();
                        speedupCurFrameCanvas.drawPath(tmpPath, sp);
                    }
                    // 更新上一点
                    lastXByPointer.put(pointerId, x);
                    lastYByPointer.put(pointerId, y);
                    if (speedupActive && shouldUseSpeedup() && dirtyCanvas != null) {
                        tmpBounds.setEmpty();
                        tmpPath.computeBounds(tmpBounds, true);
                        // Speedup regions come from the segment's exact bounds padded by stroke
                        // width, a constant and part of the distance: width 4 and distance 10 give
                        // 4 * 2.5 + 10 + 1.5 = 21.5 px on each side.
                        float by = sp.getStrokeWidth() * 2.5f + 10f + dist0 * 0.15f;
                        dirtyRect.set(tmpBounds.left - by, tmpBounds.top - by, tmpBounds.right + by, tmpBounds.bottom + by);
                        dirtyCanvas.drawPath(tmpPath, sp);
                    } else {
                        // Otherwise the region is the box around the last and current raw points
                        // with a larger pad: penSize 4, eraserSize 12 and distance 10 give 12 * 3
                        // + 18 + 2 = 56 px.
                        float inflate = Math.max(penSize, eraserSize) * 3f + 18f + dist0 * 0.2f;
                        dirtyRect.set(Math.min(lx, x) - inflate, Math.min(ly, y) - inflate, Math.max(lx, x) + inflate, Math.max(ly, y) + inflate);
                    }
                    // 记录本次段终点作为下一段的起点
                    prevCtrlXByPointer.put(pointerId, sx);
                    prevCtrlYByPointer.put(pointerId, sy);
                    // The first drawn pointer sets the union and later ones grow it.
                    if (!anyDrawn) dirtyUnion.set(dirtyRect);
                    else dirtyUnion.union(dirtyRect);
                    anyDrawn = true;
                }
            }
        }
        // One push covers every pointer moved in this event.
        if (anyDrawn) {
            pushDirtyToFlash(dirtyUnion);
        }
        // Normal invalidation is skipped when the accelerated canvas or the dirty-region push
        // already shows the ink; otherwise the view redraws on the next animation frame.
        boolean blockInvalidate = (DeviceSettings.isDroidlogicT982() && strokeAccel && (speedupCurFrameCanvas != null) && (rotation == 0) && (mode == Mode.DRAW));
        boolean loopEntered = speedupActive && shouldUseSpeedup();
        if (!blockInvalidate && !loopEntered) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * 处理触点抬起
     */
    public final void onPointerUp(int pointerId) {
        // Returns early in logo mode, leaving the pointer's state in place.
        if (mode == Mode.ERASER_LOGO) return;
        // === 保存 SerPath ===
        SerPath sp = (SerPath) serPathsByPointer.get(pointerId);
        if (sp != null) {
            addSerPath(sp);
        }
        // Removing every map entry lets the same pointer id start cleanly on its next down.
        pathsByPointer.remove(pointerId);
        serPathsByPointer.remove(pointerId);
        lastXByPointer.remove(pointerId);
        lastYByPointer.remove(pointerId);
        ctrlXByPointer.remove(pointerId);
        ctrlYByPointer.remove(pointerId);
        prevCtrlXByPointer.remove(pointerId);
        prevCtrlYByPointer.remove(pointerId);
        smoothFlagByPointer.remove(pointerId);
        eventTimeByPointer.remove(pointerId);
        // 抬起后延时清除加速画布并刷新
        if (DeviceSettings.isDroidlogicT982()) {
            scheduleSpeedupClear();
        }
        // Eraser strokes are replayed from history so the buffer matches the stored entries; pen
        // strokes are already in the buffer and only need a redraw.
        if (mode == Mode.ERASER) {
            redrawAll();
        } else {
            invalidate();
        }
    }

    /**
     * 单指触摸事件处理（核心逻辑）
     */
    public final boolean onSingleTouchEvent(MotionEvent event) {
        // Only the first pointer's coordinates are used; with rotation set they are read from a
        // temporary inverse-rotated copy that is recycled straight away.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        float rawX, rawY;
        long eventTime;
        if (rotation == 0) {
            rawX = event.getX();
            rawY = event.getY();
            eventTime = event.getEventTime();
        } else {
            MotionEvent transformed = MotionEvent.obtain(event);
            rotationMatrix.invert(inverseRotationMatrix);
            transformed.transform(inverseRotationMatrix);
            rawX = transformed.getX();
            rawY = transformed.getY();
            eventTime = transformed.getEventTime();
            transformed.recycle();
        }
        event.getToolType(0);
        // Pressure affects only the pen width in draw mode.
        float pressure = event.getPressure();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = rawX;
                lastY = rawY;
                // Logo mode centres the eraser image on the touch and erases one circle of
                // eraserRadius at once, so a tap alone erases.
                if (mode == Mode.ERASER_LOGO) {
                    eraserLogoVisible = true;
                    eraserLogoRect.set(
                            rawX - eraserWidth / 2, // 左
                            rawY - eraserHeight / 2, // 上
                            rawX + eraserWidth / 2, // 右
                            rawY + eraserHeight / 2  // 下
                    );
                    // 重置并添加圆形到 Path
                    eraserLogoPath.reset();
                    eraserLogoPath.addCircle(rawX, rawY, eraserRadius, Path.Direction.CW);
                    // 调用擦除
                    eraseWithPath(eraserLogoPath);
                } else {
                    // prevX/smoothedPrevY start at the down point and hasSmoothStart is already
                    // true, so the first segment begins there; lastEventTime 0 makes the first
                    // move assume 16 ms.
                    eraserLogoVisible = false;
                    hasSmoothOrigin = false;
                    hasSmoothStart = true;
                    prevX = rawX;
                    smoothedPrevY = rawY;
                    lastEventTime = 0;
                    smoothX = rawX;
                    smoothY = rawY;
                    // strokePath is reused across strokes and reset on up; moveTo starts a new
                    // contour at the touch point.
                    if (strokePath == null) strokePath = new Path();
                    strokePath.moveTo(rawX, rawY);
                    currentSerPath = new SerPath();
                    currentSerPath.lineStart(new SerPoint(rawX, rawY));
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == Mode.ERASER_LOGO) {
                    // 更新橡皮擦圆形范围
                    eraserLogoRect.set(
                            rawX - eraserWidth / 2, // 左
                            rawY - eraserHeight / 2, // 上
                            rawX + eraserWidth / 2, // 右
                            rawY + eraserHeight / 2  // 下
                    );
                    // 获取上一个和当前点
                    float dx = rawX - lastX;
                    float dy = rawY - lastY;
                    int steps = Math.max(1, (int) ((float) Math.hypot(dx, dy) / (eraserRadius / 2)));
                    for (int i = 0; i <= steps; i++) {
                        float t = (float) i / steps;
                        float interpX = lastX + dx * t;
                        float interpY = lastY + dy * t;
                        Path circlePath = new Path();
                        circlePath.addCircle(interpX, interpY, eraserRadius, Path.Direction.CW);
                        // eraserLogoPath keeps growing for the whole stroke and the full path is
                        // erased on every move; it becomes one history entry on up.
                        eraserLogoPath.addPath(circlePath);
                    }
                    eraseWithPath(eraserLogoPath);
                    lastX = rawX;
                    lastY = rawY;
                    invalidate();
                    break;
                }
                float dx1 = rawX - lastX;
                float dy1 = rawY - lastY;
                float dist1 = (float) Math.hypot(dx1, dy1);
                if (smoothingEnabled && dist1 < smoothingThreshold) break;
                // dt is clamped to at least 1 ms, and lastEventTime updates even when no segment
                // is drawn later in this move.
                float dtSec = lastEventTime == 0 ? 0.016f : Math.max(0.001f, (eventTime - lastEventTime) / 1000f);
                lastEventTime = eventTime;
                float speed = dist1 / dtSec;
                float norm = Math.min(speed, maxVelocity) / maxVelocity;
                float factor = dynamicSmoothing ? (minPressureFactor + norm * (maxPressureFactor - minPressureFactor)) : 1f;
                // The first move seeds the smoothed point from the down position so the curve
                // starts there.
                if (!hasSmoothOrigin) {
                    smoothX = lastX;
                    smoothY = lastY;
                    hasSmoothOrigin = true;
                }
                // 本段使用的控制点（更新前的平滑点）
                float ctrlX = smoothX;
                float ctrlY = smoothY;
                float nx = smoothX + (rawX - smoothX) * factor;
                float ny = smoothY + (rawY - smoothY) * factor;
                float sx = (smoothX + nx) / 2f;
                float sy = (smoothY + ny) / 2f;
                strokePath.quadTo(smoothX, smoothY, sx, sy);
                smoothX = nx;
                smoothY = ny;

                // === 写入 SerPath ===
                currentSerPath.lineMove(new SerPoint(rawX, rawY));

                // 缓冲区未初始化时重建
                if (bgBitmap == null) {
                    rebuildBgBitmap();
                }
                // 将当前段绘制到离屏并推送到 iFlash（片段绘制）
                if (mode != Mode.ERASER || dirty) {
                    Paint sp = mode == Mode.DRAW ? penPaint : eraserPaint;
                    if (mode == Mode.DRAW) {
                        // Width combines speed and pressure: at norm 0.5 the speed ratio is 1.0,
                        // and pressure 1.0 with weight 0.6 gives 0.7 + 0.6 = 1.3, so a 4 px pen
                        // draws 5.2 px.
                        float ratio = 1f;
                        if (velocityWidth) ratio *= (minWidthRatio + (maxWidthRatio - minWidthRatio) * (1f - Math.min(1f, speed / maxVelocity)));
                        float effPressure = ratio;
                        if (pressureEnabled) {
                            float pr = Math.max(0.7f, Math.min(1.3f, 0.7f + pressureWeight * pressure));
                            effPressure *= pr;
                        }
                        sp.setStrokeWidth(penSize * effPressure);
                    }
                    // The segment starts at the previous segment's end, or at the control point if
                    // no start has been set yet.
                    float segCx = this.prevX;
                    float segCy = this.smoothedPrevY;
                    if (!this.hasSmoothStart) {
                        this.hasSmoothStart = true;
                        segCx = ctrlX;
                        segCy = ctrlY;
                        this.prevX = ctrlX;
                        this.smoothedPrevY = ctrlY;
                    }
                    tmpPath.reset();
                    tmpPath.moveTo(segCx, segCy);
                    tmpPath.quadTo(ctrlX, ctrlY, sx, sy);
                    drawPathWithScale(tmpPath, sp);
                    boolean usedAccelFrame = DeviceSettings.isDroidlogicT982() && strokeAccel && (speedupCurFrameCanvas != null) && (rotation == 0) && (mode == Mode.DRAW);
                    if (usedAccelFrame) {
                        lastSpeedupTime = SystemClock.uptimeMillis();
                        speedupCurFrameCanvas.drawPath(tmpPath, sp);
                    }
                    // With speedup active the segment goes into the dirty canvas with tight
                    // bounds; otherwise a padded box is pushed, which pushDirtyToFlash drops when
                    // speedup is unavailable.
                    if (speedupActive && shouldUseSpeedup() && dirtyCanvas != null) {
                        tmpBounds.setEmpty();
                        tmpPath.computeBounds(tmpBounds, true);
                        float pad = sp.getStrokeWidth() * 2.5f + 10f + dist1 * 0.15f;
                        dirtyRect.set(tmpBounds.left - pad, tmpBounds.top - pad, tmpBounds.right + pad, tmpBounds.bottom + pad);
                        dirtyCanvas.drawPath(tmpPath, sp);
                        pushDirtyToFlash(dirtyRect);
                    } else {
                        float inflate = Math.max(sp.getStrokeWidth(), eraserSize) * 3f + 18f + dist1 * 0.2f;
                        dirtyRect.set(Math.min(lastX, rawX) - inflate, Math.min(lastY, rawY) - inflate, Math.max(lastX, rawX) + inflate, Math.max(lastY, rawY) + inflate);
                        pushDirtyToFlash(dirtyRect);
                    }
                    // The end point becomes the next segment's start.
                    this.hasSmoothStart = true;
                    this.prevX = sx;
                    this.smoothedPrevY = sy;
                    // Invalidation is skipped when either acceleration path already shows the
                    // segment.
                    boolean blockInvalidate2 = usedAccelFrame;
                    boolean loopEntered2 = speedupActive && shouldUseSpeedup();
                    if (!blockInvalidate2 && !loopEntered2) {
                        postInvalidateOnAnimation();
                    }
                    // The last point advances only when a segment was drawn.
                    lastX = rawX;
                    lastY = rawY;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Runs in every mode on the platform DeviceSettings checks, before the stroke is
                // stored.
                if (DeviceSettings.isDroidlogicT982()) {
                    scheduleSpeedupClear();
                }
                if (mode == Mode.ERASER_LOGO) {
                    // Hides the image, stores the accumulated circles as one CLEAR entry, replays
                    // history, then empties the path for the next stroke.
                    eraserLogoVisible = false;
                    finishEraserLogoPath();
                    redrawAll();
                    eraserLogoPath.reset();
                } else {
                    // Eraser strokes are stored and history replayed; pen strokes are stored and
                    // the existing buffer is simply redrawn.
                    if (mode == Mode.ERASER) {
                        finishDrawingPath();
                        redrawAll();
                    } else {
                        finishDrawingPath();
                        postInvalidateOnAnimation();
                    }
                    // Resetting the smoothing flags makes the next stroke reseed from its own down
                    // point.
                    strokePath.reset();
                    hasSmoothOrigin = false;
                    hasSmoothStart = false;
                    lastEventTime = 0;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Discards the stroke without storing it; a fresh SerPath replaces the current one
                // only if one existed.
                if (strokePath != null) strokePath.reset();
                if (currentSerPath != null) currentSerPath = new SerPath();
                hasSmoothOrigin = false;
                hasSmoothStart = false;
                lastEventTime = 0;
                break;
        }

        return true;
    }

    /**
     * 初始化画笔与坐标变换状态
     */
    public final void initPaints(Context context) {
        // 1. 基础设置
        float strokeWidth = 4.0f;
        // 启用硬件加速层
        setDrawingCacheEnabled(true);
        // A hardware layer is requested for the view before the paints are set up.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 2. 初始化主画笔（penPaint）
        penPaint = new Paint();
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setFilterBitmap(true);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(strokeWidth);
        penPaint.setAntiAlias(true);          // 抗锯齿开启
        penPaint.setDither(true);             // 抖动提升平滑
        penPaint.setColor(Color.WHITE);     // 默认白色
        // 混合模式：SRC_OVER（常规绘制）
        penXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        penPaint.setXfermode(penXfermode);
        // updateCornerEffect and updateBlurFilter read penSize, so it is set before they run;
        // minPenWidth is at least 2 px.
        penSize = strokeWidth;
        minPenWidth = Math.max(penSize, 2f);
        // 动态计算圆角半径（基于绘制尺寸）
        updateCornerEffect();
        // 边缘羽化的最大模糊半径
        blurRadiusMax = DensityUtils.dpToPx(context, 1.2f);
        // 启用边缘羽化
        updateBlurFilter();
        // 3. 初始化画布画笔（bitmapPaint）
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        // 4. 初始化橡皮擦画笔（eraserPaint）
        eraserPaint = new Paint();
        eraserPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        eraserPaint.setFilterBitmap(true);

        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        // Default eraser width is 6 dp in pixels.
        eraserSize = DensityUtils.dpToPx(context, 6);
        eraserPaint.setStrokeWidth(eraserSize);
        // Dashed pattern of 10 on and 5 off along the eraser stroke.
        eraserPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        // 混合模式：CLEAR（橡皮擦效果）
        eraserXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        eraserPaint.setXfermode(eraserXfermode);
        eraserPaint.setAntiAlias(true);         // 抗锯齿开启

        // 5. 初始化绘制路径与视图状态
        drawingPaths = new ArrayList<>();
        removedPaths = new ArrayList<>();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;

        // 6. 初始化橡皮动画
        eraserWidth = DensityUtils.dpToPx(context, 46);
        eraserHeight = DensityUtils.dpToPx(context, 70);
        // The image is scaled once to fit within that area keeping aspect, and onDraw then
        // stretches it into eraserLogoRect of the full area.
        eraserLogoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_eraser);
        eraserLogoBitmap = scaleBitmapToFit(eraserLogoBitmap, eraserWidth, eraserHeight);
        eraserLogoRect = new RectF();
        // Half the larger side, so with 46 by 70 dp the radius is 35 dp.
        eraserRadius = Math.max(eraserWidth, eraserHeight) / 2;
        eraserLogoPath = new Path();
        // 平滑阈值
        smoothingThreshold = DensityUtils.dpToPx(context, 0.8f);
        // 最大参考速度
        maxVelocity = DensityUtils.dpToPx(context, 1200f);


    }

    /**
     * 根据当前尺寸与模式（SSAA 开关/倍率）重新分配 bgBitmap 与画布，并重绘已有路径
     */
    public final void rebuildBgBitmap() {
        // At least 1 px per side, so a zero view size still yields a bitmap.
        int bw0 = Math.max(1, viewWidth);
        int bh0 = Math.max(1, viewHeight);
        float scale = ssaaEnabled ? ssaaScale : 1f;
        int bw = Math.max(1, (int) (bw0 * scale));
        int bh = Math.max(1, (int) (bh0 * scale));
        // Caps the ARGB_8888 buffer (4 bytes per pixel) at 100 MiB by shrinking the scale to
        // sqrt(limit / unscaled bytes), never below 1. A 3840x2160 view at scale 2 wants about 133
        // MB, and the cap gives a scale near 1.78. The lowered scale is written back to ssaaScale,
        // so later draws use it too.
        long maxBytes = 100L * 1024L * 1024L;
        long want = (long) bw * (long) bh * 4L;
        if (want > maxBytes) {
            float clamped = (float) Math.sqrt((double) maxBytes / ((double) bw0 * (double) bh0 * 4.0d));
            ssaaScale = Math.max(1f, Math.min(clamped, ssaaScale));
            scale = ssaaScale;
            bw = Math.max(1, (int) (bw0 * scale));
            bh = Math.max(1, (int) (bh0 * scale));
        }
        // The old buffer is recycled, so its pixels are lost and history is replayed below.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        bgBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        bgBitmap.setHasAlpha(true);
        bgCanvas = new Canvas(bgBitmap);
        // 重新绘制现有路径
        if (drawingPaths != null) {
            bgCanvas.save();
            if (ssaaEnabled) bgCanvas.scale(ssaaScale, ssaaScale);
            for (SerPathInfo item : drawingPaths) {
                item.getDrawingInfo().draw(bgCanvas);
            }
            bgCanvas.restore();
        }
    }

    /**
     * 判断是否满足速度优化条件
     */
    public final boolean shouldUseSpeedup() {
        // 先决条件：开启加速、交互面板、绘制模式、无旋转、且可视缓冲有效
        if (!xuanshiAccel) return false;
        // Acceleration needs the panel check, draw mode, no rotation, a known size and a live
        // buffer.
        if (!DeviceSettings.isInteractivePanel()) return false;
        if (mode != Mode.DRAW) return false;
        if (rotation != 0) return false;
        if (viewWidth <= 0 || viewHeight <= 0) return false;
        if (bgBitmap == null || bgBitmap.isRecycled()) return false;
        // The buffer must equal the view size, so while SSAA scales the buffer above 1 this check
        // fails and the call returns false.
        if (bgBitmap.getWidth() != viewWidth || bgBitmap.getHeight() != viewHeight) return false;
        // 懒加载 Flash
        if (flash == null) {
            flash = FlashManager.getInstant().getFlash();
            if (flash == null) return false;
        }
        // 若已释放尝试初始化
        if (flash != null && flash.isReleased()) {
            try {
                flash.init();
            } catch (Throwable ignore) {
            }
        }
        if (flash != null && flash.isReleased()) return false;
        // Each successful call also refreshes the screen offset, and the call runs several times
        // per move event.
        updateScreenLocation();
        return true;
    }

    /**
     * Called from onSizeChanged on the platform DeviceSettings checks; each call builds a new
     * speedup instance, logs its init time and fetches the current and backup frame canvases.
     * Clearing speedupFlag before re-applying the clip keeps a save from the old canvas from being
     * restored on the new one.
     */
    public final void initSpeedup() {
        if (DeviceSettings.isDroidlogicT982()) {
            speedup = new WhiteBoardSpeedup();
            try {
                long t0 = SystemClock.uptimeMillis();
                speedup.init(Bitmap.Config.ARGB_8888);
                long t1 = SystemClock.uptimeMillis();
                Log.d(LOG_TAG, "WBS.init took " + (t1 - t0) + " ms");
            } catch (Exception e) {
                Log.d(LOG_TAG, e.toString());
            }
            speedupCurFrameCanvas = speedup.getAccelFbCurFrameCanvas();
            speedupBakCanvas = speedup.getAccelFbBakFrameCanvas();
            if (speedupCurFrameCanvas == null) {
                Log.e(LOG_TAG, "initSpeed: canvasCurFrame==null");
            }
            speedupFlag = false;
            clipSpeedupCanvas();
        }
    }

    /**
     * Handle of the pending accelerated-frame clear; replaced on each scheduleSpeedupClear.
     */
    public Disposable speedupSubscription;// 清除加速画布

    /**
     * Restarting the 300 ms timer on every lift means only the last lift of a quick burst triggers
     * the clear. The subscription is captured in onSubscribe so the next call can dispose it; the
     * clear runs on the main thread.
     */
    public void scheduleSpeedupClear() {
        // 取消之前的定时任务
        if (speedupSubscription != null) {
            speedupSubscription.dispose();
        }

        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        speedupSubscription = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        try {
                            if (getSpeedup(PaletteView.this) != null) {
                                // 清理加速画布
                                getSpeedup(PaletteView.this).clearFbFrame(2);
                            }
                        } catch (Exception e) {
                            Log.e(getLogTag(), "isSpeedupClear failed: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getLogTag(), "isSpeedupClear timer error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        EventLogUtils.recordEvent(getLogTag(), "isSpeedupClear: 完成状态重置");
                    }
                });
    }

    /**
     * 将 removedPaths 中最后一条路径恢复到 drawingPaths
     */
    public void redo() {
        // Pops the newest undone entry back onto history and replays everything; does nothing when
        // nothing has been undone.
        int removePosition = removedPaths == null ? 0 : removedPaths.size();
        if (removePosition > 0) {
            // 取出最后一条回退路径，并加回到绘制路径
            SerPathInfo item =  removedPaths.remove(removePosition - 1);
            drawingPaths.add(item);
            dirty = true;
            // 重绘屏幕
            redrawAll();
        }
    }

    /**
     * The timer value is ignored; only a present, unreleased flash is cleared, and failures are
     * logged.
     */
    public final void clearFlashFrame(Long aLong) {
        try {
            if (flash != null && !flash.isReleased()) {
                flash.clear();
            }
        } catch (Throwable e) {
            EventLogUtils.recordEvent(LOG_TAG, "IFlash.clear failed: " + e.getMessage());
        }
    }

    /**
     * 将脏区域内容拷贝到临时 Bitmap，并入队到 iFlash 刷新
     */
    public final void pushDirtyToFlash(RectF rect) {
        // Re-checks every speedup condition on each push, so it returns silently whenever
        // acceleration is unavailable or the region is empty.
        if (!shouldUseSpeedup() || rect == null || rect.isEmpty()) return;
        // 按视图尺寸准备脏区域临时画布
        if (dirtyBitmap == null || dirtyBitmap.isRecycled() || dirtyBitmap.getWidth() != viewWidth || dirtyBitmap.getHeight() != viewHeight) {
            ensureDirtyBitmap(viewWidth, viewHeight);
        }
        if (dirtyBitmap == null || dirtyBitmap.isRecycled()) return;
        // 裁剪安全区域（使用成员矩形，避免每次分配新对象）
        dirtyRect.set(Math.max(0, rect.left), Math.max(0, rect.top), Math.min(viewWidth, rect.right), Math.min(viewHeight, rect.bottom));
        if (dirtyRect.isEmpty()) return;
        // 将 dirtyBitmap 与脏区域一起入队
        try {
            // The whole dirty bitmap is passed with the region.
            flash.enqueueRegion(dirtyRect, dirtyBitmap);
        } catch (Throwable e) {
            EventLogUtils.recordEvent(LOG_TAG, "pushDirtyToIFlash failed: " + e.getMessage());
        }
    }

    /**
     * 重绘所有历史SerPath轨迹
     */
    public void redrawAll() {
        // Clears the whole buffer and replays every stored entry in order at the SSAA scale, so
        // eraser entries clear pixels of the entries before them; does nothing when drawingPaths
        // is null.
        if (drawingPaths != null) {
            if (bgBitmap == null) {
                rebuildBgBitmap();
            }
            bgCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            bgCanvas.save();
            if (ssaaEnabled) bgCanvas.scale(ssaaScale, ssaaScale);
            for (SerPathInfo item : drawingPaths) {
                item.getDrawingInfo().draw(bgCanvas);
            }
            bgCanvas.restore();
            invalidate();
        }
    }

    /**
     * The pivot is the view centre from viewWidth/viewHeight at call time, so it must be called
     * once the size is known; a later size change does not move the pivot.
     */
    public void setRotationDegrees(int degree) {
        rotation = degree;
        rotationMatrix.reset();
        rotationMatrix.postRotate(degree, viewWidth / 2f, viewHeight / 2f);
        invalidate();
    }

    /**
     * Re-applies the current rect or oval clip to the accelerated canvas after it is recreated;
     * with neither mode set it does nothing.
     */
    public final void clipSpeedupCanvas() {
        if (speedupCurFrameCanvas != null) {
            if (clipToRect) {
                if (speedupFlag) {
                    speedupCurFrameCanvas.restore();
                }
                speedupCurFrameCanvas.save();
                speedupFlag = true;
                speedupCurFrameCanvas.translate(offsetX, offsetY);
                // After translating by the offsets, the clip sits at the origin, so only
                // clipRect's size matters.
                if (clipRect != null) speedupCurFrameCanvas.clipRect(0, 0, clipRect.width(), clipRect.height());
            } else if (clipToOval) {
                if (speedupFlag) {
                    speedupCurFrameCanvas.restore();
                }
                speedupCurFrameCanvas.save();
                speedupFlag = true;
                speedupCurFrameCanvas.translate(offsetX, offsetY);
                if (clipShape != null && !clipShape.isEmpty()) {
                    speedupCurFrameCanvas.clipPath(clipShape);
                } else {
                    // Falls back to the view's inscribed oval when no clip shape is stored.
                    RectF rect = new RectF(0, 0, getWidth(), getHeight());
                    Path ovalPath = new Path();
                    ovalPath.addOval(rect, Path.Direction.CW);
                    speedupCurFrameCanvas.clipPath(ovalPath);
                }
            }
        }
    }

    /**
     * 完成当前绘制路径的PathDrawingInfo转换
     */
    public final void finishDrawingPath() {
        // Stores a copy of the smoothed strokePath, so resetting strokePath afterwards is fine,
        // with a paint copy set to the base penSize whatever widths the live segments used.
        if (drawingPaths == null) {
            drawingPaths = new ArrayList<>();
        }
        Path path = new Path(strokePath);
        Paint finalPaint;
        if (mode == Mode.DRAW) {
            finalPaint = new Paint(penPaint);
            finalPaint.setStrokeWidth(penSize);
            // Passes 0 with penSize in draw mode and 1 with eraserSize otherwise, the same values
            // addSerPath uses.
            currentSerPath.lineEnd(0, penSize);
        } else {
            finalPaint = new Paint(eraserPaint);
            currentSerPath.lineEnd(1, eraserSize);
        }
        SerPathInfo serPath = new SerPathInfo();
        serPath.setSerPath(currentSerPath);
        PathDrawingInfo drawingInfo = new PathDrawingInfo();
        drawingInfo.path = path;
        drawingInfo.paint = finalPaint;
        serPath.setDrawingInfo(drawingInfo);
        drawingPaths.add(serPath);
        // 立即记录最新修改
        dirty = true;
    }

    public final void finishEraserLogoPath() {
        if (drawingPaths == null) {
            drawingPaths = new ArrayList<>();
        }
        // Stores the accumulated circle path with a copy of the eraser paint; the entry has
        // drawing info but no SerPath.
        Path path = new Path(eraserLogoPath);
        Paint finalPaint = new Paint(eraserPaint);
        SerPathInfo serPath = new SerPathInfo();
        PathDrawingInfo drawingInfo = new PathDrawingInfo();
        drawingInfo.path = path;
        drawingInfo.paint = finalPaint;
        serPath.setDrawingInfo(drawingInfo);
        drawingPaths.add(serPath);
        // 立即记录最新修改
        dirty = true;
    }

    /**
     * 向drawingPaths添加新的SerPath
     */
    public final void addSerPath(SerPath serPath) {
        // 过滤空或无效路径
        if (serPath == null || serPath.getPoints().size() <= 0) {
            return;
        }
        // penColor is recorded on the point list in every mode.
        serPath.setColor(penColor);

        if (mode == Mode.DRAW)
            serPath.lineEnd(0, penSize);
        else
            serPath.lineEnd(1, eraserSize);
        //设置路径的基本信息，用于绘制路径的封装
        SerPathInfo serPathInfo = new SerPathInfo();
        serPathInfo.setSerPath(serPath);

        // 转换为PathInfo并添加到drawingPaths
        PathDrawingInfo drawingInfo = serPath.transfer();
        // 按当前模式设置画笔
        Paint finalPaint;
        if (mode == Mode.DRAW) {
            finalPaint = new Paint(penPaint);
            finalPaint.setStrokeWidth(penSize);
        } else {
            finalPaint = new Paint(eraserPaint);
        }
        drawingInfo.paint = finalPaint;
        serPathInfo.setDrawingInfo(drawingInfo);

        if (drawingPaths == null) {
            drawingPaths = new ArrayList<>();
        }
        drawingPaths.add(serPathInfo);
        dirty = true;
    }

    /**
     * 按目标尺寸缩放图片
     */
    public final Bitmap scaleBitmapToFit(Bitmap bitmap, float targetWidth, float targetHeight) {
        // Scales uniformly so the whole image fits inside the target, and height decides when the
        // target is relatively wider. A 100x200 image into 92x140 uses 140 / 200 = 0.7, giving
        // 70x140. The source bitmap is left as is.
        if (bitmap == null) return null;

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        float ratio = (float) originalWidth / (float) originalHeight;
        float scaleX;
        float scaleY;
        if (targetWidth / targetHeight > ratio) {
            scaleY = targetHeight / originalHeight;
            scaleX = scaleY;
        } else {
            scaleX = targetWidth / originalWidth;
            scaleY = scaleX;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        return Bitmap.createBitmap(bitmap, 0, 0,
                originalWidth, originalHeight,
                matrix, true);
    }

    // ===================== 裁剪与延时清除 =====================

    public final void scheduleDelayedClear() {
        // Replaces any pending clear with a 230 ms timer that clears the flash frame on the main
        // thread; a qualifying touch down cancels it.
        cancelDelayedTask();
        delayedTask = Observable.timer(230, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((aLong) -> {
            clearFlashFrame(aLong);
        }, throwable -> {
            logTimerError(throwable);
        });
    }


    /**
     * 设置椭圆裁剪（以视图边界内接椭圆）
     */
    public void clipToOval(float x, float y) {
        // The oval spans the view's current bounds, so the view must be laid out; onDraw clips to
        // it as well, while the offsets move only the accelerated canvas clip.
        this.clipToOval = true;
        this.clipToRect = false;
        this.offsetX = x;
        this.offsetY = y;

        clipShape.reset();
        RectF oval = new RectF(0, 0, getWidth(), getHeight());
        clipShape.addOval(oval, Path.Direction.CW);

        if (DeviceSettings.isDroidlogicT982() && speedupCurFrameCanvas != null) {
            if (speedupFlag) speedupCurFrameCanvas.restore();
            speedupCurFrameCanvas.save();
            speedupFlag = true;
            speedupCurFrameCanvas.translate(offsetX, offsetY);
            speedupCurFrameCanvas.clipPath(clipShape);
        }
        invalidate();
    }

    /**
     * 1) 设置视图尺寸 viewWidth/viewHeight
     * 2) 若传入 bitmap 且与视图尺寸不一致，则按视图尺寸缩放
     * 3) 缓冲区不存在时初始化
     * 4) 触发重绘
     */
    public void setBackgroundImage(Bitmap bm, int viewW, int viewH) {
        // Also sets the view size the buffers use; the buffer is only created if missing, so an
        // existing one of another size is kept.
        this.viewWidth = viewW;
        this.viewHeight = viewH;
        // 背景适配视图尺寸
        if (bm != null) {
            if (bm.getWidth() != viewW || bm.getHeight() != viewH) {
                try {
                    // Falls back to the unscaled bitmap if scaling throws.
                    backgroundImage = Bitmap.createScaledBitmap(bm, viewW, viewH, true);
                } catch (Throwable ignore) {
                    backgroundImage = bm;
                }
            } else {
                backgroundImage = bm;
            }
        } else {
            backgroundImage = null;
        }

        // 初始化绘图缓冲
        if (bgBitmap == null) {
            rebuildBgBitmap();
        }

        invalidate();
    }


    /**
     * 页面裁剪：
     * - totalPages==2/3：关闭 SSAA
     * - totalPages==4：开启 2 倍 SSAA
     * 并按页数与页序裁剪加速画布。
     */
    public void clipToPage(int position, int totalPages) {
        this.pageIndex = position;
        this.pageCount = totalPages;

        // Screen size, not view size, so page strips are slices of the whole screen; with width
        // 1920 and three pages, page 1 covers x from 640 to 1280.
        int sw = DeviceHelper.getScreenWidth(getContext());
        int sh = DeviceHelper.getScreenHeight(getContext());

        // 根据页数设置 SSAA
        if (totalPages == 2) {

            // Two and three pages turn SSAA off and four pages turn 2x on; other counts keep the
            // current settings. The buffer is rebuilt only if one already exists.
            ssaaEnabled = false;
            ssaaScale = 1.0f;
            if (bgBitmap != null) rebuildBgBitmap();
        } else if (totalPages == 3) {

            ssaaEnabled = false;
            ssaaScale = 1.0f;
            if (bgBitmap != null) rebuildBgBitmap();
        } else if (totalPages == 4) {

            ssaaEnabled = true;
            ssaaScale = 2.0f;
            if (bgBitmap != null) rebuildBgBitmap();

        }

        // 加速画布按页面裁剪
        if (DeviceSettings.isDroidlogicT982() && speedupCurFrameCanvas != null) {
            // These clips are applied without save or restore, so they intersect with whatever
            // clip the canvas already has.
            if (totalPages == 2) {
                if (position == 1) {
                    // 第二页：裁剪到屏幕右半
                    speedupCurFrameCanvas.clipRect(new Rect(sw / 2, 0, sw, sh));
                } else if (position == 0) {
                    speedupCurFrameCanvas.clipRect(new Rect(0, 0, sw / 2, sh));

                }
            } else if (totalPages == 3) {
                if (position == 0) {
                    speedupCurFrameCanvas.clipRect(new Rect(0, 0, sw / 3, sh));

                } else if (position == 1) {
                    speedupCurFrameCanvas.clipRect(new Rect(sw / 3, 0, sw * 2 / 3, sh));

                } else if (position == 2) {
                    speedupCurFrameCanvas.clipRect(new Rect(sw * 2 / 3, 0, sw, sh));
                }
            } else if (totalPages == 4) {
                if (position == 0) speedupCurFrameCanvas.clipRect(new Rect(0, 0, sw / 4, sh));
                else if (position == 1)
                    speedupCurFrameCanvas.clipRect(new Rect(sw / 4, 0, sw / 2, sh));
                else if (position == 2)
                    speedupCurFrameCanvas.clipRect(new Rect(sw / 4 * 2, 0, sw * 3 / 4, sh));
                else if (position == 3)
                    speedupCurFrameCanvas.clipRect(new Rect(sw / 4 * 3, 0, sw, sh));
            }
        }

    }

    /**
     * 矩形裁剪设置
     * <p>
     * 在 speedupCurFrameCanvas 上裁剪，配合 offsetX/offsetY 形成相对坐标绘制。
     */
    public void clipToRect(float offsetX, float offsetY, RectF rect) {
        // The accelerated canvas is translated by the offsets and clipped to the rect's size;
        // onDraw does not clip for this mode.
        this.clipToRect = true;
        this.clipToOval = false;
        this.clipRect = rect;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        if (DeviceSettings.isDroidlogicT982() && speedupCurFrameCanvas != null) {
            if (speedupFlag) speedupCurFrameCanvas.restore();
            speedupCurFrameCanvas.save();
            speedupFlag = true;
            speedupCurFrameCanvas.translate(offsetX, offsetY);
            speedupCurFrameCanvas.clipRect(0, 0, rect.width(), rect.height());
        }
        invalidate();
    }

    /**
     * 移除最后一条绘制路径并放入 removedPaths
     */
    public void undo() {
        // Moves the newest entry to removedPaths and replays the rest; dirty becomes false only
        // when the removed entry was the last one.
        int dp = drawingPaths == null ? 0 : drawingPaths.size();
        if (dp > 0) {
            SerPathInfo item = drawingPaths.remove(dp - 1);
            if (removedPaths == null) removedPaths = new ArrayList<>();
            if (dp == 1) dirty = false;
            removedPaths.add(item);
            redrawAll();
        }
    }

    /**
     * 根据 penSize 动态更新 CornerPathEffect 的半径
     */
    public final void updateCornerEffect() {
        // The radius is 0.75 of penSize and at least 1, so a 4 px pen gets 3 px; it replaces any
        // dash effect setMode put on penPaint.
        float radius = Math.max(penSize * 0.75f, 1f);
        penPaint.setPathEffect(new CornerPathEffect(radius));

    }

    public final void updateBlurFilter() {
        // Soft edges apply only in draw mode and for pens under 4 dp; the radius is 10% of penSize
        // clamped to 0.5..blurRadiusMax, so a 4 px pen at density 2 (2 dp) gets 0.5.
        float penSizeDp = penSize / Math.max(1f, density);
        boolean on = edgeSoftening && !(penSizeDp >= 4f) && mode == Mode.DRAW;
        if (on) {
            float r = Math.max(0.5f, Math.min(blurRadiusMax, penSize * 0.1f));
            blurFilter = new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL);
            penPaint.setMaskFilter(blurFilter);
        } else {
            penPaint.setMaskFilter(null);
        }
    }

    /**
     * 更新屏幕绝对坐标，供 XuanshiFlash 映射
     */
    public final void updateScreenLocation() {
        // Stores the view's screen position and passes it to the Flash subclass that accepts an
        // offset; any error is ignored.
        try {
            getLocationOnScreen(location);
            locationX = location[0];
            locationY = location[1];

            if (flash instanceof XuanshiFlash) {
                ((XuanshiFlash) flash).setOffset(locationX, locationY);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * 根据可视尺寸判定是否为“大屏”（阈值：≥2.5MP），切换为大屏时关闭 SSAA
     */
    public final void updateSsaaForSize(int w, int h) {
        // Acts only when the large-screen state flips: 1920x1080 (2,073,600 px) is not large,
        // while 2560x1440 (3,686,400 px) is and turns SSAA off. Dropping back below the threshold
        // does not turn SSAA on again.
        int pix = Math.max(1, w) * Math.max(1, h);
        boolean large = pix >= 2_500_000;
        if (large != largeScreen) {
            largeScreen = large;
            if (largeScreen) {
                ssaaEnabled = false;
                ssaaScale = 1.0f;
            }
        }
    }

    public Bitmap getBgBitmap() {
        return bgBitmap;
    }

    public Bitmap getBitmap() {
        return backgroundImage;
    }

    public List<SerPathInfo> getDrawingPaths() {
        return drawingPaths;
    }

    public float getEraserSize() {
        return eraserSize;
    }

    public Mode getMode() {
        return mode;
    }

    public int getPenAlpha() {
        return penAlpha;
    }

    /**
     * Read from the paint, so it reflects the paint's current colour including alpha.
     */
    public int getPenColor() {
        return penPaint.getColor();
    }

    public float getPenSize() {
        return penSize;
    }

    public List<SerPathInfo> getRemovePaths() {
        return removedPaths;
    }


    /**
     * 仅负责把缓冲位图显示到屏幕，并叠加裁剪与旋转变换
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The clip is applied in screen space before the rotation, so the background, buffer and
        // eraser image all rotate together inside it.
        super.onDraw(canvas);
        canvas.save();
        if (clipToOval && !clipShape.isEmpty()) {
            canvas.clipPath(clipShape);
        }
        canvas.concat(rotationMatrix);
        if (backgroundImage != null) {
            canvas.drawBitmap(backgroundImage, 0, 0, bitmapPaint);
        }
        if (bgBitmap != null) {
            int bmpW = bgBitmap.getWidth();
            int bmpH = bgBitmap.getHeight();
            // An unscaled buffer is drawn directly; a supersampled one is scaled down into the
            // view rect with bitmapPaint's filtering.
            if (bmpW == viewWidth && bmpH == viewHeight) {
                canvas.drawBitmap(bgBitmap, 0, 0, bitmapPaint);
            } else {
                bitmapSrcRect.set(0, 0, bmpW, bmpH);
                bitmapDstRect.set(0f, 0f, (float) viewWidth, (float) viewHeight);
                canvas.drawBitmap(bgBitmap, bitmapSrcRect, bitmapDstRect, bitmapPaint);
            }
        }

        if (mode == Mode.ERASER_LOGO) {
            if (eraserLogoVisible) {
                // The eraser image is drawn last so it sits above the ink.
                canvas.drawBitmap(eraserLogoBitmap, null, eraserLogoRect, null);
            }
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The SSAA decision runs before the rebuild so the new buffer uses the updated scale, and
        // the rebuild replays history so content survives resizing.
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // 根据尺寸更新大屏判定与 SSAA 策略
        updateSsaaForSize(w, h);
        // 根据最新视图尺寸（以及 SSAA 倍数）重建主绘图缓冲，并重绘所有路径，保证内容同步
        rebuildBgBitmap();

        // The speedup instance and its canvases are rebuilt on every size change.
        if (DeviceSettings.isDroidlogicT982()) {
            initSpeedup();
        }
        // The dirty bitmap is prepared at the new size whenever the panel check passes and the
        // size is positive.
        if (DeviceSettings.isInteractivePanel() && w > 0 && h > 0) {
            ensureDirtyBitmap(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On interactive panels, acceleration bookkeeping wraps the normal handlers: a qualifying
        // down cancels a pending clear, empties the dirty canvas and calls flash.down(), while up
        // or cancel calls flash.up(), redraws and schedules the delayed clear. A failure on down
        // leaves speedupActive false.
        if (!drawEnabled) return false;
        if (DeviceSettings.isInteractivePanel()) {
            final int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // 更新屏幕坐标
                updateScreenLocation();
                if (shouldUseSpeedup()) {
                    cancelDelayedTask();
                    try {
                        // 确保 dirtyBitmap 尺寸正确
                        ensureDirtyBitmap(viewWidth, viewHeight);
                        if (dirtyCanvas != null) {
                            // 清空脏区画布
                            dirtyCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        }
                        flash.down();
                        speedupActive = true;
                    } catch (Throwable ignore) {
                        speedupActive = false;
                    }
                } else {
                    speedupActive = false;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (speedupActive && flash != null && !flash.isReleased()) {
                    try {
                        flash.up();
                    } catch (Throwable ignore) {
                    }
                    postInvalidateOnAnimation();
                    scheduleDelayedClear();
                }
                speedupActive = false;
            }
        }
        // Dispatch happens after the acceleration state is settled, so the handlers see the
        // current speedupActive.
        return multiTouch ? onMultiTouchEvent(event) : onSingleTouchEvent(event);
    }

    public void setBackground(int color) {
        // 设置视图背景色
        this.setBackgroundColor(color);
    }


    /**
     * 设置是否允许绘制
     */
    public void setCanDraw(boolean canDraw) {
        this.drawEnabled = canDraw;
    }

    /**
     * 设置裁剪路径
     */
    public void setClipPath(Path clipPath) {
        // Shares the caller's path as clipShape; onDraw clips to it only while clipToOval is true.
        this.clipPath = clipPath;
        this.clipShape = clipPath;
        this.clipBounds = null;
        this.clipActive = true;
        postInvalidate();
    }

    /**
     * 设置绘制路径
     */
    public void setDrawingPaths(List<SerPathInfo> paths) {
        // Builds missing drawing info from each entry's SerPath, then adopts the caller's list
        // itself; it does not redraw, and redrawAll replays it.
        if (paths == null) return;
        for (SerPathInfo pi : paths) {
            if (pi.getDrawingInfo() == null) {
                pi.setDrawingInfo(pi.getSerPath().transfer());
            }
        }
        this.drawingPaths = paths;
    }

    /**
     * 动态平滑开关（按速度调整控制点拉近比例）
     */
    public void setDynamicSmoothingEnabled(boolean enabled) {
        this.dynamicSmoothing = enabled;
    }

    /**
     * 设置边缘羽化开关
     */
    public void setEdgeSofteningEnabled(boolean enabled) {
        // The blur is recomputed at once, so the change applies to the next segment.
        this.edgeSoftening = enabled;
        updateBlurFilter();
    }

    /**
     * 设置橡皮擦大小
     */
    public void setEraserSize(int eraserSize) {
        // Updates the eraser paint used for eraser strokes; penPaint's width changes only through
        // setMode.
        this.eraserSize = eraserSize;
        eraserPaint.setStrokeWidth(eraserSize);
    }

    /**
     * 设置绘图模式（Mode.DRAW / Mode.ERASER / Mode.ERASER_LOGO）
     * 在切换模式时重置样式与特效
     */
    public void setMode(Mode mode) {
        // Reconfigures penPaint: eraser modes give it eraserSize, the dash, CLEAR and no blur,
        // while draw mode restores the width, corner effect, SRC_OVER and blur. The listener fires
        // only on a real change, and any unfinished single stroke path is reset.
        Mode oldMode = this.mode;
        this.mode = mode;
        if (this.mode == Mode.DRAW) {
            penPaint.setStrokeWidth(penSize);
            updateCornerEffect();
            penPaint.setXfermode(penXfermode);
            // Runs after the mode is stored because the blur check reads the mode.
            updateBlurFilter();
            eraserLogoVisible = false;
        } else if (this.mode == Mode.ERASER) {
            penPaint.setStrokeWidth(eraserSize);
            penPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
            penPaint.setXfermode(eraserXfermode);
            penPaint.setMaskFilter(null);
            eraserLogoVisible = false;
        } else if (this.mode == Mode.ERASER_LOGO) {
            penPaint.setStrokeWidth(eraserSize);
            penPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
            penPaint.setXfermode(eraserXfermode);
            penPaint.setMaskFilter(null);
            eraserLogoVisible = false;
        }
        // 通知模式变化监听器
        if (oldMode != this.mode && modeChangeListener != null) {
            modeChangeListener.onModeChanged(oldMode, this.mode);
        }
        // 重置当前路径
        if (strokePath != null) strokePath.reset();
        invalidate();
    }

    /**
     * 设置是否允许多点触控（默认单指绘制）
     */
    public void setMultiTouchEnabled(boolean enabled) {
        this.multiTouch = enabled;
        // Turning multi-touch off drops any in-progress pointer strokes without storing them.
        if (!enabled) clearAllPointers();
    }

    /**
     * 设置模式变化监听器
     */
    public void setOnModeChangeListener(PaletteView.OnModeChangeListener listener) {
        this.modeChangeListener = listener;
    }

    /**
     * 设置画笔透明度（0~255）
     * 仅在绘制模式下应用到画笔
     */
    public void setPenAlpha(int penAlpha) {
        // Outside draw mode only the field changes.
        this.penAlpha = penAlpha;
        if (mode == Mode.DRAW) {
            penPaint.setAlpha(penAlpha);
        }
    }

    /**
     * 设置画笔颜色
     */
    public void setPenColor(int color) {
        penColor = color;
        // Paint.setColor also takes alpha from the colour's top byte, so this replaces any alpha
        // set by setPenAlpha.
        penPaint.setColor(color);
    }

    /**
     * 设置画笔粗细
     */
    public void setPenDrawSize(float penSize) {
        // penPaint's width is not set here; each live segment sets it from penSize, and setMode
        // does so on entering draw mode.
        this.penSize = penSize;
        if (mode == Mode.DRAW) {
            updateCornerEffect();
            updateBlurFilter();
        }
    }

    /**
     * 压感开关
     */
    public void setPressureEnabled(boolean enabled) {
        this.pressureEnabled = enabled;
    }

    /**
     * 设置删除路径
     */
    public void setRemoveList(List<SerPathInfo> paths) {
        if (paths == null) return;
        for (SerPathInfo pi : paths) {
            if (pi.getDrawingInfo() == null) {
                pi.setDrawingInfo(pi.getSerPath().transfer());
            }
        }
        this.removedPaths = paths;
    }

    public void setSmoothingEnabled(boolean enabled) {
        this.smoothingEnabled = enabled;
    }

    /**
     * 设置平滑阈值（dp）。转换为像素，小于该距离的移动将被忽略
     */
    public void setSmoothingThresholdDp(float dp) {
        // Negative values clamp to 0, which lets every move draw.
        if (dp < 0f) dp = 0f;
        this.smoothingThreshold = DensityUtils.dpToPx(getContext(), dp);
    }

    /**
     * SSAA 启用开关（大屏自动禁用）
     */
    public void setSsaaEnabled(boolean enabled) {
        // The buffer is rebuilt and history replayed at the new scale once a size is known.
        this.ssaaEnabled = largeScreen ? false : enabled;
        if (viewWidth > 0 && viewHeight > 0) {
            rebuildBgBitmap();
            redrawAll();
        }
    }

    /**
     * SSAA 倍数（限制在 1~3；大屏自动禁用）
     */
    public void setSsaaScale(float scale) {
        // Large screens always get scale 1 with SSAA off; otherwise the value is clamped to 1..3
        // and then to the 100 MiB buffer budget before the buffer is rebuilt.
        if (largeScreen) {
            this.ssaaScale = 1.0f;
            this.ssaaEnabled = false;
            if (viewWidth > 0 && viewHeight > 0) {
                rebuildBgBitmap();
                redrawAll();
            }
            return;
        }
        if (scale < 1f) scale = 1f;
        if (scale > 3f) scale = 3f;
        if (viewWidth > 0 && viewHeight > 0) {
            int bw0 = Math.max(1, viewWidth);
            int bh0 = Math.max(1, viewHeight);
            long maxBytes = 100L * 1024L * 1024L;
            long want = (long) (bw0 * scale) * (long) (bh0 * scale) * 4L;
            if (want > maxBytes) {
                float clamped = (float) Math.sqrt((double) maxBytes / ((double) bw0 * (double) bh0 * 4.0d));
                scale = Math.max(1f, Math.min(clamped, scale));
            }
        }
        this.ssaaScale = scale;
        if (viewWidth > 0 && viewHeight > 0) {
            rebuildBgBitmap();
            redrawAll();
        }
    }

    /**
     * 笔迹加速开关（使用 WhiteBoardSpeedup 加速画布）
     */
    public void setStrokeAccelEnabled(boolean enabled) {
        // Takes effect on the next segment, since the accelerated draw is checked per move.
        this.strokeAccel = enabled;
    }

    public void setVelocityWidthEnabled(boolean enabled) {
        this.velocityWidth = enabled;
    }

    /**
     * 玄石脏区域加速开关
     */
    public void setXuanshiAccelEnabled(boolean enabled) {
        // Read first by shouldUseSpeedup, so turning it off disables the dirty-region path at
        // once.
        this.xuanshiAccel = enabled;
    }

    /**
     * DRAW paints with penPaint, ERASER paints strokes with eraserPaint, and ERASER_LOGO erases
     * circles along the finger while showing the eraser image.
     */
    public enum Mode {
        DRAW,           // 绘制模式（画笔）
        ERASER,         // 橡皮擦模式
        ERASER_LOGO;    // 橡皮擦logo模式
    }

    /**
     * 模式变化监听器
     */
    public interface OnModeChangeListener {
        /**
         * Called synchronously from setMode after the paints are updated, with the previous and
         * new mode.
         */
        void onModeChanged(Mode oldMode, Mode newMode);
    }
}
