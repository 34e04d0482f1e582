/*
 * Wraps a web-tool bitmap as a whiteboard element placed by a single Matrix. The constructor sizes
 * rect to the bitmap and seeds the four selection corners. rotate, scale and translation each
 * post-concatenate an incremental matrix and push the same matrix through selectPoints, so the
 * corners follow the drawn image. hitTest maps a touch back into bitmap space, and a touch in the
 * bottom-right corner zone also fires the open listener with the bean.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cynorel.whiteboardlib.bean.WebToolBean;
import com.cynorel.whiteboardlib.view.SelectModle;

public class ElementWebTool extends BaseElement {
    /**
     * Image-to-canvas transform; draw and hitTest both read it, and every transform method appends
     * to it.
     */
    public Matrix matrix = new Matrix();
    public Bitmap bitmap;
    public RectF rect = new RectF();
    public float scale = 3f;
    public SelectModle.FivePoint selectPoints = new SelectModle.FivePoint();
    public boolean selected = false;
    public WebToolBean bean;

    static public interface OnOpenClickListener {
        void onClick(WebToolBean bean);
    }

    public OnOpenClickListener openClickListener;

    public ElementWebTool() {
    }

    @Override
    public BaseElement clone() {
        // Matrix, rect and paint get new instances, while bitmap, bean and the listener are shared
        // references with the source.
        ElementWebTool element = new ElementWebTool();
        element.rect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        element.bitmap = bitmap;
        element.matrix = new Matrix(matrix);
        element.paint = new Paint(paint);
        element.scale = scale;
        element.selectPoints = selectPoints.clone();
        element.bean = bean;
        element.selected = selected;
        element.openClickListener = openClickListener;
        return element;
    }

    public ElementWebTool(Bitmap bitmap, WebToolBean bean) {
        this.bitmap = bitmap;
        this.bean = bean;
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(false);

        // rect is in bitmap pixels at the origin; updateSelectPoints then maps its corners through
        // matrix, which is still identity here.
        rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        updateSelectPoints();
    }

    public boolean hitTest(float x, float y) {
        if (bitmap == null) return false;
        // Inverting the matrix brings the touch into the bitmap's own pixel space, so the bounds
        // test below works however the element is rotated or scaled; a non-invertible matrix, such
        // as one with zero scale, yields false.
        Matrix inverse = new Matrix();
        if (matrix.invert(inverse)) {
            float[] f = new float[]{x, y};
            inverse.mapPoints(f);
            float x1 = f[0];
            float y1 = f[1];
            if (x1 >= 0 && x1 <= bitmap.getWidth() && y1 >= 0 && y1 <= bitmap.getHeight()) {
                float scale = 0.82f;
                float xx = bitmap.getWidth();
                float yy = bitmap.getHeight();
                // The corner zone is the last 18% of width and height: for a 200x100 bitmap it is
                // x 164..200, y 82..100. The hit still returns true whether or not the listener
                // fires.
                if (x1 >= xx * scale && x1 <= xx && y1 >= yy * scale && y1 <= yy) {
                    //点击跳转
                    if (openClickListener != null)
                        openClickListener.onClick(bean);
                }
                return true;
            }
        }
        return false;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getType() {
        return 31;
    }

    @Override
    public void rotate(Matrix m) {
        this.matrix.postConcat(m);

        // Mapping the corners by the same incremental m keeps them aligned with the image without
        // recomputing them from rect.
        float[] selectPointArr = selectPoints.toArray();
        m.mapPoints(selectPointArr);
        selectPoints.fromArray(selectPointArr);
    }

    @Override
    public void scale(Matrix m) {
        this.matrix.postConcat(m);

        float[] selectPointArr = selectPoints.toArray();
        m.mapPoints(selectPointArr);
        selectPoints.fromArray(selectPointArr);
    }

    public void setOnOpenClickListener(OnOpenClickListener openClickListener) {
        this.openClickListener = openClickListener;

    }

    public void updateSelectPoints() {
        // Corners go clockwise from top-left in rect space and are rebuilt from rect on each call,
        // so repeated calls do not compound the matrix.
        selectPoints.firstPoint.x = rect.left;
        selectPoints.firstPoint.y = rect.top;
        selectPoints.secondPoint.x = rect.right;
        selectPoints.secondPoint.y = rect.top;
        selectPoints.thirdPoint.x = rect.right;
        selectPoints.thirdPoint.y = rect.bottom;
        selectPoints.fourthPoint.x = rect.left;
        selectPoints.fourthPoint.y = rect.bottom;

        float[] selectPointArr = selectPoints.toArray();
        matrix.mapPoints(selectPointArr);
        selectPoints.fromArray(selectPointArr);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // Matching the canvas density to the bitmap's stops drawBitmap from rescaling for
            // density, so matrix alone sets the drawn size.
            canvas.setDensity(bitmap.getDensity());
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    public void translation(Matrix m) {
        this.matrix.postConcat(m);

        float[] selectPointArr = selectPoints.toArray();
        m.mapPoints(selectPointArr);
        selectPoints.fromArray(selectPointArr);
    }

    public static class JsonBean extends BaseJsonBean {
        int toolId;//web工具唯一标识ID
        String toolTitle;
        String toolWebUrl;
        String toolThumbnail;
        String toolType;

        String bitmapBase64;
        //        选中框
        float[] leftTopPoint = new float[2];
        float[] LeftBottomPoint = new float[2];
        float[] rightTopPoint = new float[2];
        float[] rightBottomPoint = new float[2];

    }

}
