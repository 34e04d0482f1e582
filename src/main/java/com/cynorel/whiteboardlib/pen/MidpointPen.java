/*
 * Smooths a stroke by curving through midpoints: each new point adds a quadratic curve from the
 * previous midpoint to the midpoint of the last and new points, with the last raw point as
 * control. Each segment is appended to the whole-stroke path and also added as its own Path to the
 * current batch, and each call returns that segment's bounds. moveTo must start every stroke,
 * since lineTo reads lastPoint.
 */
package com.cynorel.whiteboardlib.pen;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.PenPoint;

public class MidpointPen extends BasePen {
    public float penSize;
    public PenPoint midPoint;
    public PenPoint lastPoint;



    @Override
    public RectF getBound() {
        RectF rectF = new RectF();
        toDrawPath.computeBounds(rectF, true);
        // Padding by penSize keeps the stroke width inside the rectangle; a path spanning 10 to 20
        // with penSize 3 gives 7 to 23.
        rectF.left = rectF.left - penSize;
        rectF.right = rectF.right + penSize;
        rectF.top = rectF.top - penSize;
        rectF.bottom = rectF.bottom + penSize;
        return rectF;
    }

    @Override
    public float getPenSize() {
        return penSize;
    }


    public final PointF getCenterPoint(PointF point1, PointF point2) {
        return new PointF(0.5f * (point1.x + point2.x), 0.5f * (point1.y + point2.y));
    }

    @Override
    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public RectF lineTo(PenPoint point) {

        EventLogUtils.recordEvent("lineTo-", point.toString());
        Path path;
        RectF rectF;
        // The first lineTo after moveTo has no midpoint yet, so it draws straight to the first
        // midpoint; for last (0,0) and point (10,0) that line ends at (5,0).
        if (midPoint == null) {
            path = new Path();
            path.moveTo(lastPoint.point.x, lastPoint.point.y);
            toDrawPath.moveTo(lastPoint.point.x, lastPoint.point.y);
            midPoint = new PenPoint();
            midPoint.point = getCenterPoint(lastPoint.point, point.point);
            lastPoint = point.clone();

            path.lineTo(midPoint.point.x, midPoint.point.y);
            toDrawPath.lineTo(midPoint.point.x, midPoint.point.y);

        } else {
            // Continuing the example with point (10,10), the curve runs from (5,0) with control
            // (10,0) to the new midpoint (10,5).
            path = new Path();
            path.moveTo(midPoint.point.x, midPoint.point.y);
            midPoint.point = getCenterPoint(lastPoint.point, point.point);
            path.quadTo(lastPoint.point.x, lastPoint.point.y,
                    midPoint.point.x, midPoint.point.y);
            toDrawPath.quadTo(lastPoint.point.x, lastPoint.point.y,
                    midPoint.point.x, midPoint.point.y);
            lastPoint = point.clone();
        }
        rectF = new RectF();
        path.computeBounds(rectF, true);
        getCurrentToDrawPath().add(path);
        // The returned rectangle covers only the new segment and carries no pen-size padding.
        return rectF;
    }


    @Override
    public RectF moveTo(PenPoint point) {
        EventLogUtils.recordEvent("moveTo-", point.toString());
        lastPoint = point.clone();
        midPoint = null;
        Path path = new Path();
        path.moveTo(lastPoint.point.x, lastPoint.point.y);
        // A zero-length line means a tap with no movement still yields a segment in both paths.
        path.lineTo(lastPoint.point.x, lastPoint.point.y);
        toDrawPath.moveTo(lastPoint.point.x, lastPoint.point.y);
        toDrawPath.lineTo(lastPoint.point.x, lastPoint.point.y);
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        getCurrentToDrawPath().add(path);
        return rectF;
    }

}
