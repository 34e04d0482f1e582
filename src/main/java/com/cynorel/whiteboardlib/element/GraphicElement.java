package com.cynorel.whiteboardlib.element;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Parent of the flat shapes (diamond, parallelogram, trapezoid, triangles, pentagon, hexagon,
 * five-pointed star, tianzi grid): the outline path, filled with fillPaint and then stroked with
 * paint. Each shape moves its own path in scale/translation; matrix and transformMatrix are the
 * matrices they use for that.
 */
public abstract class GraphicElement extends BaseElement {
    public Path path = new Path();
    public Matrix matrix = new Matrix();
    public Matrix transformMatrix = new Matrix();

    public GraphicElement() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (path == null) {
            return;
        }
        if (fillPaint != null && fillPaint.getColor() != 0) {
            Paint fill = new Paint(fillPaint);
            fill.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, fill);
        }
        if (paint != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public GraphicElement clone() throws CloneNotSupportedException {
        GraphicElement copy = (GraphicElement) super.clone();
        if (path != null) {
            copy.path = new Path(path);
        }
        copy.matrix = new Matrix(matrix);
        copy.transformMatrix = new Matrix(transformMatrix);
        return copy;
    }
}
