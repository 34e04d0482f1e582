/*
 * Builds and draws a cylinder shape from a drag rectangle as three stroked paths: a near-full top
 * ellipse, an outline made of the left side, the front half of the bottom ellipse and the right
 * side, and a dashed back half of the bottom ellipse. createStrokes derives this geometry from the
 * drag corners and records the key points and both ellipse bounds. toBean writes those out with
 * the paint settings and the baocunMatrix values, and the bean constructor rebuilds the paths from
 * the saved points and then transforms them by the saved matrix. drawContent fills each path's
 * enclosed area with fillPaint, and scale and translation bake each incremental matrix into the
 * stored paths.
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

public class ElementYuanzhuti extends PathListElement {

    /**
     * Untransformed endpoints of the side lines, stored as x, y pairs in drag coordinates; the
     * paths are transformed later but these arrays are not.
     */
    public float[] leftLineTop = new float[2];
    public float[] leftLineButtom = new float[2];
    public float[] rightLineTop = new float[2];
    /**
     * Bounds of the top and bottom ellipses, in the same untransformed coordinates.
     */
    public RectF topRectF = new RectF();
    public RectF buttomRectF = new RectF();


    public ElementYuanzhuti() {
        initPaints();
    }

    /**
     * The geometry fields take the bean's own arrays and rects rather than copies. matrix must be
     * set before initFromBean, because that method transforms the rebuilt paths by it, and
     * initPaints must run first so that fillPaint exists.
     */
    public ElementYuanzhuti(JsonBean bean) {
        initPaints();

        //给成员变量的赋值
        this.leftLineTop = bean.leftLineTop;
        this.leftLineButtom = bean.leftLineButtom;
        this.rightLineTop = bean.rightLineTop;
        this.topRectF = bean.topRectF;
        this.buttomRectF = bean.buttomRectF;

        this.matrix.setValues(bean.matrix);

        initFromBean(bean);
    }

    @Override
    public void drawContent(Canvas canvas) {
        //这里多个组件组合而成的图形必须采用填充一条轨迹的方法进行填充
        //先计算出每个轨迹的组成rect形状部分
        for (StrokePath strokePath : strokes) {
            // Region works in integer pixels, so the path's float bounds are truncated to an int
            // clip; setPath keeps only the area inside both, and the iterator then yields that
            // area as rectangles.
            Region region = new Region();
            RectF rectF = new RectF();
            strokePath.path.computeBounds(rectF, true);
            region.setPath(strokePath.path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            RegionIterator regionIterator = new RegionIterator(region);
            Rect rect = new Rect();
            while (regionIterator.next(rect)) {
                // Filling the decomposed rectangles fills the whole enclosed area of each stroke
                // path with fillPaint, whatever the style of the stroke paint.
                canvas.drawRect(rect,fillPaint);
            }
        }
    }

    @Override
    public List createStrokes(Path path, Paint paint, float x, float y, float x1, float y1) {
        // The four branches differ only in which corner the drag started from; each puts the
        // ellipses and lines at the smaller x and y. When x1 equals x or y1 equals y, no branch
        // matches and the previous strokes are returned unchanged.
        if (x1 > x && y1 > y) {
            {
                Path path2 = new Path();
                // Clearing first means each drag update replaces the three strokes instead of
                // stacking them.
                strokes.clear();
                topRectF.left = x;
                topRectF.top = y;
                topRectF.right = x1;
                // Each ellipse takes 4.5/15 (30%) of the drag height. For example, a drag from
                // (0,0) to (100,150) gives topRectF 0,0,100,45 and buttomRectF 0,105,100,150.
                topRectF.bottom = y + (y1 - y) / 15f * 4.5f;

                buttomRectF.left = x;
                buttomRectF.top = y1 - (y1 - y) / 15f * 4.5f;
                buttomRectF.right = x1;
                buttomRectF.bottom = y1;

                // Side lines run between the ellipse centre heights: in the example, yValue is
                // 22.5 and yValue1 is 127.5, and yValue2 repeats yValue for the right side.
                float yValue = (topRectF.top + topRectF.bottom) / 2;
                float yValue1 = (buttomRectF.top + buttomRectF.bottom) / 2;
                float yValue2 = (topRectF.top + topRectF.bottom) / 2;

                Path linePath = new Path();
                Path topArc = new Path();
                // From the leftmost point the top ellipse sweeps just under a full turn, so it is
                // drawn as one open arc.
                topArc.arcTo(topRectF, -180f, 359.9f);
                linePath.moveTo(x, yValue);
                linePath.lineTo(x, yValue1);

                Path buttomArc = new Path();
                // In Android's y-down angles, a positive sweep from -180 passes through -90, the
                // top of the ellipse, so this dashed stroke is the hidden back half.
                buttomArc.arcTo(buttomRectF, -180f, 180f);
                // A negative sweep from -180 passes through 90, the bottom, so the outline
                // continues from the left side along the visible front half to the rightmost point
                // before rising up the right side.
                linePath.arcTo(buttomRectF, -180f, -180f);
                linePath.lineTo(x1, yValue2);

                leftLineTop[0] = x;
                leftLineTop[1] = yValue;
                leftLineButtom[0] = x;
                leftLineButtom[1] = yValue1;
                rightLineTop[0] = x1;
                rightLineTop[1] = yValue2;

                strokes.add(new StrokePath(topArc, new Paint(paint)));
                strokes.add(new StrokePath(linePath, new Paint(paint)));
                Paint paint0 = new Paint(paint);
                paint0.setPathEffect(new DashPathEffect(dashPattern, 0));
                // Only this stroke gets dashPattern and a phase on its StrokePath, which is how
                // toBean tells it apart from the solid strokes.
                strokes.add(new StrokePath(buttomArc, paint0, dashPattern, 0));
            }

        } else if (x1 < x && y1 > y) {
            {
                Path path2 = new Path();
                strokes.clear();
                topRectF.left = x1;
                topRectF.top = y;
                topRectF.right = x;
                topRectF.bottom = y + (y1 - y) / 15f * 4.5f;

                buttomRectF.left = x1;
                buttomRectF.top = y1 - (y1 - y) / 15f * 4.5f;
                buttomRectF.right = x;
                buttomRectF.bottom = y1;

                float yValue = (topRectF.top + topRectF.bottom) / 2;
                float yValue1 = (buttomRectF.top + buttomRectF.bottom) / 2;
                float yValue2 = (topRectF.top + topRectF.bottom) / 2;

                Path linePath = new Path();
                Path topArc = new Path();
                topArc.arcTo(topRectF, -180f, 359.9f);
                linePath.moveTo(x1, yValue);
                linePath.lineTo(x1, yValue1);

                Path buttomArc = new Path();
                buttomArc.arcTo(buttomRectF, -180f, 180f);
                linePath.arcTo(buttomRectF, -180f, -180f);
                linePath.lineTo(x, yValue2);

                leftLineTop[0] = x1;
                leftLineTop[1] = yValue;
                leftLineButtom[0] = x1;
                leftLineButtom[1] = yValue1;
                rightLineTop[0] = x;
                rightLineTop[1] = yValue2;

                strokes.add(new StrokePath(topArc, new Paint(paint)));
                strokes.add(new StrokePath(linePath, new Paint(paint)));
                Paint paint0 = new Paint(paint);
                paint0.setPathEffect(new DashPathEffect(dashPattern, 0));
                strokes.add(new StrokePath(buttomArc, paint0, dashPattern, 0));
            }
        } else if (x1 < x && y1 < y) {
            {
                Path path2 = new Path();
                strokes.clear();
                topRectF.left = x1;
                topRectF.top = y1;
                topRectF.right = x;
                // With y1 above y, the top ellipse starts at y1, and Math.abs keeps its height
                // positive.
                topRectF.bottom = y1 + Math.abs(y1 - y) / 15f * 4.5f;

                buttomRectF.left = x1;
                buttomRectF.top = y - Math.abs(y1 - y) / 15f * 4.5f;
                buttomRectF.right = x;
                buttomRectF.bottom = y;

                float yValue = (topRectF.top + topRectF.bottom) / 2;
                float yValue1 = (buttomRectF.top + buttomRectF.bottom) / 2;
                float yValue2 = (topRectF.top + topRectF.bottom) / 2;

                Path linePath = new Path();
                Path topArc = new Path();
                topArc.arcTo(topRectF, -180f, 359.9f);
                linePath.moveTo(x1, yValue);
                linePath.lineTo(x1, yValue1);

                Path buttomArc = new Path();
                buttomArc.arcTo(buttomRectF, -180f, 180f);
                linePath.arcTo(buttomRectF, -180f, -180f);
                linePath.lineTo(x, yValue2);

                leftLineTop[0] = x1;
                leftLineTop[1] = yValue;
                leftLineButtom[0] = x1;
                leftLineButtom[1] = yValue1;
                rightLineTop[0] = x;
                rightLineTop[1] = yValue2;

                strokes.add(new StrokePath(topArc, new Paint(paint)));
                strokes.add(new StrokePath(linePath, new Paint(paint)));
                Paint paint0 = new Paint(paint);
                paint0.setPathEffect(new DashPathEffect(dashPattern, 0));
                strokes.add(new StrokePath(buttomArc, paint0, dashPattern, 0));
            }
        } else if (x1 > x && y1 < y) {
            {
                Path path2 = new Path();
                strokes.clear();
                topRectF.left = x;
                topRectF.top = y1;
                topRectF.right = x1;
                topRectF.bottom = y1 + Math.abs(y1 - y) / 15f * 4.5f;

                buttomRectF.left = x;
                buttomRectF.top = y - Math.abs(y1 - y) / 15f * 4.5f;
                buttomRectF.right = x1;
                buttomRectF.bottom = y;

                float yValue = (topRectF.top + topRectF.bottom) / 2;
                float yValue1 = (buttomRectF.top + buttomRectF.bottom) / 2;
                float yValue2 = (topRectF.top + topRectF.bottom) / 2;

                Path linePath = new Path();
                Path topArc = new Path();
                topArc.arcTo(topRectF, -180f, 359.9f);
                linePath.moveTo(x, yValue);
                linePath.lineTo(x, yValue1);

                Path buttomArc = new Path();
                buttomArc.arcTo(buttomRectF, -180f, 180f);
                linePath.arcTo(buttomRectF, -180f, -180f);
                linePath.lineTo(x1, yValue2);

                leftLineTop[0] = x;
                leftLineTop[1] = yValue;
                leftLineButtom[0] = x;
                leftLineButtom[1] = yValue1;
                rightLineTop[0] = x1;
                rightLineTop[1] = yValue2;

                strokes.add(new StrokePath(topArc, new Paint(paint)));
                strokes.add(new StrokePath(linePath, new Paint(paint)));
                Paint paint0 = new Paint(paint);
                paint0.setPathEffect(new DashPathEffect(dashPattern, 0));
                strokes.add(new StrokePath(buttomArc, paint0, dashPattern, 0));
            }
        }

        return strokes;
    }

    public void initPaints() {
        paint = new Paint();
        fillPaint = new Paint();//填充画笔
    }

    public void initFromBean(JsonBean bean) {
        paint = new Paint();
        // A style string that matches no Paint.Style name leaves the paint at its default style.
        if (bean.localBean0.style.equals(Paint.Style.STROKE.name())) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (bean.localBean0.style.equals(Paint.Style.FILL_AND_STROKE.name())) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else if (bean.localBean0.style.equals(Paint.Style.FILL.name())) {
            paint.setStyle(Paint.Style.FILL);
        }

        paint.setColor(bean.localBean0.color);
        paint.setAlpha(bean.localBean0.alpha);
        paint.setStrokeWidth(bean.localBean0.strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // fillPaint comes from initPaints; only its colour is restored here.
        fillPaint.setColor(bean.fillColor);

        // Paths are rebuilt from the saved points in the same order as in createStrokes (top
        // ellipse, solid outline, dashed back arc), so the stroke order matches a freshly drawn
        // shape.
        Path topArc = new Path();
        topArc.arcTo(bean.topRectF, -180f, 359.9f);
        Path linePath = new Path();
        linePath.moveTo(bean.leftLineTop[0], bean.leftLineTop[1]);
        linePath.lineTo(bean.leftLineButtom[0], bean.leftLineButtom[1]);

        Path buttomArc = new Path();
        buttomArc.arcTo(bean.buttomRectF, -180f, 180f);

        linePath.arcTo(bean.buttomRectF, -180f, -180f);
        linePath.lineTo(bean.rightLineTop[0], bean.rightLineTop[1]);
        // strokes is appended to, not cleared, so this expects an element whose stroke list is
        // still empty.
        strokes.add(new StrokePath(topArc, new Paint(paint)));
        strokes.add(new StrokePath(linePath, new Paint(paint)));
        Paint paint0 = new Paint(paint);
        paint0.setPathEffect(new DashPathEffect(bean.localBean1.intervals, bean.localBean1.phase));
        strokes.add(new StrokePath(buttomArc, paint0, bean.localBean1.intervals, bean.localBean1.phase));

        // The saved points are untransformed, so applying matrix puts the rebuilt paths where the
        // element had been moved or scaled.
        for (StrokePath strokePath : strokes) {
            strokePath.path.transform(matrix);
        }
    }

    public JsonBean toBean() {
        JsonBean bean = new JsonBean();

        bean.fillColor = fillPaint.getColor();
        // The saved matrix comes from baocunMatrix, while the constructor loads it into matrix.
        baocunMatrix.getValues(bean.matrix);

        bean.elementType = getType();
        // These are the element's own arrays and rects; createStrokes writes into them in place,
        // so it also changes a bean returned earlier.
        bean.leftLineTop = leftLineTop;
        bean.leftLineButtom = leftLineButtom;
        bean.rightLineTop = rightLineTop;
        bean.topRectF = topRectF;
        bean.buttomRectF = buttomRectF;

        // Strokes with a dash array fill localBean1 and the rest fill localBean0. With two solid
        // strokes the later one's paint is kept, and both carry the same settings when built here.
        for (StrokePath strokePath : strokes) {
            if (null != strokePath.dashArray) {
                DashPaintBean dashPaintBean = new DashPaintBean();

                dashPaintBean.intervals = strokePath.dashArray;
                dashPaintBean.color = strokePath.paint.getColor();
                dashPaintBean.phase = strokePath.dashPhase;
                dashPaintBean.style = strokePath.paint.getStyle().name();
                dashPaintBean.strokeWidth = strokePath.paint.getStrokeWidth();
                dashPaintBean.alpha = strokePath.paint.getAlpha();

                bean.localBean1 = dashPaintBean;
            } else {
                PaintBean bean0 = new PaintBean();
                bean0.color = strokePath.paint.getColor();
                bean0.style = strokePath.paint.getStyle().name();
                bean0.strokeWidth = strokePath.paint.getStrokeWidth();
                bean0.alpha = strokePath.paint.getAlpha();
                bean.localBean0 = bean0;
            }
        }
        return bean;
    }

    @Override
    public int getType() {
        return 25;
    }

    @Override
    public void scale(Matrix m) {
        super.translation(m);

        // matrix is reset to hold just this step, and the step is baked into each path, so the
        // paths rather than matrix carry the accumulated transform.
        matrix.reset();
        matrix.postConcat(m);
        for (StrokePath strokePath : strokes) {
            strokePath.path.transform(matrix);
        }
    }

    @Override
    public void translation(Matrix m) {
        super.translation(m);
        matrix.reset();
        matrix.postConcat(m);
        for (StrokePath strokePath : strokes) {
            strokePath.path.transform(matrix);
        }
    }


    public static class JsonBean extends BaseJsonBean {
        public DashPaintBean localBean1;
        public PaintBean localBean0;
        public float[] leftLineTop = new float[2];
        public float[] leftLineButtom = new float[2];
        public float[] rightLineTop = new float[2];
        public RectF topRectF = new RectF();
        public RectF buttomRectF = new RectF();
        public int fillColor;
    }

    public static class DashPaintBean {
        public String style;
        public float[] intervals;
        public int color;
        public float strokeWidth;
        public float phase;
        public int alpha = 255;
    }

    public static class PaintBean {
        public String style;
        public int color;
        public float strokeWidth;
        public int alpha = 255;
    }
}
