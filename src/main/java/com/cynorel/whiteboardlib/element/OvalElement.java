/*
 * Ellipse element that passes most of its behaviour on to BaseRectfElement. Its JsonBean
 * constructor rebuilds the paint, the fill colour and an oval path from the saved bounds. It then
 * applies the saved matrix to the path while bounds stays in untransformed coordinates.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class OvalElement extends BaseRectfElement {
    public OvalElement() {
        this.initGraphicalPoints();
    }

    @Override
    public BaseElement clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public OvalElement(BaseRectfElement.JsonBean bean) {
        this.initGraphicalPoints();
        // Only the even slots get values, in the order left, top, right, bottom; the odd slots
        // stay 0.
        this.graphicalpoint[0] = bean.left;
        this.graphicalpoint[2] = bean.top;
        this.graphicalpoint[4] = bean.right;
        this.graphicalpoint[6] = bean.bottom;
        this.paint = new Paint();
        this.paint.setColor(bean.paintColor);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(bean.paintStrokeWidth);
        this.paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        this.paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        // A null paintStyle throws here; a name that matches none of the three keeps the new
        // Paint's default style.
        if (bean.paintStyle.equals(android.graphics.Paint.Style.STROKE.name())) {
            this.paint.setStyle(android.graphics.Paint.Style.STROKE);
        } else if (bean.paintStyle.equals(android.graphics.Paint.Style.FILL_AND_STROKE.name())) {
            this.paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        } else if (bean.paintStyle.equals(android.graphics.Paint.Style.FILL.name())) {
            this.paint.setStyle(android.graphics.Paint.Style.FILL);
        }

        this.fillPaint = new Paint();
        this.fillPaint.setColor(bean.fillColor);
        this.path = new Path();
        this.bounds = new RectF();
        this.bounds.set(bean.left, bean.top, bean.right, bean.bottom);
        // The oval is traced counter-clockwise inside bounds before the saved matrix is applied,
        // so bounds describes the shape before transformation.
        this.path.addOval(this.bounds, Path.Direction.CCW);
        this.baocunMatrix.setValues(bean.matrix);
        this.transformMatrix.postConcat(this.baocunMatrix);
        this.path.transform(this.transformMatrix);
    }

    private void initGraphicalPoints() {
        this.graphicalpoint = new float[8];
    }

    /**
     * These overrides only call the base implementation.
     */
    @Override
    public void onTransformed() {
        super.onTransformed();
    }

    @Override
    public void translation(Matrix matrix) {
        super.translation(matrix);
    }

    @Override
    public void scale(Matrix matrix) {
        super.scale(matrix);
    }

    @Override
    public void rotate(Matrix matrix) {
        super.rotate(matrix);

    }

    @Override
    public int getType() {
        return 10;
    }
}
