/*
 * Base for shapes described by a path and a bounding rectangle. Each transform records the matrix
 * in baocunMatrix and also applies it to path, so path holds transformed coordinates while the
 * matrix keeps the running total. onTransformed is an empty hook that subclasses can override to
 * recompute derived data after each transform. draw fills the path's interior and then strokes it,
 * and toJsonBean2 exports bounds, paint settings and the matrix.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

public abstract class BaseRectfElement extends BaseElement {
    public RectF bounds;
    public Path path;
    public Matrix transformMatrix = new Matrix();

    public JsonBean toJsonBean2() {
        JsonBean jsonBean = new JsonBean();

        // As a side effect, writes bounds into graphicalpoint at indexes 0, 2, 4 and 6, so
        // graphicalpoint must already exist with at least seven entries.
        graphicalpoint[0]=bounds.left;
        graphicalpoint[2]=bounds.top;
        graphicalpoint[4]=bounds.right;
        graphicalpoint[6]=bounds.bottom;

        jsonBean.left = bounds.left;
        jsonBean.top = bounds.top;
        jsonBean.right = bounds.right;
        jsonBean.bottom = bounds.bottom;
        jsonBean.paintColor = paint.getColor();
        jsonBean.paintStrokeWidth = paint.getStrokeWidth();
        jsonBean.paintStyle = paint.getStyle().name();
        jsonBean.elementType = this.getType();
        jsonBean.fillColor = fillPaint.getColor();
        baocunMatrix.getValues(jsonBean.matrix);

        return jsonBean;
    }

    @Override
    public BaseElement clone() throws CloneNotSupportedException {
        // Copies path and both paints so that transforming or recolouring the clone leaves the
        // original untouched; a null field stays null.
        BaseRectfElement rectfElement = (BaseRectfElement) super.clone();
        if (path != null) {
            rectfElement.path = new Path(path);
        }
        if (paint != null) {
            rectfElement.paint = new Paint(paint);
        }
        rectfElement.paintColor = paintColor;
        if (fillPaint != null) {
            rectfElement.fillPaint = new Paint(fillPaint);
        }
        return rectfElement;
    }

    public static class JsonBean extends BaseJsonBean {

        public float left;
        public float top;
        public float right;
        public float bottom;
        public float paintStrokeWidth;
        public String paintStyle;
        public int paintColor;
        public int fillColor;
    }

    @Override
    public void draw(Canvas canvas) {
        // Fills by turning the path into a Region clipped to its integer-truncated bounds and
        // drawing each rectangle of that region with fillPaint. The outline is drawn last so it
        // sits on top of the fill.
        Region r = new Region();
        RectF b = new RectF();
        path.computeBounds(b, false);
        r.setPath(path, new Region((int) b.left, (int) b.top, (int) b.right, (int) b.bottom));
        RegionIterator rgit = new RegionIterator(r);
        Rect tmp = new Rect();
        while (rgit.next(tmp)) {
            canvas.drawRect(tmp, fillPaint);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void rotate(Matrix matrix) {
        super.rotate(matrix);
        transformPath(matrix);
        onTransformed();
    }

    @Override
    public void scale(Matrix matrix) {
        super.scale(matrix);
        transformPath(matrix);
        onTransformed();
    }

    @Override
    public void translation(Matrix matrix) {
        super.translation(matrix);
        transformPath(matrix);
        onTransformed();
    }

    /**
     * Declared final so every transform override applies the same matrix to the path that it adds
     * to baocunMatrix.
     */
    public final void transformPath(Matrix matrix) {
        path.transform(matrix);
    }

    public void onTransformed() {

    }
}
