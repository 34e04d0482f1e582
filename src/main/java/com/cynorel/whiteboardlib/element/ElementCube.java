/*
 * Builds and draws a wireframe box from a drag gesture. createStrokes turns the start and end
 * points into eight corners, two stroke paths and a 16-value graphicalpoint array. drawContent
 * fills the area those paths enclose, and toJsonBean7 packs corners, stroke paints and the saved
 * matrix into a bean. createStrokes must run before drawing or saving, since the corners, strokes
 * and graphicalpoint it writes are what the other methods read. scale and translation move the
 * built paths in place without recomputing the corners.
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
 * 立方体
 */
public class ElementCube extends PathListElement {

    /**
     * Top-face corners of a drag box with width w and height h. leftTop is at (left+0.3w, top),
     * rightTop at (right, top), leftBottom at (left, top+0.3h) and rightBottom at (left+0.7w,
     * top+0.3h).
     */
    public float[] leftTopInner = new float[2];
    public float[] rightTopInner = new float[2];
    public float[] leftBottomInner = new float[2];
    public float[] rightBottomInner = new float[2];

    /**
     * Each outer corner is the matching inner corner moved down by 0.7h. leftBottomOuter and
     * rightBottomOuter therefore land on the box bottom at top+h.
     */
    public float[] leftTopOuter = new float[2];
    public float[] rightTopOuter = new float[2];
    public float[] leftBottomOuter = new float[2];
    public float[] rightBottomOuter = new float[2];

    public ElementCube() {
        initPaints();
    }

    /**
     * Fills each stroke path rather than stroking it. The path becomes a Region, and the region's
     * rectangles are painted one by one with fillPaint. A new Region, RectF and Rect are allocated
     * on every draw.
     */
    @Override
    public void drawContent(Canvas canvas) {
        for (StrokePath strokePath : strokes) {
            Region region = new Region();
            RectF rectF = new RectF();
            strokePath.path.computeBounds(rectF, false);
            // The clip limits the region to the path's bounding box. The float bounds are cast to
            // int, which drops the fractional part.
            region.setPath(strokePath.path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            RegionIterator iterator = new RegionIterator(region);
            Rect r = new Rect();
            while (iterator.next(r)) {
                canvas.drawRect(r, fillPaint);
            }
        }
    }


    /**
     * Clears and rebuilds strokes. Each of the four branches takes the smaller x as left and the
     * smaller y as top, so every drag direction gives the same box. If endX equals startX or endY
     * equals startY, no branch runs. The corners then keep the previous call's values, or zeros on
     * the first call.
     */
    @Override
    public List createStrokes(Path path, Paint paintTemplate, float startX, float startY, float endX, float endY) {
        strokes.clear();

        //第一象限
        if (endY > startY && endX > startX) {
            //顶部两个坐标
            leftTopInner[0] =  startX + Math.abs(endX - startX)*0.3f;
            leftTopInner[1] =  startY;

            rightTopInner[0] =  endX;
            rightTopInner[1] =  startY;

            //左侧底部坐标
            leftBottomInner[0] =  startX;
            leftBottomInner[1] =  startY + Math.abs(endY - startY)*0.3f;

            // startX+0.7w here equals right-0.3w in the other branches, so rightBottomInner sits
            // at the same point in all four cases.
            rightBottomInner[0] = startX + Math.abs(endX - startX)*0.7f;
            rightBottomInner[1] = leftBottomInner[1];

            float deta = Math.abs(endY - startY)*0.7f;
            leftTopOuter[0] = leftTopInner[0];
            leftTopOuter[1] = leftTopInner[1] + deta;

            rightTopOuter[0] = rightTopInner[0];
            rightTopOuter[1] = rightTopInner[1] + deta;

            leftBottomOuter[0] = leftBottomInner[0];
            leftBottomOuter[1] = leftBottomInner[1] + deta;

            rightBottomOuter[0] = rightBottomInner[0];
            rightBottomOuter[1] = rightBottomInner[1] + deta;
        }

        //第二象限
        else if (endY > startY && endX < startX) {
            leftTopInner[0] = endX + Math.abs(endX - startX) * 0.3f;
            leftTopInner[1] = startY;

            rightTopInner[0] = startX;
            rightTopInner[1] = startY;

            leftBottomInner[0] = endX;
            leftBottomInner[1] = startY + Math.abs(endY - startY) * 0.3f;

            rightBottomInner[0] = startX - Math.abs(endX - startX) * 0.3f;
            rightBottomInner[1] = leftBottomInner[1];

            float deta = Math.abs(endY - startY) * 0.7f;
            leftTopOuter[0] = leftTopInner[0];
            leftTopOuter[1] = leftTopInner[1] + deta;

            rightTopOuter[0] = rightTopInner[0];
            rightTopOuter[1] = rightTopInner[1] + deta;

            leftBottomOuter[0] = leftBottomInner[0];
            leftBottomOuter[1] = leftBottomInner[1] + deta;

            rightBottomOuter[0] = rightBottomInner[0];
            rightBottomOuter[1] = rightBottomInner[1] + deta;
        }
        //第三象限
        else if (endY < startY && endX < startX) {


            leftTopInner[0] = endX + Math.abs(endX - startX) * 0.3f;
            leftTopInner[1] = endY;

            rightTopInner[0] = startX;
            rightTopInner[1] = endY;

            leftBottomInner[0] = endX;
            leftBottomInner[1] = endY + Math.abs(endY - startY) * 0.3f;

            rightBottomInner[0] = startX - Math.abs(endX - startX) * 0.3f;
            rightBottomInner[1] = leftBottomInner[1];

            float deta = Math.abs(endY - startY) * 0.7f;
            leftTopOuter[0] = leftTopInner[0];
            leftTopOuter[1] = leftTopInner[1] + deta;

            rightTopOuter[0] = rightTopInner[0];
            rightTopOuter[1] = rightTopInner[1] + deta;

            leftBottomOuter[0] = leftBottomInner[0];
            leftBottomOuter[1] = leftBottomInner[1] + deta;

            rightBottomOuter[0] = rightBottomInner[0];
            rightBottomOuter[1] = rightBottomInner[1] + deta;
        }

        //第四象限
        else if (endY < startY && endX > startX) {
            leftTopInner[0] = startX + Math.abs(endX - startX) * 0.3f;
            leftTopInner[1] = endY;

            rightTopInner[0] = endX;
            rightTopInner[1] = endY;

            leftBottomInner[0] = startX;
            leftBottomInner[1] = endY+ Math.abs(endY - startY) *0.3f;

            rightBottomInner[0] = endX - Math.abs(endX - startX) * 0.3f;
            rightBottomInner[1] = leftBottomInner[1];

            float deta = Math.abs(endY - startY) * 0.7f;
            leftTopOuter[0] = leftTopInner[0];
            leftTopOuter[1] = leftTopInner[1] + deta;

            rightTopOuter[0] = rightTopInner[0];
            rightTopOuter[1] = rightTopInner[1] + deta;

            leftBottomOuter[0] = leftBottomInner[0];
            leftBottomOuter[1] = leftBottomInner[1] + deta;

            rightBottomOuter[0] = rightBottomInner[0];
            rightBottomOuter[1] = rightBottomInner[1] + deta;
        }
        // path1 plus path2 hold the three edges meeting at leftTopOuter: leftTopInner–leftTopOuter
        // and leftBottomOuter–leftTopOuter–rightTopOuter. These edges get the dashed paint.
        Path path1 = new Path();
        path1.moveTo(leftTopInner[0], leftTopInner[1]);
        path1.lineTo(leftTopInner[0], leftTopInner[1]);
        path1.lineTo(leftTopOuter[0], leftTopOuter[1]);

        Path path2 = new Path();
        path2.moveTo(leftBottomOuter[0], leftBottomOuter[1]);
        path2.lineTo(leftBottomOuter[0], leftBottomOuter[1]);
        path2.lineTo(leftTopOuter[0], leftTopOuter[1]);
        path2.lineTo(rightTopOuter[0], rightTopOuter[1]);
        path1.addPath(path2);


        // path3 traces the six-corner outline as one loop. Separate moveTo calls then add the
        // three edges meeting at rightBottomInner.
        Path path3 = new Path();
        path3.moveTo(leftTopInner[0], leftTopInner[1]);
        path3.lineTo(leftTopInner[0], leftTopInner[1]);
        path3.lineTo(rightTopInner[0], rightTopInner[1]);
        path3.lineTo(rightTopOuter[0], rightTopOuter[1]);
        path3.lineTo(rightBottomOuter[0], rightBottomOuter[1]);
        path3.lineTo(leftBottomOuter[0], leftBottomOuter[1]);
        path3.lineTo(leftBottomInner[0], leftBottomInner[1]);
        path3.lineTo(leftTopInner[0], leftTopInner[1]);

        path3.moveTo(rightBottomInner[0], rightBottomInner[1]);
        path3.lineTo(rightBottomOuter[0], rightBottomOuter[1]);

        path3.moveTo(leftBottomInner[0], leftBottomInner[1]);
        path3.lineTo(rightBottomInner[0], rightBottomInner[1]);

        path3.moveTo(rightBottomInner[0], rightBottomInner[1]);
        path3.lineTo(rightTopInner[0], rightTopInner[1]);

        // Each stroke gets its own copy of paintTemplate, so the dash effect set on paint stays
        // off paint1. Only the dashed stroke also hands dashPattern and phase 0 to StrokePath.
        Paint paint = new Paint(paintTemplate);
        Paint paint1 = new Paint(paintTemplate);

        paint.setPathEffect(new DashPathEffect(dashPattern, 0));
        strokes.add(new StrokePath(path1, paint,dashPattern, 0));
        strokes.add(new StrokePath(path3, paint1));

        //八个点作为图形坐标点
        graphicalpoint[0] = leftTopInner[0];
        // graphicalpoint stores x,y pairs. Slots 0–7 hold the inner corners in the order leftTop,
        // rightTop, leftBottom, rightBottom, and slots 8–15 hold the outer corners in the same
        // order.
        graphicalpoint[1] = leftTopInner[1];

        graphicalpoint[2] = rightTopInner[0];
        graphicalpoint[3] = rightTopInner[1];

        graphicalpoint[4] = leftBottomInner[0];
        graphicalpoint[5] = leftBottomInner[1];

        graphicalpoint[6] = rightBottomInner[0];
        graphicalpoint[7] = rightBottomInner[1];

        graphicalpoint[8] = leftTopOuter[0];
        graphicalpoint[9] = leftTopOuter[1];

        graphicalpoint[10] = rightTopOuter[0];
        graphicalpoint[11] = rightTopOuter[1];

        graphicalpoint[12] = leftBottomOuter[0];
        graphicalpoint[13] = leftBottomOuter[1];

        graphicalpoint[14] = rightBottomOuter[0];
        graphicalpoint[15] = rightBottomOuter[1];


        return strokes;
    }

    /**
     * Gives graphicalpoint the 16 slots createStrokes fills. paint and fillPaint become default
     * Paint objects, so a second call discards colors already set.
     */
    public void initPaints(){
        graphicalpoint = new float[16];
        paint = new Paint();
        fillPaint = new Paint();
    }

    /**
     * leftTop through rightButtom hold the inner corners, and the fields ending in 1 hold the
     * outer ones. localBean1 holds the dashed stroke's paint and localBean0 the solid one's.
     */
    public static class JsonBean extends BaseElement.BaseJsonBean{
        float[] leftTop = new float[2];
        float[] rightTop = new float[2];
        float[] leftButtom = new float[2];
        float[] rightButtom = new float[2];

        float[] leftTop1 = new float[2];
        float[] rightTop1 = new float[2];
        float[] leftButtom1 = new float[2];
        float[] rightButtom1 = new float[2];

        public DashPaintInfo localBean1;
        public PaintInfo localBean0;

        public int fillColor;
    }

    /**
     * style holds a Paint.Style name. alpha starts at 255 and toJsonBean7 never sets it.
     */
    public static class PaintInfo{
        public int color;
        public String style;
        public float strokeWidth;
        public int alpha = 255;
    }

    public static class DashPaintInfo{
        public int color;
        public String style;
        public float strokeWidth;
        public int alpha = 255;

        public float[] dashArray;
        public float dashPhase;
    }


    /**
     * The bean holds the corner arrays by reference. A later createStrokes call writes into those
     * same arrays, so it also changes a bean already built. A stroke with a non-null dashArray
     * fills localBean1 and any other stroke fills localBean0; when several strokes land in the
     * same field, the last one wins.
     */
    public JsonBean toJsonBean7() {
        JsonBean jsonBean = new JsonBean();
        baocunMatrix.getValues(jsonBean.matrix);

        jsonBean.fillColor = fillPaint.getColor();

        jsonBean.elementType = getType();

        jsonBean.leftTop = leftTopInner;
        jsonBean.rightTop = rightTopInner;

        jsonBean.leftButtom = leftBottomInner;
        jsonBean.rightButtom = rightBottomInner;

        jsonBean.leftTop1 = leftTopOuter;
        jsonBean.rightTop1 = rightTopOuter;

        jsonBean.leftButtom1 = leftBottomOuter;
        jsonBean.rightButtom1 = rightBottomOuter;

        for(StrokePath strokePath : strokes){
            if(strokePath.dashArray != null){
                DashPaintInfo dashPaint = new DashPaintInfo();
                dashPaint.dashArray = strokePath.dashArray;
                dashPaint.color = strokePath.paint.getColor();
                dashPaint.dashPhase = strokePath.dashPhase;
                dashPaint.style = strokePath.paint.getStyle().name();
                dashPaint.strokeWidth = strokePath.paint.getStrokeWidth();
                jsonBean.localBean1 = dashPaint;
            }else {
                PaintInfo paintInfo = new PaintInfo();
                paintInfo.color = strokePath.paint.getColor();
                paintInfo.style = strokePath.paint.getStyle().name();
                paintInfo.strokeWidth = strokePath.paint.getStrokeWidth();
                jsonBean.localBean0 = paintInfo;
            }
        }

        return jsonBean;
    }

    @Override
    public int getType() {
        return 24;
    }

    /**
     * Copies matrix into this.matrix and applies it to every stroke path in place, so successive
     * calls compound on the paths. This method leaves the corner arrays and graphicalpoint as
     * createStrokes set them.
     */
    @Override
    public void scale(Matrix matrix) {
        super.translation(matrix);
        this.matrix.reset();
        this.matrix.postConcat(matrix);
        for(StrokePath strokePath : strokes){
            strokePath.path.transform(this.matrix);
        }
    }

    /**
     * Same steps as scale: the paths move in place, while the corners keep their drawn
     * coordinates.
     */
    @Override
    public void translation(Matrix matrix) {
        super.translation(matrix);
        this.matrix.reset();
        this.matrix.postConcat(matrix);
        for(StrokePath strokePath : strokes){
            strokePath.path.transform(this.matrix);
        }
    }
}
