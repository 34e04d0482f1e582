/*
 * Hexagon element built from a drag rectangle or restored from a JsonBean. computeSixPoints fills
 * sixPoint with six clockwise corners. The JsonBean constructor rebuilds the paints and a closed
 * path from saved corners and reapplies the saved matrix, and toJsonBean writes them back. scale
 * and translation move only the path, leaving sixPoint in its original coordinates.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 六边形元素数据
 */
public class ElementHexagon extends GraphicElement {
    //六个点坐标 100f,0f,300f,0f,400f,100f,300f,200f,100f,200f,0f,100f(x0,y0,x1,y1,x2,y2，按顺时针，x代表x坐标，y代表y坐标)
    public float[] sixPoint = new float[12];
    /**
     * xDivisor sets how far the top and bottom edges are inset, as a fraction of the width.
     * yDivisor divides top plus bottom, so only the value 2 puts the side corners at the vertical
     * midpoint.
     */
    public float xDivisor = 4f;
    public float yDivisor = 2f;

    public ElementHexagon() {
        super();
        initGraphicalPoints();
    }

    /**
     * The bean's sixPoint array is shared rather than copied, and its values are also copied into
     * graphicalpoint. paintStyle must be non-null, and a name matching none of the three styles
     * leaves the paint's default style.
     */
    public ElementHexagon(JsonBean jsonBean) {
        super();
        initGraphicalPoints();
        this.sixPoint = jsonBean.sixPoint;
        graphicalpoint[0] = sixPoint[0];
        graphicalpoint[1] = sixPoint[1];
        graphicalpoint[2] = sixPoint[2];
        graphicalpoint[3] = sixPoint[3];
        graphicalpoint[4] = sixPoint[4];
        graphicalpoint[5] = sixPoint[5];
        graphicalpoint[6] = sixPoint[6];
        graphicalpoint[7] = sixPoint[7];
        graphicalpoint[8] = sixPoint[8];
        graphicalpoint[9] = sixPoint[9];
        graphicalpoint[10] = sixPoint[10];
        graphicalpoint[11] = sixPoint[11];
        paint = new Paint();
        paint.setColor(jsonBean.paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(jsonBean.paintStrokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (jsonBean.paintStyle.equals(Paint.Style.STROKE.name())) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL.name())) {
            paint.setStyle(Paint.Style.FILL);
        }

        fillPaint = new Paint();
        fillPaint.setColor(jsonBean.fillColor);
        // The first lineTo repeats the move point, so the outline runs through the six corners and
        // closes back to the start.
        path = new Path();
        path.moveTo(jsonBean.sixPoint[0], jsonBean.sixPoint[1]);
        path.lineTo(jsonBean.sixPoint[0], jsonBean.sixPoint[1]);
        path.lineTo(jsonBean.sixPoint[2], jsonBean.sixPoint[3]);
        path.lineTo(jsonBean.sixPoint[4], jsonBean.sixPoint[5]);
        path.lineTo(jsonBean.sixPoint[6], jsonBean.sixPoint[7]);
        path.lineTo(jsonBean.sixPoint[8], jsonBean.sixPoint[9]);
        path.lineTo(jsonBean.sixPoint[10], jsonBean.sixPoint[11]);
        path.close();
        // The saved matrix is composed onto matrix and applied to the path, so the drawn outline
        // is transformed while sixPoint and graphicalpoint keep the untransformed corners.
        baocunMatrix.setValues(jsonBean.matrix);
        matrix.postConcat(baocunMatrix);
        path.transform(matrix);
    }

    private void initGraphicalPoints() {
        graphicalpoint = new float[12];
    }

    @Override
    public ElementHexagon clone() throws CloneNotSupportedException {
        // The clone gets its own corner array, and its own path and paints when they are present,
        // so transforming or recoloring the copy leaves the original untouched.
        ElementHexagon mElementHexagon = (ElementHexagon) super.clone();
        mElementHexagon.sixPoint = sixPoint.clone();
        if (path != null) {
            mElementHexagon.path = new Path(path);
        }
        if (paint != null) {
            mElementHexagon.paint = new Paint(paint);
        }
        if (fillPaint != null) {
            mElementHexagon.fillPaint = new Paint(fillPaint);
        }

        return mElementHexagon;
    }


    /*
     * 根据开始和结束点计算六个点的坐标
     */
    public float[] computeSixPoints(float left, float top, float right, float bottom) {
        // Example with left 100, top 50, right 500, bottom 250: (200,50), (400,50), (500,150),
        // (400,250), (200,250), (100,150).
        sixPoint[0] = left + (right - left) / xDivisor;
        sixPoint[1] = top;
        sixPoint[2] = left + (right - left) / xDivisor * 3;
        sixPoint[3] = top;
        sixPoint[4] = right;
        sixPoint[5] = (top + bottom) / yDivisor;
        sixPoint[6] = left + (right - left) / xDivisor * 3;
        sixPoint[7] = bottom;
        sixPoint[8] = left + (right - left) / xDivisor;
        sixPoint[9] = bottom;
        sixPoint[10] = left;
        sixPoint[11] = (top + bottom) / yDivisor;
        return sixPoint;
    }

    /*
     * 根据对象创建json对象
     */
    public JsonBean toJsonBean() {
        // bean.sixPoint is the same array as this.sixPoint, so later changes to the element's
        // corners show in the bean.
        JsonBean bean = new JsonBean();
        baocunMatrix.getValues(bean.matrix);
        bean.sixPoint = this.sixPoint;
        bean.paintColor = paint.getColor();
        bean.paintStrokeWidth = paint.getStrokeWidth();
        bean.paintStyle = paint.getStyle().name();
        bean.elementType = getType();
        bean.fillColor = fillPaint.getColor();
        return bean;
    }

    @Override
    public int getType() {
        // Type code 20, written into elementType by toJsonBean.
        return 20;
    }

    @Override
    public void scale(Matrix dstDown) {
        // matrix is reset to hold only dstDown before the path is transformed in place;
        // translation follows the same pattern.
        super.scale(dstDown);
        matrix.reset();
        matrix.postConcat(dstDown);
        path.transform(matrix);
    }

    @Override
    public void translation(Matrix dstDiyiTime) {
        super.translation(dstDiyiTime);
        matrix.reset();
        matrix.postConcat(dstDiyiTime);
        path.transform(matrix);
    }

    /**
     * 辅助类，将对象转化为json对象
     */
    public static class JsonBean extends BaseElement.BaseJsonBean {
        public float[] sixPoint = new float[12];
        public int paintColor;
        public float paintStrokeWidth;
        public String paintStyle;
        public int fillColor;
    }
}
