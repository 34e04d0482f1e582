/*
 * Draws a thumbnail of a SketchView's canvas and strokes with an orange viewport frame, and
 * dragging the frame pans the main canvas through a ManyouModle. Each onDraw rebuilds drawMatrix
 * from the union of the sketch view's own bounds and the bounds of every stroke element. The
 * matrix is shrunk only when that union does not fit the padded area, and its inverse is kept for
 * touch handling. onTouchEvent moves the frame by finger deltas and clamps it to the padded area.
 * It then maps each delta back to canvas units and pans the model by the negated vector. Nothing
 * is drawn or handled until bind supplies both collaborators.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.element.BaseElement;

import java.util.List;

/**
 * 漫游模式小地图：
 * - 橙色框=画布展示区域
 * - 画笔=画布内容的缩略
 * - 橙色框始终不可脱离绘制框
 * - 拖动橙色框改变视角
 */
public class RoamMiniMapView extends View {

    public final Paint frameBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Corner radius in pixels, converted from 8dp in initPaints and used for both the clip path
     * and the outline.
     */
    public float cornerRadius;
    public SketchView sketchView;
    public ManyouModle roamModel;
    /**
     * Frame rectangle in mini map pixels: onDraw sets it anew on every pass, and onTouchEvent
     * offsets it in place while dragging.
     */
    public RectF viewportRect = new RectF();
    public float framePadding;
    /**
     * Maps sketch canvas coordinates to mini map pixels; inverseMatrix maps back and is used only
     * to convert drag deltas.
     */
    public Matrix drawMatrix = new Matrix();
    public Matrix inverseMatrix = new Matrix();
    public boolean initialized = false;
    /**
     * When true the frame equals the sketch view's mapped rectangle; when false it is a frame
     * sized by scaleRatio centred on that rectangle.
     */
    public boolean frameMatchesScreen = true;
    /**
     * Last touch position, so each ACTION_MOVE applies only the movement since the previous event.
     */
    public float touchX, touchY;
    public boolean dragging = false;

    /**
     * Frame width is available width times this when frameMatchesScreen is false, for example
     * 180px available gives a 72px wide frame.
     */
    public float scaleRatio = 0.4f; // 橙色框为绘制框的40%

    public RoamMiniMapView(Context context) {
        super(context);
        initPaints();
    }

    public RoamMiniMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoamMiniMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Declared final because every constructor calls it. At density 2 the radius becomes 16px and
     * the padding 20px.
     */
    public final void initPaints() {
        //绘制橙色边框
        frameBorderPaint.setStyle(Paint.Style.STROKE);
        frameBorderPaint.setStrokeWidth(3f);
        frameBorderPaint.setColor(0xFFFF9800); // 橙色

        // 绘制区域边框
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2f);
        outlinePaint.setColor(0x80FFFFFF); // 半透明白

        // 遮罩
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0x33FFFFFF);
        //背景画笔
        backgroundPaint.setStyle(Paint.Style.FILL);

        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        framePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }


    public void refresh(){
        invalidate();
    }
    public void bind(SketchView sketchView, ManyouModle model) {
        this.sketchView = sketchView;
        this.roamModel = model;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before bind there is no sketch view to mirror, so nothing is drawn.
        if (sketchView == null) return;

        // 确保尺寸有效
        if (getWidth() <= 0 || getHeight() <= 0) return;

        // 保存画布状态
        try {
            canvas.save();

            // 创建圆角矩形路径 - 作为整个视图的绘制区域
            Path clipPath = new Path();
            RectF miniMapRect = new RectF(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(miniMapRect, cornerRadius, cornerRadius, Path.Direction.CW);

            // 设置裁剪区域为圆角矩形
            canvas.clipPath(clipPath);

            // 收集所有笔画并计算内容边界
            List<BaseElement> allStrokes = sketchView.getInstant().sketchData.mAllstrokeRecordList;
            // Starts from the sketch view's own size and grows to include strokes outside it, so
            // off-screen content still appears in the map.
            RectF canvasRect = new RectF(0, 0, sketchView.getWidth(), sketchView.getHeight());
            RectF effectRect = new RectF(canvasRect);

            if (allStrokes != null && !allStrokes.isEmpty()) {
                RectF contentBounds = sketchView.getElementsBoundingRect(allStrokes);
                if (contentBounds != null) {
                    effectRect.union(contentBounds);
                }
            }

            // 计算缩放和布局
            // 计算内容框在小地图中的位置和大小
            drawMatrix.reset();
            // Moves the top-left of the combined bounds to the origin before scaling.
            drawMatrix.postTranslate(-effectRect.left, -effectRect.top);

            // 计算小地图的总可用空间（减去内边距）
            float availableWidth = getWidth() - 2 * framePadding;
            float availableHeight = getHeight() - 2 * framePadding;
            RectF miniMapRect2 = new RectF(framePadding, framePadding, getWidth() - framePadding, getHeight() - framePadding);

            // 计算内容框的尺寸
            float contentWidth = effectRect.width();
            float contentHeight = effectRect.height();

            // 计算缩放比例
            float scaleX = availableWidth / contentWidth;
            float scaleY = availableHeight / contentHeight;

            // 选择较小的缩放比例，确保内容框完全显示在小地图内
            float scale = (contentWidth > availableWidth || contentHeight > availableHeight)
                    ? Math.min(scaleX, scaleY)
                    : 1f;

            // 应用缩放
            drawMatrix.postScale(scale, scale);

            // 平移到内边距处
            float offsetX = framePadding;
            float offsetY = framePadding;

            drawMatrix.postTranslate(offsetX, offsetY);

            // 获取原始画布尺寸（未裁剪时）
            float originalWidth = sketchView.getWidth();
            float originalHeight = sketchView.getHeight();

            // 确保除数不为零
            // 计算画布的宽高比
            float aspectRatio = (originalWidth != 0 && originalHeight != 0)
                    ? originalHeight / originalWidth
                    : 1f;

            float frameWidth = availableWidth * scaleRatio;
            float frameHeight = frameWidth * aspectRatio;

            RectF sourceRect1 = new RectF(0, 0, originalWidth, originalHeight);
            RectF mappedRect = new RectF();
            // Where the sketch view's visible area lands inside the map after translation, scaling
            // and padding.
            drawMatrix.mapRect(mappedRect, sourceRect1);

            // If drawMatrix cannot be inverted, invert returns false and leaves inverseMatrix
            // holding its previous value.
            drawMatrix.invert(inverseMatrix);

            // 视角框中心
            float frameCenterX = mappedRect.centerX();
            float frameCenterY = mappedRect.centerY();

            // 设置视角框位置和大小
            if (frameMatchesScreen) {
                // 视角框与画布内容框大小一致
                viewportRect.set(mappedRect);
            } else {
                viewportRect.set(
                        frameCenterX - frameWidth / 2,
                        frameCenterY - frameHeight / 2,
                        frameCenterX + frameWidth / 2,
                        frameCenterY + frameHeight / 2
                );
            }
            initialized = true;
            // 绘制区域外的遮罩
            // 上
            canvas.drawRect(miniMapRect.left, miniMapRect.top, miniMapRect.right, miniMapRect2.top, maskPaint);


            // 左
            canvas.drawRect(miniMapRect.left, miniMapRect2.top, miniMapRect2.left, miniMapRect2.bottom, maskPaint);
            // 右
            canvas.drawRect(miniMapRect2.right, miniMapRect2.top, miniMapRect.right, miniMapRect2.bottom, maskPaint);
            //下
            canvas.drawRect(miniMapRect.left, miniMapRect2.bottom, miniMapRect.right, miniMapRect.bottom, maskPaint);

            //绘制外部框的限制
            if (viewportRect.left < miniMapRect2.left) viewportRect.offset(miniMapRect2.left - viewportRect.left, 0);
            if (viewportRect.top < miniMapRect2.top) viewportRect.offset(0, miniMapRect2.top - viewportRect.top);
            if (viewportRect.right > miniMapRect2.right)
                viewportRect.offset(miniMapRect2.right - viewportRect.right, 0);
            if (viewportRect.bottom > miniMapRect2.bottom)
                viewportRect.offset(0, miniMapRect2.bottom - viewportRect.bottom);

            // 绘制视角框
            canvas.save();
            // Clipping to the frame confines the background to the viewport; the nested save is
            // undone by the restore below so later drawing is unclipped.
            canvas.clipRect(viewportRect);
            Bitmap background = sketchView.getInstant().getCurSketchData().backgroundBM;
            // With no usable background bitmap the frame is filled with the sketch's background
            // colour.
            if (background == null || background.isRecycled()) {
                int color = sketchView.getInstant().getCurSketchData().bgColor;
                backgroundPaint.setColor(color);
                canvas.drawRect(viewportRect, backgroundPaint);
            } else {
                // Centre-crops the bitmap to the frame's aspect. A 1920x1080 bitmap in a 90x60
                // frame (aspect 1.5) is wider, so cropWidth is floor(1080*1.5)=1620, left is 150
                // and src is (150,0,1770,1080). The max(1, ...) guards keep zero sizes from
                // dividing by zero.
                int safeWidth = Math.max(1, background.getWidth());
                int safeHeight = Math.max(1, background.getHeight());
                float targetAspect = Math.max(1f, viewportRect.width()) / Math.max(1f, viewportRect.height());
                Rect src;
                if ((float) safeWidth / safeHeight > targetAspect) {
                    int cropWidth = Math.max(1, (int) Math.floor(safeHeight * targetAspect));
                    int left = Math.max(0, (safeWidth - cropWidth) / 2);
                    src = new Rect(left, 0, left + cropWidth, safeHeight);
                } else {
                    int cropHeight = Math.max(1, (int) Math.floor(safeWidth / targetAspect));
                    int top = Math.max(0, (safeHeight - cropHeight) / 2);
                    src = new Rect(0, top, safeWidth, top + cropHeight);
                }
                canvas.drawBitmap(background, src, new RectF(viewportRect), null);
            }
            canvas.restore();
            if (allStrokes != null && !allStrokes.isEmpty()) {
                // Strokes are rendered using the same matrix and padded rect, and the result is
                // drawn at the view origin without further scaling.
                Bitmap drawingBitmap = sketchView.renderElements(allStrokes, drawMatrix, miniMapRect2);
                if (drawingBitmap != null) {
                    canvas.drawBitmap(drawingBitmap,0,0,null);
                }
            }
            // 上
            canvas.drawRect(miniMapRect2.left, miniMapRect2.top, miniMapRect2.right, viewportRect.top, maskPaint);

            // 左
            canvas.drawRect(miniMapRect2.left, viewportRect.top, viewportRect.left, viewportRect.bottom, maskPaint);

            // 右
            canvas.drawRect(viewportRect.right, viewportRect.top, miniMapRect2.right, viewportRect.bottom, maskPaint);
            //下
            canvas.drawRect(miniMapRect2.left, viewportRect.bottom, miniMapRect2.right, miniMapRect2.bottom, maskPaint);
            // 绘制小地图边框
            canvas.drawRoundRect(miniMapRect, cornerRadius, cornerRadius, outlinePaint);


            // 绘制橙色框
            canvas.drawRect(viewportRect, frameBorderPaint);


        } catch (Exception e) {
            // Any drawing failure is logged instead of thrown; the finally block still restores
            // the outer save.
            EventLogUtils.recordEvent("RoamMiniMapView", "onDraw error: " + e.getMessage());
        } finally {
            // 确保恢复画布状态
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without both collaborators the touch is not consumed.
        if (sketchView == null || roamModel == null) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 记录当前编辑模式并设置模式3
                int originMode = sketchView.getEditMode();
                if (sketchView.getEditMode() != 3) {
                    sketchView.setEditMode(3);
                }
                // 恢复原编辑模式
                sketchView.setEditMode(originMode);
                // 开始拖动视角框
                dragging = viewportRect.contains(event.getX(), event.getY());
                touchX = event.getX();
                touchY = event.getY();
                return dragging;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // 计算新位置
                    float dx = event.getX() - touchX;
                    float dy = event.getY() - touchY;

                    // 更新视角框位置
                    viewportRect.offset(dx, dy);

                    // 限制视角框在绘制框内
                    RectF miniMapRect = new RectF(framePadding, framePadding,
                            getWidth() - framePadding, getHeight() - framePadding);

                    if (viewportRect.left < miniMapRect.left)
                        viewportRect.offset(miniMapRect.left - viewportRect.left, 0);
                    if (viewportRect.top < miniMapRect.top)
                        viewportRect.offset(0, miniMapRect.top - viewportRect.top);
                    if (viewportRect.right > miniMapRect.right)
                        viewportRect.offset(miniMapRect.right - viewportRect.right, 0);
                    if (viewportRect.bottom > miniMapRect.bottom)
                        viewportRect.offset(0, miniMapRect.bottom - viewportRect.bottom);

                    // 计算原图中的位移
                    float[] pts = new float[]{dx, dy};
                    inverseMatrix.mapVectors(pts);

                    // 应用位移到主画布
                    roamModel.panBy(-pts[0], -pts[1]);

                    // 更新触摸位置
                    touchX = event.getX();
                    touchY = event.getY();
                    invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag; the event still goes to the default View handling below.
                dragging = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    // 设置视角框是否与画布内容框大小一致
    public void setFrameMatchesScreen(boolean matchesScreen) {
        this.frameMatchesScreen = matchesScreen;
        invalidate();
    }
}
