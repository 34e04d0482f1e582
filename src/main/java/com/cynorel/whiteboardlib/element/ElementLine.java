/*
 * Straight-line element whose own behavior is its type code and exporting its path's end points
 * with its paint settings.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.PathMeasure;

/**
 * 直线图形元素
 */
public class ElementLine extends PointElement {

    @Override
    public int getType() {
        return 3;
    }

    /**
     * PathMeasure walks the path without closing it. Positions at distance 0 and at the full
     * length give the start and end of the first contour, and the tangent output is discarded.
     * baocunMatrix is not copied here.
     */
    public JsonBean toJsonBean3() {
        JsonBean jsonBean = new JsonBean();
        PathMeasure measure = new PathMeasure();
        measure.setPath(path, false);
        float[] value = new float[2];
        measure.getPosTan(0, jsonBean.startPoint, value);
        measure.getPosTan(measure.getLength(), jsonBean.endPoint, value);
        jsonBean.paintColor = paint.getColor();
        jsonBean.paintStrokeWidth = paint.getStrokeWidth();
        jsonBean.paintStyle = paint.getStyle().name();
        jsonBean.elementType = getType();
        return jsonBean;
    }

    /**
     * startPoint and endPoint are preallocated because getPosTan writes into existing arrays.
     */
    public static class JsonBean extends BaseElement.BaseJsonBean {
        public float[] startPoint = new float[2];
        public float[] endPoint = new float[2];
        public int paintColor;
        public float paintStrokeWidth;
        public String paintStyle;
    }
}
