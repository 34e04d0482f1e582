/*
 * Draws a cone on a whiteboard as two strokes: a solid path holding the lower half of the base
 * ellipse plus the two slant sides meeting at the apex, and a dashed path holding the upper half
 * of the ellipse. createStrokes builds these from a drag gesture and records the apex and the
 * ellipse's bounding corners in the point fields. The JsonBean constructor restores the paints,
 * matrices and points, then rebuilds the same strokes through buildPaths with the saved matrix
 * applied. toJsonBean6 writes the points, fill colour, matrix and both stroke paints back out, and
 * drawContent fills each stroke's area with fillPaint.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

import java.util.List;

/**
 * 圆锥
 */
public class ElementCone extends PathListElement {
    /**
     * Apex (point0) and the corners of the base ellipse's bounding rectangle: point1 top-left,
     * point2 top-right, point3 bottom-right, point4 bottom-left, as set by createStrokes.
     * buildPaths rebuilds the shape from point0, point1, point2x and point4y only.
     */
    public float point0x, point0y, point1x, point1y, point2x, point2y, point3x, point3y, point4x, point4y;

    /**
     * Does not call initPaints; only the JsonBean constructor does.
     */
    public ElementCone() {
    }

    public ElementCone(ElementCone.JsonBean jsonbean) {
        // initPaints must run first: it allocates the 10-slot graphicalpoint array filled below
        // and creates paint, which buildPaths copies into each stroke.
        initPaints(jsonbean);
        // Both matrices start from the saved values; toJsonBean6 writes baocunMatrix back out,
        // while buildPaths applies matrix to the rebuilt paths.
        baocunMatrix.setValues(jsonbean.matrix);
        matrix.setValues(jsonbean.matrix);
        point0x = jsonbean.point0x;
        point0y = jsonbean.point0y;
        point1x = jsonbean.point1x;
        point1y = jsonbean.point1y;
        point2x = jsonbean.point2x;
        point2y = jsonbean.point2y;
        point3x = jsonbean.point3x;
        point3y = jsonbean.point3y;
        point4x = jsonbean.point4x;
        point4y = jsonbean.point4y;
        matrix.setValues(jsonbean.matrix);
        // graphicalpoint holds the five points as x,y pairs in point0 to point4 order.
        graphicalpoint[0] = point0x;
        graphicalpoint[1] = point0y;
        graphicalpoint[2] = point1x;
        graphicalpoint[3] = point1y;
        graphicalpoint[4] = point2x;
        graphicalpoint[5] = point2y;
        graphicalpoint[6] = point3x;
        graphicalpoint[7] = point3y;
        graphicalpoint[8] = point4x;
        graphicalpoint[9] = point4y;
        // Runs last because it reads the point fields, paint and matrix set above.
        buildPaths(jsonbean);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Fills the area enclosed by each stroke path, the dashed one included, with fillPaint:
        // the path becomes a Region clipped to its bounds truncated to whole pixels, and each
        // rectangle of that region is drawn.
        for (StrokePath strokePath : (List<StrokePath>) strokes) {
            Region region = new Region();
            RectF rectF = new RectF();
            strokePath.path.computeBounds(rectF, true);
            region.setPath(strokePath.path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            RegionIterator regionIterator = new RegionIterator(region);
            Rect rect = new Rect();
            while (regionIterator.next(rect)) {
                canvas.drawRect(rect, fillPaint);
            }
        }
    }

    /**
     * Rebuilds the two strokes from a drag from (x0, y0) to (x1, y1). The branch is chosen by drag
     * direction, and each one puts the base ellipse along the lower edge of the dragged box and
     * the apex at its top centre. If x1 equals x0 or y1 equals y0, no branch runs and the previous
     * strokes and points are kept and returned.
     */
    @Override
    public List createStrokes(Path path, Paint paint, float x0, float y0, float x1, float y1) {
        if (y1 > y0 && x1 > x0) {                // 从左上角开始画
            strokes.clear();
            Path path1 = new Path();
            RectF rect = new RectF();
            rect.left = x0;
            // Ellipse height is 4.5/15 = 0.3 of the box height. Example: x0=0, y0=0, x1=100,
            // y1=150 gives top 105, bottom 150, the ellipse's centre line at y 127.5 and the apex
            // at (50, 0).
            rect.top = y1 - Math.abs(y1 - y0) / 15 * 4.5f;
            rect.right = x1;
            rect.bottom = y1;
            float midx = (x0 + x1) / 2;
            Path path3 = new Path();
            // Starts at the left end (-180 degrees) and sweeps clockwise over the top to the right
            // end: the far half of the base, drawn dashed below.
            path3.addArc(rect, -180, 180);
            Path path2 = new Path();
            // 0 to 180 sweeps from the right end over the bottom to the left end, the near half
            // drawn solid.
            path2.addArc(rect, 0, 180);
            // The slant sides run from the ellipse's right end up to the apex and down to its left
            // end, in a new contour so they do not join the arc's end point.
            path2.moveTo(x1, (rect.top + rect.bottom) / 2);
            path2.lineTo(midx, y0);
            path2.lineTo(x0, (rect.top + rect.bottom) / 2);
            path1.addPath(path2);

            strokes.add(new StrokePath(path1, new Paint(paint)));
            Paint newPaint = new Paint(paint);
            // A separate Paint copy carries the dash effect so the solid stroke's paint is
            // unaffected; the dash pattern is also kept on the StrokePath, which toJsonBean6 uses
            // to tell the two strokes apart.
            newPaint.setPathEffect(new DashPathEffect(dashPattern, 0));
            strokes.add(new StrokePath(path3, newPaint, dashPattern, 0));

            // Points are recorded in the same untransformed coordinates that buildPaths later
            // reads back.
            point0x = midx;
            point0y = y0;
            point1x = rect.left;
            point1y = rect.top;
            point2x = rect.right;
            point2y = rect.top;
            point3x = rect.right;
            point3y = rect.bottom;
            point4x = rect.left;
            point4y = rect.bottom;
        } else if (y1 > y0 && x1 < x0) {         // 从右上角开始画
            strokes.clear();
            Path path1 = new Path();
            RectF rect = new RectF();
            rect.left = x1;
            rect.top = y1 - (y1 - y0) / 15 * 4.5f;
            rect.right = x0;
            rect.bottom = y1;

            Path path3 = new Path();
            path3.addArc(rect, -180, 180);
            Path path2 = new Path();
            path2.addArc(rect, 0, 180);
            path2.moveTo(x0, (rect.top + rect.bottom) / 2);
            float midx = (x0 + x1) / 2;
            path2.lineTo(midx, y0);
            path2.lineTo(x1, (rect.top + rect.bottom) / 2);
            path1.addPath(path2);

            strokes.add(new StrokePath(path1, new Paint(paint)));
            Paint newPaint = new Paint(paint);
            newPaint.setPathEffect(new DashPathEffect(dashPattern, 0));
            strokes.add(new StrokePath(path3, newPaint, dashPattern, 0));

            point0x = midx;
            point0y = y0;
            point1x = rect.left;
            point1y = rect.top;
            point2x = rect.right;
            point2y = rect.top;
            point3x = rect.right;
            point3y = rect.bottom;
            point4x = rect.left;
            point4y = rect.bottom;
        } else if (y1 < y0 && x1 > x0) {    // 从左下角开始画
            strokes.clear();
            Path path1 = new Path();
            RectF rect = new RectF();
            rect.left = x0;
            rect.top = y0 - Math.abs(y1 - y0) / 15 * 4.5f;
            rect.right = x1;
            rect.bottom = y0;
            float midx = (x0 + x1) / 2;

            Path path3 = new Path();
            path3.moveTo(midx, y1);
            path3.addArc(rect, -180, 180);

            Path path2 = new Path();
            path2.addArc(rect, 0, 180);
            path2.moveTo(x1, (rect.top + rect.bottom) / 2);
            path2.lineTo(midx, y1);
            path2.lineTo(x0, (rect.top + rect.bottom) / 2);
            path1.addPath(path2);


            strokes.add(new StrokePath(path1, new Paint(paint)));
            Paint newPaint = new Paint(paint);
            newPaint.setPathEffect(new DashPathEffect(dashPattern, 0));
            strokes.add(new StrokePath(path3, newPaint, dashPattern, 0));

            point0x = midx;
            point0y = y1;
            point1x = rect.left;
            point1y = rect.top;
            point2x = rect.right;
            point2y = rect.top;
            point3x = rect.right;
            point3y = rect.bottom;
            point4x = rect.left;
            point4y = rect.bottom;
        } else if (y1 < y0 && x1 < x0) {    // 从右下角开始画
            strokes.clear();
            Path path1 = new Path();
            RectF rect = new RectF();
            rect.left = x1;
            rect.top = y0 - Math.abs(y1 - y0) / 15 * 4.5f;
            rect.right = x0;
            rect.bottom = y0;
            float midx = (x0 + x1) / 2;

            Path path3 = new Path();
            path3.moveTo(midx, y1);
            path3.addArc(rect, -180, 180);

            Path path2 = new Path();
            path2.addArc(rect, 0, 180);
            path2.moveTo(x1, (rect.top + rect.bottom) / 2);
            path2.lineTo(midx, y1);
            path2.lineTo(x0, (rect.top + rect.bottom) / 2);
            path1.addPath(path2);

            strokes.add(new StrokePath(path1, new Paint(paint)));
            Paint newPaint = new Paint(paint);
            newPaint.setPathEffect(new DashPathEffect(dashPattern, 0));
            strokes.add(new StrokePath(path3, newPaint, dashPattern, 0));

            point0x = midx;
            point0y = y1;
            point1x = rect.left;
            point1y = rect.top;
            point2x = rect.right;
            point2y = rect.top;
            point3x = rect.right;
            point3y = rect.bottom;
            point4x = rect.left;
            point4y = rect.bottom;
        }
        // Returns the shared strokes list itself, not a copy.
        return strokes;
    }

    /**
     * Builds the solid stroke paint from localBean0 and the fill paint from fillColor; localBean0
     * must be non-null. A style name matching none of STROKE, FILL_AND_STROKE or FILL leaves the
     * Paint default style.
     */
    public void initPaints(JsonBean jsonbean) {
        graphicalpoint = new float[10];
        paint = new Paint();
        fillPaint = new Paint();
        if (jsonbean.localBean0.paintStyle.equals(Paint.Style.STROKE.name())) {      //线
            paint.setStyle(Paint.Style.STROKE);
        } else if (jsonbean.localBean0.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())) {     //有填充颜色
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else if (jsonbean.localBean0.paintStyle.equals(Paint.Style.FILL.name())) {     //有填充颜色
            paint.setStyle(Paint.Style.FILL);
        }
        // setColor also sets alpha from the colour's top byte, so setAlpha must follow it to take
        // effect.
        paint.setColor(jsonbean.localBean0.paintColor);
        paint.setAlpha(jsonbean.localBean0.alpha);
        paint.setStrokeWidth(jsonbean.localBean0.strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(jsonbean.localBean0.alpha);
        // fillPaint gets only a colour; its alpha comes from that colour and everything else from
        // Paint defaults.
        fillPaint.setColor(jsonbean.fillColor);
    }

    //构建PATHS
    public void buildPaths(JsonBean jsonbean) {
        // Rebuilds the same solid and dashed strokes as createStrokes from the saved points:
        // rectangle from point1 (left, top), point2x (right) and point4y (bottom), apex at point0.
        // The dash intervals and phase come from localBean1, which must be non-null.
        strokes.clear();
        Path path1 = new Path();
        RectF rect = new RectF();
        rect.left = point1x;
        rect.top = point1y;
        rect.right = point2x;
        rect.bottom = point4y;
        float x0 = point0x;
        float y0 = point0y;
        Path path3 = new Path();
        path3.addArc(rect, -180, 180);
        Path path2 = new Path();
        path2.addArc(rect, 0, 180);
        path2.moveTo(rect.right, (rect.top + rect.bottom) / 2);
        path2.lineTo(x0, y0);
        path2.lineTo(rect.left, (rect.top + rect.bottom) / 2);
        path1.addPath(path2);
        strokes.add(new StrokePath(path1, new Paint(paint)));
        Paint newPaint = new Paint(paint);
        newPaint.setPathEffect(new DashPathEffect(jsonbean.localBean1.dashIntervals, jsonbean.localBean1.dashPhase));
        strokes.add(new StrokePath(path3, newPaint, jsonbean.localBean1.dashIntervals, jsonbean.localBean1.dashPhase));
        // Points stay in untransformed coordinates, so the restored matrix is applied to the paths
        // here to put them back where they were saved.
        for (StrokePath path : (List<StrokePath>) strokes) {
            path.path.transform(matrix);
        }
    }

    /**
     * Serialises the element: the type code, points and baocunMatrix are copied, and each stroke's
     * paint is sorted by whether it has a dash array. With the two strokes built here, the solid
     * one fills localBean0 and the dashed one fills localBean1; if either kind were repeated, the
     * last one would win.
     */
    public JsonBean toJsonBean6() {
        ElementCone.JsonBean jsonbean = new ElementCone.JsonBean();
        // Saves baocunMatrix, not matrix, which scale and translation overwrite with only their
        // latest step.
        baocunMatrix.getValues(jsonbean.matrix);
        jsonbean.fillColor = fillPaint.getColor();
        jsonbean.elementType = getType();
        jsonbean.point0x = point0x;
        jsonbean.point0y = point0y;
        jsonbean.point1x = point1x;
        jsonbean.point1y = point1y;
        jsonbean.point2x = point2x;
        jsonbean.point2y = point2y;
        jsonbean.point3x = point3x;
        jsonbean.point3y = point3y;
        jsonbean.point4x = point4x;
        jsonbean.point4y = point4y;
        for (StrokePath strokePath : (List<StrokePath>) strokes) {
            if (strokePath.dashArray != null) {
                ElementFourPyramid.DashPaintBean dashPaintBean = new ElementFourPyramid.DashPaintBean();
                dashPaintBean.dashIntervals = strokePath.dashArray;
                dashPaintBean.paintColor = strokePath.paint.getColor();
                dashPaintBean.dashPhase = strokePath.dashPhase;
                dashPaintBean.paintStyle = strokePath.paint.getStyle().name();
                dashPaintBean.strokeWidth = strokePath.paint.getStrokeWidth();
                dashPaintBean.alpha = strokePath.paint.getAlpha();
                jsonbean.localBean1 = dashPaintBean;
            } else {
                ElementFourPyramid.PaintBean paintBean = new ElementFourPyramid.PaintBean();
                paintBean.paintColor = strokePath.paint.getColor();
                paintBean.paintStyle = strokePath.paint.getStyle().name();
                paintBean.strokeWidth = strokePath.paint.getStrokeWidth();
                paintBean.alpha = strokePath.paint.getAlpha();
                jsonbean.localBean0 = paintBean;
            }
        }
        return jsonbean;
    }

    @Override
    public int getType() {
        // Element type code, also written to elementType by toJsonBean6.
        return 26;
    }

    @Override
    public void scale(Matrix m) {
        // After the superclass handles m, matrix is replaced by m alone and each path is
        // transformed by it, so the paths build up every step while matrix holds only the most
        // recent one. The point fields are not changed here.
        super.scale(m);
        matrix.reset();
        matrix.postConcat(m);
        for (StrokePath path : (List<StrokePath>) strokes) {
            path.path.transform(matrix);
        }
    }

    @Override
    public void translation(Matrix m) {
        // Same pattern as scale: the paths are moved by m in place and matrix keeps only this
        // step.
        super.translation(m);
        matrix.reset();
        matrix.postConcat(m);
        for (StrokePath path : (List<StrokePath>) strokes) {
            path.path.transform(matrix);
        }
    }

    /**
     * Saved form of the cone: the points in untransformed coordinates, the fill colour, the
     * inherited matrix, localBean0 for the solid stroke paint and localBean1 for the dashed stroke
     * paint and pattern.
     */
    public static class JsonBean extends BaseElement.BaseJsonBean {
        public float point0x, point0y, point1x, point1y, point2x, point2y, point3x, point3y, point4x, point4y;
        public int fillColor;
        public ElementFourPyramid.PaintBean localBean0;
        public ElementFourPyramid.DashPaintBean localBean1;
    }
}
