/*
 * Keeps a screen-sized off-screen layer that mirrors the board (background, elements and side view
 * bitmaps), and uses it to draw erasing quickly. onErase() puts touch events into a bounded queue,
 * and a consumer thread started by clear() takes them one at a time. For each event the thread
 * repaints the background under the previous eraser rectangle or along the stroke, draws the
 * eraser icon at the current rectangle, and on interactive panels copies the touched regions of
 * the layer to the frame buffer through DrawFrameBuffer. begin(), end() and cancel() manage the UI
 * lock around a gesture; cancel() clears the layer and unlocks after a 230 ms timer. clear() must
 * run before events are processed, because it creates the paints the thread draws with and fills
 * the layer via initBackground().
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

import com.cjz.jnidrawfb.DrawFrameBuffer;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.bean.SketchData;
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

import static com.cynorel.whiteboardlib.Utils.EventLogUtils.recordEvent;

/**
 * Works as a BaseEraserDrawer. The UI thread calls begin/end/cancel/clear and onErase, while the
 * thread from startEraserThread() draws into accelCanvas. The two sides share eventQueue, the
 * layer bitmap and the lock flags.
 */
public class XuanShiAccelerateEraserDrawer implements BaseEraserDrawer {
    public static final String TAG = XuanShiAccelerateEraserDrawer.class.getName();
    public final SketchView sketchView;
    /**
     * Set true in begin() and false in cancel(). unlockUiDelayed() reads it to decide whether the
     * delayed lock still applies once its 100 ms post fires.
     */
    public volatile boolean erasing = false;

    public final Bitmap targetBitmap;
    public final Canvas targetCanvas;
    /**
     * Static and shared by every instance. Within this class it is only reset to null in begin();
     * computeEraserRect() builds its own local rectangle of the same name and does not write this
     * field.
     */
    public volatile static RectF eraserRect;
    /**
     * Ratio of eraser width to height: height = width / 0.6. For example, a 30 px wide eraser gets
     * a 50 px tall rectangle.
     */
    public final float widthRatio = 0.6f;
    /**
     * Bound to the looper of the thread that constructs this object, so the delayed lock posted in
     * begin() runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Releases the frame-buffer UI lock through the static unlockUi(), which passes 0 to uiLock.
     */
    public Runnable uiLockRunnable = () -> unlockUi();
    /**
     * Holds the pending 100 ms lock task posted by begin(). end() and cancel() remove it, and
     * begin() replaces any earlier one, so at most one such task is queued.
     */
    public Runnable delayedLockRunnable; // V100 延迟锁定
    /**
     * Records whether uiLock(1) has been issued for the current gesture. end() checks it to tell
     * whether the delayed lock already fired, and the cancel() timer clears it after unlocking.
     */
    public volatile boolean uiLocked = false;
    /**
     * Screen-sized ARGB_8888 layer holding the restored background, elements, view bitmaps and
     * eraser icon. drawFBCanvas reads rectangles of it when pushing regions to the frame buffer.
     */
    public Bitmap accelBitmap;
    public Canvas accelCanvas;
    public Paint eraserPaint;
    public Paint strokePaint = new Paint();
    public Paint transparentPaint;
    /**
     * Eraser width in dp. DensityUtils.dp2px converts it to pixels each time a rectangle or a step
     * size is computed, so setEraserSize() takes effect on the next event.
     */
    public float eraserSize = StoragePaths.Sizes.SIZE_MEDIUM;

    public Drawable eraserIcon; // 擦除图标
    public Paint bgPaint;
    public Paint layerPaint;
    /**
     * Each side view below is described by four fields: a bitmap, a bounds rectangle that is only
     * used for the presence and intersection tests, and the x/y where the bitmap's top-left corner
     * is drawn on the layer.
     */
    public Bitmap bottomViewBitmap; // 底部视图位图
    public RectF bottomViewBounds;   // 底部视图的边界
    public float bottomViewX;
    public float bottomViewY;
    public Bitmap rightViewBitmap; // 右侧视图位图
    public RectF rightViewBounds;   // 右侧视图的边界
    public float rightViewX;
    public float rightViewY;
    public Bitmap leftViewBitmap;  // 左侧视图位图
    public RectF leftViewBounds;    // 左侧视图的边界
    public float leftViewX;
    public float leftViewY;
    public Bitmap webviewBitmap;   // PPT模式：webview截图位图
    public RectF webviewBgBounds;
    public float webviewBgX;
    public float webviewBgY;
    public Bitmap pptLeftToolbarBitmap;  // PPT模式：左侧工具栏位图
    public RectF pptLeftToolbarBounds;
    public float pptLeftToolbarX;
    public float pptLeftToolbarY;
    public Bitmap pptRightToolbarBitmap; // PPT模式：右侧工具栏位图
    public RectF pptRightToolbarBounds;
    public float pptRightToolbarX;
    public float pptRightToolbarY;

    /**
     * Holds up to 4096 events between onErase() (producer) and the eraser thread (consumer). It is
     * raw-typed, and the consumer casts each taken item to EraserMode.EraserPointEvent.
     */
    public final ArrayBlockingQueue eventQueue = new ArrayBlockingQueue(4096);
    /**
     * Holds the pending 230 ms cleanup timer from cancel(). cancel() and cancelEraseTimer()
     * dispose it.
     */
    public Disposable eraseDisposable;

    /**
     * Builds the layer at full screen size and loads the eraser icon. It then pre-fills the layer
     * with the background colour, so the layer is opaque in that colour before clear() runs
     * initBackground().
     */
    public XuanShiAccelerateEraserDrawer(SketchView sketchView, Canvas targetCanvas, Bitmap targetBitmap) {
        this.sketchView = sketchView;
        this.targetCanvas = targetCanvas;
        this.targetBitmap = targetBitmap;

        // The layer uses the physical screen size, not the view size. Eraser coordinates are
        // therefore used directly as layer pixel positions.
        Point point = ScreenUtils.getScreenSize(sketchView.getContext());
        accelBitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
        accelCanvas = new Canvas(accelBitmap);
        // A PaintFlagsDrawFilter that clears no flags and sets anti-aliasing and bitmap filtering
        // forces smooth drawing for every draw into accelCanvas, including draws made with a null
        // paint.
        accelCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        eraserIcon = sketchView.getContext().getResources().getDrawable(R.mipmap.ic_eraser);
        // Only a BitmapDrawable exposes these smoothing setters; any other drawable type is drawn
        // with its defaults.
        if (eraserIcon instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) eraserIcon;
            bitmapDrawable.setAntiAlias(true);
            bitmapDrawable.setFilterBitmap(true);
            bitmapDrawable.setDither(true);
        }
        recordEvent(TAG, "执行了Exampleco的加速层");
        // 预填充背景
        preInitializeBackground();
    }

    /**
     * 绘制擦除图标，直接在eraserCanvas上绘制。
     *
     * @param rect 擦除区域的矩形
     */
    private void drawEraserIcon(RectF rect) {
        // Draws the icon scaled to the eraser rectangle. Every fallback paints a 10 px rounded
        // rectangle with eraserPaint instead, and eraserPaint is only created in clear().
        if (eraserIcon != null && accelCanvas != null) {
            try {
                // 校验矩形边界是否有效
                int left = (int) rect.left;
                int top = (int) rect.top;
                int right = (int) rect.right;
                int bottom = (int) rect.bottom;

                // Bounds are truncated to int first, so a rectangle narrower than one pixel, e.g.
                // left 10.2 and right 10.9, becomes 10..10 and takes the rounded-rectangle branch.
                // So does the empty rectangle from computeEraserRect().
                if (left < right && top < bottom) {
                    eraserIcon.setBounds(left, top, right, bottom);
                    eraserIcon.draw(accelCanvas);
                    recordEvent(TAG, "drawEraserIcon: 成功绘制橡皮擦图标，位置: " + rect);
                } else {
                    // 使用原有的矩形橡皮擦
                    recordEvent(TAG, "drawEraserIcon: 无效的矩形边界，使用矩形橡皮擦");
                    // Same rounded-rectangle fallback used when the icon cannot be drawn, with 10
                    // px corner radii on both axes.
                    accelCanvas.drawRoundRect(rect, 10, 10, eraserPaint);
                }
            } catch (Exception e) {
                // 使用原有的矩形橡皮擦
                recordEvent(TAG, "drawEraserIcon: 绘制图标失败，使用矩形橡皮擦: " + e.getMessage());
                accelCanvas.drawRoundRect(rect, 10, 10, eraserPaint);
            }
        } else {
            // 使用原有的矩形橡皮擦
            recordEvent(TAG, "drawEraserIcon: eraserIcon或eraserCanvas为空，使用矩形橡皮擦");
            accelCanvas.drawRoundRect(rect, 10, 10, eraserPaint);
        }
    }

    /**
     * 判断背景是否透明
     * 快速采样检测，不扫描整个Bitmap
     *
     * @return 如果背景是透明色或透明图片，返回true
     */
    private boolean isBackgroundTransparent() {
        // Decides which branch restoreBackground() takes. It is called once per restored
        // rectangle, so each interpolation step of a segment runs it again and logs again.
        boolean isTransparent = false;
        SketchData curSketchData = sketchView.sketchData;

        // 先检查背景颜色是否为透明色
        if (curSketchData.backgroundBM == null) {
            // 没有背景图片，只检查背景颜色
            int bgColor = curSketchData.bgColor;
            // With no background image only the colour's alpha counts. 0x00FFFFFF has alpha 0 and
            // counts as transparent; 0xFFFFFFFF does not.
            int alpha = Color.alpha(bgColor);
            isTransparent = (alpha == 0);
            recordEvent(TAG, "背景色透明检测: alpha=" + alpha + ", isTransparent=" + isTransparent);
            return isTransparent;
        }

        // 检查背景图片
        Bitmap originalBitmap = curSketchData.backgroundBM;
        // The null check above returned already, so here only a recycled bitmap can fail; it is
        // treated as opaque.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            // 检查 hasAlpha() 标志，但同时要检查实际像素
            // 因为有些图片虽然声明有 alpha，但实际是不透明的
            boolean declaresHasAlpha = originalBitmap.hasAlpha();

            // A bitmap that declares no alpha channel is taken as opaque without reading any
            // pixels.
            if (declaresHasAlpha) {
                // 快速采样检测，只检查4个角落和中心点
                int width = originalBitmap.getWidth();
                int height = originalBitmap.getHeight();

                // 采样5个关键点：四个角落 + 中心点
                int[] samplePixels = new int[5];
                // Samples the four corners and the centre. A 1x1 bitmap samples the same pixel
                // five times. A bitmap whose five samples are all alpha 0 counts as transparent
                // even if other pixels are opaque.
                samplePixels[0] = originalBitmap.getPixel(0, 0); // 左上角
                samplePixels[1] = originalBitmap.getPixel(width - 1, 0); // 右上角
                samplePixels[2] = originalBitmap.getPixel(0, height - 1); // 左下角
                samplePixels[3] = originalBitmap.getPixel(width - 1, height - 1); // 右下角
                samplePixels[4] = originalBitmap.getPixel(width / 2, height / 2); // 中心点

                // 检查采样点是否有不透明的像素
                boolean hasNonTransparentPixel = false;
                // One sample with any non-zero alpha, even partial, is enough to call the
                // background opaque.
                for (int pixel : samplePixels) {
                    int pixelAlpha = Color.alpha(pixel);
                    if (pixelAlpha != 0) {
                        hasNonTransparentPixel = true;
                        break;
                    }
                }

                if (hasNonTransparentPixel) {
                    // 发现非透明像素，说明背景不透明
                    isTransparent = false;
                    recordEvent(TAG, "背景图片透明检测: 发现非透明像素，背景不透明");
                } else {
                    // 采样点都透明，认为背景透明
                    isTransparent = true;
                    recordEvent(TAG, "背景图片透明检测: 所有采样点都透明，背景透明");
                }
            } else {
                // 不声明有 alpha，认为背景不透明
                isTransparent = false;
                recordEvent(TAG, "背景图片透明检测: 无alpha通道，背景不透明");
            }
        } else {
            // 背景图片已回收，默认不透明
            isTransparent = false;
            recordEvent(TAG, "背景图片透明检测: 图片无效，默认不透明");
        }

        return isTransparent;
    }

    /**
     * Returns the element's box in layer coordinates, grown to cover stroke width and anti-aliased
     * edges, or null when it has no usable geometry. A null result makes elementIntersects() and
     * restoreElement() skip the element.
     */
    private RectF computeElementBounds(BaseElement element) {
        if (element == null) return null;
        try {

            if (element instanceof PathListElement) {
                PathListElement pathListElement = (PathListElement) element;
                if (pathListElement.strokes != null && !pathListElement.strokes.isEmpty()) {
                    // The MAX/MIN start values never take part in the result: the first valid
                    // stroke replaces them through set(), and only later strokes are unioned in.
                    RectF combined = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);

                    boolean hasValidPath = false;
                    for (PathListElement.StrokePath strokePath : pathListElement.strokes) {
                        if (strokePath != null && strokePath.path != null) {
                            RectF pathBounds = new RectF();
                            strokePath.path.computeBounds(pathBounds, true);

                            // 考虑描边宽度
                            if (strokePath.paint != null) {
                                float strokeWidth = strokePath.paint.getStrokeWidth();
                                // 扩大边界以包含描边和反锯齿边缘
                                float inset = -(strokeWidth / 2f + 5f);
                                pathBounds.inset(inset, inset);
                            }

                            // Strokes with a null path are skipped. If every stroke is skipped,
                            // the method returns null rather than the placeholder rectangle.
                            if (!hasValidPath) {
                                combined.set(pathBounds);
                                hasValidPath = true;
                            } else {
                                combined.union(pathBounds);
                            }
                        }
                    }

                    // Only when the strokes list is null or empty does the single path and paint
                    // of the element decide its bounds.
                    return hasValidPath ? combined : null;
                } else if (pathListElement.path != null) {
                    // 单个path
                    RectF bounds = new RectF();
                    pathListElement.path.computeBounds(bounds, true);
                    if (pathListElement.paint != null) {
                        float strokeWidth = pathListElement.paint.getStrokeWidth();
                        float inset = -(strokeWidth / 2f + 5f);
                        bounds.inset(inset, inset);
                    }
                    return bounds;
                } else {
                    return null;
                }
            }


            // Other shapes use their path when present. For a BaseRectfElement without a path, a
            // copy of its bounds is used so that insetting does not change the element.
            RectF bounds = null;
            if (element instanceof BaseRectfElement) {
                BaseRectfElement base = (BaseRectfElement) element;
                if (base.path != null) {
                    bounds = new RectF();
                    base.path.computeBounds(bounds, true);
                } else if (base.bounds != null) {
                    bounds = new RectF(base.bounds);
                }
            } else if (element instanceof GraphicElement) {
                GraphicElement g = (GraphicElement) element;
                if (g.path != null) {
                    bounds = new RectF();
                    g.path.computeBounds(bounds, true);
                }
            } else if (element instanceof ElementCircle) {
                ElementCircle c = (ElementCircle) element;
                if (c.path != null) {
                    bounds = new RectF();
                    c.path.computeBounds(bounds, true);
                }
            }

            // The same stroke-width-plus-5 growth as for path lists, based on the element's own
            // paint.
            if (bounds != null && element.paint != null) {
                float strokeWidth = element.paint.getStrokeWidth();
                // 扩展边界，覆盖描边和抗锯齿边缘
                float inset = -(strokeWidth / 2f + 5f);
                bounds.inset(inset, inset);
            }
            return bounds;
        } catch (Exception e) {
            // Any exception during the computation yields null, so that element is left out of
            // restoration.
            return null;
        }
    }

    /**
     * 计算橡皮擦区域
     */
    private RectF computeEraserRect(int x, int y) {
        // Coordinates of 0 or below give an empty rectangle (0,0,0,0), which restoreBackground()
        // ignores. drawFBCanvas still receives it with zero width and height.
        if (x > 0 && y > 0) {
            RectF eraserRect = new RectF();
            // Centred horizontally on x. If dp2px returns 30, a point at x = 100 gives left 85 and
            // right 115.
            eraserRect.left = x - DensityUtils.dp2px(sketchView.context, eraserSize) / 2;
            eraserRect.right = x + DensityUtils.dp2px(sketchView.context, eraserSize) / 2;
            // Height is width / 0.6, truncated to int and centred on y. Width 30 gives height 50,
            // so y = 200 gives top 175 and bottom 225.
            eraserRect.top = (int) (y - (eraserRect.width() / widthRatio / 2));
            eraserRect.bottom = (int) (y + (eraserRect.width() / widthRatio / 2));
            return eraserRect;
        }
        // Shared by the move handling, the restore steps and the frame-buffer steps, so all three
        // cover the same pixels for a given point.
        return new RectF();
    }

    /**
     * Starts one consumer thread that loops forever on eventQueue. Each call starts another thread
     * on the same queue and the same layer, and a thread stops only when an exception other than
     * InterruptedException ends its loop.
     */
    private void startEraserThread() {
        Thread mOperationThread = new Thread(
                new Runnable() {
                    // The previous event of the gesture. Its point and pointerId decide whether
                    // the next event continues a stroke or starts from a different finger.
                    EraserMode.EraserPointEvent point = new EraserMode.EraserPointEvent();
                    private final Path path = new Path();

                    @Override
                    public void run() {
                        while (true) {
                            try {
                                // Blocks until onErase() supplies an event, so events are handled
                                // strictly in queue order.
                                EraserMode.EraserPointEvent event = (EraserMode.EraserPointEvent) eventQueue.take();

                                recordEvent(getClass().getName(), "xxxxDraw");
                                if (event != null) {
                                    int action = event.action & MotionEvent.ACTION_MASK;
                                    // DOWN only forgets the previous point. Nothing is restored or
                                    // drawn, so a tap leaves no mark until a later event arrives.
                                    if (action == MotionEvent.ACTION_DOWN) {
                                        // 仅初始化状态，不执行任何绘制，避免生成可见笔迹
                                        point = null;
                                        continue;
                                    } else if (point == null) {
                                        // Recreated after a DOWN. If its point is unset, isValid
                                        // stays false and only the current rectangle is drawn.
                                        point = new EraserMode.EraserPointEvent();
                                    }

                                    //完整的橡皮擦区域，作用于不规则图形
                                    RectF preRect = new RectF();
                                    recordEvent(this.getClass().getName(), "point != null");
                                    PointF curPoint = event.point;
                                    RectF curRect = computeEraserRect((int) curPoint.x, (int) curPoint.y);

                                    // 判断是否从上一个点绘制至当前点
                                    boolean isValid = false;
                                    float x1 = 0.0F;
                                    float y1 = 0.0F;
                                    int pointerId = -1;
                                    // isValid means a previous point exists. singlePoints
                                    // additionally needs the same pointer id, and an id other than
                                    // the -1 written after an up, before the gap is treated as one
                                    // continuous stroke.
                                    if (point != null && point.point != null) {
                                        isValid = true;
                                        PointF prevPoint = point.point;
                                        x1 = prevPoint.x;
                                        y1 = prevPoint.y;
                                        pointerId = point.pointerId;
                                    }
                                    //判断是否处于同手指

                                    boolean singlePoints = isValid
                                            && pointerId == event.pointerId
                                            && pointerId != -1;
                                    // Restoring comes before drawing the icon, so the icon left at
                                    // the previous position is painted over by background, and the
                                    // new icon lands on top of restored pixels.
                                    if (isValid) {
                                        preRect = computeEraserRect((int) x1, (int) y1);
                                        // 只有在连续擦除时才进行条状绘制和背景恢复
                                        if (singlePoints) {
                                            // 同手指：沿上一个点到当前点恢复背景
                                            restoreBackgroundSegment(x1, y1, curPoint.x, curPoint.y);
                                            recordEvent(this.getClass().getName(), "连续恢复背景路径");

                                        } else {
                                            // 不同手指：只擦除上一个手指的矩形（橡皮擦矩形）
                                            restoreBackground(preRect);
                                            recordEvent(this.getClass().getName(), "都等空0");
                                        }
                                    } else {
                                        recordEvent(this.getClass().getName(), "都等空");
                                    }

                                    recordEvent(this.getClass().getName(), "internalCanvas.drawRoundRect");
                                    // Stores the current position as the previous point for the
                                    // next event. This happens for every action, including ups.
                                    this.point.point.x = curPoint.x;
                                    this.point.point.y = curPoint.y;
                                    this.point.pointerId = event.pointerId;

                                    // After UP or POINTER_UP the stored pointer id becomes -1, so
                                    // the next event never joins this stroke and only restores the
                                    // single previous rectangle.
                                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                                        this.point.pointerId = -1;

                                        recordEvent(TAG, "initEaserThreed:" + action);
                                        // Ups draw no icon, so the region sent to the frame buffer
                                        // shows only restored content: the swept segment, the
                                        // previous rectangle, or the current one when no previous
                                        // point exists.
                                        if (DeviceSettings.isInteractivePanel()) {
                                            if (isValid && singlePoints) {
                                                // 同手指：绘制上一个点到当前点的区域
                                                drawFBSegment(x1, y1, curPoint.x, curPoint.y);
                                            } else if (isValid) {
                                                // 不同手指：只绘制上一个点（橡皮擦矩形）
                                                DrawFrameBuffer.drawFBCanvas((int) preRect.left, (int) preRect.top, (int) preRect.width(), (int) preRect.height(), accelBitmap);
                                            } else {
                                                // 没有上一个点：直接绘制当前点
                                                DrawFrameBuffer.drawFBCanvas((int) curRect.left, (int) curRect.top, (int) curRect.width(), (int) curRect.height(), accelBitmap);
                                            }
                                        }
                                    } else {
                                        // MOVE事件
                                        if (DeviceSettings.isInteractivePanel()) {
                                            // Moves and every other non-up action draw the icon
                                            // before pushing. Off interactive panels nothing is
                                            // sent to the frame buffer; a rounded rectangle in
                                            // eraserPaint is drawn on the layer instead.
                                            drawEraserIcon(curRect);
                                            if (isValid && singlePoints) {
                                                // 同手指：绘制连续路径
                                                drawFBSegment(x1, y1, curPoint.x, curPoint.y);
                                            } else {
                                                // 不同手指：只绘制当前点（橡皮擦矩形）
                                                DrawFrameBuffer.drawFBCanvas((int) curRect.left, (int) curRect.top, (int) curRect.width(), (int) curRect.height(), accelBitmap);
                                            }
                                        } else {
                                            // 非交互平板：直接绘制圆角矩形
                                            accelCanvas.drawRoundRect(curRect, 10f, 10f, eraserPaint);
                                        }
                                        // 重置路径以便下次使用
                                        path.reset();
                                    }
                                    recordEvent(TAG, "preRect:" + preRect);
                                    recordEvent(TAG, "Rect:" + curRect);
                                }
                            } catch (InterruptedException ex) {
                                // An interrupt is printed and the loop goes on to the next take().
                                ex.printStackTrace();
                            } catch (Exception e) {
                                // Any other exception is rethrown as a RuntimeException, which
                                // ends this consumer thread; events queued after that are not
                                // drawn.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });
        // Maximum priority lets the drawing thread compete well with the UI thread during a
        // gesture.
        mOperationThread.setPriority(Thread.MAX_PRIORITY);
        mOperationThread.start();
    }

    /**
     * 检查图片元素是否与指定区域相交
     *
     * @param photoElement 图片元素
     * @param areaRect     区域矩形（坐标系与photoElement一致）
     * @return 是否相交
     */
    private boolean photoIntersects(ElementPhoto photoElement, RectF areaRect) {
        // Nothing can intersect when the photo or its bitmap is missing, or when no area is given.
        if (photoElement == null || photoElement.bitmap == null || areaRect == null) {
            return false;
        }

        // 计算图片元素的实际边界（应用变换后）
        RectF photoBounds = new RectF();
        // Maps the element's stored bounds through its matrix to get the on-screen box.
        // restorePhotoPart() instead maps the bitmap's own size, so the two boxes can differ.
        photoElement.matrix.mapRect(photoBounds, photoElement.bounds);
        return RectF.intersects(photoBounds, areaRect);
    }

    /**
     * 检查元素是否与指定区域相交（通用方法，不区分元素类型）
     *
     * @param element  任意图形元素
     * @param areaRect 区域矩形（恢复区域，坐标系与element一致）
     * @return 是否相交
     */
    private boolean elementIntersects(BaseElement element, RectF areaRect) {
        // Uses the same grown bounds as restoreElement(), so an element inside an area's stroke
        // margin counts as intersecting.
        RectF elementBounds = computeElementBounds(element);
        if (elementBounds == null) {
            return false;
        }

        // 统一检查相交性，不区分元素类型
        return RectF.intersects(elementBounds, areaRect);
    }

    /**
     * Starts a gesture and takes the UI lock. On panels where isDroidlogicPanel() is true the lock
     * is delayed 100 ms; otherwise interactive panels lock at once. The Droidlogic check comes
     * first.
     */
    @Override
    public void begin() {
        erasing = true;
        // Removing the old task before posting keeps at most one delayed lock pending when begin()
        // is called twice quickly.
        if (DeviceSettings.isDroidlogicPanel()) {
            // V100：延迟100ms锁定UI
            if (delayedLockRunnable != null) {
                handler.removeCallbacks(delayedLockRunnable);
            }
            // After 100 ms unlockUiDelayed() locks only if erasing is still true and no lock is
            // held, so a gesture cancelled sooner never locks.
            delayedLockRunnable = () -> unlockUiDelayed();
            handler.postDelayed(delayedLockRunnable, 100L);
        } else if (DeviceSettings.isInteractivePanel()) {
            // Interactive panels lock at once and record it, so the cancel() timer can reset the
            // flag.
            DrawFrameBuffer.uiLock(1);
            uiLocked = true;
        }
        // Clears the shared static rectangle at the start of each gesture.
        eraserRect = null;
    }

    /**
     * Called at the end of a stroke. It hands the layer to SketchView.clearCanvas and, for a short
     * gesture, drops the delayed lock. Unlocking is left to the timer in cancel().
     */
    @Override
    public void end() {
        // 擦除操作结束，清理加速层的临时内容
        SketchView.clearCanvas(accelCanvas);

        // V100 短时间擦除：如果延迟锁定还未执行，取消它（避免不必要的锁定）
        if (DeviceSettings.isDroidlogicPanel()) {
            // uiLocked still false means the 100 ms task has not fired yet, so removing it avoids
            // locking after the gesture ended.
            if (delayedLockRunnable != null && !uiLocked) {
                // 100ms内完成擦除，取消延迟锁定
                handler.removeCallbacks(delayedLockRunnable);
                delayedLockRunnable = null;
                recordEvent(TAG, "drawUp: V100短时间擦除，取消延迟锁定");
            }
            // 不在 drawUp 中解锁，延迟到 finishEraser（230ms）统一解锁
        }
    }

    /**
     * Ends erasing. It stops any pending lock, then schedules cleanup and unlock 230 ms later on
     * the main thread.
     */
    @Override
    public void cancel() {
        erasing = false;

        // 清理延迟锁定定时器
        if (delayedLockRunnable != null) {
            handler.removeCallbacks(delayedLockRunnable);
            delayedLockRunnable = null;
        }

        // 延迟清理加速层
        if (eraseDisposable != null) {
            // Disposing the earlier timer means only the latest 230 ms schedule runs its cleanup
            // when cancel() is called again within the delay.
            eraseDisposable.dispose();
        }
        // The timer emits once; onNext runs on the main thread because of observeOn. onSubscribe
        // stores the disposable so cancelEraseTimer() can stop it.
        Observable
                .timer(230, TimeUnit.MILLISECONDS)  // 延迟230ms后清理
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored as soon as the subscription starts, before the timer fires.
                        eraseDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        // Clears the layer, unlocks with uiLock(0) whatever the panel type, and
                        // empties sketchView.eraseRecords. Any exception is logged and the rest of
                        // the steps are skipped.
                        try {
                            // 清理加速层，避免产生残留坐标问题
                            SketchView.clearCanvas(accelCanvas);
                            // 统一解锁UI
                            DrawFrameBuffer.uiLock(0); // 解锁
                            // Reset here so the next begin() on a delayed-lock panel can lock
                            // again.
                            uiLocked = false;
                            sketchView.eraseRecords.clear();
                            recordEvent(TAG, "finishEraser: 擦除完成，状态已重置");

                            // When erasing has left no elements, the view's clearAll() runs as
                            // well.
                            if (sketchView.sketchData.mAllstrokeRecordList.isEmpty()) {
                                sketchView.clearAll();
                            }
                        } catch (Exception e) {
                            Log.e("XuanShiAccelerateEraserDrawer", "finishEraser failed: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A timer error skips the unlock call and only resets the flag.
                        Log.e("XuanShiAccelerateEraserDrawer", "finishEraser timer error: " + e.getMessage());
                        // 重置锁定状态
                        uiLocked = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Prepares the drawer for use: starts a consumer thread, creates the paints, and repaints the
     * layer from the current sketch data. eraserPaint and bgPaint are null until this has run.
     */
    @Override
    public void clear() {
        // The thread starts before the paints exist; an event it takes in that window would reach
        // drawing code whose paints are still null.
        startEraserThread();

        // Fill colour for the rounded-rectangle fallback used in drawEraserIcon() and off
        // interactive panels.
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        eraserPaint.setColor(sketchView.getResources().getColor(R.color.whiteEE));
        eraserPaint.setStyle(Paint.Style.FILL);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);

        //初始化专门的透明画笔
        transparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        transparentPaint.setColor(Color.TRANSPARENT);
        transparentPaint.setStyle(Paint.Style.FILL);
        transparentPaint.setAntiAlias(true);
        transparentPaint.setDither(true);
        transparentPaint.setFilterBitmap(true);

        // 根据当前模式初始化背景画笔
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setColor(sketchView.sketchData.bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setFilterBitmap(true);

        // Configured here, but none of the drawing code in this class passes it to a draw call.
        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        layerPaint.setAntiAlias(true);
        layerPaint.setDither(true);
        layerPaint.setFilterBitmap(true);
        layerPaint.setStyle(Paint.Style.FILL);


        // 初始化背景的位图
        initBackground();
        // setFlags replaces all flags, so the dither flag set above is cleared and only
        // anti-aliasing and bitmap filtering remain.
        layerPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    }

    /**
     * Must not block the UI thread. When the queue already holds 4096 events, the oldest is
     * removed with poll() and the new one offered again, so during overload the newest events are
     * kept.
     */
    @Override
    public void onErase(EraserMode.EraserPointEvent event) {
        // 使用非阻塞方式发送事件，避免队列满时阻塞UI线程
        if (!eventQueue.offer(event)) {
            // 队列满时，丢弃最旧的事件，然后添加新事件
            // 这样可以确保最新的事件不会被丢弃
            eventQueue.poll();
            eventQueue.offer(event);
        }
    }
    /**
     * 取消擦除定时器
     */
    public void cancelEraseTimer() {
        // Stops a pending cancel() cleanup, so the layer is not cleared and the 230 ms unlock does
        // not happen unless cancel() is called again.
        if (eraseDisposable != null && !eraseDisposable.isDisposed()) {
            eraseDisposable.dispose();
            Log.d("XuanShiAccelerateEraserDrawer", "Disposable cancelled");
        }
    }


    /**
     * 绘制擦除线段到第二层
     * 在起始点和终点之间插值补齐，确保快速移动时擦除区域连续无缝隙
     */
    public final void drawFBSegment(float x1, float y1, float x2, float y2) {
        // Pushes overlapping eraser rectangles along the segment so a fast move leaves no gaps. It
        // must use the same stepping as restoreBackgroundSegment(), or the region sent would not
        // match the region restored.
        float dx = x2 - x1;
        float dy = y2 - y1;
        float dist = (float) Math.hypot(dx, dy);
        final float MIN_STEP = 0.5f;

        // A move of 0.5 px or less sends only the end rectangle.
        if (dist <= MIN_STEP) {
            RectF rect = computeEraserRect((int) x2, (int) y2);
            DrawFrameBuffer.drawFBCanvas(
                    (int) rect.left,
                    (int) rect.top,
                    (int) rect.width(),
                    (int) rect.height(),
                    accelBitmap);
            return;
        }
        // Steps are 0.6 eraser widths. With an eraser of 30 px the step is 18 px, so neighbouring
        // rectangles overlap by about 12 px.
        float stepSize = (DensityUtils.dp2px(sketchView.context, eraserSize) * 0.6f);
        // The step is at least 2 px, so a very small eraser does not create thousands of steps.
        // For a distance of 100 and step 18, ceil(5.56) gives 6 steps.
        int steps = Math.max(1, (int) Math.ceil(dist / Math.max(2f, stepSize)));
        // Runs from i = 0 to steps inclusive, so both end points are covered. In the example 7
        // rectangles are sent, at t = 0, 1/6, …, 1.
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps;
            float sx = x1 + dx * t;
            float sy = y1 + dy * t;
            RectF rect = computeEraserRect((int) sx, (int) sy);
            DrawFrameBuffer.drawFBCanvas(
                    (int) rect.left,
                    (int) rect.top,
                    (int) rect.width(),
                    (int) rect.height(),
                    accelBitmap);
        }
    }

    /**
     * 恢复整块区域背景（在进入新区域前一次性调用）
     */
    private void restoreBackground(RectF preRect) {
        // Repaints one eraser rectangle on the layer in this order: background, then intersecting
        // elements (interactive panels only), then side view bitmaps. initBackground() builds the
        // layer in the same order. Null or empty rectangles, including the (0,0,0,0) case, are
        // skipped.
        if (preRect == null || preRect.isEmpty()) return;

        // 首先检查背景颜色是否为透明色
        boolean isTransparent = isBackgroundTransparent();
        // Source and destination are the same rectangle, so the webview snapshot is read at the
        // same screen position. This assumes the snapshot is aligned with the layer at (0,0).
        if (isTransparent) {
            // A transparent background is restored from the webview snapshot when rulerFlag is set
            // and a snapshot exists; otherwise it is filled with the colour.
            if (DeviceSettings.rulerFlag && webviewBitmap != null) {
                // PPT模式：使用webview截图恢复背景区域
                recordEvent(TAG, "透明背景PPT放映模式，使用webview截图恢复背景");
                Rect src = new Rect((int) preRect.left, (int) preRect.top, (int) preRect.right, (int) preRect.bottom);
                Rect dst = new Rect((int) preRect.left, (int) preRect.top, (int) preRect.right, (int) preRect.bottom);
                accelCanvas.drawBitmap(webviewBitmap, src, dst, null);
                recordEvent(TAG, "使用webview截图恢复透明背景区域: " + preRect);
            } else {
                // 非PPT模式：直接用背景颜色填充
                recordEvent(TAG, "透明背景非PPT模式，使用背景色填充");
                bgPaint.setColor(sketchView.sketchData.bgColor);
                // SRC writes the colour's alpha directly instead of blending. A transparent
                // background colour therefore clears the pixels to transparent, where SRC_OVER
                // would leave the erased content visible. bgPaint keeps this mode for later fills.
                bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                accelCanvas.drawRect(preRect, bgPaint);
                recordEvent(TAG, "透明背景使用背景色擦除: " + preRect + ", 颜色: " + sketchView.sketchData.bgColor);
            }
        } else {
            // 如果背景不是透明色，再检查是否有背景图片
            SketchData curSketchData = sketchView.sketchData;
            // For an opaque background the saved background image comes first, then the webview
            // snapshot in ruler mode, then the plain colour. A transparent background image is
            // never copied back.
            Bitmap backgroundBitmap = curSketchData.backgroundBM;
            if (backgroundBitmap != null) {
                // 有背景图片，重新绘制背景图片的对应区域
                // 背景图片在initBackground中按原尺寸绘制于(0,0)，缩放比例为1
                float scaleX = 1f;
                float scaleY = 1f;

                // Scale is fixed at 1 because initBackground() draws the image unscaled at (0,0).
                // Layer pixels and image pixels coincide, so source and destination rectangles are
                // equal.
                Rect src = new Rect((int) (preRect.left / scaleX), (int) (preRect.top / scaleY), (int) (preRect.right / scaleX), (int) (preRect.bottom / scaleY));
                Rect dst = new Rect((int) preRect.left, (int) preRect.top, (int) preRect.right, (int) preRect.bottom);
                accelCanvas.drawBitmap(backgroundBitmap, src, dst, null);
            } else if (DeviceSettings.rulerFlag && webviewBitmap != null) {
                // PPT模式：使用webview截图恢复背景区域
                recordEvent(TAG, "非透明背景PPT放映模式，使用webview截图恢复背景");
                Rect src = new Rect((int) preRect.left, (int) preRect.top, (int) preRect.right, (int) preRect.bottom);
                Rect dst = new Rect((int) preRect.left, (int) preRect.top, (int) preRect.right, (int) preRect.bottom);
                accelCanvas.drawBitmap(webviewBitmap, src, dst, null);
                recordEvent(TAG, "使用webview截图恢复非透明背景区域: " + preRect);
            } else {
                // 没有背景图片，直接用背景颜色擦除
                bgPaint.setColor(curSketchData.bgColor);
                // Drawn with bgPaint's current transfer mode, which is SRC once the transparent
                // branch has run at least once.
                accelCanvas.drawRect(preRect, bgPaint);
                recordEvent(TAG, "使用背景色恢复区域: " + preRect + ", 颜色: " + curSketchData.bgColor);
            }
        }
        // 如果是交互平板，需要处理已存在的图片元素
        if (DeviceSettings.isInteractivePanel()) {
            // Runs after the background, so the restored elements sit on top of it, as they do in
            // initBackground().
            restoreIntersectingElements(preRect);
        }
        // 恢复与区域相交的视图位图
        restoreViewBitmaps(preRect);
    }

    /**
     * 条状路径恢复背景，沿两点微段补齐，覆盖所有连接路径
     */
    private void restoreBackgroundSegment(float x1, float y1, float x2, float y2) {
        // Restores the same chain of overlapping rectangles that drawFBSegment() later sends to
        // the frame buffer, from the previous point to the current one.
        float dx = x2 - x1;
        float dy = y2 - y1;
        float dist = (float) Math.hypot(dx, dy);
        final float MIN_STEP = 0.5f;
        // A move of 0.5 px or less restores only the end rectangle.
        if (dist <= MIN_STEP) {

            restoreBackground(computeEraserRect((int) x2, (int) y2));
            return;
        }
        // Same 0.6-width step, 2 px minimum and inclusive loop as drawFBSegment(). Each step runs
        // a full restoreBackground(), including the transparency check and the element scan.
        float stepSize = (DensityUtils.dp2px(sketchView.context, eraserSize) * 0.6f);
        int steps = Math.max(1, (int) Math.ceil(dist / Math.max(2f, stepSize)));
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps;
            float sx = x1 + dx * t;
            float sy = y1 + dy * t;

            restoreBackground(computeEraserRect((int) sx, (int) sy));

        }
    }

    /**
     * 恢复单个元素到第一层
     * 使用裁剪确保只绘制在恢复区域内，避免边缘区域多绘制
     *
     * @param element 要恢复的元素
     * @param areaRect 恢复区域矩形（坐标系与element一致）
     */
    private void restoreElement(BaseElement element, RectF areaRect) {
        // Redraws one element, clipped to the part of its grown bounds that falls inside the area.
        // Nothing is drawn when the element has no bounds or does not meet the area.
        if (accelCanvas == null || element == null || areaRect == null) return;

        RectF elementBounds = computeElementBounds(element);
        if (elementBounds == null) return;

        // 使用裁剪确保只绘制在恢复区域内，避免边缘区域多绘制
        RectF clipBounds = new RectF();
        // setIntersect writes the overlap into clipBounds only when the two rectangles meet;
        // otherwise it returns false.
        boolean hasIntersection = clipBounds.setIntersect(elementBounds, areaRect);
        if (!hasIntersection) {
            return;
        }

        // 使用裁剪确保只绘制在恢复区域内
        try {
            // save/restoreToCount wraps the clip, so later draws on the layer are not limited to
            // this rectangle.
            int saveCount = accelCanvas.save();
            accelCanvas.clipRect(clipBounds);
            element.draw(accelCanvas);
            accelCanvas.restoreToCount(saveCount);
        } catch (Exception e) {
            // 如果裁剪失败，回退到直接绘制
            try {
                // If clipped drawing throws, the element is drawn again unclipped, and any error
                // from that second attempt is ignored.
                element.draw(accelCanvas);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 恢复区域内所有相交的元素到第一层
     * 遍历所有图形，查找与恢复区域相交的元素并绘制
     *
     * @param areaRect 恢复区域矩形
     */
    private void restoreIntersectingElements(RectF areaRect) {
        // Walks every element in mAllstrokeRecordList and redraws the ones that touch the area.
        // Only photos and the four shape types are handled; other elements are not restored.
        if (accelCanvas == null || sketchView.sketchData == null || areaRect == null) return;

        List<BaseElement> allElements = sketchView.sketchData.mAllstrokeRecordList;
        if (allElements == null) return;

        int restoredCount = 0;
        // List order is kept, so elements later in the list are painted over earlier ones, as in
        // drawElementsToLayer().
        for (BaseElement element : allElements) {
            // 特殊处理图片元素：需要检查实际内容区域是否与区域相交
            if (element instanceof ElementPhoto) {
                ElementPhoto photoElement = (ElementPhoto) element;
                // Photos with a missing or recycled bitmap are skipped before any bounds are
                // checked.
                if (photoElement.bitmap == null || photoElement.bitmap.isRecycled()) {
                    continue;
                }

                // 使用ElementPhoto的bounds和matrix来计算实际内容区域
                if (photoIntersects(photoElement, areaRect)) {
                    // 只绘制图片在恢复区域内的部分
                    restorePhotoPart(photoElement, areaRect);
                    restoredCount++;
                }
            } else if (element instanceof BaseRectfElement
                    || element instanceof PathListElement
                    || element instanceof GraphicElement
                    || element instanceof ElementCircle) {
                // 先检查相交性，元素在恢复区域内时再绘制
                if (elementIntersects(element, areaRect)) {
                    // 绘制元素（使用裁剪确保只绘制在恢复区域内）
                    restoreElement(element, areaRect);
                    restoredCount++;
                }
            }
        }

        if (restoredCount > 0) {
            recordEvent(TAG, "在区域 " + areaRect + " 内恢复了 " + restoredCount + " 个图片元素的部分区域");
        }
    }

    /**
     * 恢复与指定区域相交的视图位图（底部、右侧、左侧视图及PPT模式工具栏）
     *
     * @param areaRect 恢复区域矩形
     */
    private void restoreViewBitmaps(RectF areaRect) {
        // Redraws each side view bitmap whose bounds meet the area. The whole bitmap is drawn at
        // its stored position without clipping, so pixels outside the area are repainted as well.
        if (accelCanvas == null || areaRect == null) return;

        int restoredCount = 0;

        // 底部视图
        if (bottomViewBitmap != null && !bottomViewBitmap.isRecycled()
                && bottomViewBounds != null && RectF.intersects(bottomViewBounds, areaRect)) {
            // This is the first possible hit, so setting the count to 1 equals incrementing from
            // 0.
            accelCanvas.drawBitmap(bottomViewBitmap, bottomViewX, bottomViewY, null);
            recordEvent(TAG, "恢复底部视图位图，位置: (" + bottomViewX + ", " + bottomViewY + ")");
            restoredCount = 1;
        }

        // 右侧视图
        if (rightViewBitmap != null && !rightViewBitmap.isRecycled()) {
            if (rightViewBounds != null && RectF.intersects(rightViewBounds, areaRect)) {
                accelCanvas.drawBitmap(rightViewBitmap, rightViewX, rightViewY, null);
                restoredCount++;
                recordEvent(TAG, "恢复右侧视图位图，位置: (" + rightViewX + ", " + rightViewY + ")");
            }
        }

        // 左侧视图
        if (leftViewBitmap != null && !leftViewBitmap.isRecycled()) {
            if (leftViewBounds != null && RectF.intersects(leftViewBounds, areaRect)) {
                accelCanvas.drawBitmap(leftViewBitmap, leftViewX, leftViewY, null);
                restoredCount++;
                recordEvent(TAG, "恢复左侧视图位图，位置: (" + leftViewX + ", " + leftViewY + ")");
            }
        }

        // PPT模式下的工具栏
        if (DeviceSettings.rulerFlag && webviewBitmap != null) {
            // 左侧工具栏
            if (pptLeftToolbarBitmap != null && !pptLeftToolbarBitmap.isRecycled()) {
                // Toolbar bitmaps are only restored in ruler mode with a webview snapshot, the
                // same condition drawViewBitmapsToLayer() uses.
                if (pptLeftToolbarBounds != null && RectF.intersects(pptLeftToolbarBounds, areaRect)) {
                    accelCanvas.drawBitmap(pptLeftToolbarBitmap, pptLeftToolbarX, pptLeftToolbarY, null);
                    restoredCount++;
                    recordEvent(TAG, "PPT模式：恢复左侧工具栏，位置: (" + pptLeftToolbarX + ", " + pptLeftToolbarY + ")");
                }
            }
            // 右侧工具栏
            if (pptRightToolbarBitmap != null && !pptRightToolbarBitmap.isRecycled()) {
                if (pptRightToolbarBounds != null && RectF.intersects(pptRightToolbarBounds, areaRect)) {
                    accelCanvas.drawBitmap(pptRightToolbarBitmap, pptRightToolbarX, pptRightToolbarY, null);
                    restoredCount++;
                    recordEvent(TAG, "PPT模式：恢复右侧工具栏，位置: (" + pptRightToolbarX + ", " + pptRightToolbarY + ")");
                }
            }
        }

        if (restoredCount > 0) {
            recordEvent(TAG, "在区域 " + areaRect + " 内恢复了 " + restoredCount + " 个视图位图");
        }
    }

    /**
     * 恢复图片元素在指定区域内的部分
     * 使用裁剪确保只绘制在区域内
     *
     * @param photoElement 图片元素
     * @param areaRect     恢复区域矩形
     */
    private void restorePhotoPart(ElementPhoto photoElement, RectF areaRect) {
        // Redraws only the part of a photo that lies inside the area, using its matrix.
        if (photoElement == null || photoElement.bitmap == null || areaRect == null) {
            return;
        }

        try {
            // 计算图片元素的实际边界（应用变换后）
            RectF photoBounds = new RectF(0, 0,
                    photoElement.bitmap.getWidth(),
                    photoElement.bitmap.getHeight());
            // The box here comes from the bitmap's own width and height mapped by the matrix, not
            // from photoElement.bounds as in photoIntersects().
            photoElement.matrix.mapRect(photoBounds);

            // 裁剪区域为图片边界与恢复区域的交集
            RectF clipBounds = new RectF();
            // When the mapped photo and the area do not overlap, nothing is drawn.
            boolean hasIntersection = clipBounds.setIntersect(photoBounds, areaRect);

            if (hasIntersection) {
                // 保存画布状态
                int saveCount = accelCanvas.save();
                // 设置裁剪区域
                accelCanvas.clipRect(clipBounds);
                // 绘制图片（只绘制裁剪区域内的部分）
                accelCanvas.drawBitmap(photoElement.bitmap, photoElement.matrix, null);
                // 恢复画布状态
                accelCanvas.restoreToCount(saveCount);
                recordEvent(TAG, "部分恢复图片元素，交集区域: " + clipBounds);
            }
        } catch (Exception e) {
            // After an error the whole photo is drawn through its matrix without clipping.
            recordEvent(TAG, "恢复图片元素部分区域时出错: " + e.getMessage());
            // 如果裁剪失败，回退到直接绘制整张图片
            accelCanvas.drawBitmap(photoElement.bitmap, photoElement.matrix, null);
        }
    }

    /**
     * 初始化擦除层背景
     * 使用 SRC 模式填充背景，然后绘制元素和视图位图
     */
    public final void initBackground() {
        // Rebuilds the whole layer: background image or snapshot or colour, then all elements,
        // then the view bitmaps. Any erasing drawn on the layer is overwritten.
        if (accelCanvas == null) {
            recordEvent(TAG, "eraserCanvas为空，无法初始化背景");
            return;
        }

        // 透明检测（结果未使用，仅记录日志）
        isBackgroundTransparent();

        SketchData curSketchData = sketchView.sketchData;
        Bitmap backgroundBitmap = curSketchData.backgroundBM;
        // The background image wins. The webview snapshot is used only when there is no image and
        // rulerFlag is set. Otherwise the sketch's bgColor is used.
        boolean shouldUseBitmap = true;
        int bgColor = 0;

        // The assignment inside the else-if condition moves the webview snapshot into
        // backgroundBitmap only when the first test failed.
        if (backgroundBitmap != null) {
            recordEvent(TAG, "准备使用背景图片");
        } else if (DeviceSettings.rulerFlag && (backgroundBitmap = webviewBitmap) != null) {
            // PPT放映模式使用webview截图
            recordEvent(TAG, "准备使用webview截图作为背景");
        } else {
            bgColor = curSketchData.bgColor;
            recordEvent(TAG, "准备使用背景色: " + bgColor);
            backgroundBitmap = null;
            shouldUseBitmap = false;
        }

        // 设置背景
        if (shouldUseBitmap && backgroundBitmap != null) {
            Paint bgPaint = new Paint();
            // SRC copies the image pixels with their alpha in place of the old layer content. The
            // image is drawn unscaled at (0,0), so layer pixels outside a smaller image keep their
            // earlier content.
            bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            accelCanvas.drawBitmap(backgroundBitmap, 0, 0, bgPaint);
            recordEvent(TAG, "使用SRC模式设置背景位图");
        } else {
            // drawColor with SRC replaces every pixel, alpha included, so a transparent bgColor
            // leaves the layer fully transparent.
            accelCanvas.drawColor(bgColor, PorterDuff.Mode.SRC);
            recordEvent(TAG, "使用SRC模式设置背景色: " + bgColor);
        }

        // 1. 绘制所有元素到第一层
        drawElementsToLayer();
        // 2. 绘制视图位图到第一层
        drawViewBitmapsToLayer();
    }

    /**
     * 延迟锁定UI（V100）
     * 如果100ms后还在擦除，则锁定UI，避免频繁锁定
     */
    public final void unlockUiDelayed() {
        // 只有在仍在擦除且未锁定时才锁定
        if (erasing && !uiLocked) {
            // Runs from the 100 ms post in begin(). It takes the lock with uiLock(1) only if
            // erasing is still true and the lock is not already held.
            DrawFrameBuffer.uiLock(1);
            uiLocked = true;
            recordEvent(TAG, "V100 UI locked after delay");
        }
    }
    /**
     * Static, so uiLockRunnable and any caller can release the frame-buffer lock without holding
     * an instance.
     */
    public static void unlockUi() {
        DrawFrameBuffer.uiLock(0); // 解锁
    }

    /**
     * 预初始化背景
     * 使用 SRC 模式以背景色预填充
     */
    public final void preInitializeBackground() {
        // Skips the fill when there is no sketch data yet; the layer then stays as the new bitmap
        // was created.
        if (accelCanvas == null || sketchView.sketchData == null) {
            recordEvent(TAG, "preInitializeBackground: 条件不满足，跳过预初始化");
            return;
        }

        // Only the colour is used here. Background images and elements are drawn later by
        // initBackground().
        int bgColor = sketchView.sketchData.bgColor;
        // 只使用背景颜色，SRC 模式预填充
        accelCanvas.drawColor(bgColor, PorterDuff.Mode.SRC);
        recordEvent(TAG, "preInitializeBackground: 使用背景色预填充: " + bgColor);
    }


    /**
     * 绘制所有元素到第一层
     * 只绘制图片元素和图形元素
     */
    public final void drawElementsToLayer() {
        // Paints every photo and supported shape onto the layer in list order. Other element types
        // are skipped.
        if (accelCanvas == null || sketchView.sketchData == null) {
            recordEvent(TAG, "eraserCanvas或curSketchData为空，无法渲染图片元素");
            return;
        }


        // 创建高质量画笔
        Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_OVER blends photos over the background, so transparent parts of a photo let the
        // background show through.
        renderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // 从curSketchData获取所有元素
        List<BaseElement> allElements = sketchView.sketchData.mAllstrokeRecordList;
        if (allElements != null) {
            int photoCount = 0;
            int elementCount = 0;
            // A shape whose draw() throws is logged and skipped, and the loop continues with the
            // next element.
            for (BaseElement element : allElements) {
                if (element instanceof ElementPhoto) {
                    ElementPhoto photoElement = (ElementPhoto) element;
                    if (photoElement.bitmap != null && !photoElement.bitmap.isRecycled()) {
                        accelCanvas.drawBitmap(photoElement.bitmap, photoElement.matrix, renderPaint);
                        photoCount++;
                        recordEvent(TAG, "渲染图片元素到加速层: " + photoCount + ", 位图尺寸: " +
                                photoElement.bitmap.getWidth() + "x" + photoElement.bitmap.getHeight());
                    } else {
                        recordEvent(TAG, "跳过无效图片元素: bitmap为null或已回收");
                    }
                } else if (element instanceof BaseRectfElement
                        || element instanceof PathListElement
                        || element instanceof GraphicElement
                        || element instanceof ElementCircle) {
                    // 渲染图形元素
                    try {
                        // Shapes draw with their own paints. The draw filter from the constructor
                        // still forces anti-aliasing on them.
                        element.draw(accelCanvas);
                        elementCount++;
                    } catch (Exception e) {
                        recordEvent(TAG, "渲染元素到加速层失败: " + e.getMessage());
                    }
                }
            }
            recordEvent(TAG, "总共渲染了 " + photoCount + " 个图片元素到加速层");
            if (elementCount > 0) {
                recordEvent(TAG, "总共渲染了 " + elementCount + " 个图形元素到加速层");
            }
        } else {
            recordEvent(TAG, "mAllstrokeRecordList为空，没有图片元素需要渲染");
        }
    }

    /**
     * 绘制所有视图位图到第一层
     * 按原始位置绘制，不缩放
     */
    public final void drawViewBitmapsToLayer() {
        // Draws every available side view bitmap at its stored x/y without scaling. These views
        // are painted last, so they sit above the elements.
        if (accelCanvas == null) {
            recordEvent(TAG, "eraserCanvas为空，无法渲染视图位图");
            return;
        }

        int totalBitmaps = 0;

        // 底部视图
        if (bottomViewBitmap != null && !bottomViewBitmap.isRecycled() && bottomViewBounds != null) {
            // A view is drawn only when its bounds are also set, even though the bounds do not
            // affect where it is drawn.
            accelCanvas.drawBitmap(bottomViewBitmap, bottomViewX, bottomViewY, null);
            totalBitmaps++;
            recordEvent(TAG, "渲染底部视图位图到加速层，位置: (" + bottomViewX + ", " + bottomViewY + ")");
        }

        // 右侧视图
        if (rightViewBitmap != null && !rightViewBitmap.isRecycled() && rightViewBounds != null) {
            accelCanvas.drawBitmap(rightViewBitmap, rightViewX, rightViewY, null);
            totalBitmaps++;
            recordEvent(TAG, "渲染右侧视图位图到加速层，位置: (" + rightViewX + ", " + rightViewY + ")");
        }

        // 左侧视图
        if (leftViewBitmap != null && !leftViewBitmap.isRecycled() && leftViewBounds != null) {
            accelCanvas.drawBitmap(leftViewBitmap, leftViewX, leftViewY, null);
            totalBitmaps++;
            recordEvent(TAG, "渲染左侧视图位图到加速层，位置: (" + leftViewX + ", " + leftViewY + ")");
        }

        // PPT模式下的工具栏
        if (DeviceSettings.rulerFlag && webviewBitmap != null) {
            // 左侧工具栏
            if (pptLeftToolbarBitmap != null && !pptLeftToolbarBitmap.isRecycled() && pptLeftToolbarBounds != null) {
                // Same ruler-mode and snapshot condition as restoreViewBitmaps(), so both code
                // paths show the same toolbars.
                accelCanvas.drawBitmap(pptLeftToolbarBitmap, pptLeftToolbarX, pptLeftToolbarY, null);
                totalBitmaps++;
                recordEvent(TAG, "PPT模式：渲染左侧工具栏到加速层，位置: (" + pptLeftToolbarX + ", " + pptLeftToolbarY + ")");
            }
            // 右侧工具栏
            if (pptRightToolbarBitmap != null && !pptRightToolbarBitmap.isRecycled() && pptRightToolbarBounds != null) {
                accelCanvas.drawBitmap(pptRightToolbarBitmap, pptRightToolbarX, pptRightToolbarY, null);
                totalBitmaps++;
                recordEvent(TAG, "PPT模式：渲染右侧工具栏到加速层，位置: (" + pptRightToolbarX + ", " + pptRightToolbarY + ")");
            }
        }
        recordEvent(TAG, "总共渲染了 " + totalBitmaps + " 个视图位图到加速层");
    }

    /**
     * Setters like this one store references only. Nothing is redrawn until initBackground() or
     * reinitBackground() runs or an erase step restores the area.
     */
    public void setPptLeftToolbar(Bitmap bitmap, float x, float y, RectF bounds) {
        this.pptLeftToolbarBitmap = bitmap;
        this.pptLeftToolbarBounds = bounds;
        this.pptLeftToolbarX = x;
        this.pptLeftToolbarY = y;
    }

    /**
     * Stores the snapshot used by initBackground() and restoreBackground() in ruler mode. Those
     * methods read it at layer (0,0), so the stored x, y and bounds do not affect where it is
     * drawn.
     */
    public void setWebviewBackground(Bitmap bitmap, float x, float y, RectF bounds) {
        this.webviewBitmap = bitmap;
        this.webviewBgBounds = bounds;
        this.webviewBgX = x;
        this.webviewBgY = y;
    }


    // 重新初始化背景
    public void reinitBackground() {
        // Rebuilds the layer from the current sketch data and view bitmaps, without recreating the
        // paints.
        recordEvent(TAG, "seleteEraserModle: 立即初始化背景");
        initBackground();
    }

    /**
     * 设置底部视图位图
     *
     * @param bitmap 视图位图
     * @param x      左上角X坐标
     * @param y      左上角Y坐标
     * @param bounds 边界矩形
     */
    public void setBottomView(Bitmap bitmap, float x, float y, RectF bounds) {
        // The bounds decide when the bitmap counts as present and when a restored area touches it;
        // x/y is where its top-left corner is drawn.
        this.bottomViewBitmap = bitmap;
        this.bottomViewBounds = bounds;
        this.bottomViewX = x;
        this.bottomViewY = y;
    }

    /**
     * The value is in dp. The next rectangle and step-size calculations convert it with dp2px.
     */
    public void setEraserSize(float eraserSize) {
        this.eraserSize = eraserSize;
    }

    /**
     * 设置PPT模式右侧工具栏位图
     */
    public void setPptRightToolbar(Bitmap bitmap, float x, float y, RectF bounds) {
        // Only drawn when rulerFlag is set and a webview snapshot exists.
        this.pptRightToolbarBitmap = bitmap;
        this.pptRightToolbarBounds = bounds;
        this.pptRightToolbarX = x;
        this.pptRightToolbarY = y;
    }

    /**
     * Used by both drawViewBitmapsToLayer() and restoreViewBitmaps().
     */
    public void setLeftView(Bitmap bitmap, float x, float y, RectF bounds) {
        this.leftViewBitmap = bitmap;
        this.leftViewBounds = bounds;
        this.leftViewX = x;
        this.leftViewY = y;
    }

    /**
     * As with the other side views, bounds control intersection and x/y control placement.
     */
    public void setRightView(Bitmap bitmap, float x, float y, RectF bounds) {
        this.rightViewBitmap = bitmap;
        this.rightViewBounds = bounds;
        this.rightViewX = x;
        this.rightViewY = y;
    }
}
