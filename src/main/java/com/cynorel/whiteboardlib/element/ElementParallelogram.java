/*
 * Builds a parallelogram whose top edge is shifted right and bottom edge shifted left by the same
 * slant. computeFourPoints fills fourPoint from a drag's start and end points. toJsonBean saves
 * the points, paints and baocunMatrix, and the JsonBean constructor rebuilds the path from them
 * and reapplies that matrix. scale and translation transform the existing path in place by each
 * incoming matrix, so transforms accumulate on the path rather than on fourPoint.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * @desc: 平行四边形
 */
public class ElementParallelogram extends GraphicElement {
    //拖动的四个点
    public float[] fourPoint = new float[8];
    /**
     * Slant in degrees. The horizontal offset is tan(angle) times the height, about 0.577 times
     * the height at 30.
     */
    public float angle = 30;

    public ElementParallelogram() {
        initGraphicalPoints();
    }

    /**
     * 从json数据转成对象
     */
    public ElementParallelogram(JsonBean fiveJsonBean) {
        initGraphicalPoints();
        // The bean's array is taken as is, not copied, so later writes to fourPoint also change
        // the bean.
        this.fourPoint = fiveJsonBean.fourPoint;
        graphicalpoint[0] = fourPoint[0];
        graphicalpoint[1] = fourPoint[1];
        graphicalpoint[2] = fourPoint[2];
        graphicalpoint[3] = fourPoint[3];
        graphicalpoint[4] = fourPoint[4];
        graphicalpoint[5] = fourPoint[5];
        graphicalpoint[6] = fourPoint[6];
        graphicalpoint[7] = fourPoint[7];
        paint = new Paint();
        paint.setColor(fiveJsonBean.paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(fiveJsonBean.paintStrokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A style name matching none of the three leaves the new Paint's default style.
        if (fiveJsonBean.paintStyle.equals(Paint.Style.STROKE.name())) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (fiveJsonBean.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else if (fiveJsonBean.paintStyle.equals(Paint.Style.FILL.name())) {
            paint.setStyle(Paint.Style.FILL);
        }
        fillPaint = new Paint();
        fillPaint.setColor(fiveJsonBean.fillColor);
        path = new Path();
        path.moveTo(fiveJsonBean.fourPoint[0], fiveJsonBean.fourPoint[1]);
        path.lineTo(fiveJsonBean.fourPoint[0], fiveJsonBean.fourPoint[1]);
        path.lineTo(fiveJsonBean.fourPoint[2], fiveJsonBean.fourPoint[3]);
        path.lineTo(fiveJsonBean.fourPoint[4], fiveJsonBean.fourPoint[5]);
        path.lineTo(fiveJsonBean.fourPoint[6], fiveJsonBean.fourPoint[7]);
        path.close();
        // The saved matrix is appended to matrix and applied to the freshly built path, so the
        // shape reappears where it was saved.
        baocunMatrix.setValues(fiveJsonBean.matrix);
        matrix.postConcat(baocunMatrix);
        path.transform(matrix);
    }

    /*
     * 初始化控制点集合
     */
    private void initGraphicalPoints() {
        graphicalpoint = new float[8];
    }

    @Override
    public ElementParallelogram clone() throws CloneNotSupportedException {
        // Path, both paints and the point arrays are replaced with copies here. Other fields are
        // as super.clone() leaves them.
        ElementParallelogram clone = (ElementParallelogram) super.clone();
        if (fourPoint != null) {
            clone.fourPoint = fourPoint.clone();
        }
        if (graphicalpoint != null) {
            clone.graphicalpoint = graphicalpoint.clone();
        }
        if (path != null) {
            clone.path = new Path(path);
        }
        if (paint != null) {
            clone.paint = new Paint(paint);
        }
        if (fillPaint != null) {
            clone.fillPaint = new Paint(fillPaint);
        }
        return clone;
    }


    /**
     * @param x      第一个点的x轴坐标
     * @param y      第一个点的y轴坐标
     * @param endX   第二个点的x轴坐标
     * @param endY   第二个点的y轴坐标
     * @return 根据第一个点和第二个点计算出另外两个点
     */
    public float[] computeFourPoints(float x, float y, float endX, float endY) {
        // With angle 30 and a drag from (0,0) to (200,100), the offset is about 57.7, giving
        // (57.7,0), (200,0), (142.3,100) and (0,100). If endX equals x or endY equals y, no branch
        // runs and the previous points are returned unchanged.
        if (endY > y && endX > x) {
            //向下移动
            float height = Math.abs(endY - y);
            float moveX = (float) Math.tan((angle * (Math.PI / 180))) * height;
            fourPoint[0] = x + moveX;
            fourPoint[1] = y;
            fourPoint[2] = endX;
            fourPoint[3] = y;
            fourPoint[4] = endX - moveX;
            fourPoint[5] = endY;
            fourPoint[6] = x;
            fourPoint[7] = endY;
        } else if (endY > y && endX < x) {
            //向左移动
            float height = Math.abs(endY - y);
            float moveX = (float) Math.tan((angle * (Math.PI / 180))) * height;
            fourPoint[0] = endX + moveX;
            fourPoint[1] = y;
            fourPoint[2] = x;
            fourPoint[3] = y;
            fourPoint[4] = x - moveX;
            fourPoint[5] = endY;
            fourPoint[6] = endX;
            fourPoint[7] = endY;
        } else if (endY < y && endX < x) {
            //向上移动
            float height = Math.abs(endY - y);
            float moveX = (float) Math.tan((angle * (Math.PI / 180))) * height;
            fourPoint[0] = endX + moveX;
            fourPoint[1] = endY;
            fourPoint[2] = x;
            fourPoint[3] = endY;
            fourPoint[4] = x - moveX;
            fourPoint[5] = y;
            fourPoint[6] = endX;
            fourPoint[7] = y;
        } else if (endY < y && endX > x) {
            //向右移动
            float height = Math.abs(endY - y);
            float moveX = (float) Math.tan((angle * (Math.PI / 180))) * height;
            fourPoint[0] = x + moveX;
            fourPoint[1] = endY;
            fourPoint[2] = endX;
            fourPoint[3] = endY;
            fourPoint[4] = endX - moveX;
            fourPoint[5] = y;
            fourPoint[6] = x;
            fourPoint[7] = y;
        }
        return fourPoint;
    }

    public JsonBean toJsonBean() {
        JsonBean fiveJsonBean = new JsonBean();
        baocunMatrix.getValues(fiveJsonBean.matrix);
        // Shares the live array, matching the sharing done by the JSON constructor.
        fiveJsonBean.fourPoint = fourPoint;
        fiveJsonBean.paintColor = paint.getColor();
        fiveJsonBean.paintStrokeWidth = paint.getStrokeWidth();
        fiveJsonBean.paintStyle = paint.getStyle().name();
        fiveJsonBean.elementType = getType();
        fiveJsonBean.fillColor = fillPaint.getColor();
        return fiveJsonBean;
    }


    @Override
    public int getType() {
        return 14;
    }

    @Override
    public void scale(Matrix matrix) {
        // After the base class handles the matrix, only that incoming step is applied to the path,
        // which already carries every earlier step.
        super.scale(matrix);
        //重新生成变换矩阵
        this.matrix.reset();
        this.matrix.postConcat(matrix);
        path.transform(this.matrix);
    }

    @Override
    public void translation(Matrix matrix) {
        super.translation(matrix);
        //重新生成变换矩阵
        this.matrix.reset();
        this.matrix.postConcat(matrix);
        path.transform(this.matrix);
    }


    public static class JsonBean extends BaseElement.BaseJsonBean {
        public int fillColor;
        public int paintColor;
        public float paintStrokeWidth;
        public String paintStyle;
        public float[] fourPoint = new float[8];
    }


}
