/*
 * Models a trapezoid whose corners come from a drag. computeFourPoints turns the start and end
 * points into four corners and stores them untransformed in fourPoint. The path is what gets
 * transformed: scale and translation apply each new matrix to it directly. toBean and the JsonBean
 * constructor round-trip the corners, paint, fill colour and baocunMatrix. The constructor
 * rebuilds the path from the corners and then applies that saved matrix again.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ElementtRapezoid extends GraphicElement {
    public float[] fourPoint = new float[8];
    /**
     * Width of the top edge as a fraction of the bottom edge; 0.5 makes the top half as wide.
     */
    public float shrinkRatio = 0.5F;

    /**
     * Serialized form; fourPoint holds the corners before any matrix, and the inherited matrix
     * field carries baocunMatrix values.
     */
    public static class JsonBean extends BaseElement.BaseJsonBean {
        public float[] fourPoint = new float[8];
        public int paintColor;
        public float paintStrokeWidth;
        public String paintStyle;
        public int fillColor;
    }

    public ElementtRapezoid() {
        this.initPoints();
    }

    public ElementtRapezoid(ElementtRapezoid.JsonBean bean) {
        this.initPoints();
        // The bean's array is taken by reference, not copied.
        this.fourPoint = bean.fourPoint;
        this.graphicalpoint[0] = this.fourPoint[0];
        this.graphicalpoint[1] = this.fourPoint[1];
        this.graphicalpoint[2] = this.fourPoint[2];
        this.graphicalpoint[3] = this.fourPoint[3];
        this.graphicalpoint[4] = this.fourPoint[4];
        this.graphicalpoint[5] = this.fourPoint[5];
        this.graphicalpoint[6] = this.fourPoint[6];
        this.graphicalpoint[7] = this.fourPoint[7];
        this.paint = new Paint();
        this.paint.setColor(bean.paintColor);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(bean.paintStrokeWidth);
        this.paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        this.paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        // A null paintStyle throws here; a name that matches none of the three leaves the new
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
        this.path.moveTo(bean.fourPoint[0], bean.fourPoint[1]);
        // The first corner is reached by moveTo and then lineTo, a zero-length segment, before the
        // other three corners and close.
        this.path.lineTo(bean.fourPoint[0], bean.fourPoint[1]);
        this.path.lineTo(bean.fourPoint[2], bean.fourPoint[3]);
        this.path.lineTo(bean.fourPoint[4], bean.fourPoint[5]);
        this.path.lineTo(bean.fourPoint[6], bean.fourPoint[7]);
        this.path.close();
        // Corners stay untransformed in fourPoint; only the path receives the saved matrix,
        // appended to transformMatrix.
        this.baocunMatrix.setValues(bean.matrix);
        this.transformMatrix.postConcat(this.baocunMatrix);
        this.path.transform(this.transformMatrix);
    }

    private void initPoints() {
        this.graphicalpoint = new float[8];
    }

    @Override
    public ElementtRapezoid clone() throws CloneNotSupportedException {
        // Path, paints and the fourPoint array get their own copies here.
        ElementtRapezoid raoidElement = (ElementtRapezoid) super.clone();
        raoidElement.fourPoint = this.fourPoint.clone();
        if (this.path != null) {
            raoidElement.path = new Path(this.path);
        }

        if (this.paint != null) {
            raoidElement.paint = new Paint(this.paint);
        }

        if (this.fillPaint != null) {
            raoidElement.fillPaint = new Paint(this.fillPaint);
        }

        return raoidElement;
    }

    /**
     * Lays out the corners clockwise from top-left, where top is the smaller y; the top edge is
     * inset by space on each side and the bottom spans the full drag width. Example: start (0,0),
     * end (100,60) and ratio 0.5 give w 100, space 25 and corners (25,0), (75,0), (100,60),
     * (0,60).
     */
    public float[] computeFourPoints(float startX, float startY, float endX, float endY) {
        float w = Math.abs(endX - startX);
        float space = (w - w * this.shrinkRatio) / 2.0F;
        float y1;
        float y2;
        float lastY;
        float lastX;
        float baseX;
        // Every branch leaves startY and endY at the smaller y, y2 and lastY at the larger, startX
        // at the larger x and endX at the smaller; y1 and baseX hold the inset top x values.
        if (endY > startY && endX > startX) {
            y1 = endX - space;
            baseX = startX + space;
            y2 = endY;
            lastY = endY;
            endY = startY;
            lastX = endX;
            endX = startX;
            startX = lastX;
        } else if (endY < startY && endX > startX) {
            y1 = endX - space;
            baseX = startX + space;
            y2 = startY;
            lastY = startY;
            startY = endY;
            lastX = endX;
            endX = startX;
            startX = lastX;
        } else if (endY > startY && endX < startX) {
            y1 = startX - space;
            baseX = endX + space;
            y2 = endY;
            lastY = endY;
            endY = startY;
        } else if (endY < startY && endX < startX) {
            y1 = startX - space;
            baseX = endX + space;
            y2 = startY;
            lastY = startY;
            startY = endY;
        } else {
            baseX = y1 = y2 = lastY = startX = startY = endX = endY = 0.0F;
        }

        this.fourPoint[0] = baseX;
        this.fourPoint[1] = startY;
        this.fourPoint[2] = y1;
        this.fourPoint[3] = endY;
        this.fourPoint[4] = startX;
        this.fourPoint[5] = y2;
        this.fourPoint[6] = endX;
        this.fourPoint[7] = lastY;
        // Returns the field itself, so the caller shares an array that later calls overwrite.
        return this.fourPoint;
    }

    public JsonBean toBean() {
        JsonBean raoidElement = new JsonBean();
        this.baocunMatrix.getValues(raoidElement.matrix);
        // The bean shares this array with the element rather than copying it.
        raoidElement.fourPoint = this.fourPoint;
        raoidElement.paintColor = this.paint.getColor();
        raoidElement.paintStrokeWidth = this.paint.getStrokeWidth();
        raoidElement.paintStyle = this.paint.getStyle().name();
        raoidElement.elementType = this.getType();
        raoidElement.fillColor = this.fillPaint.getColor();
        return raoidElement;
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public void scale(Matrix matrix) {
        super.scale(matrix);
        // transformMatrix is reset to the new matrix alone, so the path, which already carries
        // earlier transforms, only gets this step.
        this.transformMatrix.reset();
        this.transformMatrix.postConcat(matrix);
        this.path.transform(this.transformMatrix);
    }

    @Override
    public void translation(Matrix matrix) {
        super.translation(matrix);
        this.transformMatrix.reset();
        this.transformMatrix.postConcat(matrix);
        this.path.transform(this.transformMatrix);
    }
}
