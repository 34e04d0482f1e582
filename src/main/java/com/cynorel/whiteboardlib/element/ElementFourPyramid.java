/*
 * Builds a square-pyramid figure from a dragged rectangle, fills it and exports it. createStrokes
 * turns each of the four drag directions into the same layout: an apex on the smaller y and a
 * parallelogram base on the larger y. It splits the edges into a dashed stroke for the three
 * hidden edges and a solid stroke for the outline plus one front edge. The five corners are kept
 * in the point fields and copied into graphicalpoint. drawContent fills the stroke regions with
 * fillPaint, scale and translation transform the stroke paths in place, and toJsonBean9 copies
 * corners, matrix and both paints into a JsonBean.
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
 * 四棱锥图形元素
 */
public class ElementFourPyramid extends PathListElement {
    /**
     * Corners from the last createStrokes call: point0 is the apex, point1 the base corner reached
     * only by dashed edges, point2 the corner on the larger-x edge at 3/5 height, point3 the base
     * corner at 2/3 width, and point4 the base corner at the smaller x.
     */
    public float point0x, point0y, point1x, point1y, point2x, point2y, point3x, point3y, point4x, point4y;

    /**
     * initPaints must run before createStrokes writes ten values into graphicalpoint, and before
     * drawContent and toJsonBean9 read fillPaint.
     */
    public ElementFourPyramid() {
        super();
        initPaints();
    }


    /**
     * Fills each stroke's area with fillPaint. The path becomes a Region clipped to its bounds,
     * and that Region is drawn as the rectangles it decomposes into.
     */
    @Override
    public void drawContent(Canvas canvas) {
        Region region;
        RegionIterator regionIterator;
        Rect rect;
        for (StrokePath strokePath : strokes) {
            region = new Region();
            RectF rectf = new RectF();
            strokePath.path.computeBounds(rectf, true);
            // The clip uses the path bounds with each edge cast to int, which truncates toward
            // zero, so fractional edges are cut to whole pixels.
            region.setPath(strokePath.path, new Region((int) rectf.left, (int) rectf.top, (int) rectf.right, (int) rectf.bottom));
            regionIterator = new RegionIterator(region);
            rect = new Rect();
            // next writes each successive rectangle of the region into rect and returns false when
            // none are left, so the loop covers the filled path at whole-pixel resolution.
            while (regionIterator.next(rect)) {
                canvas.drawRect(rect, fillPaint);
            }
        }
    }

    /**
     * Rebuilds strokes only when the drag rectangle has nonzero width and height. The four
     * branches are mutually exclusive, and each clears strokes, then adds the dashed stroke first
     * and the solid stroke second. Every branch puts the apex on the smaller y, so any drag
     * direction gives the same upright pyramid. With zero width or height no branch runs: strokes
     * and the point fields keep their previous contents, which are copied into graphicalpoint
     * again.
     */
    @Override
    public List createStrokes(Path path, Paint paint, float left, float top, float right, float bottom) {

        if (bottom > top && right > left) {
            strokes.clear();
            Path solidPath = new Path();

            // Example with left 0, top 0, right 300, bottom 500: apex (150, 0), point4 (0, 500),
            // point3 (200, 500), point2 (300, 300), and later point1 (100, 300). Base corners sit
            // at thirds of the width, and the far base edge is at 3/5 of the height.
            float aPointx1 = (left + right) / 2;
            float aPointy1 = top;
            point0x = aPointx1;
            point0y = aPointy1;
            solidPath.moveTo(aPointx1, aPointy1);

            float aPointx2 = left;
            float aPointy2 = bottom;
            point4x = aPointx2;
            point4y = aPointy2;
            solidPath.lineTo(aPointx2, aPointy2);

            float aPointx3 = (right - left) / 3 * 2 + left;
            float aPointy3 = bottom;
            point3x = aPointx3;
            point3y = aPointy3;
            solidPath.lineTo(aPointx3, aPointy3);

            float aPointx4 = right;
            float aPointy4 = (bottom - top) / 5 * 3 + top;
            point2x = aPointx4;
            point2y = aPointy4;
            solidPath.lineTo(aPointx4, aPointy4);

            // Closing back to the apex makes the outline a closed quadrilateral through apex,
            // point4, point3 and point2. The apex-to-point3 edge is appended as a separate contour
            // so it is drawn without joining the outline.
            solidPath.lineTo(point0x, point0y);

            Path sPath1 = new Path();
            sPath1.moveTo(point0x, point0y);
            sPath1.lineTo(point3x, point3y);
            solidPath.addPath(sPath1);

            // The dashed stroke holds the three hidden edges that meet at point1: from point4, on
            // to point2, and up to the apex.
            Path dashPath = new Path();
            dashPath.moveTo(point4x, point4y);

            aPointx2 = (right - left) / 3 + left;
            aPointy2 = (bottom - top) / 5 * 3 + top;
            point1x = aPointx2;
            point1y = aPointy2;
            dashPath.lineTo(aPointx2, aPointy2);
            // This end point equals point2, recomputed from the same formula instead of being read
            // back from the field.
            dashPath.lineTo(right, (bottom - top) / 5 * 3 + top);

            Path sPath2 = new Path();
            sPath2.moveTo((left + right) / 2, top);
            sPath2.lineTo(aPointx2, aPointy2);
            dashPath.addPath(sPath2);

            // The copies leave the caller's paint unchanged. Only the dashed copy gets a
            // DashPathEffect from dashPattern at phase 0, and its StrokePath records that pattern
            // and phase, which toJsonBean9 later uses to tell the strokes apart.
            Paint dashPaint = new Paint(paint);
            DashPathEffect pathEffect = new DashPathEffect(dashPattern, 0);
            dashPaint.setPathEffect(pathEffect);
            strokes.add(new StrokePath(dashPath, dashPaint, dashPattern, 0f));
            // strokes now holds the dashed stroke at index 0 and the solid one at index 1.
            strokes.add(new StrokePath(solidPath, new Paint(paint)));
        }
        // end point below and to the left of the start point
        if (bottom > top && right < left) {
            strokes.clear();
            // Here right is the smaller x, so offsets are measured from right. Left 300, top 0,
            // right 0, bottom 500 gives apex (150, 0), point2 (100, 300), point3 (300, 300),
            // point4 (200, 500) and point5 (0, 500), the same corners as the first branch.
            float[] point1 = new float[]{(left + right) / 2, top};
            float[] point2 = new float[]{right + Math.abs(right - left) / 3, top + (Math.abs(bottom - top)) / 5 * 3};
            float[] point3 = new float[]{left, top + (Math.abs(bottom - top)) / 5 * 3};
            float[] point4 = new float[]{right + (Math.abs(right - left) / 3 * 2), bottom};
            float[] point5 = new float[]{right, bottom};

            Path solidPath = new Path();
            solidPath.moveTo(point1[0], point1[1]);
            solidPath.lineTo(point5[0], point5[1]);
            solidPath.lineTo(point4[0], point4[1]);
            solidPath.lineTo(point3[0], point3[1]);
            solidPath.lineTo(point1[0], point1[1]);
            Path sPath1 = new Path();
            sPath1.moveTo(point1[0], point1[1]);
            sPath1.lineTo(point4[0], point4[1]);
            solidPath.addPath(sPath1);

            Path dashPath = new Path();
            dashPath.moveTo(point5[0], point5[1]);
            dashPath.lineTo(point2[0], point2[1]);
            dashPath.lineTo(point1[0], point1[1]);

            Path sPath2 = new Path();
            sPath2.moveTo(point2[0], point2[1]);
            sPath2.lineTo(point3[0], point3[1]);
            dashPath.addPath(sPath2);

            Paint dashPaint = new Paint(paint);
            DashPathEffect pathEffect = new DashPathEffect(dashPattern, 0);
            dashPaint.setPathEffect(pathEffect);
            strokes.add(new StrokePath(dashPath, dashPaint, dashPattern, 0f));
            strokes.add(new StrokePath(solidPath, new Paint(paint)));
            // The local arrays go into the fields shifted by one, so point0 is the apex and point1
            // the dashed corner, matching the first branch's field layout.
            this.point0x = point1[0];
            this.point0y = point1[1];
            this.point1x = point2[0];
            this.point1y = point2[1];
            this.point2x = point3[0];
            this.point2y = point3[1];
            this.point3x = point4[0];
            this.point3y = point4[1];
            this.point4x = point5[0];
            this.point4y = point5[1];

        }

        // heightDiff is the sign of bottom minus top as -1, 0 or 1; the remaining branches test
        // only the negative case.
        int heightDiff = bottom < top ? -1 : bottom == top ? 0 : 1;
        // end point above and to the left of the start point
        if (heightDiff < 0 && right < left) {
            strokes.clear();
            // With bottom above top, bottom is the smaller y, so the apex goes on bottom and the
            // base on top, and the 3/5 level is measured down from bottom.
            float[] point1 = new float[]{(left + right) / 2, bottom};
            float[] point2 = new float[]{right + Math.abs(right - left) / 3, bottom + (Math.abs(bottom - top)) / 5 * 3};
            float[] point3 = new float[]{left, bottom + (Math.abs(bottom - top)) / 5 * 3};
            float[] point4 = new float[]{right + (Math.abs(right - left) / 3 * 2), top};
            float[] point5 = new float[]{right, top};

            Path solidPath = new Path();
            solidPath.moveTo(point1[0], point1[1]);
            solidPath.lineTo(point5[0], point5[1]);
            solidPath.lineTo(point4[0], point4[1]);
            solidPath.lineTo(point3[0], point3[1]);
            solidPath.lineTo(point1[0], point1[1]);
            Path sPath1 = new Path();
            sPath1.moveTo(point1[0], point1[1]);
            sPath1.lineTo(point4[0], point4[1]);
            solidPath.addPath(sPath1);

            Path dashPath = new Path();
            dashPath.moveTo(point5[0], point5[1]);
            dashPath.lineTo(point2[0], point2[1]);
            dashPath.lineTo(point1[0], point1[1]);

            Path sPath2 = new Path();
            sPath2.moveTo(point2[0], point2[1]);
            sPath2.lineTo(point3[0], point3[1]);
            dashPath.addPath(sPath2);

            Paint dashPaint = new Paint(paint);
            DashPathEffect pathEffect = new DashPathEffect(dashPattern, 0);
            dashPaint.setPathEffect(pathEffect);
            strokes.add(new StrokePath(dashPath, dashPaint, dashPattern, 0f));
            strokes.add(new StrokePath(solidPath, new Paint(paint)));
            this.point0x = point1[0];
            this.point0y = point1[1];
            this.point1x = point2[0];
            this.point1y = point2[1];
            this.point2x = point3[0];
            this.point2y = point3[1];
            this.point3x = point4[0];
            this.point3y = point4[1];
            this.point4x = point5[0];
            this.point4y = point5[1];
        }
        // end point above and to the right of the start point
        if (heightDiff < 0 && right > left) {
            strokes.clear();
            // Mirror of the previous branch with left as the smaller x: offsets start at left, and
            // the corner at the smaller x is (left, top).
            float[] point1 = new float[]{(left + right) / 2, bottom};
            float[] point2 = new float[]{left + Math.abs(right - left) / 3, bottom + (Math.abs(bottom - top)) / 5 * 3};
            float[] point3 = new float[]{right, bottom + (Math.abs(bottom - top)) / 5 * 3};
            float[] point4 = new float[]{left + (Math.abs(right - left) / 3 * 2), top};
            float[] point5 = new float[]{left, top};

            Path solidPath = new Path();
            solidPath.moveTo(point1[0], point1[1]);
            solidPath.lineTo(point5[0], point5[1]);
            solidPath.lineTo(point4[0], point4[1]);
            solidPath.lineTo(point3[0], point3[1]);
            solidPath.lineTo(point1[0], point1[1]);
            Path sPath1 = new Path();
            sPath1.moveTo(point1[0], point1[1]);
            sPath1.lineTo(point4[0], point4[1]);
            solidPath.addPath(sPath1);

            Path dashPath = new Path();
            dashPath.moveTo(point5[0], point5[1]);
            dashPath.lineTo(point2[0], point2[1]);
            dashPath.lineTo(point1[0], point1[1]);

            Path sPath2 = new Path();
            sPath2.moveTo(point2[0], point2[1]);
            sPath2.lineTo(point3[0], point3[1]);
            dashPath.addPath(sPath2);

            Paint dashPaint = new Paint(paint);
            DashPathEffect pathEffect = new DashPathEffect(dashPattern, 0);
            dashPaint.setPathEffect(pathEffect);
            strokes.add(new StrokePath(dashPath, dashPaint, dashPattern, 0f));
            strokes.add(new StrokePath(solidPath, new Paint(paint)));
            this.point0x = point1[0];
            this.point0y = point1[1];
            this.point1x = point2[0];
            this.point1y = point2[1];
            this.point2x = point3[0];
            this.point2y = point3[1];
            this.point3x = point4[0];
            this.point3y = point4[1];
            this.point4x = point5[0];
            this.point4y = point5[1];
        }
        // graphicalpoint receives the five corners as x,y pairs in field order; this runs even
        // when no branch did.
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

        return strokes;
    }

    /**
     * Allocates graphicalpoint for five x,y pairs and replaces both paints with new default Paint
     * objects.
     */
    public void initPaints() {
        graphicalpoint = new float[10];
        paint = new Paint();
        fillPaint = new Paint();
    }


    /**
     * Snapshot of baocunMatrix, fill color, type and the five corners, with paint beans taken from
     * strokes. A stroke with a null dashArray becomes localBean0, any other becomes localBean1. If
     * several strokes share a kind the last wins, and with no strokes both stay null. alpha keeps
     * its default 255 because only color, style and width are read.
     */
    public JsonBean toJsonBean9() {
        JsonBean jsonBean = new JsonBean();
        baocunMatrix.getValues(jsonBean.matrix);
        jsonBean.fillColor = fillPaint.getColor();
        jsonBean.elementType = getType();
        jsonBean.point0x = point0x;
        jsonBean.point0y = point0y;
        jsonBean.point1x = point1x;
        jsonBean.point1y = point1y;
        jsonBean.point2x = point2x;
        jsonBean.point2y = point2y;
        jsonBean.point3x = point3x;
        jsonBean.point3y = point3y;
        jsonBean.point4x = point4x;
        jsonBean.point4y = point4y;
        for (StrokePath strokePath : strokes) {
            if (strokePath.dashArray == null) {
                PaintBean paintBean = new PaintBean();
                paintBean.paintColor = strokePath.paint.getColor();
                paintBean.paintStyle = strokePath.paint.getStyle().name();
                paintBean.strokeWidth = strokePath.paint.getStrokeWidth();
                jsonBean.localBean0 = paintBean;
            } else {
                DashPaintBean paintBean = new DashPaintBean();
                paintBean.dashIntervals = strokePath.dashArray;
                paintBean.paintColor = strokePath.paint.getColor();
                paintBean.dashPhase = strokePath.dashPhase;
                paintBean.paintStyle = strokePath.paint.getStyle().name();
                paintBean.strokeWidth = strokePath.paint.getStrokeWidth();
                jsonBean.localBean1 = paintBean;
            }
        }
        return jsonBean;
    }

    @Override
    public int getType() {
        // Type code 28, which toJsonBean9 writes into elementType.
        return 28;
    }

    /**
     * After the superclass step, matrix is reset to hold only dstDown, so each stroke path is
     * transformed in place by this call's matrix alone. This method does not change the point
     * fields or graphicalpoint.
     */
    @Override
    public void scale(Matrix dstDown) {
        super.scale(dstDown);
        matrix.reset();
        matrix.postConcat(dstDown);
        for (StrokePath strokePath : strokes) {
            strokePath.path.transform(matrix);
        }
    }

    /**
     * Same pattern as scale: the stroke paths move by dstDiyiTime alone, while the point fields
     * keep their values.
     */
    @Override
    public void translation(Matrix dstDiyiTime) {
        super.translation(dstDiyiTime);
        matrix.reset();
        matrix.postConcat(dstDiyiTime);
        for (StrokePath strokePath : strokes) {
            strokePath.path.transform(matrix);
        }
    }


    /**
     * localBean0 holds the solid stroke's paint and localBean1 the dashed one. The corner fields
     * have package access, unlike the other fields.
     */
    public static class JsonBean extends BaseElement.BaseJsonBean {
        public DashPaintBean localBean1;
        public PaintBean localBean0;
        public int fillColor;
        float point0x, point0y, point1x, point1y, point2x, point2y, point3x, point3y, point4x, point4y;
    }

    /**
     * dashIntervals receives the stroke's own dashArray reference, not a copy.
     */
    public static class DashPaintBean {
        public int alpha = 255;
        public int paintColor;
        public String paintStyle;
        public float strokeWidth;
        public float[] dashIntervals;
        public float dashPhase;
    }

    /**
     * Counterpart of DashPaintBean for the solid stroke, without the dash fields.
     */
    public static class PaintBean {
        public int alpha = 255;
        public int paintColor;
        public String paintStyle;
        public float strokeWidth;
    }
}
