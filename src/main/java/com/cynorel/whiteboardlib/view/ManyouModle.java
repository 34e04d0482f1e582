/*
 * Pans and pinch-zooms the whole sketch as one mode of a drawing view, by applying translation or
 * scale matrices to every stroke element and to the front view's matrix. Touch callbacks drive a
 * small gesture state machine: while gestureState is 2, two-pointer events go to a
 * ScaleGestureDetector whose callback calls handleScale, and otherwise each onDownEvent call pans
 * by the offset from the last stored touch point. updateOperateBitmap renders all elements into
 * one bitmap for the front view, and updateBackground copies the sketch's background there.
 * onUpEvent opens an AdjustHitory entry from the current element list, and onCancelEvent fills in
 * its new elements and resets the front view. Pan and scale steps notify an optional
 * RoamMapListener.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementPhoto;
import com.cynorel.whiteboardlib.element.ElementVideo;
import com.cynorel.whiteboardlib.element.PointElement;
import com.cynorel.whiteboardlib.element.GraphicElement;
import com.cynorel.whiteboardlib.element.PathListElement;
import com.cynorel.whiteboardlib.element.OvalElement;
import com.cynorel.whiteboardlib.element.GridElement;
import com.cynorel.whiteboardlib.element.RectElement;
import com.cynorel.whiteboardlib.element.twoDElement.ElementCircle;
import com.cynorel.whiteboardlib.view.history.AdjustHitory;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 漫游模式
 *
 */
public class ManyouModle extends BaseMode {

    /**
     * Created by initScaleDetector, which the constructor runs, so it is non-null once
     * construction succeeds; onDownEvent feeds it only two-pointer events while gestureState is 2.
     */
    public ScaleGestureDetector scaleDetector;
    public Paint touchPaint;
    public FrontViewInterface frontView;
    /**
     * Last event seen by onDownEvent; drawCache draws its touch points, so the markers follow that
     * event and not the move or up events.
     */
    public MotionEvent andEvent;
    /**
     * Starts at 0; onUpEvent sets it to 1 or 2 from the two-finger spread, and 2 sends events to
     * the scale detector instead of panning.
     */
    public int gestureState;
    /**
     * Baseline for pan deltas in handleTranslate, reset by onPointerDownEvent, onUpEvent and after
     * each pan step.
     */
    public float lastX3 = 0f;
    public float lastY3 = 0f;
    /**
     * When true, the next onScale callback is dropped and the flag is cleared; onUpEvent sets it
     * back to true, so each new gesture discards its first scale step.
     */
    public boolean scaleFilt = true;
    public boolean isDrag = false;
    /**
     * Mirrors isBackcolorTranslaten after up events and onExit; drawCache uses it to choose
     * between clearing outTempCanvas and re-rendering the operate bitmap.
     */
    public boolean isSelect = false;
    /**
     * Shared between onUpEvent, which creates it and records the old elements, and onCancelEvent,
     * which records the new elements into the same object.
     */
    public AdjustHitory mHistroy;
    /**
     * Optional; every callback site checks for null first.
     */
    public RoamMapListener roamMapListener;

    /**
     * The super call must come first, so the null checks run after BaseMode has received the
     * arguments; an exception from setup is logged and rethrown wrapped in a RuntimeException,
     * which aborts construction.
     */
    public ManyouModle(View view, List<BaseElement> allstrokeRecordList, SketchData curSketchData) {
        super(view, allstrokeRecordList, curSketchData);
        // 参数校验
        if (view == null) {
            throw new IllegalArgumentException("View参数不能为null");
        }
        if (allstrokeRecordList == null) {
            throw new IllegalArgumentException("allstrokeRecordList参数不能为null");
        }
        if (curSketchData == null) {
            throw new IllegalArgumentException("curSketchData参数不能为null");
        }

        // initPaint and initScaleDetector throw only IllegalArgumentException or RuntimeException,
        // and either one ends up wrapped here.
        try {
            initPaint(view);
            initScaleDetector(view);
            EventLogUtils.recordEvent("ManyouModle", "漫游模式初始化完成");
        } catch (Exception e) {
            EventLogUtils.recordEvent("ManyouModle", "初始化漫游模式时发生错误: " + e.getMessage());
            throw new RuntimeException("漫游模式初始化失败", e);
        }
    }

    /**
     * Draws nothing in this mode; visible output comes from the cache canvas, the front view
     * bitmap and surface refreshes.
     */
    @Override
    public void drawContent(Canvas canvas) {

    }

    @Override
    public void drawTemp(Canvas canvas) {

    }

    /**
     * Pans on every call unless gestureState is 2; in that state only exactly two-pointer events
     * go to the detector, so one or three fingers do nothing.
     */
    @Override
    public void onDownEvent(MotionEvent event) {
        andEvent = event;
        if (gestureState == 2) {
            if (event.getPointerCount() == 2) {
                scaleDetector.onTouchEvent(event);
            }
        } else {
            handleTranslate(event);
        }
    }

    /**
     * Resets the pan baseline to the new touch, so the next handleTranslate does not jump by the
     * distance since the previous gesture.
     */
    @Override
    public void onPointerDownEvent(MotionEvent event) {
        lastX3 = event.getX();
        lastY3 = event.getY();
    }

    /**
     * Clears the cache and redraws touch markers from andEvent; with a transparent background and
     * isSelect set, only outTempCanvas is cleared, otherwise the whole operate bitmap is rendered
     * again.
     */
    @Override
    public void drawCache(Canvas canvas) {
        SketchView.clearCanvas(cacheCanvas);
        drawTouchPoints(andEvent, cacheCanvas);
        if (isSelect && isBackcolorTranslaten()) {
            SketchView.clearCanvas(outTempCanvas);
        } else {
            updateOperateBitmap();
        }
    }

    /**
     * Moves nothing itself; element motion comes from handleTranslate in onDownEvent or from the
     * scale detector, and this only marks dragging and wipes the cache canvas.
     */
    @Override
    public void onMoveEvent(MotionEvent event) {
        if (gestureState == 2) {
            if (event.getPointerCount() > 2) {
                return;
            }
        }
        isDrag = true;
        // The cache is cleared twice, first with a CLEAR-mode fill and then through
        // SketchView.clearCanvas.
        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        SketchView.clearCanvas(cacheCanvas);
    }

    /**
     * Skips everything for more than two pointers while scaling; otherwise it ends the drag, opens
     * a history entry and recomputes gestureState from the pointer spread.
     */
    @Override
    public void onUpEvent(MotionEvent event) {
        if (gestureState == 2) {
            if (event.getPointerCount() > 2) {
                return;
            }
        }
        // getSpan returns 0 for fewer than two pointers, so a one-finger event cannot switch the
        // state here.
        float currentSpan = getSpan(event);
        if (gestureState == 1) {
            if (currentSpan > 10) {
                gestureState = 2;
            }
        }
        // Clearing the drawer and resetting scaleFilt prepares for the next gesture, whose first
        // scale callback will again be ignored.
        getFrontViewInterface().setDrawer(null);
        scaleFilt = true;
        isDrag = false;
        isSelect = isBackcolorTranslaten();
        if (isSelect) {
            sketchView.refreshSurface();
        }
        // The old element list is recorded now, and onCancelEvent adds the new list to this same
        // object after the roam finishes.
        mHistroy = new AdjustHitory(sketchData);
        mHistroy.recordOldElements(sketchData.mAllstrokeRecordList);
        recordHistory(mHistroy);
        lastX3 = event.getX();
        lastY3 = event.getY();

        // With two or more pointers the final state comes from isExceed: a wide spread gives 2
        // (scaling) and a narrow one gives 1, overriding the span check above; with one pointer
        // the state is left as it was.
        if (event.getPointerCount() >= 2 && isExceed(event)) {
            isDrag = true;
            gestureState = 2;
        } else if (event.getPointerCount() >= 2) {
            gestureState = 1;
            isDrag = false;
        }
    }

    /**
     * Completes the history entry begun in onUpEvent, creating one if none exists, then resets the
     * front view to match the moved elements.
     */
    @Override
    public void onCancelEvent(MotionEvent event) {
        // Without this, a cancel with no earlier up event would call recordNewElements on null.
        if (mHistroy == null) {
            mHistroy = new AdjustHitory(sketchData);
        }
        mHistroy.recordNewElements(sketchData.mAllstrokeRecordList);
        cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        SketchView.clearCanvas(cacheCanvas);
        // With a transparent background the front view is hidden without rebuilding anything;
        // otherwise the front matrix is reset and the background and bitmap are rebuilt before the
        // surface refresh.
        if (isBackcolorTranslaten()) {
            getFrontViewInterface().resetAndSkipDraw();
            getFrontViewInterface().hide();
            isSelect = false;
            sketchView.refreshSurface();
        } else {
            getFrontViewInterface().resetMatrix();
            updateBackground();
            updateOperateBitmap();
            sketchView.refreshSurface();
            getFrontViewInterface().resetAndSkipDraw();
        }
        isSelect = false;
        if (roamMapListener != null) {
            roamMapListener.onRoamChanged();
        }
    }

    @Override
    public int getMode() {
        return 4;
    }

    /**
     * Rebuilds the background and operate bitmap, then shows the front view; any exception is
     * logged and swallowed, so a failure can leave the front view partly set up.
     */
    @Override
    public void onExit() {
        EventLogUtils.recordEvent("seletOperate", "进入漫游选择模式");
        try {
            updateBackground();

            getFrontViewInterface().setDrawer(null);

            // 更新操作位图
            EventLogUtils.recordEvent("updateOperateBitmap-start=", System.currentTimeMillis() + "");
            updateOperateBitmap();
            EventLogUtils.recordEvent("updateOperateBitmap-end=", System.currentTimeMillis() + "");

            // 显示操作视图
            getFrontViewInterface().showAsync();
            getFrontViewInterface().refresh();

            // 设置选择状态
            isSelect = isBackcolorTranslaten();
            // outTempCanvas is cleared in both cases, and the surface is refreshed only for a
            // transparent background.
            outTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (isSelect) {
                sketchView.refreshSurface();
            }
            EventLogUtils.recordEvent("seletOperate", "漫游选择模式设置完成");
        } catch (Exception e) {
            EventLogUtils.recordEvent("seletOperate", "设置选择模式时发生错误: " + e.getMessage());
        }
    }

    /**
     * Clears both temporary canvases and rebuilds currentElementList from the full stroke list, so
     * later readers see every element; errors are logged, not thrown.
     */
    @Override
    public void clearCache() {
        EventLogUtils.recordEvent("unSeletOperate", "退出漫游选择模式");
        try {

            // 清除临时画布
            SketchView.clearCanvas(outTempHodleCanvas);
            SketchView.clearCanvas(outTempCanvas);

            // 更新当前元素列表
            sketchData.currentElementList.clear();
            // Runs after clear, so the result holds exactly the elements of mAllstrokeRecordList,
            // duplicates included.
            sketchData.currentElementList.addAll(sketchData.mAllstrokeRecordList);

            EventLogUtils.recordEvent("unSeletOperate", "退出漫游选择模式完成");
            isSelect = false;
        } catch (Exception e) {
            EventLogUtils.recordEvent("unSeletOperate", "退出选择模式时发生错误: " + e.getMessage());
        }
    }

    /**
     * Renders all elements once through the front view and then hides and clears it, which pushes
     * the current state out without leaving the front layer visible.
     */
    public void addElement() {
        EventLogUtils.recordEvent("addElement", "开始添加元素到画布");

        try {
            // 显示图层并重置矩阵
            getFrontViewInterface().showAsync();
            // The matrix is reset before updateOperateBitmap, which then sets the inverse fit
            // matrix itself.
            getFrontViewInterface().resetMatrix();

            // 更新背景
            updateBackground();

            // 直接更新位图
            EventLogUtils.recordEvent("addElement", "直接更新操作位图");
            getFrontViewInterface().setDrawer(null);
            updateOperateBitmap();

            // 隐藏前景并清理
            getFrontViewInterface().hide();
            getFrontViewInterface().clear();

            EventLogUtils.recordEvent("addElement", "元素添加完成");
        } catch (Exception e) {
            EventLogUtils.recordEvent("addElement", "添加元素时发生错误: " + e.getMessage());
        }
    }

    /**
     * Applies one scale matrix to every non-null element; checks run in order and only the first
     * matching branch applies, so an element matching several types gets only the earlier call.
     */
    public final void scaleElements(Matrix matrix) {
        for (BaseElement element : sketchData.mAllstrokeRecordList) {
            if (element == null) {
                continue;
            }
            // For point and circle elements the path is transformed here and then the element's
            // own scale method runs as well.
            if (element instanceof PointElement) {
                PointElement pointElement = (PointElement) element;
                pointElement.path.transform(matrix);
                pointElement.scale(matrix);
            } else if (element instanceof ElementCircle) {
                ElementCircle elementCircle = (ElementCircle) element;
                elementCircle.path.transform(matrix);
                elementCircle.scale(matrix);
            } else if (element instanceof GraphicElement) {
                GraphicElement graphicElement = (GraphicElement) element;
                graphicElement.scale(matrix);
            } else if (element instanceof PathListElement) {
                PathListElement pathListElement = (PathListElement) element;
                pathListElement.scale(matrix);
            } else if (element instanceof OvalElement) {
                OvalElement ovalElement = (OvalElement) element;
                ovalElement.scale(matrix);
            } else if (element instanceof RectElement) {
                RectElement rectElement = (RectElement) element;
                rectElement.scale(matrix);
            } else if (element instanceof GridElement) {
                GridElement gridElement = (GridElement) element;
                gridElement.scale(matrix);
            } else if (element.getType() == 12) {
                ElementPhoto photoElement = (ElementPhoto) element;
                photoElement.translation(matrix);
            } else if (element.getType() == 29) {
                ElementVideo videoElement = (ElementVideo) element;
                videoElement.translation(matrix);
            }
        }
    }

    /**
     * Applies one translation matrix to every non-null element in the same first-match order as
     * scaleElements; unlike there, photos and videos are matched with instanceof.
     */
    public final void translateElements(Matrix matrix) {
        for (BaseElement element : sketchData.mAllstrokeRecordList) {
            if (element == null) {
                continue;
            }
            if (element instanceof PointElement) {
                PointElement pointElement = (PointElement) element;
                pointElement.path.transform(matrix);
                pointElement.translation(matrix);
            } else if (element instanceof ElementCircle) {
                ElementCircle elementCircle = (ElementCircle) element;
                elementCircle.path.transform(matrix);
                elementCircle.scale(matrix);
            } else if (element instanceof GraphicElement) {
                GraphicElement graphicElement = (GraphicElement) element;
                graphicElement.translation(matrix);
            } else if (element instanceof PathListElement) {
                PathListElement pathListElement = (PathListElement) element;
                pathListElement.translation(matrix);
            } else if (element instanceof OvalElement) {
                OvalElement ovalElement = (OvalElement) element;
                ovalElement.translation(matrix);
            } else if (element instanceof RectElement) {
                RectElement rectElement = (RectElement) element;
                rectElement.translation(matrix);
            } else if (element instanceof GridElement) {
                GridElement gridElement = (GridElement) element;
                gridElement.translation(matrix);
            } else if (element instanceof ElementPhoto) {
                ElementPhoto photoElement = (ElementPhoto) element;
                photoElement.translation(matrix);
            }else if (element instanceof ElementVideo) {
                ElementVideo videoElement = (ElementVideo) element;
                videoElement.translation(matrix);
            }

        }
    }

    /**
     * Distance between pointers 0 and 1, and 0 with fewer than two; for example pointers at (0,0)
     * and (3,4) give 5.
     */
    public float getSpan(MotionEvent ev) {
        if (ev.getPointerCount() < 2) return 0;
        float x0 = ev.getX(0);
        float y0 = ev.getY(0);
        float x1 = ev.getX(1);
        float y1 = ev.getY(1);
        float x = x0 - x1;
        float y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Converts the two-pointer distance to millimetres and compares it with a resource dimension;
     * a null event, fewer than two pointers or any exception yields false.
     */
    public final Boolean isExceed(MotionEvent ev) {
        if (ev == null || ev.getPointerCount() < 2) {
            return false;
        }

        try {
            final float x0 = ev.getX(0);
            final float y0 = ev.getY(0);
            final float x1 = ev.getX(1);
            final float y1 = ev.getY(1);
            final float x = x1 - x0;
            final float y = y1 - y0;
            final float pxSpan = (float) Math.sqrt((x * x) + (y * y));

            // xdpi is pixels per inch horizontally, so 160 px at 320 xdpi is 0.5 inch, which is
            // 12.7 mm after the 25.4 factor.
            final float density = TheApplication.getTheApplication().getResources().getDisplayMetrics().xdpi;
            final float mmSpan = pxSpan / density * 25.4f; // 转换为毫米

            // 记录双指距离
            EventLogUtils.recordEvent("isExceed", "双指距离 = " + mmSpan + " mm");

            // getDimension returns the dp_8 dimension as a float, and the millimetre span is
            // compared with that value directly.
            final float threshold = TheApplication.getTheApplication().getResources().getDimension(R.dimen.dp_8);

            if (mmSpan > threshold) {
                EventLogUtils.recordEvent("isExceed", "双指距离超过" + threshold + "mm，触发缩放模式");
                return true;
            } else {
                EventLogUtils.recordEvent("isExceed", "双指距离未超过阈值，保持平移模式");
                return false;
            }
        } catch (Exception e) {
            // 捕获可能的异常，如索引越界等
            EventLogUtils.recordEvent("isExceed", "计算双指距离时发生错误: " + e.getMessage());
            return false;
        }
    }

    /**
     * Draws a ring of radius 10 at each pointer; nothing is drawn for a null event or canvas, or
     * when the action equals ACTION_UP or -1.
     */
    public void drawTouchPoints(MotionEvent event, Canvas canvas) {
        if (event == null || canvas == null) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == -1) {
            return;
        }

        int pointerCount = event.getPointerCount();
        // While scaling, at most two rings are drawn, matching the two pointers the detector uses.
        if (gestureState == 2) {
            if (pointerCount > 2) {
                pointerCount = 2;
            }
        }
        for (int i = 0; i < pointerCount; i++) {
            canvas.drawCircle(event.getX(i), event.getY(i), 10, touchPaint);
        }
    }

    /**
     * Builds the detector on the view's context and then adjusts its minimum span; setMinSpan must
     * run after the assignment because it reads scaleDetector.
     */
    public final void initScaleDetector(View activity) {
        if (activity == null) {
            throw new IllegalArgumentException("View参数不能为null");
        }
        
        try {
            // onScaleBegin returns true so the detector keeps calling onScale, and onScale returns
            // true so it keeps measuring from the current span.
            scaleDetector = new ScaleGestureDetector(activity.getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if (detector == null) {
                        EventLogUtils.recordEvent("ManyouModle", "缩放检测器为null，忽略缩放操作");
                        return false;
                    }
                    
                    EventLogUtils.recordEvent("scaleCanvas_pre", detector.getPreviousSpan() + "");
                    // 手势开始后的第一次缩放回调被忽略
                    if (scaleFilt) {
                        // The dropped first callback means the spread at the moment scaling starts
                        // produces no jump.
                        scaleFilt = false;
                    } else {
                        try {
                            handleScale(detector);
                        } catch (Exception e) {
                            EventLogUtils.recordEvent("ManyouModle", "执行缩放操作时发生错误: " + e.getMessage());
                        }
                    }
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {

                }
            });
            // Quick scale lets a double-tap-and-drag also produce scale callbacks.
            scaleDetector.setQuickScaleEnabled(true);
            // Any failure here is wrapped in a RuntimeException, which the constructor wraps
            // again.
            setMinSpan();
        } catch (Exception e) {
            EventLogUtils.recordEvent("ManyouModle", "初始化缩放手势检测器失败: " + e.getMessage());
            throw new RuntimeException("缩放手势检测器初始化失败", e);
        }
    }

    /**
     * A 10 px stroked, anti-aliased paint for touch rings; if the color resource fails, a fixed
     * ARGB color is used instead.
     */
    public final void initPaint(View context) {
        if (context == null) {
            throw new IllegalArgumentException("View参数不能为null");
        }
        
        try {
            touchPaint = new Paint();
            touchPaint.setAntiAlias(true);
            touchPaint.setDither(true);
            touchPaint.setColor(context.getResources().getColor(R.color.white60));
            touchPaint.setStyle(Paint.Style.STROKE);
            touchPaint.setStrokeWidth(10);
        } catch (Exception e) {
            EventLogUtils.recordEvent("ManyouModle", "初始化触点画笔失败: " + e.getMessage());
            // 使用默认颜色作为后备
            touchPaint = new Paint();
            touchPaint.setAntiAlias(true);
            touchPaint.setColor(0x99FFFFFF); // 默认的60%白色
            touchPaint.setStyle(Paint.Style.STROKE);
            touchPaint.setStrokeWidth(10);
        }
    }

    /**
     * True only when a current sketch exists, it has no background bitmap and its background
     * color's alpha byte is 0; any exception counts as false.
     */
    public final boolean isBackcolorTranslaten() {
        try {
            if (sketchView == null || sketchView.getInstant() == null) {
                return false;
            }

            SketchData mode = sketchView.getInstant().getCurSketchData();
            if (mode == null) {
                return false;
            }

            // A background bitmap always counts as non-transparent, whatever bgColor holds.
            if (mode.backgroundBM != null) {
                return false;
            }

            // The unsigned shift keeps only the alpha byte: 0x00FFFFFF gives 0 and true, while
            // 0x80FFFFFF gives 128 and false.
            return ((mode.bgColor >>> 24) == 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 漫游接口，平移视图
     * 该漫游是直接针对视图的漫游，通过移动所有元素实现视图的漫游效果
     */
    public void panBy(float x, float y) {
        // Unlike handleTranslate, this resets the front view matrix instead of concatenating the
        // offset, and it clears isSelect.
        try {
            // For example panBy(20, -5) shifts every element 20 px right and 5 px up.
            Matrix panMatrix = new Matrix();
            panMatrix.postTranslate(x, y);
            translateElements(panMatrix);

            // 刷新视图
            if (sketchView != null) {
                sketchView.refreshSurface();
            }

            // 重置前景并跳过绘制
            if (getFrontViewInterface() != null) {
                getFrontViewInterface().resetAndSkipDraw();
                getFrontViewInterface().resetMatrix();
            }

            isSelect = false;

            // 触发漫游状态变化回调
            if (roamMapListener != null) {
                roamMapListener.onRoamChanged();
            }
        } catch (Exception e) {
            EventLogUtils.recordEvent("panBy", "平移操作失败: " + e.getMessage());
        }
    }

    /**
     * Rejects NaN, infinite or non-positive factors, clamps the rest to 0.1 through 10, and scales
     * around the gesture focus.
     */
    public void handleScale(ScaleGestureDetector detector) {
        if (detector == null) {
            EventLogUtils.recordEvent("scaleCanvas", "缩放检测器为null，忽略缩放操作");
            return;
        }
        
        try {
            // 获取并校验缩放因子
            float scaleFactor = detector.getScaleFactor();
            if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor) || scaleFactor <= 0) {
                EventLogUtils.recordEvent("scaleCanvas", "无效的缩放倍数: " + scaleFactor);
                return;
            }
            
            // 限制缩放范围
            final float MIN_SCALE = 0.1f;  // 最小缩放比例 (缩小10倍)
            final float MAX_SCALE = 10.0f; // 最大缩放比例 (放大10倍)
            
            // Clamping example: a factor of 12 becomes 10 and 0.05 becomes 0.1, while 1.05 passes
            // unchanged.
            if (scaleFactor < MIN_SCALE || scaleFactor > MAX_SCALE) {
                EventLogUtils.recordEvent("scaleCanvas", "缩放倍数超出范围: " + scaleFactor);
                scaleFactor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scaleFactor));
            }
            
            // 记录缩放倍数
            EventLogUtils.recordEvent("scaleCanvas", "缩放倍数: " + scaleFactor);
            scaleCanvas(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

            // 触发漫游状态变化回调
            if (roamMapListener != null) {
                roamMapListener.onRoamChanged();
            }
        } catch (Exception e) {
            EventLogUtils.recordEvent("scaleCanvas", "处理缩放手势时发生错误: " + e.getMessage());
        }
    }

    /**
     * Scales the front view matrix and every element about the pivot (px, py), then wipes both
     * temporary canvases so old content is not drawn at the old scale.
     */
    public void scaleCanvas(float sx, float sy, float px, float py) {
        EventLogUtils.recordEvent("scale", String.format("缩放参数: sx=%.2f, sy=%.2f, px=%.2f, py=%.2f", sx, sy, px, py));
        
        if (sx <= 0 || sy <= 0) {
            EventLogUtils.recordEvent("scale", "无效的缩放因子，忽略此次缩放操作");
            return;
        }
        
        Matrix scaleMatrix = new Matrix();
        // setScale with a pivot keeps (px, py) fixed: with sx = 2 and pivot (100,100), the point
        // (150,100) moves to (200,100).
        scaleMatrix.setScale(sx, sy, px, py);//相对点位坐标

        // The same matrix goes to both the front view and the elements, so the preview and the
        // stored elements stay in step.
        if (getFrontViewInterface() != null) {
            getFrontViewInterface().concatMatrix(scaleMatrix);
        }
        scaleElements(scaleMatrix);
        outTempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        outTempHodleCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // 触发漫游状态变化回调
        if (roamMapListener != null) {
            roamMapListener.onRoamChanged();
        }
    }

    /**
     * A background bitmap takes precedence over bgColor; there are no null checks, so a missing
     * sketch view or sketch data throws to the caller.
     */
    public void updateBackground() {
        if (sketchView.getInstant().getCurSketchData().backgroundBM != null) {
            Bitmap mBackgroundImage = sketchView.getInstant().getCurSketchData().backgroundBM;
            getFrontViewInterface().setBg(sketchView.getInstant().getCurSketchData().backgroundBM);
        } else {
            int color = sketchView.getInstant().getCurSketchData().bgColor;
            getFrontViewInterface().setBg(sketchView.getInstant().getCurSketchData().bgColor);
        }
    }

    /**
     * Looks up three private field names on the detector's own class in turn and sets the first
     * one found to 1; getDeclaredField does not search superclasses.
     */
    public final void setMinSpan() {
        try {
            // 尝试不同可能的字段名
            Field minSpanField = null;

            // 首先尝试标准字段名
            try {
                // The order matters: once a name is found, the later names are not tried.
                minSpanField = scaleDetector.getClass().getDeclaredField("mMinSpan");
            } catch (NoSuchFieldException e) {
                // 如果失败，尝试替代字段名
                try {
                    minSpanField = scaleDetector.getClass().getDeclaredField("mMinSpanSlop");
                } catch (NoSuchFieldException e2) {
                    // 如果还是失败，尝试另一个可能的字段名
                    try {
                        minSpanField = scaleDetector.getClass().getDeclaredField("mSpanSlop");
                    } catch (NoSuchFieldException e3) {
                        // 所有尝试都失败
                        EventLogUtils.recordEvent("ManyouModle", "未找到合适的最小缩放跨度字段");
                        return; // 直接返回，避免进一步的错误
                    }
                }
            }

            if (minSpanField != null) {
                minSpanField.setAccessible(true);
                // Field.set unboxes the Integer 1 and widens it when the field is int or float;
                // any other field type throws, and the catch below logs it.
                minSpanField.set(scaleDetector, 1);
                EventLogUtils.recordEvent("ManyouModle", "成功设置最小缩放跨度: " + minSpanField.getName());
            }
        } catch (Exception e) {
            EventLogUtils.recordEvent("ManyouModle", "设置最小缩放跨度失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Renders every element into a canvas-sized bitmap through the fit matrix and hands it to the
     * front view with the inverse matrix; an empty list leaves the front view as it was.
     */
    public final void updateOperateBitmap() {
        if (sketchData.mAllstrokeRecordList.size() == 0) {
            EventLogUtils.recordEvent("updateOperateBitmap", "元素列表为空，跳过位图更新");
            return;
        }

        try {
            // 计算元素的边界
            RectF rect = sketchView.getElementsBoundingRect(sketchData.mAllstrokeRecordList);
            // 获取矩阵
            Matrix matrix = sketchView.getFitMatrix(sketchData.mAllstrokeRecordList, rect);

            // 创建逆变换矩阵
            Matrix invertedMatrix = new Matrix();
            // If the fit matrix cannot be inverted, invert returns false and invertedMatrix stays
            // the identity set by its constructor.
            matrix.invert(invertedMatrix);
            frontView.setMatrix(invertedMatrix);

            // 获取画布的大小并创建边界矩形
            RectF canvasBounds = new RectF(0, 0, sketchView.getWidth(), sketchView.getHeight());
            // 渲染元素
            Bitmap bitmap = sketchView.renderElements(sketchData.mAllstrokeRecordList, matrix, canvasBounds);
            EventLogUtils.recordEvent("selectEleBitmap.size=", "" + bitmap.getWidth() + "-" + bitmap.getHeight());
            // An empty RectF is passed as the second argument.
            frontView.setContentBitmap(bitmap, new RectF());
            EventLogUtils.recordEvent("updateOperateBitmap", "操作位图更新完成");
        } catch (Exception e) {
            EventLogUtils.recordEvent("updateOperateBitmap", "更新操作位图时发生错误: " + e.getMessage());
        }
    }

    /**
     * Moves everything by the offset from the stored baseline to this event's first pointer, then
     * makes this event the new baseline.
     */
    public void handleTranslate(MotionEvent event) {
        if (event == null) {
            EventLogUtils.recordEvent("translation", "触摸事件为null，忽略平移操作");
            return;
        }
        
        try {
            EventLogUtils.recordEvent("translation-starttime", System.currentTimeMillis() + "-------" + isDrag);
            // Example: baseline (100,200) and event (130,190) give a move of (30,-10).
            float moveX = event.getX() - lastX3;
            float moveY = event.getY() - lastY3;
            
            // 检查平移距离是否有效
            if (Float.isNaN(moveX) || Float.isNaN(moveY) || 
                Float.isInfinite(moveX) || Float.isInfinite(moveY)) {
                EventLogUtils.recordEvent("translation", "无效的平移距离: deltaX=" + moveX + ", deltaY=" + moveY);
                return;
            }
            
            Matrix transMatrix = new Matrix();
            // postTranslate on a new identity matrix yields a pure translation by the delta.
            transMatrix.postTranslate(moveX, moveY);
            if (getFrontViewInterface() != null) {
                getFrontViewInterface().concatMatrix(transMatrix);
            }
            translateElements(transMatrix);

            // 触发漫游状态变化回调
            if (roamMapListener != null) {
                roamMapListener.onRoamChanged();
            }

            // The baseline is updated only after a successful pan, so a rejected or failed step is
            // folded into the next delta.
            lastX3 = event.getX();
            lastY3 = event.getY();
        } catch (Exception e) {
            EventLogUtils.recordEvent("translation", "执行平移操作时发生错误: " + e.getMessage());
        }
    }

    public FrontViewInterface getFrontViewInterface() {
        return frontView;
    }

    /**
     * A null front view is accepted and only logged, though several methods here call it without
     * checks.
     */
    public void setFrontViewInterface(FrontViewInterface frontViewInterface) {
        this.frontView = frontViewInterface;
        if (frontViewInterface == null) {
            EventLogUtils.recordEvent("ManyouModle", "前景视图接口被设置为null，某些功能可能无法正常工作");
        } else {
            EventLogUtils.recordEvent("ManyouModle", "前景视图接口设置成功");
        }
    }

    @Override
    public void setOutTempHodleCanvas(Canvas cua) {
        super.setOutTempHodleCanvas(cua);
        // Each newly set hold canvas is cleared right after BaseMode stores it.
        cua.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * 设置漫游地图监听器
     */
    public void setRoamMapListener(RoamMapListener roamMapListener) {
        // Replaces any earlier listener; null disables the callbacks.
        this.roamMapListener = roamMapListener;
    }
}
