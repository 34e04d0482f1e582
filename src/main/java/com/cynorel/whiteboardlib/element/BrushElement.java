/*
 * Draws a brush stroke by stamping a bitmap along the path of its TuanPen instead of stroking that
 * path. The path is sampled every ergodic_Interval units of length. A stamp is centred on a sample
 * only when that sample lies at least one bitmap width, in a straight line, from the previous
 * stamp. drawCurrent resumes from lastLeng and lastPoint, so it only adds stamps after the last
 * one. reDraw, which draw calls, clears that state and stamps the whole path again. setBitmap must
 * come before setPenSize or any drawing, because all of them read the bitmap's size.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.google.gson.JsonObject;
import com.melmerel.sys.WhiteBoardSpeedup;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.bean.PenPoint;
import com.cynorel.whiteboardlib.bean.TuanPen;
import com.cynorel.whiteboardlib.pen.BasePen;

import device.DeviceSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrushElement extends PointElement implements Serializable {

    /**
     * Stamp image; its width is both the stamp size and the minimum straight-line spacing between
     * stamp centres.
     */
    Bitmap bitmap;


    /**
     * Path length at which the most recent stamp was drawn; drawCurrent starts sampling here and
     * reDraw resets it to 0.
     */
    float lastLeng;
    float lastVelocity;
    public int pendType;

    private int tuanRes;


    public BrushElement() {
    }

    @Override
    public void buttom() {
    }

    public void drawCurrent(Canvas canvas, WhiteBoardSpeedup.AccelFbCanvas accelFbCanvas) {
        PathMeasure pathMeasure = new PathMeasure(pen.getPath(), false);
        // Starts at the last stamp's length rather than the old end of the path, so samples after
        // that stamp are checked again against the spacing rule.
        float j = lastLeng;
        while (j < pathMeasure.getLength()) {
            pathMeasure.getPosTan(j, pos, tan);
            // 如果点间隔大于一定值，再添加图片
            // 绘制新点
            if ((float) WebViewHelper2.distance(lastPoint[0], lastPoint[1], pos[0], pos[1]) >= bitmap.getWidth()) {
                // On that device the stamp also goes to the accelerated canvas when one is given;
                // the regular canvas below is drawn either way.
                if (DeviceSettings.isDroidlogicT982() && accelFbCanvas != null) {
                    accelFbCanvas.drawBitmap(bitmap, pos[0] - bitmap.getWidth() / 2, pos[1] - bitmap.getHeight() / 2, paint);
                }
                // getWidth() / 2 is integer division, so a 21-pixel bitmap is offset by 10 and
                // centred to within half a pixel.
                canvas.drawBitmap(bitmap, pos[0] - bitmap.getWidth() / 2, pos[1] - bitmap.getHeight() / 2, paint);
                // 添加最后一个dot的info
                lastPoint[0] = pos[0];
                lastPoint[1] = pos[1];
                lastLeng = j;
            }
            // Example: with width 20 and interval 5, samples fall at lengths 0, 5, 10 and so on,
            // and on a straight path the stamps land every 20 units.
            j += ergodic_Interval;
        }
    }

    public void drawCurrentSurFaceView(Canvas canvas, Path mPath) {
        // Works on a copy, so the element's own paint keeps its alpha and mode while this path is
        // drawn opaque with SRC_OVER.
        Paint mPaint = new Paint(paint);
        mPaint.setAlpha(255);
        PorterDuffXfermode xfermodeType = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        mPaint.setXfermode(xfermodeType);
        canvas.drawPath(mPath, mPaint);
    }

    boolean bifengOn = true;

    @Override
    public void draw(Canvas canvas) {
        reDraw(canvas);
    }

    float ergodic_Interval = 5f;

    public PenPoint prevCalculatePoint;

    /**
     * Centre of the last stamp; because it starts at (0,0), the first stamp waits for a sample at
     * least one bitmap width from the origin.
     */
    float[] lastPoint = new float[2];

    public Path towPointPath = new Path();
    public List<Path> pathList = new ArrayList<>();
    public int PaintType = 4;
    RectF rectF = new RectF();
    /**
     * Source of the path that both stamping loops sample.
     */
    BasePen pen = new TuanPen();

    public void reDraw(Canvas canvas) {
        // Restarts at length 0 and resets lastPoint to its initial value, so the stroke is stamped
        // as it was when first drawn.
        lastLeng = 0;
        lastPoint[0] = 0;
        lastPoint[1] = 0;
        float j = lastLeng;
        PathMeasure pathMeasure = new PathMeasure(pen.getPath(), false);
        while (j < pathMeasure.getLength()) {
            pathMeasure.getPosTan(j, pos, tan);
            // 如果点间隔大于一定值，再添加图片
            // 绘制新点
            if ((float) WebViewHelper2.distance(lastPoint[0], lastPoint[1], pos[0], pos[1]) >= bitmap.getWidth()) {

                canvas.drawBitmap(bitmap, pos[0] - bitmap.getWidth() / 2, pos[1] - bitmap.getHeight() / 2, paint);
                // 添加最后一个dot的info
                lastPoint[0] = pos[0];
                lastPoint[1] = pos[1];
                lastLeng = j;
            }
            j += ergodic_Interval;
        }
    }


    public Bitmap getBitmap() {
        return bitmap;
    }

    public BasePen getPen() {
        return pen;
    }

    public JsonObject elementToJsonObject() {
        return null;
    }

    @Override
    public int getType() {
        return 29;
    }


    /**
     * Scratch arrays refilled by getPosTan for each sample and shared by both stamping loops.
     */
    float[] pos = new float[2];
    float[] tan = new float[2];

    /**
     * 设置笔触bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPenSize(float eraseSize) {
        pen.setPenSize(eraseSize);
        // Scale factors are taken against the current bitmap, so the result is about eraseSize
        // square whatever its earlier size: 40x40 at size 20 scales by 0.5 to 20x20.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = eraseSize / width;
        float scaleHeight = eraseSize / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
    }


    public int getTuanRes() {
        return tuanRes;
    }

    public void setTuanRes(int tuanRes) {
        this.tuanRes = tuanRes;
    }

    @Override
    public void top() {
    }

}
