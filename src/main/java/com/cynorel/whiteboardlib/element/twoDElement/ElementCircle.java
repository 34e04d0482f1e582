/*
 * Represents a circle as a center kept in graphicalpoint, a radius, a Path built from them, and a
 * saved matrix that moves that path. The bean constructor and toJsonBean12 mirror each other, so a
 * circle written to a JsonBean and read back gets the same center, radius, paints and matrix.
 * Drawing fills the path's area with fillPaint and then strokes its outline with paint. clone
 * gives the copy its own path, paints, center and matrix.
 */
package com.cynorel.whiteboardlib.element.twoDElement;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

import com.cynorel.whiteboardlib.element.BaseElement;

public class ElementCircle extends BaseElement {
    //圆形中心点
    public PointF center = new PointF();
    public float radius;
    public Path path;
    /**
     * Starts as identity, so after the bean constructor post-concatenates the saved matrix it
     * equals that matrix and is what transforms path.
     */
    public Matrix matrix = new Matrix();

    private void initGraphicalPoint() {
        graphicalpoint = new float[2];

    }

    public ElementCircle() {

        initGraphicalPoint();

    }

    /**
     * This constructor leaves center untouched; here the center is kept only in graphicalpoint.
     */
    public ElementCircle(JsonBean jsonBean) {
        initGraphicalPoint();


        graphicalpoint[0] = jsonBean.centerX;
        graphicalpoint[1] = jsonBean.centerY;

        paint = new Paint();
        paint.setColor(jsonBean.paintColor);
        paint.setStrokeWidth(jsonBean.paintStrokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // paintStyle must be non-null because equals is called on it. An unmatched name keeps the
        // Paint's default style.
        if (jsonBean.paintStyle.equals(Paint.Style.STROKE.name())) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL.name())) {
            paint.setStyle(Paint.Style.FILL);
        }

        fillPaint = new Paint();

        fillPaint.setColor(jsonBean.fillColor);

        radius = jsonBean.centerR;

        path = new Path();

        // The circle is added at the untransformed center and only then moved by the matrix, so
        // graphicalpoint and radius keep their pre-transform values.
        path.addCircle(jsonBean.centerX, jsonBean.centerY, radius, Path.Direction.CW);

        baocunMatrix.setValues(jsonBean.matrix);
        matrix.postConcat(baocunMatrix);

        path.transform(matrix);
    }

    /**
     * 转换为 JsonBean
     */
    public JsonBean toJsonBean12() {
        // Writes back the same fields the bean constructor reads: the pre-transform center, the
        // radius, the saved matrix's nine values, both colors, the stroke width and the style's
        // enum name. For example, a circle at (100, 50) with radius 20 under a translate matrix is
        // saved as 100, 50, 20 plus the translate, and reading it back redraws the moved circle.
        JsonBean rectFB = new JsonBean();

        baocunMatrix.getValues(rectFB.matrix);
        rectFB.centerX = graphicalpoint[0];
        rectFB.centerY = graphicalpoint[1];
        rectFB.centerR = radius;

        rectFB.paintColor = paint.getColor();
        rectFB.paintStrokeWidth = paint.getStrokeWidth();
        rectFB.paintStyle = paint.getStyle().name();
        rectFB.elementType = getType();
        rectFB.fillColor = fillPaint.getColor();

        return rectFB;
    }

    /**
     * Updates center, radius and graphicalpoint together but leaves path as it is.
     */
    public void setCenterAndRadius(float cX, float cY, float r) {
        center.x = cX;
        center.y = cY;
        radius = r;
        graphicalpoint[0] = cX;
        graphicalpoint[1] = cY;
    }


    @Override
    public void translation(Matrix matrix) {
        super.translation(matrix);
    }

    @Override
    public void rotate(Matrix matrix) {
        super.rotate(matrix);
    }

    @Override
    public void scale(Matrix matrix) {
        super.scale(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // fill the circle's interior rect by rect, then stroke its outline
        Region region = new Region();
        RectF bounds = new RectF();
        // The bounds are truncated to int for the clip region, so a right edge of 50.9 clips at
        // 50. setPath then keeps only the part of the path's area that lies inside that clip.
        path.computeBounds(bounds, false);
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        RegionIterator regionIterator = new RegionIterator(region);
        Rect rect = new Rect();
        // The region is walked as a set of rectangles, and each one is filled with fillPaint.
        while (regionIterator.next(rect)) {
            canvas.drawRect(rect, fillPaint);
        }


        // The outline is stroked after the fill so that it lies on top.
        canvas.drawPath(path, paint);


    }


    @Override
    public int getType() {

        return 4;
    }

    @Override
    public BaseElement clone() throws CloneNotSupportedException {

        ElementCircle clone = null;
        // super.clone gives a shallow copy. Each non-null graphics object is then replaced with a
        // new copy, so edits to the clone's path, paints, center or matrix don't reach the
        // original.
        clone = (ElementCircle) super.clone();
        if (path != null)
            clone.path = new Path(path);
        if (paint != null)
            clone.paint = new Paint(paint);
        if (fillPaint != null)
            clone.fillPaint = new Paint(fillPaint);
        if (center != null)
            clone.center = new PointF(center.x, center.y);
        if (matrix != null)
            clone.matrix = new Matrix(matrix);
        return clone;
    }

    /**
     * Flat holder of a circle's saved values. centerX, centerY and centerR are pre-transform
     * values, and paintStyle holds a Paint.Style name. The matrix and elementType fields are
     * inherited rather than declared here.
     */
    public static class JsonBean extends BaseJsonBean {
        public float centerX;
        public float centerY;
        public float centerR;
        public int paintColor;
        public float paintStrokeWidth;
        public String paintStyle;
        public int fillColor;

    }
}
