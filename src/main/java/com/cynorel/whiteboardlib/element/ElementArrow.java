/*
 * Builds a straight arrow as one path: a line from start to end plus an open V at the end point.
 * updateArrow rotates the line's direction by plus and minus atan(arrowWidth / arrowLength) and
 * scales it to the wing length to get the two wing points. It stores all four points in
 * graphicalpoint and logs them. toJsonBean5 reads those stored points, so it reflects the last
 * updateArrow call, or zeros before any call.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Path;

import com.cynorel.whiteboardlib.Utils.EventLogUtils;

public class ElementArrow extends PointElement {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    /**
     * 箭头的边长
     */
    public double arrowLength = 50;//px
    /**
     * 箭头的底边长
     */
    public double arrowWidth = 50; //px

    public float head1X;
    public float head1Y;
    public float head2X;
    public float head2Y;

    public ElementArrow() {
        initGraphicalPoint();
    }

    /**
     * Layout: [startX, startY, endX, endY, head1X, head1Y, head2X, head2Y].
     */
    private void initGraphicalPoint() {//起点、终点及两个箭头端点，共4个点坐标
        graphicalpoint=new float[8];
    }
    /**
     * 绘制箭头，及直线
     */

    public void updateArrow(Path path, float sx, float sy, float ex, float ey) {
        // A zero-length line has no direction, and computeArrowWing would divide by a zero radius,
        // so the existing path is left unchanged.
        if (sx == ex && sy == ey) return;
        this.path.reset();
        // 绘制直线部分
        this.path.moveTo(sx, sy);
        startX = sx;
        startY = sy;
        // 绘制箭头
        double arrowTangentAngle = Math.atan(arrowWidth / arrowLength);
        double arraowLengthOrig = Math.sqrt(arrowWidth * arrowWidth + arrowLength
                * arrowLength);
        double[] point_right = computeArrowWing(ex - sx, ey - sy,
                arrowTangentAngle, true, arraowLengthOrig);
        double[] point_left = computeArrowWing(ex - sx, ey - sy,
                -arrowTangentAngle, true, arraowLengthOrig);
        // Wing points lie behind the tip. For a line from (0, 0) to (100, 0), rotating (100, 0) by
        // ±45 degrees and scaling it to 70.71 gives (50, ±50), so the heads are (50, -50) and (50,
        // 50).
        double arrXR = ex - point_right[0];
        double arrYR = ey - point_right[1];
        double arrXL = ex - point_left[0];
        double arrYL = ey - point_left[1];
        // intValue truncates toward zero, so the wing points lose their fractional part while the
        // start and end points keep theirs.
        int arrX_right = new Double(arrXR).intValue();
        int arrY_right = new Double(arrYR).intValue();
        int arrX_left = new Double(arrXL).intValue();
        int arrY_left = new Double(arrYL).intValue();
        this.path.lineTo(ex, ey);
        endX = ex;

        endY = ey;
        Path arrowPath = new Path();
        arrowPath.moveTo(arrX_right, arrY_right);
        arrowPath.lineTo(ex, ey);
        arrowPath.lineTo(arrX_left, arrY_left);


        head1X = arrX_right;
        head1Y = arrY_right;
        head2X = arrX_left;
        head2Y = arrY_left;

        graphicalpoint[0] = startX;
        graphicalpoint[1] = startY;
        graphicalpoint[2] = endX;
        graphicalpoint[3] = endY;
        graphicalpoint[4] = head1X;
        graphicalpoint[5] = head1Y;
        graphicalpoint[6] = head2X;
        graphicalpoint[7] = head2Y;

        this.path.addPath(arrowPath);
        logGraphicalPoints();
    }

    /**
     * 记录图形关键点的日志
     */
    public void logGraphicalPoints() {
        for (int i = 0; i < graphicalpoint.length; i++) {
            // Records one event per coordinate, eight for an arrow.
            EventLogUtils.recordEvent(this.getClass().getName(),"graphicalpoint="+graphicalpoint[i]);
        }
    }
    /**
     * 将向量旋转 theta 后，按需缩放到指定长度；不缩放时返回 {0, 0}
     */
    public double[] computeArrowWing(float x, float y, double theta, boolean isChWidth,
                                     double slopRotationOrig) {
        double[] point = new double[2];
        // Standard 2D rotation by theta; since screen y points down, a positive theta turns the
        // vector clockwise on screen.
        double x_new = x * Math.cos(theta) - y * Math.sin(theta);
        double y_new = x * Math.sin(theta) + y * Math.cos(theta);
        if (isChWidth) {
            // radius is the vector's length, which rotation leaves unchanged. Dividing by it and
            // multiplying by slopRotationOrig keeps the direction and sets the length.
            double radius = Math.sqrt(x_new * x_new + y_new * y_new);
            x_new = x_new / radius * slopRotationOrig;
            y_new = y_new / radius * slopRotationOrig;
            point[0] = x_new;
            point[1] = y_new;
        }
        return point;
    }



    @Override
    public int getType() {
        return STROKE_TYPE_LINE_ARROW;
    }

    public JsonBean toJsonBean5() {

        JsonBean jsonBean = new JsonBean();
        baocunMatrix.getValues(jsonBean.matrix);

        jsonBean.point0x = graphicalpoint[0];
        jsonBean.point0y = graphicalpoint[1];
        jsonBean.point1x = graphicalpoint[2];
        jsonBean.point1y = graphicalpoint[3];
        jsonBean.point2x = graphicalpoint[4];
        jsonBean.point2y = graphicalpoint[5];
        jsonBean.point3x = graphicalpoint[6];
        jsonBean.point3y = graphicalpoint[7];
        jsonBean.paintColor = paint. getColor();
        jsonBean.paintStrokeWidth = paint. getStrokeWidth();
        jsonBean.paintStyle = paint. getStyle().name();
        jsonBean.elementType = this.getType();

        return jsonBean;
    }
    public static class JsonBean extends BaseJsonBean {
        public float point0x;
        public float point0y;
        public float point1x;
        public float point1y;
        public float point2x;
        public float point2y;
        public float point3x;
        public float point3y;
        public float paintStrokeWidth;
        public String paintStyle;
        public int paintColor;
        public int fillColor;

    }
}
