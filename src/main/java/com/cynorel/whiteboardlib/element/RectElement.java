/*
 * Rebuilds a rectangle element from a saved bean. The four edges go into graphicalpoint, the
 * stroke and fill paints are rebuilt from the stored colors, width and style name, and the outline
 * path is built from the edges and then moved by the saved matrix. The no-argument constructor
 * only allocates the point array.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class RectElement extends BaseRectfElement {

    private void initGraphicalPoint() {
        graphicalpoint = new float[8];
    }

    public RectElement() {

        initGraphicalPoint();
    }

    public RectElement(JsonBean jsonBean) {
        super();
        initGraphicalPoint();


        // Only the even slots get values: left, top, right and bottom go to 0, 2, 4 and 6. The odd
        // slots stay 0, and all of these are the untransformed edges.
        graphicalpoint[0] = jsonBean.left;
        graphicalpoint[2] = jsonBean.top;
        graphicalpoint[4] = jsonBean.right;
        graphicalpoint[6] = jsonBean.bottom;

        paint = new Paint();
        paint.setColor(jsonBean.paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(jsonBean.paintStrokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // paintStyle must be non-null because equals is called on it. A name that matches none of
        // the three styles leaves the Paint with its default style.
        if (jsonBean.paintStyle.equals(Paint.Style.STROKE.name())) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL.name())) {
            paint.setStyle(Paint.Style.FILL);
        }

        fillPaint = new Paint();

        fillPaint.setColor(jsonBean.fillColor);

        path = new Path();
        bounds = new RectF();
        bounds.set(jsonBean.left, jsonBean.top, jsonBean.right, jsonBean.bottom);
        path.addRect(bounds, Path.Direction.CCW);

        // The saved matrix is post-concatenated onto transformMatrix before the path is
        // transformed. As a result, bounds keeps the untransformed rectangle while path holds the
        // moved one.
        baocunMatrix.setValues(jsonBean.matrix);
        transformMatrix.postConcat(baocunMatrix);

        path.transform(transformMatrix);
    }

    @Override
    public int getType() {
        return 5;
    }


}
