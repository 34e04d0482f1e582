/*
 * Shows a captured image under a movable crop region that is either a rectangle (shapeType 1,
 * driven by a CropTouchListener with four mask strips) or an oval (any other value, held in
 * centerX, centerY, radiusX and radiusY and moved by this view's own touch handling). After each
 * touch the region resyncs an optional drawing layer (PaletteView) placed over it in the host
 * FrameLayout, and a tool popup is posted below or above the region. Drawing and export share the
 * zoom factor scale, the optional sharpen pass and a lazily built scaledBitmap sized to the view.
 * getCrop renders the region into a new bitmap and overlays the layer's bitmap, and saveCrop or
 * saveScreenshot write the result to a file. setToolPop must run before any touch and
 * setFrameLayout before the drawing layer is opened; without setRootView no popup appears.
 */
package com.cynorel.whiteboardlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.garvolor.crop.utils.BitmapUtils;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ViewSnapshots;
import com.cynorel.whiteboardlib.dialog.ScanAnimationDialog;
import com.cynorel.whiteboardlib.popuwindow.PaintPopupWindow;
import com.cynorel.whiteboardlib.popuwindow.ScreenshotPopup;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import app.core.LogUtils;

import crop.CropHandler;
import crop.CropTouchListener;

import androidx.core.content.ContextCompat;

import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.TimeUtils;

import device.DeviceSettings;

import app.callback.FileListener;

/**
 * shapeType is static, so all FocusView instances share one crop shape, and each new instance's
 * initPaints resets it to 1. Most layout, draw and touch paths branch on it: 1 uses cropRect and
 * the CropTouchListener, and any other value uses the oval fields.
 */
public class FocusView extends View {

    //绘制部分
    public Paint bitmapPaint;
    public Paint circlePaint;
    /**
     * Every tick draw resets this paint's style to STROKE and its width to the tick thickness, so
     * after a draw it holds whatever the last tick left.
     */
    public Paint linePaint;
    public Paint dotPaint;
    /**
     * Drawn over each tick at 35% of the tick thickness, which gives the tick a thin white core.
     */
    public Paint innerLinePaint;

    //设置缩放显示
    public boolean amplify;
    /**
     * Zoom factor for the region's content: 1 normally and 2 after setAmplify(true). The draw and
     * export methods all scale about the region's centre, so the centre pixel stays in place.
     */
    public float scale = 1;

    /**
     * 5dp converted to pixels in initPaints. It is also the touch radius of the oval's edge
     * handles in isPointInCircle and the radius of the rectangle's corner discs.
     */
    public float strokeWidth; // 圆边框宽度
    public float dotRadius; // 原点半径

    /**
     * Reused by drawCircleView, which resets it before each frame so no transform carries over
     * between draws.
     */
    public Matrix matrix;

    //画笔
    public PaletteView paletteView;
    //画笔图片区域
    public Bitmap paletteBitmap;
    //根容器
    public FrameLayout frameLayout;

    //裁剪类型 1：矩形 2：圆形
    public static int shapeType = 1;

    //是否处于全屏状态识别模式
    public boolean fullScreen = false;

    //原始图像
    public Bitmap resBitmap;
    //原图压缩后的图像
    public Bitmap scaledBitmap;

    /**
     * Anchor view for the tool popup; showPopup and updatePopup do nothing while it is null.
     */
    public View rootView;//根布局
    public Paint borderPaint; // 边框
    public Paint coverPaint;
    /**
     * Must be set through setToolPop before the first touch, because onTouchEvent dismisses it on
     * every ACTION_DOWN without checking for null.
     */
    public ScreenshotPopup toolPopup; // 截图工具弹窗

    //屏幕宽高
    public int screenWidth, screenHeight;

    //遮罩颜色
    public int backgroundColor = 0;

    //裁剪类
    public CropTouchListener cropController;


    //裁剪画布  仅在此处预览
    public Canvas paletteCanvas;


    //线条颜色 默认为白色
    public int penColor = PaintPopupWindow.colorWhite;

    //展开动画
    public ScanAnimationDialog focusAnimator;

    public Path path = new Path();

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains to this one, so each instance builds its paints and first crop
     * geometry in initPaints before it can be drawn.
     */
    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    /**
     * The order matters here. screenSize is read by updateMode, and the oval radii and half-screen
     * sizes are assigned after that call, so the first mode update only builds the rectangle.
     */
    public final void initPaints() {
        //圆边框宽度及原点半径
        strokeWidth = DensityUtils.dp2px(getContext(), 5.0f);
        // Corner and handle dots use half the stroke width, for example 2.5dp for the 5dp stroke.
        dotRadius = strokeWidth * 0.5f;
        // 默认矩形
        shapeType = 1;
        //裁剪部分边框
        borderPaint = new Paint();
        borderPaint.setTextSize(DensityUtils.dp2px(getContext(), 50));
        borderPaint.setStrokeWidth(2);
        borderPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setColor(ContextCompat.getColor(getContext(), com.garvolor.crop.R.color.c1486FA));
        coverPaint = new Paint();
        coverPaint.setAntiAlias(true);
        coverPaint.setColor(getResources().getColor(com.garvolor.crop.R.color.cover));
        coverPaint.setStyle(Paint.Style.FILL);
        // Needed before updateMode, which passes it to the new CropHandler and uses it to size and
        // clamp the default rectangle.
        screenSize = ScreenUtils.getScreenSize(getContext());
        // fullScreen is still false here, so this reaches ensureCropArea(1), and because cropRect
        // is empty, initCropRect centres a default rectangle. The posted popup and the palette
        // resync do nothing yet, because toolPopup, rootView and frameLayout are still null.
        updateMode(false, false);
        // 圆圈圆形
        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(getContext(), com.garvolor.crop.R.color.c1486FA));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2);
        circlePaint.setAntiAlias(true);

        // 线段
        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(getContext(), com.garvolor.crop.R.color.c1486FA));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // 原点
        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);

        // 刻度线白色内芯
        innerLinePaint = new Paint();
        innerLinePaint.setColor(Color.WHITE);
        innerLinePaint.setStyle(Paint.Style.STROKE);
        innerLinePaint.setAntiAlias(true);
        innerLinePaint.setStrokeCap(Paint.Cap.ROUND);

        //原图
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 初始化Matrix
        matrix = new Matrix();

        // Display-metrics sizes, used as the clamping bounds in resizeByDrag; the other bounds
        // come from screenSize.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        //默认大小及半径
        defaultSize = 400;
        // The oval starts with 400 px radii, while centerX and centerY stay 0 until onDraw or a
        // mode change places it.
        radiusX = 400;
        radiusY = 400;
        //屏幕宽高的一半
        halfScreenWidth = screenWidth / 2;
        // Doubled again in resizeByDrag to cap the span an edge drag can produce at the full
        // screen size.
        halfScreenHeight = screenHeight / 2;
    }


    /**
     * Four strips that cover the screen outside the crop rectangle; updateMasks rebuilds them and
     * onDraw fills them with coverPaint.
     */
    public RectF leftMask = new RectF();
    public RectF topMask = new RectF();
    public RectF rightMask = new RectF();
    public RectF bottomMask = new RectF();
    //裁剪器矩形
    public RectF cropRect = new RectF();

    //定义手机屏幕大小
    public Point screenSize;

    //定义默认大小
    public float minWidth, minHeight, defaultHalfWidth, defaultHalfHeight;
    //定义最小半径的窗口
    public final int minSize = 100;
    //定义圆的半径
    public float centerX, centerY, radiusX, radiusY;
    //定义屏幕宽度的一半
    public int halfScreenWidth, halfScreenHeight;
    //定义圆形半径
    public float defaultRadius;
    //定义默认绘制的大小
    public int defaultSize = 400;
    //定义画图区域的大小
    public int paletteHalfSize = 400;
    //圆形拖动
    public int activeHandle = -1;
    //拖动位置
    public float lastX, lastY;
    //定义图片与下弹窗的间隔
    private final int bottomSpace = 28;

    /**
     * Recorded on each ACTION_DOWN in oval mode.
     */
    public float downX, downY = 0;
    //防止消抖
    public boolean touchLocked = false;

    /**
     * Fits the drawing layer to cropRect: the layer takes the rectangle's size and is placed at
     * its top-left corner, and clipping is done by clipToRect rather than by the view outline. It
     * does nothing until setOpenNode has created a PaletteView, and frameLayout must be set by
     * then.
     */
    public final void layoutRectPalette() {
        if (paletteView != null) {
            // Drawing is enabled only while openNode is set, so relayouts after moves never turn
            // drawing on by themselves.
            paletteView.setCanDraw(openNode);
            // Turns off the oval outline clipping that layoutCirclePalette may have enabled.
            paletteView.setClipToOutline(false);
            float popupWidth = cropRect.right - cropRect.left;
            float popupHeight = cropRect.bottom - cropRect.top;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) popupWidth, (int) popupHeight);
            paletteView.setLayoutParams(params);
            paletteView.setX(cropRect.left);
            paletteView.setY(cropRect.top);
            // Removing and re-adding makes the layer the last child, which a FrameLayout draws on
            // top. Removing first also keeps addView from failing on a view that already has this
            // parent.
            frameLayout.removeView(paletteView);
            frameLayout.addView(paletteView);
            frameLayout.requestLayout();
            paletteView.clipToRect(cropRect.left, cropRect.top, cropRect);
        }
    }


    @Override
    public View getRootView() {
        // Returns the host view set through setRootView rather than the framework's root; it is
        // null until that call.
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Draws one tick at each end of the oval's two axes, at the same points getTouchedHandle
     * tests. The top and bottom ticks lie horizontally and the left and right ticks lie
     * vertically.
     */
    public final void drawCircleTicks(Canvas canvas) {
        drawHorizontalTick(canvas, centerX, centerY - radiusY);
        drawHorizontalTick(canvas, centerX, centerY + radiusY);
        drawVerticalTick(canvas, centerX - radiusX, centerY);
        drawVerticalTick(canvas, centerX + radiusX, centerY);
    }

    /**
     * Builds the strips so they tile the screen without overlap: top and bottom span the full
     * width, while left and right cover only the crop's height. For a crop of (100, 200, 500, 400)
     * on a 1080x1920 screen: left is (0,200,100,400), top is (0,0,1080,200), right is
     * (500,200,1080,400) and bottom is (0,400,1080,1920).
     */
    public void updateMasks(RectF crop) {
        leftMask.left = 0;
        // The vertical bounds are floored, while the horizontal ones keep the crop's fractional
        // values.
        leftMask.top = (float) Math.floor(crop.top);
        leftMask.right = crop.left;
        leftMask.bottom = (float) Math.floor(crop.bottom);

        topMask.left = 0;
        topMask.top = 0;
        topMask.right = screenSize.x;
        topMask.bottom = (float) Math.floor(crop.top);

        rightMask.left = crop.right;
        rightMask.top = (float) Math.floor(crop.top);
        rightMask.right = screenSize.x;
        rightMask.bottom = (float) Math.floor(crop.bottom);

        bottomMask.left = 0;
        bottomMask.top = (float) Math.floor(crop.bottom);
        bottomMask.right = screenSize.x;
        bottomMask.bottom = screenSize.y;
    }

    // 绘制水平刻度线
    public final void drawHorizontalTick(Canvas canvas, float x, float y) {
        // The tick is four stroke widths long and one stroke width thick, centred on (x, y). With
        // a 10 px stroke it is a line from x-20 to x+20, 10 px wide, with a 3.5 px white core.
        float tickLength = strokeWidth * 4;
        float tickThickness = strokeWidth * 1.0f;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(tickThickness);
        float half = tickLength / 2;
        canvas.drawLine(x - half, y, x + half, y, linePaint);
        innerLinePaint.setStrokeWidth(tickThickness * 0.35f);
        canvas.drawLine(x - half, y, x + half, y, innerLinePaint);
    }

    // 绘制垂直刻度线
    public final void drawVerticalTick(Canvas canvas, float x, float y) {
        float tickLength = strokeWidth * 4;
        float tickThickness = strokeWidth * 1.0f;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(tickThickness);
        float half = tickLength / 2;
        canvas.drawLine(x, y - half, x, y + half, linePaint);
        innerLinePaint.setStrokeWidth(tickThickness * 0.35f);
        canvas.drawLine(x, y - half, x, y + half, innerLinePaint);
    }

    // 绘制截屏剪切框
    public void drawRectFrame(RectF rect, Canvas canvas) {
        // Draws the outline first, then switches the paint between STROKE and FILL as it is reused
        // for ticks and corner discs. The cap and width are saved and restored, so the settings
        // from initPaints survive.
        borderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, borderPaint);
        borderPaint.setStyle(Paint.Style.FILL);

        // The frame colour is reapplied on every call before the ticks and corners are drawn.
        borderPaint.setColor(getContext().getResources().getColor(com.garvolor.crop.R.color.c1486FA));
        float centerX = (rect.left + rect.right) / 2f;
        float centerY = (rect.top + rect.bottom) / 2f;
        float tickLength = strokeWidth * 4;
        float tickThickness = strokeWidth * 1.0f;
        borderPaint.setStyle(Paint.Style.STROKE);
        Paint.Cap oldCap = borderPaint.getStrokeCap();
        float oldStroke = borderPaint.getStrokeWidth();
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeWidth(tickThickness);
        float half = tickLength / 2;
        // Each tick is centred on the midpoint of one side, using the same geometry as
        // drawHorizontalTick and drawVerticalTick but in the frame colour.
        canvas.drawLine(centerX - half, rect.top, centerX + half, rect.top, borderPaint);
        canvas.drawLine(centerX - half, rect.bottom, centerX + half, rect.bottom, borderPaint);
        canvas.drawLine(rect.left, centerY - half, rect.left, centerY + half, borderPaint);
        canvas.drawLine(rect.right, centerY - half, rect.right, centerY + half, borderPaint);
        borderPaint.setStrokeWidth(oldStroke);
        borderPaint.setStrokeCap(oldCap);
        borderPaint.setStyle(Paint.Style.FILL);
        innerLinePaint.setStrokeWidth(tickThickness * 0.35f);
        canvas.drawLine(centerX - half, rect.top, centerX + half, rect.top, innerLinePaint);
        canvas.drawLine(centerX - half, rect.bottom, centerX + half, rect.bottom, innerLinePaint);
        canvas.drawLine(rect.left, centerY - half, rect.left, centerY + half, innerLinePaint);
        canvas.drawLine(rect.right, centerY - half, rect.right, centerY + half, innerLinePaint);
        // borderPaint was set back to FILL above, so each corner gets a solid disc of radius
        // strokeWidth, with a white dot of half that radius on top.
        canvas.drawCircle(rect.left, rect.top, strokeWidth, borderPaint);
        canvas.drawCircle(rect.right, rect.top, strokeWidth, borderPaint);
        canvas.drawCircle(rect.left, rect.bottom, strokeWidth, borderPaint);
        canvas.drawCircle(rect.right, rect.bottom, strokeWidth, borderPaint);
        canvas.drawCircle(rect.left, rect.top, dotRadius, dotPaint);
        canvas.drawCircle(rect.right, rect.top, dotRadius, dotPaint);
        canvas.drawCircle(rect.left, rect.bottom, dotRadius, dotPaint);
        canvas.drawCircle(rect.right, rect.bottom, dotRadius, dotPaint);
    }



    /**
     * 绘制圆形保存图像
     */
    public final void drawCircleView(Canvas canvas) {
        // Without a source image nothing is drawn, not even the tint.
        if (resBitmap == null) {
            return;
        }
        canvas.save();
        // Built once at the view's size and reused until setResBitmap clears it. getWidth and
        // getHeight must already be above zero, or createScaledBitmap throws.
        if (scaledBitmap == null) {
            scaledBitmap = Bitmap.createScaledBitmap(resBitmap, getWidth(), getHeight(), false);
        }
        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        // Tints the whole frame with backgroundColor; the clip below then repaints only the oval,
        // so the tint stays outside it.
        canvas.drawColor(backgroundColor);
        Path clipPath = new Path();
        clipPath.addOval(new RectF(centerX - radiusX,
                        centerY - radiusY,
                        centerX + radiusX,
                        centerY + radiusY),
                Path.Direction.CW);
        canvas.clipPath(clipPath);
        matrix.reset();
        matrix.setScale(scale, scale);
        // Zooms about the oval centre: a point p maps to p*scale - c*(scale-1), so the centre c
        // stays at c. With scale 2 and centerX 300, x=350 lands at 400, twice as far from the
        // centre.
        matrix.postTranslate(-centerX * (scale - 1), -centerY * (scale - 1));
        canvas.drawBitmap(resBitmap, matrix, bitmapPaint);
        // Drops the clip so the outline and ticks drawn later by onDraw are not limited to the
        // oval.
        canvas.restore();
        // Renders a square with side 2*paletteHalfSize around the centre into paletteBitmap,
        // zoomed the same way. It is not drawn onto the view here and is replaced on every frame.
        int paletteWidth = paletteHalfSize * 2;
        int paletteHeight = paletteHalfSize * 2;
        if (paletteWidth > 0 && paletteHeight > 0) {
            paletteBitmap = Bitmap.createBitmap(paletteWidth, paletteHeight, Bitmap.Config.ARGB_8888);
            paletteCanvas = new Canvas(paletteBitmap);
            paletteCanvas.scale(scale, scale);
            // Puts the square's top-left corner at the origin, then shifts by half the growth
            // caused by the zoom. With paletteHalfSize 400, centerX 600 and scale 2: offsetX =
            // -(600-400) - (1600-800)/2/2 = -400, so the centre maps to (600-400)*2 = 400, the
            // middle of the 800 px square.
            float paletteOffsetX = -(centerX - paletteHalfSize) - (paletteWidth * scale - paletteWidth) / 2 / scale;
            float paletteOffsetY = -(centerY - paletteHalfSize) - (paletteHeight * scale - paletteHeight) / 2 / scale;
            paletteCanvas.translate(paletteOffsetX, paletteOffsetY);
            paletteCanvas.drawBitmap(scaledBitmap, 0, 0, null);
            if (imageEnhancement) {
                paletteBitmap = sharpen(paletteBitmap);
            }
        }
    }

    /**
     * Draws a frame in rectangle mode: the whole image tinted, then the crop area rendered again
     * untinted and zoomed, kept in paletteBitmap. resBitmap must already be set when scaledBitmap
     * has not been built yet.
     */
    public void drawRectView(RectF sourceRect, Canvas canvas) {
        if (scaledBitmap == null) {
            scaledBitmap = Bitmap.createScaledBitmap(resBitmap, getWidth(), getHeight(), false);
        }
        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        canvas.drawColor(backgroundColor);
        int targetWidth = (int) sourceRect.width();
        int targetHeight = (int) sourceRect.height();
        // A rectangle less than 1 px wide or high skips the crop render and leaves only the tinted
        // image.
        if (targetWidth > 0 && targetHeight > 0) {
            paletteBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            paletteCanvas = new Canvas(paletteBitmap);
            paletteCanvas.scale(scale, scale);
            // Uses the same centring maths as getRectBitmap. For rect left 100, width 400 and
            // scale 2: offset = -100 - (800-400)/2/2 = -200, so the middle x of 300 maps to
            // (300-200)*2 = 200, the middle of the output.
            float offsetTranslateX = -sourceRect.left - (targetWidth * scale - targetWidth) / 2 / scale;
            float offsetTranslateY = -sourceRect.top - (targetHeight * scale - targetHeight) / 2 / scale;
            paletteCanvas.translate(offsetTranslateX, offsetTranslateY);
            paletteCanvas.drawBitmap(scaledBitmap, 0, 0, null);
            if (imageEnhancement) {
                paletteBitmap = sharpen(paletteBitmap);
            }
            // Paints the untinted crop over the tinted area, at the rectangle's own position.
            canvas.drawBitmap(paletteBitmap, sourceRect.left, sourceRect.top, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rectangle mode draws the masks and frame only once a crop controller exists; initPaints
        // creates one during construction.
        if (shapeType == 1) {
            if (cropController != null) {
                canvas.drawRect(leftMask, coverPaint);
                canvas.drawRect(topMask, coverPaint);
                canvas.drawRect(rightMask, coverPaint);
                canvas.drawRect(bottomMask, coverPaint);
                // Takes the rectangle from the controller, which onTouchEvent updates first on
                // each event.
                RectF cropRect = cropController.getCropRectf();
                drawRectView(cropRect, canvas);
                drawRectFrame(cropRect, canvas);
            }
        } else {
            // An oval with either centre coordinate at 0 is placed at the view centre, which
            // covers the first frame after construction.
            if (centerX == 0 || centerY == 0) {
                centerX = getWidth() / 2f;
                centerY = getHeight() / 2f;
            }
            if (resBitmap != null) {
                canvas.drawBitmap(resBitmap, 0, 0, null);
            }
            // Draws over the full image just painted, adding the tint and the zoomed oval; the
            // outline and ticks follow so they sit on top.
            drawCircleView(canvas);
            canvas.drawOval(new RectF(centerX - radiusX,
                            centerY - radiusY,
                            centerX + radiusX,
                            centerY + radiusY),
                    circlePaint);
            drawCircleTicks(canvas);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any new touch hides the tool popup, and ACTION_UP shows it again through schedulePopup.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toolPopup.dismiss();
        }
        if (shapeType == 1) {
            // The controller handles the event first, so the rectangle read next already reflects
            // it.
            cropController.onTouchEvent(event);
            RectF rect = cropController.getCropRectf();
            // On each move the drawing layer is kept over the rectangle, but only the release
            // shows the popup again.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //同步画板位置
                updatePaletteLayout();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                schedulePopup(true);
                layoutRectPalette();
            }
            updateMasks(rect);
            // fullScreen becomes true only when the rectangle exactly matches the screen size from
            // ViewSnapshots, for example (0, 0, 1080, 1920) on a 1080x1920 screen; an inset of
            // even 1 px clears it.
            if (rect.left == 0 && rect.top == 0 && rect.right == ViewSnapshots.getScreenWidth() && rect.bottom == ViewSnapshots.getScreenHeight()) {
                fullScreen = true;
            } else {
                fullScreen = false;
            }
            invalidate();
        } else {
            float touchX = event.getX();
            float touchY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchLocked = false;
                    downX = event.getX();
                    downY = event.getY();
                    // Edge handles take priority: a touch within strokeWidth of a handle resizes,
                    // and only otherwise does a touch within paletteHalfSize of the centre start a
                    // drag.
                    activeHandle = getTouchedHandle(touchX, touchY);
                    if (activeHandle == -1 && isInCenterCircle(touchX, touchY)) {
                        dragging = true;
                        lastX = touchX;
                        lastY = touchY;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While touchLocked is set, move events are consumed without effect.
                    if (touchLocked) {
                        return true;
                    }
                    if (activeHandle != -1) {
                        resizeByDrag(touchX, touchY);
                        invalidate();
                    } else if (dragging) {
                        // Shifts the centre by the finger's travel since the last event, so the
                        // oval follows the finger one to one.
                        centerX += (touchX - lastX);
                        centerY += (touchY - lastY);
                        lastX = touchX;
                        lastY = touchY;
                        //同步画板位置
                        updatePaletteLayout();
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The release clears the handle and drag state so the next gesture starts
                    // fresh, then shows the popup again and refits the drawing layer.
                    touchLocked = false;
                    activeHandle = -1;
                    dragging = false;
                    schedulePopup(true);
                    layoutCirclePalette();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                schedulePopup(true);
                if (shapeType == 1) {
                    layoutRectPalette();
                } else {
                    layoutCirclePalette();
                }
            }
        }

        // Always returns true, so this view keeps receiving the rest of every gesture whose down
        // event it received.
        return true;
    }

    /**
     * True from a down event inside the centre area until the next up; it gates moving the whole
     * oval.
     */
    public boolean dragging = false;

    /**
     * 根据拖动调整裁剪区域大小
     *
     * @param x 当前触摸点X坐标
     * @param y 当前触摸点Y坐标
     */
    public final void resizeByDrag(float x, float y) {
        // Moves one edge to the touch point while the opposite edge stays put. The new span is
        // clamped between minSize (100) and the full screen size, then halved into a radius, so
        // after a drag the smallest radius is 50. The centre is then clamped so the oval stays on
        // screen, and the drawing layer is refitted.
        switch (activeHandle) {
            case 0: // 上边中点 - 调整上边，下边固定
                // For the top handle with centre 500, radius 200 and bottom 700, a touch at y 300
                // gives a span of 400, a radius of 200 and a centre of 500, so the top moves to
                // 300.
                radiusY = Math.max(minSize, Math.min(centerY + radiusY - y, halfScreenHeight * 2)) / 2; // 新半径Y
                centerY = y + radiusY; // 新中心Y
                break;
            case 1: // 下边中点 - 调整下边，上边固定
                float tempTop = centerY - radiusY; // 原始上边
                radiusY = Math.max(minSize, Math.min(y - tempTop, halfScreenHeight * 2)) / 2; // 新半径Y
                centerY = tempTop + radiusY; // 新中心Y
                break;
            case 2: // 左边中点 - 调整左边，右边固定
                radiusX = Math.max(minSize, Math.min(centerX + radiusX - x, halfScreenWidth * 2)) / 2; // 新半径X
                centerX = x + radiusX; // 新中心X
                break;
            case 3: // 右边中点 - 调整右边，左边固定
                float tempLeft = centerX - radiusX; // 原始左边
                radiusX = Math.max(minSize, Math.min(x - tempLeft, halfScreenWidth * 2)) / 2; // 新半径X
                centerX = tempLeft + radiusX; // 新中心X
                break;
        }
        // Keeps the oval inside the screen: with screenWidth 1080 and radiusX 300, centerX is held
        // within 300..780.
        centerX = Math.max(radiusX, Math.min(centerX, screenWidth - radiusX)); // 约束中心X在屏幕内
        centerY = Math.max(radiusY, Math.min(centerY, screenHeight - radiusY)); // 约束中心Y在屏幕内
        Log.e("----", "centerX=" + centerX + ",radiusX=" + radiusX + ",radiusY=" + radiusY);

        // When called from the oval touch path, this takes the layoutCirclePalette branch.
        if (shapeType == 1) {
            layoutRectPalette( );
        } else {
            layoutCirclePalette( );
        }
    }

    /**
     * 检测触摸点是否落在目标点附近
     *
     * @param x  触摸点X坐标
     * @param y  触摸点Y坐标
     * @param cx 目标点X坐标
     * @param cy 目标点Y坐标
     * @return 如果与目标点的距离不超过边框宽度返回true，否则返回false
     */
    public final boolean isPointInCircle(float x, float y, float cx, float cy) {
        // A distance test with radius strokeWidth: with a 10 px stroke, a touch offset by (6, 8)
        // is exactly 10 away and counts as a hit.
        return Math.sqrt(Math.pow(x - cx, 2) + Math.pow(y - cy, 2)) <= strokeWidth;
    }

    /**
     * 检测触摸点落在哪个圆边上
     *
     * @param x 触摸点X坐标
     * @param y 触摸点Y坐标
     * @return 如果触摸点在圆边上，返回对应的索引，否则返回-1
     */
    public final int getTouchedHandle(float x, float y) {
        // Handles are tested in the order top, bottom, left, right; on a tiny oval where they
        // overlap, the first match wins.
        if (isPointInCircle(x, y, centerX, centerY - radiusY)) return 0; // 上边中点
        if (isPointInCircle(x, y, centerX, centerY + radiusY)) return 1; // 下边中点
        if (isPointInCircle(x, y, centerX - radiusX, centerY)) return 2; // 左边中点
        if (isPointInCircle(x, y, centerX + radiusX, centerY)) return 3; // 右边中点
        return -1; // 未触摸到任何点
    }

    /**
     * Renders the current crop rectangle into a new bitmap for export, zoomed and optionally
     * sharpened. Returns null without a source image, a controller, or a rectangle of at least 1
     * px each way.
     */
    public final Bitmap getRectBitmap() {
        if (resBitmap != null && cropController != null) {
            RectF rect = cropController.getCropRectf();
            if (rect == null) return null;
            int width = (int) rect.width();
            int height = (int) rect.height();
            if (width > 0 && height > 0) {
                Bitmap previewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas previewCanvas = new Canvas(previewBitmap);
                // Built lazily at the view's size, the same cache the draw methods use.
                if (scaledBitmap == null) {
                    scaledBitmap = Bitmap.createScaledBitmap(resBitmap, getWidth(), getHeight(), false);
                }
                previewCanvas.scale(scale, scale);
                float scaleOffsetX = -rect.left - (width * scale - width) / 2 / scale;
                float scaleOffsetY = -rect.top - (height * scale - height) / 2 / scale;
                previewCanvas.translate(scaleOffsetX, scaleOffsetY);
                previewCanvas.drawBitmap(scaledBitmap, 0, 0, null);
                if (imageEnhancement) {
                    previewBitmap = sharpen(previewBitmap);
                }
                return previewBitmap;
            }
        }
        return null;
    }

    /**
     * 清晰化图片
     */
    public static Bitmap sharpen(Bitmap src) {
        // Applies a 3x3 sharpening convolution to the red, green and blue channels and returns a
        // new bitmap, leaving the source untouched.
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap sharpenedBitmap = Bitmap.createBitmap(width, height, src.getConfig());
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        // The centre weight is 5 and each of the four direct neighbours is -1, and the weights sum
        // to 1. A flat area keeps its value (5*100 - 4*100 = 100), while a 200 pixel among 100s
        // becomes 1000 - 400 = 600, clamped to 255.
        int[] kernel = {0, -1, 0, -1, 5, -1, 0, -1, 0};
        // The one-pixel border is skipped and stays as created; a bitmap narrower or shorter than
        // 3 px comes back with no pixel written.
        for (int i = 1; i < height - 1; i++) {
            for (int j = 1; j < width - 1; j++) {
                int sumRed = 0, sumGreen = 0, sumBlue = 0;
                for (int k = -1; k <= 1; k++) {
                    for (int m = -1; m <= 1; m++) {
                        int pixel = pixels[(i + k) * width + (j + m)];
                        sumRed += ((pixel >> 16) & 0xFF) * kernel[(k + 1) * 3 + (m + 1)];
                        sumGreen += ((pixel >> 8) & 0xFF) * kernel[(k + 1) * 3 + (m + 1)];
                        sumBlue += (pixel & 0xFF) * kernel[(k + 1) * 3 + (m + 1)];
                    }
                }
                // Alpha is forced to 255 for every written pixel, and each channel is clamped to
                // 0..255 before packing.
                int newPixel =
                        (0xFF << 24)
                                | (Math.min(255, Math.max(0, sumRed)) << 16)
                                | (Math.min(255, Math.max(0, sumGreen)) << 8)
                                | Math.min(255, Math.max(0, sumBlue));
                sharpenedBitmap.setPixel(j, i, newPixel);
            }
        }
        return sharpenedBitmap;
    }

    /**
     * 根据裁剪区域和弹窗高度计算底部弹窗的Y坐标
     *
     * @param screenHeight 屏幕高度
     * @return 弹窗Y坐标
     */
    public final int getPopupY(int screenHeight) {
        // Places the popup bottomSpace below the region's bottom edge (cropRect.bottom or centerY
        // + radiusY) when it fits within screenHeight, and otherwise above that edge. For a bottom
        // of 900, a popup height of 200 and a screen of 1080: 900 + 200 + 28 = 1128 does not fit,
        // so y = 900 - 200 - 38 = 662.
        float popupY = 0;
        if (shapeType == 1) {
            popupY = cropRect.bottom;
        } else {
            popupY = centerY + radiusY;
        }
        // The height counts both the measured content and the popup window's own height.
        int popupHeight = toolPopup.contentView.getMeasuredHeight() + toolPopup.getHeight();
        float spaceHeight = popupY + popupHeight + bottomSpace;
        if (spaceHeight < screenHeight) {
            popupY += bottomSpace;
        } else {
            popupY = (popupY - popupHeight - 28 - 10);
        }
        return (int) popupY;
    }

    /**
     * 获取底部弹窗的X坐标
     *
     * @return 弹窗X坐标
     */
    public final int getPopupX() {
        // Centres the popup horizontally on the region: with cropRect from 100 to 500 and content
        // 200 px wide, x = 300 - 100 = 200.
        int popupX = 0;
        if (shapeType == 1) {
            popupX = (int) ((cropRect.right + cropRect.left) / 2) - toolPopup.contentView.getMeasuredWidth() / 2;
        } else {
            popupX = (int) centerX - toolPopup.contentView.getMeasuredWidth() / 2;
        }
        return popupX;
    }

    /**
     * 切换裁剪模式
     *
     * @param type 1：矩形 2：圆形
     */
    public void switchShape(int type) {
        // Converts the current region into the other shape while keeping its place: a rectangle
        // becomes the oval inscribed in it, and an oval becomes its bounding rectangle. In full
        // screen the new shape fills the view. An open drawing layer is removed first and refitted
        // at the end, and the popup is shown again.
        boolean preFullScreen = fullScreen;
        int oldType = shapeType;
        //添加已经打开画板
        boolean preOpenNode = openNode;

        // 1. 保存当前参数
        float oldCenterX = (shapeType == 2) ? centerX : 0;
        // The oval values are captured only when leaving oval mode; otherwise they stay 0.
        float oldCenterY = (shapeType == 2) ? centerY : 0;
        float oldRadiusX = (shapeType == 2) ? radiusX : 0;
        float oldRadiusY = (shapeType == 2) ? radiusY : 0;
        // A copy is needed because cropRect is overwritten below when switching to the rectangle.
        RectF oldRect = new RectF(cropRect);

        if (preOpenNode && paletteView != null) {
            frameLayout.removeView(paletteView);
        }

        // 2. 设置新状态
        shapeType = type;

        // 3. 核心转换逻辑
        if (preFullScreen) {
            // In full screen the new shape spans the whole view, for example an oval with centre
            // (540, 960) and radii (540, 960) on a 1080x1920 view.
            if (type == 2) {
                centerX = getWidth() / 2f;
                centerY = getHeight() / 2f;
                radiusX = getWidth() / 2f;
                radiusY = getHeight() / 2f;
            } else {
                cropRect.set(0, 0, getWidth(), getHeight());
            }
        } else {
            if (type == 2) {
                if (oldType == 1) {
                    // A rectangle (100, 200, 500, 400) gives centre (300, 300) and radii (200,
                    // 100). Each radius is then held between 100 and half the view's size, so a
                    // rectangle 60 px high yields radiusY 100.
                    centerX = (oldRect.left + oldRect.right) / 2f;
                    centerY = (oldRect.top + oldRect.bottom) / 2f;
                    radiusX = (oldRect.right - oldRect.left) / 2f;
                    radiusY = (oldRect.bottom - oldRect.top) / 2f;
                    radiusX = Math.max(radiusX, 100);
                    radiusY = Math.max(radiusY, 100);
                    radiusX = Math.min(radiusX, getWidth() / 2f);
                    radiusY = Math.min(radiusY, getHeight() / 2f);
                } else if (oldType == 2) {
                } else {
                    // Reached only for an old type other than 1 or 2; an unset oval falls back to
                    // the view centre and defaultRadius.
                    if (radiusX <= 0 || radiusY <= 0) {
                        centerX = getWidth() / 2f;
                        centerY = getHeight() / 2f;
                        radiusX = defaultRadius;
                        radiusY = defaultRadius;
                    }
                }
            } else if (type == 1 && oldType == 2) {
                // An unset oval falls back to defaultHalfWidth and defaultHalfHeight around the
                // view centre.
                if (oldRadiusX <= 0 || oldRadiusY <= 0) {
                    oldRadiusX = defaultHalfWidth;
                    oldRadiusY = defaultHalfHeight;
                    oldCenterX = getWidth() / 2f;
                    oldCenterY = getHeight() / 2f;
                }
                cropRect.left = oldCenterX - oldRadiusX;
                cropRect.right = oldCenterX + oldRadiusX;
                cropRect.top = oldCenterY - oldRadiusY;
                cropRect.bottom = oldCenterY + oldRadiusY;
                // The bounding box is clipped to the view, and a side that collapsed is opened
                // again by minWidth or minHeight.
                cropRect.left = Math.max(0, cropRect.left);
                cropRect.top = Math.max(0, cropRect.top);
                cropRect.right = Math.min(getWidth(), cropRect.right);
                cropRect.bottom = Math.min(getHeight(), cropRect.bottom);
                if (cropRect.width() <= 0) cropRect.right = cropRect.left + minWidth;
                if (cropRect.height() <= 0) cropRect.bottom = cropRect.top + minHeight;
            }
        }

        // 4. 更新裁剪控制器
        if (cropController != null) {
            // Pushes cropRect to the controller so its next touch starts from the converted
            // rectangle.
            cropController.setCropRectf(cropRect);
        }
        if (shapeType == 1) {
            updateMasks(cropRect);
        }

        // 5. 恢复fullScreen
        fullScreen = preFullScreen;

        // Redraws after fullScreen is set back to its earlier value, so a shape switch never
        // changes the mode flag.
        invalidate();
        // 弹窗切换
        schedulePopup(true);
        // 切换后刷新画板图层
        if (preOpenNode) {
            // Reached only when the layer was removed above, so it is re-added in the new shape.
            if (shapeType == 1) {
                layoutRectPalette();
            } else {
                layoutCirclePalette();
            }
        }
    }


    /**
     * 设置展示图片
     *
     * @param bitmap 原始图像
     */
    public void setResBitmap(Bitmap bitmap) {
        // Clearing scaledBitmap makes the next draw or export rebuild the view-sized copy from the
        // new image.
        this.resBitmap = bitmap;
        this.scaledBitmap = null;
    }


    public void setToolPop(ScreenshotPopup toolPop) {
        toolPopup = toolPop;
    }

    /**
     * Enters or leaves full-screen mode. Entering saves the geometry once and fills the screen in
     * the current shape; leaving restores the saved geometry, converting it if the shape changed
     * in between; otherwise it makes sure the current shape has a valid region. It then records
     * the shape in prevShapeType and posts the popup.
     */
    public void updateMode(boolean isFullScreen, boolean isFromUser) {
        int oldType = shapeType;
        // A new controller is created on every call, so rectangle geometry reaches it again only
        // through setCropRectf in the branches below.
        cropController = new CropHandler(screenSize);
        boolean preFullScreen = fullScreen;
        if (isFullScreen) {
            // Saving only on the first entry keeps a second full-screen request from overwriting
            // the saved region with the full-screen one.
            if (!preFullScreen) {
                saveState(oldType);
                savedShapeType = oldType;
            }
            resetArea(oldType);
        } else if (preFullScreen) {
            // Marks the saved state as used once it has been restored.
            restoreState();
            savedShapeType = -1;
        } else {
            ensureCropArea(oldType);
        }
        fullScreen = isFullScreen;
        // Tells the next ensureCropArea which shape the region was last shown in, so it can
        // convert from that shape.
        prevShapeType = oldType;
        schedulePopup(true);
        updatePaletteLayout();
    }

    /**
     * The shape at the time saveState ran, or -1 when nothing is saved; restoreState converts from
     * it when the shape has changed since.
     */
    public int savedShapeType = -1;


    //已经被打开画板
    public boolean openNode;
    //增强模式
    public boolean imageEnhancement = false;

    /**
     * Target folder for saveScreenshot, set through setOutPutPath.
     */
    public String outPutPah = null;

    /**
     * Makes the region usable for the given shape. For the rectangle, it is rebuilt from the
     * oval's bounding box if the last shape was the oval, or from defaults if empty, then clamped
     * and pushed to the controller with fresh masks. For the oval, it is rebuilt from the
     * rectangle if that was shown last, or from defaults if unset, and the radii are then clamped.
     */
    public final void ensureCropArea(int type) {
        if (type == 1) {
            if (cropRect.isEmpty() || prevShapeType == 2) {
                if (prevShapeType == 2) {
                    cropRect.left = centerX - radiusX;
                    cropRect.top = centerY - radiusY;
                    cropRect.right = centerX + radiusX;
                    cropRect.bottom = centerY + radiusY;
                } else {
                    initCropRect();
                }
            }
            clampCropRect();
            cropController.setCropRectf(cropRect);
            updateMasks(cropRect);
        } else {
            if (radiusX <= 0 || radiusY <= 0 || prevShapeType == 1) {
                if (prevShapeType == 1) {
                    centerX = (cropRect.left + cropRect.right) / 2f;
                    centerY = (cropRect.top + cropRect.bottom) / 2f;
                    radiusX = (cropRect.right - cropRect.left) / 2f;
                    radiusY = (cropRect.bottom - cropRect.top) / 2f;
                } else {
                    initRadius();
                }
            }
            clampRadius();
        }
    }

    public final void initCropRect() {
        // The default size is capped at the screen size minus 100 px and centred. On a 1080 px
        // wide screen with a larger default width, the width is 980, left is 50 and right is 1030.
        int defaultWidth = (int) getContext().getResources().getDimension(R.dimen.dp_640);
        int defaultHeight = (int) getContext().getResources().getDimension(R.dimen.dp_350);
        int width = Math.min(defaultWidth, screenSize.x - 100);
        int height = Math.min(defaultHeight, screenSize.y - 100);
        cropRect.left = (screenSize.x - width) / 2f;
        cropRect.top = (screenSize.y - height) / 2f;
        cropRect.right = cropRect.left + width;
        cropRect.bottom = cropRect.top + height;
    }

    public final void initRadius() {
        // Centres the default oval on the screen, with its horizontal and vertical radii taken
        // from the two dimension resources.
        radiusX = getContext().getResources().getDimension(R.dimen.dp_250);
        radiusY = getContext().getResources().getDimension(R.dimen.dp_100);
        centerX = screenSize.x / 2f;
        centerY = screenSize.y / 2f;
    }

    public final void clampCropRect() {
        // Clips the rectangle to the screen. If that leaves no width or height, the side is opened
        // again by minWidth or minHeight from the left or top edge.
        cropRect.left = Math.max(0, cropRect.left);
        cropRect.top = Math.max(0, cropRect.top);
        cropRect.right = Math.min(screenSize.x, cropRect.right);
        cropRect.bottom = Math.min(screenSize.y, cropRect.bottom);
        if (cropRect.width() <= 0) cropRect.right = cropRect.left + minWidth;
        if (cropRect.height() <= 0) cropRect.bottom = cropRect.top + minHeight;
    }

    public final void clampRadius() {
        // Holds each radius between 100 and half the screen side: radiusX 60 becomes 100, and
        // radiusX 700 on a 1080 px wide screen becomes 540.
        radiusX = Math.max(radiusX, 100);
        radiusY = Math.max(radiusY, 100);
        radiusX = Math.min(radiusX, screenSize.x / 2f);
        radiusY = Math.min(radiusY, screenSize.y / 2f);
    }

    /**
     * Copies of the region taken by saveState, used for restoring after full screen.
     */
    public RectF savedRect = new RectF();
    public float savedRadiusX, savedRadiusY, savedCenterX, savedCenterY;

    /**
     * Restores the region saved before full screen into the current shape. If savedShapeType
     * differs it converts between rectangle and oval, and clamps the converted result the way
     * ensureCropArea does.
     */
    public final void restoreState() {
        if (shapeType == 1) {
            if (savedShapeType == 2) {
                cropRect.left = savedCenterX - savedRadiusX;
                cropRect.top = savedCenterY - savedRadiusY;
                cropRect.right = savedCenterX + savedRadiusX;
                cropRect.bottom = savedCenterY + savedRadiusY;
                clampCropRect();
            } else {
                cropRect.set(savedRect);
            }
            cropController.setCropRectf(cropRect);
            updateMasks(cropRect);
        } else {
            if (savedShapeType == 1) {
                centerX = (savedRect.left + savedRect.right) / 2f;
                centerY = (savedRect.top + savedRect.bottom) / 2f;
                radiusX = (savedRect.right - savedRect.left) / 2f;
                radiusY = (savedRect.bottom - savedRect.top) / 2f;
                clampRadius();
            } else {
                radiusX = savedRadiusX;
                radiusY = savedRadiusY;
                centerX = savedCenterX;
                centerY = savedCenterY;
            }
        }
    }

    public final void saveState(int type) {
        // Copies both shapes' geometry, so restoreState can rebuild whichever shape is current
        // when full screen is left.
        savedRect.set(cropRect);
        savedRadiusX = radiusX;
        savedRadiusY = radiusY;
        savedCenterX = centerX;
        savedCenterY = centerY;
    }

    /**
     * The shape recorded by the last updateMode, read by ensureCropArea to decide whether to
     * convert.
     */
    public int prevShapeType;

    /**
     * 保存裁剪图片
     */
    public void saveCrop(FileListener fl) {
        // Writes the composed crop to DeviceSettings.tempDir under a time-based name at quality
        // 80, then reports through the listener: onFile with the file, or onStart when no file
        // came back.
        LogUtils.logInfo(Environment.getExternalStorageDirectory().getAbsolutePath());
        String fileName = "temp_" + TimeUtils.getNowTimeString();
        File file = BitmapUtils.saveInOI(DeviceSettings.tempDir, fileName, getCrop(), 80);
        if (file != null) {
            if (fl != null) {
                fl.onFile(file);
            }
        } else {
            if (fl != null) {
                fl.onStart();
            }
        }
    }

    /**
     * Static entry point the permission callback uses to start the save.
     */
    public static void saveScreenshotFor(FocusView view) {
        view.saveScreenshot();
    }

    public final void saveScreenshot() {
        // Builds the crop with getCrop and writes it on a new thread, then shows a success or
        // failure toast on the main thread. subscribeOn applies wherever it sits in the chain, so
        // the work runs on the new thread even though it comes after observeOn. On failure, the
        // error's message is appended to the toast text.
        Single.create(new SingleOnSubscribe<Object>() {
                    @Override
                    public void subscribe(SingleEmitter emitter) {
                        //对文件处理操作
                        File saved = BitmapUtils.saveInOI(outPutPah, "Screenshot" + TimeUtils.getNowTimeString(), getCrop(), 100);
                        // A null file is reported as an error, and an exception thrown while
                        // saving also reaches onError through Single.create.
                        if (saved == null) {
                            emitter.onError(new IllegalStateException(""));
                            return;
                        }
                        emitter.onSuccess(new Object());
                    }
                })
                //在主线程接收结果
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                //在新线程中保存文件
                .subscribeOn(Schedulers.newThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object mBitmap) {
                        Toast.makeText(getContext(), getContext().getString(R.string.save_successful), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), getContext().getString(R.string.save_fail) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 放大缩小图片功能
     *
     * @param amplify 是否放大
     */
    public void setAmplify(boolean amplify) {
        this.amplify = amplify;
        if (amplify) {
            // The zoom is either 2x or 1x; the redraw applies it to the shown crop, and later
            // exports use it too.
            scale = 2f;
        } else {
            scale = 1;
        }
        invalidate();
    }


    /**
     * 清晰化图片
     *
     * @param imageEnhancement 是否开启增强
     */
    public void setImageEnhancement(boolean imageEnhancement) {
        // Turns the sharpen pass on or off for every later render and export.
        this.imageEnhancement = imageEnhancement;
        invalidate();
    }


    public void setOutPutPath(String path) {
        this.outPutPah = path;
    }


    @Override
    public void setBackgroundColor(int color) {
        // Stores the tint drawn over the image instead of calling the superclass, so the View's
        // own background stays unchanged.
        backgroundColor = color;
        invalidate();
    }


    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public final void paintAt(float x, float y) {
        // Redraws the layer and applies its oval clip again at the given view coordinates, then
        // redraws this view.
        paletteView.invalidate();
        paletteView.clipToOval(x, y);
        invalidate();
    }


    public void setOpenNode(boolean openNode) {
        this.openNode = openNode;
        // The drawing layer is created on first use and kept, so later calls only reposition it.
        if (paletteView == null) {
            paletteView = new PaletteView(getContext());
        }
        // Opening fits the layer to the current shape, as layoutRectPalette or layoutCirclePalette
        // would; closing only disables drawing and leaves the layer in place. frameLayout must be
        // set before opening.
        if (openNode) {
            paletteView.setCanDraw(true);
            if (shapeType == 1) {
                paletteView.setClipToOutline(false);
                float popupWidth = cropRect.right - cropRect.left;
                float popupHeight = cropRect.bottom - cropRect.top;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) popupWidth, (int) popupHeight);
                paletteView.setLayoutParams(params);
                paletteView.setX(cropRect.left);
                paletteView.setY(cropRect.top);
                frameLayout.removeView(paletteView);
                frameLayout.addView(paletteView);
                frameLayout.requestLayout();
                paletteView.clipToRect(cropRect.left, cropRect.top, cropRect);
            } else {
                // The clip path is in the layer's own coordinates: an oval from (0, 0) to twice
                // the radii.
                Path path = new Path();
                path.addOval(new RectF(0, 0, radiusX * 2, radiusY * 2), Path.Direction.CW);
                paletteView.setClipPath(path);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (radiusX * 2), (int) (radiusY * 2));
                paletteView.setLayoutParams(params);
                float ovalX = centerX - radiusX;
                float ovalY = centerY - radiusY;
                paletteView.setX(ovalX);
                paletteView.setY(ovalY);
                frameLayout.removeView(paletteView);
                frameLayout.addView(paletteView);
                frameLayout.requestLayout();
                // Posted so the oval clip is applied after the layer has been laid out at its new
                // size.
                paletteView.post(() -> paintAt(ovalX, ovalY));
            }
        } else {
            paletteView.setCanDraw(false);
        }
    }


    /**
     * 定义绘画板大小
     */
    public final void layoutCirclePalette() {
        // Fits the layer to the oval's bounding box and clips it to the oval both by the clip path
        // and by an oval outline with clipToOutline, then re-adds it so it sits on top.
        if (paletteView != null) {
            paletteView.setCanDraw(openNode);
            paletteView.setClipToOutline(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (radiusX * 2), (int) (radiusY * 2));
            paletteView.setLayoutParams(params);
            float ovalX = centerX - radiusX;
            float ovalY = centerY - radiusY;
            paletteView.setX(ovalX);
            paletteView.setY(ovalY);
            Path viewPath = new Path();
            viewPath.addOval(new RectF(0, 0, radiusX * 2, radiusY * 2), Path.Direction.CW);
            paletteView.setClipPath(viewPath);
            // The outline follows the view's current size, so it stays correct when a later layout
            // resizes the layer.
            paletteView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            frameLayout.removeView(paletteView);
            frameLayout.addView(paletteView);
            frameLayout.requestLayout();
            paletteView.clipToOval(ovalX, ovalY);
            paletteView.invalidate();
        }
    }

    /**
     * 延时弹出弹窗
     */
    public final void schedulePopup(boolean showPop) {
        // true dismisses a visible popup and posts showPopup; false posts updatePopup, which only
        // moves a popup that is already showing. Posting defers the work until after the current
        // event or layout pass.
        if (showPop) {
            if (toolPopup != null && toolPopup.isShowing()) {
                toolPopup.dismiss();
            }
            post(() -> showPopup());
        } else {
            post(() -> updatePopup());
        }
    }

    /**
     * 同步画板与裁剪区域的位置和大小
     */
    public final void updatePaletteLayout() {
        // Lighter than the layout methods: it updates size, position and clip without removing and
        // re-adding the layer, which suits every move event. It does nothing until both the layout
        // and the layer exist.
        if (frameLayout != null && paletteView != null) {
            if (shapeType == 1) {
                float popupWidth = cropRect.right - cropRect.left;
                float popupHeight = cropRect.bottom - cropRect.top;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) popupWidth, (int) popupHeight);
                paletteView.setLayoutParams(params);
                paletteView.setX(cropRect.left);
                paletteView.setY(cropRect.top);
                frameLayout.requestLayout();
                paletteView.clipToRect(cropRect.left, cropRect.top, cropRect);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (radiusX * 2), (int) (radiusY * 2));
                paletteView.setLayoutParams(params);
                float ovalX = centerX - radiusX;
                float ovalY = centerY - radiusY;
                paletteView.setX(ovalX);
                paletteView.setY(ovalY);
                Path viewPath = new Path();
                viewPath.addOval(new RectF(0, 0, radiusX * 2, radiusY * 2), Path.Direction.CW);
                paletteView.setClipPath(viewPath);
                frameLayout.requestLayout();
                paletteView.clipToOval(ovalX, ovalY);
            }
            invalidate();
        }
    }

    /**
     * 展示工具弹窗
     */
    public final void showPopup() {
        if (toolPopup != null && rootView != null) {
            // This local screenSize hides the field and is read fresh for each placement.
            Point screenSize = ScreenUtils.getScreenSize(getContext());
            int popupX = getPopupX();
            int popupY = getPopupY(screenSize.y);
            // After showing, the layer is refitted, which re-adds it on top.
            toolPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, popupX, popupY);
            // 重新布局画板
            layoutPalette();
            invalidate();
        }
    }

    /**
     * 更新工具弹窗位置
     */
    public final void updatePopup() {
        if (toolPopup != null && rootView != null && toolPopup.isShowing()) {
            Point screenSize = ScreenUtils.getScreenSize(getContext());
            int popupX = getPopupX();
            int popupY = getPopupY(screenSize.y);
            // Passing -1 for width and height keeps the popup's current size and only moves it.
            toolPopup.update(popupX, popupY, -1, -1);
            layoutPalette();
        }
    }

    /**
     * 按裁剪类型重新布局画板
     */
    public final void layoutPalette() {
        if (shapeType == 1) {
            layoutRectPalette();
        } else {
            layoutCirclePalette();
        }
    }

    /**
     * 将裁剪区域设置为全屏
     */
    public final void resetArea(int type) {
        // Fills the screen in the given shape. The rectangle becomes the full screen, leaving
        // every mask strip empty; the oval is centred with radii of half the screen.
        if (type == 1) {
            cropRect.set(0, 0, screenSize.x, screenSize.y);
            cropController.setCropRectf(cropRect);
            updateMasks(cropRect);
        } else {
            centerX = screenSize.x / 2f;
            centerY = screenSize.y / 2f;
            radiusX = screenSize.x / 2f;
            radiusY = screenSize.y / 2f;
        }
    }

    //启动动画
    public void startShapeAnimation() {
        // Toggles the scan animation: a visible dialog is dismissed, and otherwise a new one opens
        // on the square of side 2*paletteHalfSize around the oval centre, together with cropRect
        // and the shape.
        float animX = centerX - paletteHalfSize;
        float animY = centerY - paletteHalfSize;
        if (focusAnimator != null && focusAnimator.isShowing()) {
            focusAnimator.dismiss();
        } else {
            focusAnimator = new ScanAnimationDialog(getContext(), paletteHalfSize, animX, animY, cropRect, shapeType);
            focusAnimator.show();
        }
    }


    public boolean isFullScreen() {
        return fullScreen;
    }

    public void finishAnimation() {
        // focusAnimator must exist, which means startShapeAnimation has run at least once.
        focusAnimator.dismiss();
    }


    public void refreshPalette() {
        if (openNode && paletteView != null) {
            // Calls undo on the layer, but only while drawing is open.
            paletteView.undo();
        }
    }


    public void recycleBitmap() {
        // Frees the last frame's crop buffer; each draw creates a fresh one, so later frames still
        // render.
        if (paletteBitmap != null && !paletteBitmap.isRecycled()) {
            paletteBitmap.recycle();
        }
    }


    /**
     * 判断是否在圆心附近
     *
     * @param x 触摸点X坐标
     * @param y 触摸点Y坐标
     * @return 与圆心的距离不超过画图区域大小时返回true
     */
    public final boolean isInCenterCircle(float x, float y) {
        // The area for grabbing the oval is a circle of radius paletteHalfSize (400 px by default)
        // around the centre, whatever the oval's actual radii.
        return Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)) <= paletteHalfSize;
    }

    @SuppressLint("WrongCall")
    public Bitmap getCrop() {
        // Picks the renderer by shape, then, when a layer exists, overlays the layer's bitmap with
        // offsets 50, 50. Returns null when nothing could be rendered.
        Bitmap backgroundBitmap = null;
        if (shapeType == 2) {
            backgroundBitmap = getCircleBitmap();
        } else {
            backgroundBitmap = getRectBitmap();
        }
        if (paletteView != null && backgroundBitmap != null) {
            Bitmap palette = paletteView.getBgBitmap();
            return BitmapUtils.overlayBitmap(backgroundBitmap, palette, 50, 50);
        }
        return backgroundBitmap;
    }

    /**
     * Renders the oval into a bitmap the size of its bounding box, clipped to the oval, zoomed
     * about its centre and optionally sharpened. Returns null without a source image, or when a
     * radius is under 0.5 px.
     */
    public final Bitmap getCircleBitmap() {
        if (resBitmap == null) {
            return null;
        }
        int circleWidth = (int) (radiusX * 2);
        int circleHeight = (int) (radiusY * 2);
        if (circleWidth > 0 && circleHeight > 0) {
            Bitmap circleBitmap = Bitmap.createBitmap(circleWidth, circleHeight, Bitmap.Config.ARGB_8888);
            Canvas circleCanvas = new Canvas(circleBitmap);
            Path circlePath = new Path();
            circlePath.addOval(new RectF(0, 0, circleWidth, circleHeight), Path.Direction.CW);
            circleCanvas.clipPath(circlePath);
            if (scaledBitmap == null) {
                scaledBitmap = Bitmap.createScaledBitmap(resBitmap, getWidth(), getHeight(), false);
            }
            float previewOffsetX = centerX - radiusX;
            float previewOffsetY = centerY - radiusY;
            Matrix previewMatrix = new Matrix();
            previewMatrix.setScale(scale, scale);
            // Maps the oval's centre to the bitmap's centre: with centerX 300, radiusX 100 and
            // scale 2, the offset is 200 and x = 300*2 - 200*2 - 100 = 100, the middle of the 200
            // px bitmap.
            previewMatrix.postTranslate(-previewOffsetX * scale - radiusX * (scale - 1), -previewOffsetY * scale - radiusY * (scale - 1));
            circleCanvas.drawBitmap(scaledBitmap, previewMatrix, bitmapPaint);
            if (imageEnhancement) {
                circleBitmap = sharpen(circleBitmap);
            }
            return circleBitmap;
        }
        return null;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setPenColor(int color) {
        // Stored here and passed on to the drawing layer when one exists.
        this.penColor = color;
        if (paletteView != null) {
            paletteView.setPenColor(color);
        }
    }
}
