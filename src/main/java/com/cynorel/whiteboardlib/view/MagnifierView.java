/*
 * Shows a bitmap stretched over the whole view with a movable crop rectangle on top. Four
 * coverPaint strips cover the area outside the rectangle, and the inside shows the rectangle's
 * center magnified by zoom. Eight handle dots mark its corners and edge midpoints. A CropHandler
 * built with the screen size owns the rectangle: onTouchEvent hands it each event, reads the moved
 * rectangle back, rebuilds the strips and redraws. resBitmap must be set before the first draw,
 * because drawMagnified scales it to the view size.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvolor.crop.R;
import com.cynorel.whiteboardlib.popuwindow.ClickablePopup;

import crop.CropHandler;
import crop.CropTouchListener;

import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;

import androidx.core.content.ContextCompat;

public class MagnifierView extends View {
    public View rootView;
    public Bitmap resBitmap;
    public Bitmap scaledBitmap;
    public float zoom = 2f;
    public Paint borderPaint;
    public Paint coverPaint;
    public float handleRadius;

    /**
     * The screen size, not the view size, bounds the cover strips and seeds the crop handler.
     */
    public Point screenSize;

    public RectF leftRect = new RectF();
    public RectF topRect = new RectF();
    public RectF rightRect = new RectF();
    public RectF bottomRect = new RectF();
    public CropTouchListener cropper;
    public RectF cropRect = new RectF();
    /**
     * Drawn over the whole scaled bitmap before the magnified patch, so the patch itself is never
     * tinted; transparent by default.
     */
    public int maskColor = Color.TRANSPARENT;

    public MagnifierView(Context context) {
        this(context, null);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagnifierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        handleRadius = DensityUtils.dpToPx(getContext(), 4f);
        borderPaint = new Paint();
        borderPaint.setTextSize(DensityUtils.dpToPx(getContext(), 50f));
        borderPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.c1486FA));

        coverPaint = new Paint();
        coverPaint.setAntiAlias(true);
        coverPaint.setColor(getResources().getColor(R.color.cover));
        coverPaint.setStyle(Paint.Style.FILL);
        screenSize = ScreenUtils.getScreenSize(getContext());
        // From here on the handler holds the crop rectangle, and onDraw and onTouchEvent read it
        // back through getCropRectf.
        cropper = new CropHandler(screenSize);

        int cropWidth = (int) getContext().getResources().getDimension(com.cynorel.whiteboardlib.R.dimen.dp_150);
        int cropHeight = (int) getContext().getResources().getDimension(com.cynorel.whiteboardlib.R.dimen.dp_150);

        // Centers the rectangle with integer division. For example, a 1080x1920 screen and a 300
        // px square give left 390, top 810, right 690 and bottom 1110.
        cropRect.left = (screenSize.x - cropWidth) / 2;
        cropRect.top = (screenSize.y - cropHeight) / 2;
        cropRect.right = cropRect.left + cropWidth;
        cropRect.bottom = cropRect.top + cropHeight;
        cropper.setCropRectf(cropRect);

        // Builds the strips for the initial rectangle; without this the first frame, before any
        // touch, would show no cover.
        updateMaskRects(cropRect);

        post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void setToolPop(ClickablePopup toolPop) {
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * scaledBitmap is rebuilt on the next draw, so a bitmap set after the first draw is shown.
     */
    public void setResBitmap(Bitmap resBitmap) {
        this.resBitmap = resBitmap;
        scaledBitmap = null;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == cropper) {
            return;
        }

        // Order matters: the bitmap and magnified patch go first, the cover strips go over the
        // outside, and the handles go last so they sit above the cover.
        drawMagnified(cropper.getCropRectf(), canvas);
        canvas.drawRect(leftRect, coverPaint);
        canvas.drawRect(topRect, coverPaint);
        canvas.drawRect(rightRect, coverPaint);
        canvas.drawRect(bottomRect, coverPaint);
        drawCropHandles(cropper.getCropRectf(), canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, moves included, ends with rebuilt strips and a redraw. Returning true
        // keeps the whole gesture coming to this view.
        cropper.onTouchEvent(event);
        RectF moved = cropper.getCropRectf();
        // press and release also refresh the cover rects
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updateMaskRects(moved);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            ScreenUtils.getScreenSize(getContext());
            float bottom = moved.bottom;
            updateMaskRects(moved);
        } else {
            updateMaskRects(moved);
        }
        invalidate();

        return true;
    }

    /**
     * The color goes into maskColor instead of becoming the view background.
     */
    public void setBackgroundColor(int color) {
        maskColor = color;
        invalidate();
    }

    /**
     * Splits the area outside the crop rectangle into four strips that do not overlap. Top and
     * bottom span the full screen width, and left and right fill the band between them. Vertical
     * edges are floored, so a top of 810.6 ends the top strip and starts the side strips at 810.
     */
    public void updateMaskRects(RectF cropRectf) {
        leftRect.left = 0;
        leftRect.top = (float) Math.floor(cropRectf.top);
        leftRect.right = cropRectf.left;
        leftRect.bottom = (float) Math.floor(cropRectf.bottom);

        topRect.left = 0;
        topRect.top = 0;
        topRect.right = screenSize.x;
        topRect.bottom = (float) Math.floor(cropRectf.top);

        rightRect.left = cropRectf.right;
        rightRect.top = (float) Math.floor(cropRectf.top);
        rightRect.right = screenSize.x;
        rightRect.bottom = (float) Math.floor(cropRectf.bottom);

        bottomRect.left = 0;
        bottomRect.top = (float) Math.floor(cropRectf.bottom);
        bottomRect.right = screenSize.x;
        bottomRect.bottom = screenSize.y;
    }

    public void drawCropHandles(RectF rectF, Canvas canvas) {
        // One paint draws the outline as a stroke and then the dots as fill, so its style is set
        // before each use.
        borderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rectF, borderPaint);
        float horizontalCenter = (rectF.left + rectF.right) / 2;
        float verticalCenter = (rectF.top + rectF.bottom) / 2;
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(getContext().getResources().getColor(R.color.c1486FA));
        // Draws four edge-midpoint dots, then four corner dots, each of radius handleRadius, 4 dp.
        canvas.drawCircle(rectF.left, verticalCenter, handleRadius, borderPaint);
        canvas.drawCircle(horizontalCenter, rectF.top, handleRadius, borderPaint);
        canvas.drawCircle(rectF.right, verticalCenter, handleRadius, borderPaint);
        canvas.drawCircle(horizontalCenter, rectF.bottom, handleRadius, borderPaint);
        canvas.drawCircle(rectF.left, rectF.top, handleRadius, borderPaint);
        canvas.drawCircle(rectF.right, rectF.top, handleRadius, borderPaint);
        canvas.drawCircle(rectF.left, rectF.bottom, handleRadius, borderPaint);
        canvas.drawCircle(rectF.right, rectF.bottom, handleRadius, borderPaint);
    }

    public void drawMagnified(RectF rectF, Canvas canvas) {
        if (scaledBitmap == null) {
            // Built once and reused until setResBitmap clears it; the stretch ignores aspect
            // ratio.
            scaledBitmap = Bitmap.createScaledBitmap(resBitmap, getWidth(), getHeight(), false);
        }
        canvas.drawBitmap(scaledBitmap, 0, 0, null);
        canvas.drawColor(maskColor);
        int w = (int) rectF.width();
        int h = (int) rectF.height();
        // A rectangle under one pixel wide or tall skips the patch, since a zero-size bitmap
        // cannot be created.
        if (w > 0 && h > 0) {
            Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            c.scale(zoom, zoom);
            // After scaling by zoom, this offset puts the central 1/zoom part of the rectangle at
            // the patch origin. For example, with w 300 and zoom 2 the shift is left + 75, so
            // source x from left + 75 to left + 225 fills the 300 px patch.
            c.translate(-rectF.left - (w * zoom - w) / 2 / zoom, -rectF.top - (h * zoom - h) / 2 / zoom);
            c.drawBitmap(scaledBitmap, 0, 0, null);
            // The patch is drawn exactly over the crop rectangle.
            canvas.drawBitmap(bm, rectF.left, rectF.top, null);
        }
    }


}
