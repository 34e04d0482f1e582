/*
 * Serializes a dashed line, reading its end points back from the path instead of from stored
 * fields, and adds the dash intervals and phase.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.PathMeasure;

public class DottedElement extends ElementLine {
    
    public float[] dashIntervals; //间隔数组
    public float dashPhase; //偏移量
    
    public JsonBean toJsonBean4() {
        JsonBean jsonBean = new JsonBean();
        PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        float[] mCurrentPosition = new float[2];
        // getPosTan writes the position into startPoint or endPoint and the tangent into the
        // scratch array. Distance 0 gives the first point and getLength() the last point of the
        // path's first contour.
        pathMeasure.getPosTan(0, jsonBean.startPoint, mCurrentPosition);
        pathMeasure.getPosTan(pathMeasure.getLength(), jsonBean.endPoint, mCurrentPosition);
        jsonBean.paintColor = paint.getColor();
        jsonBean.paintStrokeWidth = paint.getStrokeWidth();
        jsonBean.paintStyle = paint.getStyle().name();
        jsonBean.elementType = this.getType();
        // Stores the same array object, so later changes to dashIntervals also show in the bean.
        jsonBean.intervals = dashIntervals;
        jsonBean.phase = dashPhase;
        return jsonBean;
    }

    public static class JsonBean extends BaseJsonBean {
        public float[] startPoint=new float[2];
        public float[] endPoint=new float[2];
        public int alpha=255;
        public float[] intervals;
        public float phase;
        public int paintColor;
        public float paintStrokeWidth;
        public String paintStyle;
    }

    @Override
    public int getType() {
        return STROKE_TYPE_LINE_DOTTED;
    }
}
