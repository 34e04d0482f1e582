/*
 * Line-segment element holding four x,y points beside the path and paint inherited from
 * PointElement. It exports the points, paint and saved matrix through JsonBean and gives clones
 * their own point arrays. It keeps the superclass transforms but turns top and buttom into no-ops.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;

/**
 * @Description:线段元素数据
 */
public class ElementLineSegment extends PointElement {
    public float[] pointF1 = new float[2];//4个点，每个点2个数据是x,y坐标
    public float[] pointF2 = new float[2];
    public float[] pointF3 = new float[2];
    public float[] pointF4 = new float[2];

    @Override
    public PointElement clone() throws CloneNotSupportedException {
        // The clone gets its own copies of the four point arrays. toJsonBean10 shares them with
        // the bean.
        ElementLineSegment mElementLineSegment = (ElementLineSegment) super.clone();
        mElementLineSegment.pointF1 = pointF1.clone();
        mElementLineSegment.pointF2 = pointF2.clone();
        mElementLineSegment.pointF3 = pointF3.clone();
        mElementLineSegment.pointF4 = pointF4.clone();
        return mElementLineSegment;
    }

    /**
     * Captures baocunMatrix values, the four point arrays, the paint's color, width and style
     * name, and type code 7.
     */
    public JsonBean toJsonBean10() {
        JsonBean jsonBean = new JsonBean();
        baocunMatrix.getValues(jsonBean.matrix);
        jsonBean.pointF1 = pointF1;
        jsonBean.pointF2 = pointF2;
        jsonBean.pointF3 = pointF3;
        jsonBean.pointF4 = pointF4;
        jsonBean.paintColor = paint.getColor();
        jsonBean.paintStrokeWidth = paint.getStrokeWidth();
        jsonBean.paintStyle = paint.getStyle().name();
        jsonBean.elementType = getType();
        return jsonBean;
    }

    /**
     * top and buttom are overridden with empty bodies, so this element ignores those calls instead
     * of running the superclass versions.
     */
    @Override
    public void top() {
    }

    @Override
    public void buttom() {
    }

    /**
     * scale, rotate and translation only delegate, so this class itself never transforms the four
     * point arrays.
     */
    @Override
    public void scale(Matrix dstDown) {
        super.scale(dstDown);
    }

    @Override
    public void rotate(Matrix dstRotate) {
        super.rotate(dstRotate);
    }

    @Override
    public void translation(Matrix dstDiyiTime) {
        super.translation(dstDiyiTime);
    }

    @Override
    public int getType() {
        return 7;
    }

    /**
     * The point fields stay null until toJsonBean10 assigns them.
     */
    public static class JsonBean extends BaseElement.BaseJsonBean {
        public float[] pointF1;
        public float[] pointF2;
        public float[] pointF3;
        public float[] pointF4;
        public int paintColor;
        public float paintStrokeWidth;
        public String paintStyle;
    }
}
