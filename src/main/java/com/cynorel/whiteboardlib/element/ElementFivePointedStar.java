/*
 * Stores a five-pointed star as ten alternating outer and inner vertices plus its centre.
 * buildStarPoints computes these points inside the box spanned by two corners and writes them into
 * the shared points array. The JSON constructor copies the saved points into graphicalpoint, draws
 * the closed ten-vertex outline and applies the saved matrix to it. scale and translation apply
 * each new matrix on top of the path's earlier transforms. createJsonBean saves the points array,
 * paint values and baocunMatrix in the form that constructor reads back.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class ElementFivePointedStar extends GraphicElement {
    public int pointCount;
    /**
     * 22 floats: ten vertices as x,y pairs at 0..19, then the centre at 20 and 21.
     */
    public float[] points = new float[10 * 2 + 2];

    public ElementFivePointedStar() {
        pointCount = 5;
        initGraphicalPoints();
    }

    public ElementFivePointedStar(JsonBean jsonBean) {
        pointCount = 5;
        initGraphicalPoints();

        // points takes the saved array itself, while graphicalpoint gets a copy, so the saved
        // array may hold at most 22 values.
        points = jsonBean.points;
        System.arraycopy(points, 0, graphicalpoint, 0, points.length);

        paint = new Paint();
        paint.setColor(jsonBean.paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(jsonBean.paintStrokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (jsonBean.paintStyle.equals(Paint.Style.FILL.name())) {
            paint.setStyle(Paint.Style.FILL);
        } else if (jsonBean.paintStyle.equals(Paint.Style.STROKE.name())) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        fillPaint = new Paint();
        fillPaint.setColor(jsonBean.fillColor);

        path = new Path();
        path.moveTo(jsonBean.points[0], jsonBean.points[1]);
        path.lineTo(jsonBean.points[0], jsonBean.points[1]);
        path.lineTo(jsonBean.points[2], jsonBean.points[3]);
        path.lineTo(jsonBean.points[4], jsonBean.points[5]);
        path.lineTo(jsonBean.points[6], jsonBean.points[7]);
        path.lineTo(jsonBean.points[8], jsonBean.points[9]);
        path.lineTo(jsonBean.points[10], jsonBean.points[11]);
        path.lineTo(jsonBean.points[12], jsonBean.points[13]);
        path.lineTo(jsonBean.points[14], jsonBean.points[15]);
        path.lineTo(jsonBean.points[16], jsonBean.points[17]);
        // The outline closes after the tenth vertex; the centre values are not part of it.
        path.lineTo(jsonBean.points[18], jsonBean.points[19]);
        path.close();

        // postConcat keeps whatever matrix already holds and adds the saved transform on top, and
        // the path is moved by the combined result.
        baocunMatrix.setValues(jsonBean.matrix);
        matrix.postConcat(baocunMatrix);
        path.transform(matrix);
    }

    public static class JsonBean extends BaseElement.BaseJsonBean {
        public float[] points = new float[10 * 2 + 2];   // 记录图形现在的点坐标
        public int paintColor;     // 画笔颜色
        public float paintStrokeWidth; // 画笔宽度
        public String paintStyle;  //画笔类型 填充 实现 填充加实现
        public int fillColor;   //填充颜色
    }

    @Override
    public int getType() {
        return 23;
    }


    private void initGraphicalPoints() {
        graphicalpoint = new float[22];//10个顶点共20个值，加上圆心2个值
    }

    public final double degreesToRadians(float degrees) {
        // Example: 90 degrees gives 0.5 pi.
        return degrees / 180 * Math.PI;
    }

    /**
     * 赋值新的matrix
     *
     * @param matrix matrix
     */
    @Override
    public void scale(Matrix matrix) {
        super.scale(matrix);
        // The reset means only this call's matrix is applied. path builds up transforms step
        // by step.
        this.matrix.reset();
        this.matrix.postConcat(matrix);
        path.transform(this.matrix);
    }

    /**
     * @param matrix matrix
     */
    @Override
    public void translation(Matrix matrix) {
        super.translation(matrix);
        // Same pattern as scale: only this call's matrix is applied to the path.
        this.matrix.reset();
        this.matrix.postConcat(matrix);
        path.transform(this.matrix);
    }

    public float[] buildStarPoints(float sX, float sY, float eX, float eY) {

        // The radius is half the shorter side of the drag box, and the centre sits one radius from
        // the start corner toward the end corner. Example: (0,0) to (100,60) gives radius 30,
        // centre (30,30) and inner radius 15.
        float outerRadius = Math.min(Math.abs(eX - sX), Math.abs(eY - sY)) / 2;
        float x;
        float y;
        if (sX < eX) {
            x = sX + outerRadius;
        } else {
            x = sX - outerRadius;
        }

        if (sY < eY) {
            y = sY + outerRadius;
        } else {
            y = sY - outerRadius;
        }

        float innerRadius = outerRadius / 2;

        float startInnerAngle = 360.0f / pointCount;
        float offsetAngle = 90 - startInnerAngle;
        // With five points: 72-degree steps, outer vertices at 18, 90, 162, 234 and 306 degrees
        // (90 is the top tip), and inner vertices halfway between them, from 54.
        float pointAngle = offsetAngle + startInnerAngle / 2;

        List<PointF> list = new ArrayList<PointF>();
        // 按着五个点，五个点迭代生成
        for (int index = 0; index < pointCount; index++) {
            PointF pointOut = new PointF();
            PointF pointInner = new PointF();

            // 外部点
            float angle = startInnerAngle * index + offsetAngle;
            double radian = degreesToRadians(angle);
            pointOut.x = (int) (outerRadius * Math.cos(radian)) + x;
            // y is negated because screen y grows downward, and each offset is cut to an int
            // before the centre is added. Example: angle 90 with radius 30 and centre (30,30)
            // gives (30,0).
            pointOut.y = (int) -(outerRadius * Math.sin(radian)) + y;

            // 内部点
            angle = startInnerAngle * index + pointAngle;
            radian = degreesToRadians(angle);

            pointInner.x = (int) (innerRadius * Math.cos(radian)) + x;
            pointInner.y = (int) -(innerRadius * Math.sin(radian)) + y;

            list.add(pointOut);
            list.add(pointInner);
        }

        for (int index = 0; index < list.size(); index++) {
            PointF pt = list.get(index);
            // Outer and inner vertices alternate in the array, starting with the outer vertex at
            // 18 degrees.
            points[index * 2] = pt.x;
            points[index * 2 + 1] = pt.y;
        }

        //记录圆心
        points[2 * 10] = x;
        points[2 * 10 + 1] = y;

        // Returns the field itself, so each call overwrites the array that earlier callers, and
        // any saved JsonBean, still refer to.
        return points;
    }

    @Override
    public ElementFivePointedStar clone() throws CloneNotSupportedException {
        ElementFivePointedStar o = (ElementFivePointedStar) super.clone();
        if (path != null) {
            // The path, paints and points array are copied.
            o.path = new Path(path);
        }
        if (points != null) {
            o.points = points.clone();
        }
        if (paint != null) {
            o.paint = new Paint(paint);
        }
        if (fillPaint != null) {
            o.fillPaint = new Paint(fillPaint);
        }
        return o;
    }

    public JsonBean createJsonBean(){
        JsonBean jsonBean = new JsonBean();
        // Copies the baocunMatrix values into the bean's matrix, which the JSON constructor reads
        // back with setValues.
        baocunMatrix.getValues(jsonBean.matrix);

        // Shares the points array rather than copying it.
        jsonBean.points = points;
        jsonBean.paintColor = paint.getColor();
        jsonBean.paintStrokeWidth = paint.getStrokeWidth();
        jsonBean.paintStyle = paint.getStyle().name();
        jsonBean.elementType = getType();
        jsonBean.fillColor = fillPaint.getColor();

        return jsonBean;
    }
}
