/*
 * Holds one drawing layer: a bitmap supplied by native code plus a canvas over it, sized by init.
 */
package com.rp.wb.graphic.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.rp.jni.DrawAccerlerate;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;

public class FAccelerateDrawLayer {
    private static final String TAG = "FAccelerateDrawLayer";

    public Bitmap bitmap;
    private Canvas canvas;

    public int width;
    public int height;
    public int layerNumber;

    public FAccelerateDrawLayer(int layerNumber) {
        this.layerNumber = layerNumber;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public int getHeight() {
        return height;
    }

    public int getLayerNumber() {
        return layerNumber;
    }

    public int getWidth() {
        return width;
    }

    /**
     * createLayer must assign the public bitmap field, since eraseColor and the Canvas use it
     * right after; width and height are set before that call. getCanvas returns null until init
     * has run.
     */
    public void init(int width, int height) {
        //设置长宽
        this.width = width;
        this.height = height;

        // 由native层创建bitmap
        DrawAccerlerate.createLayer(this);
        EventLogUtils.recordEvent("drawBitmap-init", "" + hashCode());
        //默认背景全透明
        bitmap.eraseColor(0);
        canvas = new Canvas(this.bitmap);
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(0);
    }
}
