/*
 * Draws a layered front surface. onDraw paints a background first, either a bitmap stretched to
 * the canvas or else a solid color. It then draws the content bitmap through an accumulated
 * matrix, then an optional IDraw callback, then an overlay bitmap at the origin. Callers swap
 * layers through the FrontViewInterface methods and move the content by composing matrices, which
 * stay composed until clear, resetMatrix, hide or resetAndSkipDraw resets them. Several setters
 * only store state and need a later refresh to show it, and the view never consumes touches.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.Utils.ScreenUtils;

import executor.MainThreadExecutor;

public class FrontView extends View implements FrontViewInterface {
    /**
     * The background bitmap and bgColor exclude each other: each setBg overload nulls the other,
     * and onDraw prefers the bitmap if both were set directly.
     */
    public Bitmap bgBitmap;
    public Integer bgColor;
    public Bitmap contentBitmap;
    public Bitmap overlayBitmap;
    /**
     * This transform applies to contentBitmap only. concatMatrix, postMatrix and setMatrix all
     * post-concatenate onto it, so two 10 px translations give a 20 px shift.
     */
    public Matrix matrix;
    public RectF bounds;
    public Paint paint;
    public IDraw drawer;
    /**
     * This is a one-shot flag, and onDraw treats null as false.
     */
    public Boolean skipNextDraw;

    public FrontView(Context context) {
        this(context, null);
    }

    public FrontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FrontView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setBg(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
        this.bgColor = null;
    }

    public void setBg(int color) {
        this.bgColor = color;
        this.bgBitmap = null;
    }

    public final void init(Context context) {
        paint = new Paint();
        matrix = new Matrix();
        Point s = ScreenUtils.getScreenSize(context);
        // The bounds take the full screen size from ScreenUtils, not the view's measured size.
        bounds = new RectF(0, 0, s.x, s.y);
    }

    public void updateBitmaps(Bitmap newContent, Bitmap newOverlay, Rect bgSrc, Rect bgDst) {
        // The overlay is replaced even with null, while a null content argument keeps the current
        // content bitmap.
        overlayBitmap = newOverlay;
        if (newContent != null) {
            contentBitmap = Bitmap.createBitmap(newContent);
        }
        invalidate();
    }

    public final void show() {
        setVisibility(VISIBLE);
    }

    public void refresh() {
        invalidate();
    }

    @Override
    public void concatMatrix(Matrix matrix) {
        this.matrix.postConcat(matrix);
        this.invalidate();
    }

    @Override
    public void clearBackground() {
        bgBitmap = null;
        bgColor = null;
    }

    /**
     * Keeps the background and does not invalidate, so callers call refresh to see the cleared
     * layers.
     */
    public void clear() {
        overlayBitmap = null;
        this.matrix.reset();
        contentBitmap = null;
    }

    @Override
    public void resetMatrix() {
        matrix.reset();
    }

    @Override
    public void setOverlay(Bitmap newOverlay) {
        overlayBitmap = newOverlay;
    }

    @Override
    public void resetAndSkipDraw() {
        matrix.reset();
        // onDraw sees the flag, clears it and returns before any layer, so only the next frame is
        // skipped.
        skipNextDraw = true;
        invalidate();

    }

    @Override
    public void postMatrix(Matrix matrix, Bitmap newBG) {
        this.matrix.postConcat(matrix);
        invalidate();
    }

    @Override
    public void showAsync() {
        MainThreadExecutor.execute(this::show);
    }

    @Override
    public void hide() {
        // The background and overlay survive hiding; only the content and its transform are
        // dropped.
        matrix.reset();
        contentBitmap = null;
        setVisibility(GONE);
    }

    @Override
    public void setContentBitmap(Bitmap newContented, RectF imgRect) {
        if (newContented != null) {
            contentBitmap = Bitmap.createBitmap(newContented);
        }
    }

    @Override
    public void clearOverlay() {
        overlayBitmap = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (skipNextDraw != null && skipNextDraw) {
            skipNextDraw = false;
            return;
        }
        if (bgBitmap != null) {
            Matrix m = new Matrix();
            // Scales each axis on its own, so aspect ratio is not kept. For example, a 540x960
            // bitmap on a 1080x1920 canvas gets scale (2, 2).
            m.postScale((float) canvas.getWidth() / bgBitmap.getWidth(), (float) canvas.getHeight() / bgBitmap.getHeight());
            canvas.drawBitmap(bgBitmap, m, null);
        } else if (bgColor != null) {
            canvas.drawColor(bgColor);
        }
        if (contentBitmap != null) {
            canvas.drawBitmap(contentBitmap, matrix, null);
        }
        if (drawer != null) drawer.draw(canvas);
        if (overlayBitmap != null) {
            // The overlay ignores the matrix, so it stays fixed while the content pans or zooms.
            canvas.drawBitmap(overlayBitmap, 0, 0, paint);
        }
    }

    @Override
    public void setDrawer(IDraw drawer) {
        this.drawer = drawer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the parent or the views underneath.
        return false;
    }

    @Override
    public void setMatrix(Matrix matrix) {
        // Composes onto the current matrix rather than replacing it, and does not invalidate.
        this.matrix.postConcat(matrix);
    }


}
