/*
 * Image element that draws a shared bitmap through a single Matrix. rotate, scale and translation
 * each post-concatenate their matrix onto that Matrix and move the selection frame's points by the
 * same step, so the frame stays on the image. clone gives each copy its own bounds, matrix, paint
 * and frame but the same bitmap. toJsonBean11 packs the image as base64 together with the matrix
 * values and the corners of bounds.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cynorel.whiteboardlib.Utils.PdfImageUtils;
import com.cynorel.whiteboardlib.view.SelectModle;

public class ElementPhoto extends BaseElement {

    /**
     * 图片绘制相关
     */
    public Bitmap bitmap;// 图片位图
    /**
     * 图像矩阵
     */
    public Matrix matrix = new Matrix();
    /**
     * 图像坐标以及位置
     */
    public RectF bounds = new RectF();
    /**
     * 选中框的圆点半径
     */
    public float selectRadius = 3;
    /**
     * 图片选中框的 4个角点的坐标 以及中点坐标 旋转点的坐标(x,y)
     */
    public SelectModle.FivePoint selectFrame = new SelectModle.FivePoint();

    @Override
    public BaseElement clone() throws CloneNotSupportedException {

        // Built with new rather than super.clone; only the fields set below are carried over to
        // the copy.
        ElementPhoto newElementPhoto = new ElementPhoto();
        newElementPhoto.bounds = new RectF(bounds.left,bounds.top,bounds.right,bounds.bottom);
        // 位图在副本之间共享
        newElementPhoto.bitmap = bitmap;
        newElementPhoto.matrix = new Matrix(matrix);
        newElementPhoto.paint = new Paint(paint);
        newElementPhoto.selectRadius = new Float(selectRadius);
        newElementPhoto.selectFrame = selectFrame.clone();
        return newElementPhoto;

    }

    public static class JsonBean extends BaseJsonBean {
        // 存储图像的base64编码
        String bitmapBase64;
        /**
         * 左上，右上，左下，右下的点
         */
        float leftTopPoint[] = new float[2];
        float LeftBottomPoint[] = new float[2];
        float rightTopPoint[] = new float[2];
        float rightBottomPoint[] = new float[2];
    }

    /**
     * Corners are taken from bounds as stored and are not mapped through matrix; the matrix values
     * are saved separately in the bean.
     */
    public JsonBean toJsonBean11() {
        JsonBean jsonBean = new JsonBean();
        jsonBean.elementType = getType();
        jsonBean.bitmapBase64 = PdfImageUtils.bitmapToBase64(bitmap);
        matrix.getValues(jsonBean.matrix);
        jsonBean.leftTopPoint[0] = bounds.left;
        jsonBean.leftTopPoint[1] = bounds.top;
        jsonBean.rightTopPoint[0] = bounds.right;
        jsonBean.rightTopPoint[1] = bounds.top;
        jsonBean.rightBottomPoint[0] = bounds.right;
        jsonBean.rightBottomPoint[1] = bounds.bottom;
        jsonBean.LeftBottomPoint[0] = bounds.left;
        jsonBean.LeftBottomPoint[1] = bounds.bottom;

        return jsonBean;
    }



    @Override
    public void draw(Canvas canvas) {
        // The canvas takes the bitmap's density before drawing; position, size and angle come only
        // from matrix, and no paint is passed.
        canvas.setDensity(bitmap.getDensity());
        canvas.drawBitmap(bitmap,matrix,null);
    }

    @Override
    public int getType() {
        return 12;
    }


    @Override
    public void rotate(Matrix rotateMatrix) {
        // postConcat applies the rotation after any existing transform. Mapping the frame points
        // through the same matrix keeps the selection handles on the rotated image.
        matrix.postConcat(rotateMatrix);
        float[] ff = selectFrame.toArray();
        rotateMatrix.mapPoints(ff);
        selectFrame.fromArray(ff);

    }

    @Override
    public void scale(Matrix scaleMatrix) {
        // Same pattern as rotate: the image matrix and the selection frame get the same step.
        matrix.postConcat(scaleMatrix);
        float[] ff = selectFrame.toArray();
        scaleMatrix.mapPoints(ff);
        selectFrame.fromArray(ff);

    }

    @Override
    public void translation(Matrix translationMatrix) {
        matrix.postConcat(translationMatrix);
        float[] ff = selectFrame.toArray();
        translationMatrix.mapPoints(ff);
        selectFrame.fromArray(ff);


    }



}
