/*
 * Draws a triangular pyramid inside a drag rectangle as two strokes: a solid outline that includes
 * the visible front edge, and a dashed hidden base edge. createStrokes picks one of four drag
 * directions, rebuilds the stroke list and records four vertices in point0 to point3. drawContent
 * fills each stroke's area with fillPaint by rasterising it into a Region. scale and translation
 * transform every stroke path by the given step only. toJsonBean saves the vertices, the fill
 * colour, baocunMatrix and one paint description for each kind of stroke.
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

public class ElementTriangularPyramid extends PathListElement {
    /**
     * Vertices as createStrokes fills them: point0 is the apex, point1 the left corner, point2 the
     * right corner and point3 the front bottom corner. scale and translation do not update these
     * fields.
     */
    public float point0x, point0y;
    public float point1x, point1y;
    public float point2x, point2y;
    public float point3x, point3y;

    public ElementTriangularPyramid(){
        super();
        initPaints();
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Each stroke path becomes a Region clipped to its bounds, truncated to ints. The region's
        // rectangles are then filled one by one, so the fill follows the path's enclosed area at
        // pixel resolution.
        for (StrokePath stroke : (List<StrokePath>) strokes) {
            Region region1 = new Region();

            // 获取路径的边界
            RectF bounds = new RectF();
            stroke.path.computeBounds(bounds, true);
            // 转换为 Region（离散像素）
            region1.setPath(stroke.path, new Region((int) bounds.left, (int) bounds.top,
                    (int) bounds.right, (int) bounds.bottom));
            RegionIterator iterator = new RegionIterator(region1);
            Rect rect = new Rect();
            while (iterator.next(rect)) {
                // 用 fillPaint 填充矩形区域
                canvas.drawRect(rect, fillPaint);
            }
        }
    }

    @Override
    public List createStrokes(Path path, Paint paint, float x1, float y1, float x2, float y2) {
        // Branches on drag direction. If x2 equals x1 or y2 equals y1, no branch runs and the
        // previous strokes come back unchanged. The path argument is not read, and the paint is
        // copied for each stroke.
        if (y2 > y1 && x2 > x1){
            strokes.clear();
            Path trianglePath = new Path();
            // Down-right drag. In fractions of the box, the apex is at mid-width on the top edge,
            // the left corner at 5/6 of the height, the front corner at 3/4 of the width on the
            // bottom edge, and the right corner at 3/4 of the height. For example, (0,0)-(120,60)
            // gives apex (60,0), left (0,50), front (90,60) and right (120,45).
            point0x = (x1 + x2) / 2;
            point0y = y1;
            trianglePath.moveTo(point0x, y1);point1x = x1;
            point1y = y1 + (y2 - y1) / 6 * 5;
            trianglePath.lineTo(x1,  point1y);
            point3x = x1 + (x2 - x1) / 4 * 3;point3y = y2;
            trianglePath.lineTo(point3x, y2);point2x = x2;
            point2y = y1 + (y2 - y1) / 4 * 3;
            trianglePath.lineTo(x2, point2y);
            // The outline runs apex, left, front, right and back to the apex; the apex-to-front
            // edge is appended below as a separate contour of the same solid stroke.
            trianglePath.lineTo(point0x, point0y);

            Path light = new Path();
            light.moveTo(point0x, point0y);
            light.lineTo(point3x, point3y);
            trianglePath.addPath(light);

            // The left-to-right base edge lies behind the front face, so it gets its own stroke
            // with a dash effect. Its dash array and phase 0 are kept on the StrokePath, which is
            // how toJsonBean tells it apart.
            Path bottomLine = new Path();
            bottomLine.moveTo(x1, point1y);
            bottomLine.lineTo(x2, point2y);
            Paint _bottomLine = new Paint(paint);
            _bottomLine.setPathEffect(new DashPathEffect(dashPattern, 0));
            // The dashed stroke is added before the solid outline, so it comes first in strokes.
            strokes.add(new StrokePath(bottomLine, _bottomLine, dashPattern, 0));

            strokes.add(new StrokePath(trianglePath, new Paint(paint)));
        }else if (y2 < y1 && x2 > x1){
            strokes.clear();
            Path trianglePath = new Path();
            float pointA[] = {(x1 + x2) / 2, y2};
            float pointB[] = {x2, y2 + Math.abs(y2 - y1) / 4 * 3};
            float pointC[] = {x1 + Math.abs(x2 - x1) / 4 * 3, y1};
            float pointD[] = {x1, y2 + Math.abs(y2 - y1) / 6 * 5};
            trianglePath.moveTo(pointA[0], pointA[1]);
            trianglePath.lineTo(pointD[0], pointD[1]);
            trianglePath.lineTo(pointC[0], pointC[1]);
            trianglePath.lineTo(pointB[0], pointB[1]);
            trianglePath.lineTo(pointA[0], pointA[1]);

            Path light = new Path();
            light.moveTo(pointA[0], pointA[1]);
            light.lineTo(pointC[0], pointC[1]);
            trianglePath.addPath(light);

            Path bottomLine = new Path();
            bottomLine.moveTo(pointD[0], pointD[1]);
            bottomLine.lineTo(pointB[0], pointB[1]);
            Paint _bottomLine = new Paint(paint);
            _bottomLine.setPathEffect(new DashPathEffect(dashPattern, 0));
            strokes.add(new StrokePath(bottomLine, _bottomLine, dashPattern, 0));

            strokes.add(new StrokePath(trianglePath, new Paint(paint)));

            // Fields are written in the same apex, left, right, front order as in the first
            // branch.
            this.point0x = pointA[0];this.point0y = pointA[1];
            this.point1x = pointD[0];this.point1y = pointD[1];
            this.point2x = pointB[0];this.point2y = pointB[1];
            this.point3x = pointC[0];this.point3y = pointC[1];
        }else if (y2 < y1 && x2 < x1){
            strokes.clear();
            Path trianglePath = new Path();
            float pointA[] = {(x1 + x2) / 2, y2};
            float pointB[] = {x1, y2 + Math.abs(y2 - y1) / 4 * 3};
            float pointC[] = {x2 + Math.abs(x2 - x1) / 4 * 3, y1};
            float pointD[] = {x2, y2 + Math.abs(y2 - y1) / 6 * 5};
            trianglePath.moveTo(pointA[0], pointA[1]);
            trianglePath.lineTo(pointD[0], pointD[1]);
            trianglePath.lineTo(pointC[0], pointC[1]);
            trianglePath.lineTo(pointB[0], pointB[1]);
            trianglePath.lineTo(pointA[0], pointA[1]);

            Path light = new Path();
            light.moveTo(pointA[0], pointA[1]);
            light.lineTo(pointC[0], pointC[1]);
            trianglePath.addPath(light);

            Path bottomLine = new Path();
            bottomLine.moveTo(pointD[0], pointD[1]);
            bottomLine.lineTo(pointB[0], pointB[1]);
            Paint _bottomLine = new Paint(paint);
            _bottomLine.setPathEffect(new DashPathEffect(dashPattern, 0));
            strokes.add(new StrokePath(bottomLine, _bottomLine, dashPattern, 0));

            strokes.add(new StrokePath(trianglePath, new Paint(paint)));

            this.point0x = pointA[0];this.point0y = pointA[1];
            this.point1x = pointD[0];this.point1y = pointD[1];
            this.point2x = pointB[0];this.point2y = pointB[1];
            this.point3x = pointC[0];this.point3y = pointC[1];
        }else if (y2 > y1 && x2 < x1){
            strokes.clear();
            Path trianglePath = new Path();
            float pointA[] = {(x1 + x2) / 2, y1};
            float pointB[] = {x1, y1 + Math.abs(y2 - y1) / 4 * 3};
            float pointC[] = {x2 + Math.abs(x2 - x1) / 4 * 3, y2};
            float pointD[] = {x2, y1 + Math.abs(y2 - y1) / 6 * 5};
            trianglePath.moveTo(pointA[0], pointA[1]);
            trianglePath.lineTo(pointD[0], pointD[1]);
            trianglePath.lineTo(pointC[0], pointC[1]);
            trianglePath.lineTo(pointB[0], pointB[1]);
            trianglePath.lineTo(pointA[0], pointA[1]);

            Path light = new Path();
            light.moveTo(pointA[0], pointA[1]);
            light.lineTo(pointC[0], pointC[1]);
            trianglePath.addPath(light);

            Path bottomLine = new Path();
            bottomLine.moveTo(pointD[0], pointD[1]);
            bottomLine.lineTo(pointB[0], pointB[1]);
            Paint _bottomLine = new Paint(paint);
            _bottomLine.setPathEffect(new DashPathEffect(dashPattern, 0));
            strokes.add(new StrokePath(bottomLine, _bottomLine, dashPattern, 0));

            strokes.add(new StrokePath(trianglePath, new Paint(paint)));

            this.point0x = pointA[0];this.point0y = pointA[1];
            this.point1x = pointD[0];this.point1y = pointD[1];
            this.point2x = pointB[0];this.point2y = pointB[1];
            this.point3x = pointC[0];this.point3y = pointC[1];
        }
        return strokes;
    }

    public void initPaints() {
        // Eight floats, room for the four vertex pairs.
        graphicalpoint = new float[8];
        paint = new Paint();
        fillPaint = new Paint();
    }

    public static class JsonBean extends BaseElement.BaseJsonBean {
        /**
         * Describes the solid outline paint, while localBean1 describes the dashed one; both reuse
         * ElementFourPyramid's bean types.
         */
        public ElementFourPyramid.PaintBean localBean0;
        public ElementFourPyramid.DashPaintBean localBean1;
        public int fillColor;
        float point0x,point0y;
        float point1x,point1y;
        float point2x,point2y;
        float point3x,point3y;
    }

    public JsonBean toJsonBean() {
        ElementTriangularPyramid.JsonBean bean = new ElementTriangularPyramid.JsonBean();
        bean.fillColor = this.fillPaint.getColor();
        this.baocunMatrix.getValues(bean.matrix);
        bean.elementType = getType();
        // Vertices are saved as created, in untransformed coordinates, next to baocunMatrix.
        bean.point0x = point0x;bean.point0y = point0y;
        bean.point1x = point1x;bean.point1y = point1y;
        bean.point2x = point2x;bean.point2y = point2y;
        bean.point3x = point3x;bean.point3y = point3y;
        // Strokes are sorted by whether they carry a dash array. The two strokes from
        // createStrokes fill one bean of each kind; a later stroke of the same kind would
        // overwrite an earlier one.
        for (StrokePath stroke : (List<StrokePath>) strokes) {
            if (stroke.dashArray != null) {
                ElementFourPyramid.DashPaintBean localPaint1 = new ElementFourPyramid.DashPaintBean();
                localPaint1.dashIntervals = stroke.dashArray;
                localPaint1.paintColor = stroke.paint.getColor();
                localPaint1.dashPhase = stroke.dashPhase;
                localPaint1.paintStyle = stroke.paint.getStyle().name();
                localPaint1.strokeWidth = stroke.paint.getStrokeWidth();

                bean.localBean1 = localPaint1;
            } else {
                ElementFourPyramid.PaintBean localPaint0 = new ElementFourPyramid.PaintBean();
                localPaint0.paintColor = stroke.paint.getColor();
                localPaint0.paintStyle = stroke.paint.getStyle().name();
                localPaint0.strokeWidth = stroke.paint.getStrokeWidth();

                bean.localBean0 = localPaint0;
            }
        }
        return bean;
    }

    @Override
    public int getType() {
        return 27;
    }

    @Override
    public void scale(Matrix scaleMatrix) {
        super.scale(scaleMatrix);
        // matrix is reset so that only this step is applied to every stroke path; the vertex
        // fields do not move.
        this.matrix.reset();
        this.matrix.postConcat(scaleMatrix);
        for (final StrokePath stroke : (List<StrokePath>) strokes) {
            stroke.path.transform(this.matrix);
        }
    }

    @Override
    public void translation(Matrix translationMatrix) {
        super.translation(translationMatrix);
        // Same step-only transform as scale, applied to every stroke path.
        this.matrix.reset();
        this.matrix.postConcat(translationMatrix);
        for (final StrokePath stroke : (List<StrokePath>) strokes) {
            stroke.path.transform(this.matrix);
        }
    }

}
