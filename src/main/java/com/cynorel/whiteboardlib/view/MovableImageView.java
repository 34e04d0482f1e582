/*
 * Draws a full-size background mask and punches transparent rectangles into it, so the views
 * beneath show through the gaps. Callers move up to two horizontal bands, four vertical bands and
 * an optional centre divider through the setters. Each setter stores a Rect that spans the whole
 * current background bitmap along one axis. onDraw paints the bitmap into a separate layer, clears
 * every rectangle with a CLEAR paint, then composites the layer. The background can be replaced by
 * a solid colour, an image file or a resource, each sized to the view's current size.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;

/**
 * 带缝隙的中间可透视的遮罩。调整缝隙，可漏出下面的视图。
 */

public class MovableImageView extends View {

    /**
     * Rectangles in view pixels that onDraw clears out of the background; an all-zero rectangle
     * clears nothing. The h rectangles span the full bitmap width and the v rectangles its full
     * height, both measured when their setter runs.
     */
    public Rect hRectA, hRectB, vRectA, vRectB, vRectC, vRectD, dividerRect;
    public Paint clearPaint;
    /**
     * Mask drawn around the holes; it starts as the default mipmap scaled to the screen size and
     * is replaced by the setBg methods.
     */
    public Bitmap bgBitmap;
    public Context context;

    public MovableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initRects();
    }

    /**
     * 设置垂直矩形A的两个坐标值
     */
    public void setVRectA(int left, int right) {
        // Unlike the horizontal setters this does not call invalidate, so the new band appears on
        // the next redraw.
        this.vRectA.set(left, 0, right, bgBitmap.getHeight());
    }

    /**
     * 初始化背景图、清除画笔和各个矩形
     */
    public final void initRects() {
        bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_masking_default_bg);
        Point sceen = ScreenUtils.getScreenSize(context);
        // The view is not laid out during construction, so getWidth would be zero here; the screen
        // size is used instead.
        bgBitmap = Bitmap.createScaledBitmap(bgBitmap, sceen.x, sceen.y, true);
        clearPaint = new Paint();
        hRectA = new Rect(0, 0, 0, 0);
        hRectB = new Rect(0, 0, 0, 0);
        vRectA = new Rect(0, 0, 0, 0);
        vRectB = new Rect(0, 0, 0, 0);
        vRectC = new Rect(0, 0, 0, 0);
        vRectD = new Rect(0, 0, 0, 0);
        dividerRect = new Rect(0, 0, 0, 0);

        // CLEAR sets every pixel the paint covers to fully transparent, whatever the paint colour,
        // which is what punches the holes.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setDividerVisible(boolean visible) {
        if (visible) {
            float half = context.getResources().getDimension(R.dimen.dp_0_5);
            // The divider is 2 × half wide around the bitmap's horizontal centre; with a 1080 px
            // bitmap and half = 1.5 px it runs from (int) 538.5 = 538 to (int) 541.5 = 541. Hiding
            // it resets it to an empty rectangle, which clears nothing.
            dividerRect = new Rect((int) (bgBitmap.getWidth() / 2 - half), 0, (int) (bgBitmap.getWidth() / 2 + half), bgBitmap.getHeight());
        } else {
            dividerRect = new Rect(0,0,0,0);
        }
        invalidate();
    }

    /**
     * 设置背景颜色
     */
    public void setBgColor(String color) {
        try {
            int parseColor = Color.parseColor(color);
            // Sized to the view; before layout the width is zero, createBitmap throws
            // IllegalArgumentException and the previous bitmap is kept. An unknown colour string
            // also throws, from parseColor.
            bgBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bgBitmap.eraseColor(parseColor);
        } catch (IllegalArgumentException e) {
            Log.w("MovableImageView", "setBgColor: cannot apply colour " + color, e);
        }
        invalidate();
    }

    /**
     * 设置背景图片
     */
    public void setBgImagePath(String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            bgBitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true);
        } catch (NullPointerException | IllegalArgumentException e) {
            // An unreadable file decodes to null, and before layout the size is zero.
            Log.w("MovableImageView", "setBgImagePath: cannot show " + path, e);
        }
        invalidate();
    }

    /**
     * 设置水平矩形B的两个坐标值
     */
    public void setHRectB(int top, int bottom) {
        this.hRectB.set(0, top, this.bgBitmap.getWidth(), bottom);
        invalidate();
    }

    /**
     * 设置背景图片
     */
    public void setBgResource(int resource) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
            bgBitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true);
        } catch (NullPointerException | IllegalArgumentException e) {
            Log.w("MovableImageView", "setBgResource: cannot show " + resource, e);
        }
        invalidate();
    }


    /**
     * 设置垂直矩形C的两个坐标值
     */
    public void setVRectC(int left, int right) {
        this.vRectC.set(left, 0, right, bgBitmap.getHeight());
    }

    /**
     * 设置垂直矩形D的两个坐标值
     */
    public void setVRectD(int left, int right) {
        this.vRectD.set(left, 0, right, bgBitmap.getHeight());
    }

    /**
     * 设置垂直矩形B的两个坐标值
     */
    public void setVRectB(int left, int right) {
        this.vRectB.set(left, 0, right, bgBitmap.getHeight());
    }

    /**
     * 设置水平矩形A的两个坐标值
     */
    public void setHRectA(int top, int bottom) {
        this.hRectA.set(0, top, this.bgBitmap.getWidth(), bottom);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into an offscreen layer keeps the CLEAR rectangles from erasing what lies under
        // this view in the window; restoring composites the punched layer over it so the holes
        // show through.
        int saveLayerCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.drawRect(hRectA, clearPaint);
        canvas.drawRect(hRectB, clearPaint);
        canvas.drawRect(vRectA, clearPaint);
        canvas.drawRect(vRectB, clearPaint);
        canvas.drawRect(vRectC, clearPaint);
        canvas.drawRect(vRectD, clearPaint);
        canvas.drawRect(dividerRect, clearPaint);
        canvas.restoreToCount(saveLayerCount);
    }
}
