/*
 * Represents a triangle on the whiteboard. computeTrianglePoints turns a drag rectangle into three
 * vertices, and the JsonBean constructor rebuilds the paints and path from saved data. The path is
 * built from the untransformed vertices and then moved by the saved baocunMatrix. Later scale and
 * translation calls move only the path and leave threePoints in creation coordinates. toJsonBean
 * pairs those points with baocunMatrix, which is the same pairing the constructor reads back.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ElementTriangle extends GraphicElement {
    /**
     * Three vertices as x,y pairs in the order computeTrianglePoints fills them: apex, the x1 base
     * corner, then the x2 base corner.
     */
    public float[] threePoints = new float[6];

    public ElementTriangle() {
        super();
        initPoints();
    }

    public ElementTriangle(ElementTriangle.JsonBean jsonBean) {
        super();
        initPoints();
        // Takes the bean's array itself rather than a copy, so later writes to threePoints also
        // change the bean; only indices 0 to 5 are read.
        this.threePoints = jsonBean.threePoint;
        graphicalpoint[0] = threePoints[0];graphicalpoint[1] = threePoints[1];
        graphicalpoint[2] = threePoints[2];graphicalpoint[3] = threePoints[3];
        graphicalpoint[4] = threePoints[4];graphicalpoint[5] = threePoints[5];

        paint = new Paint();
        paint.setColor(jsonBean.paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(jsonBean.paintStrokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The style is matched by its enum name; a name that matches none of the three leaves the
        // new Paint's default style.
        if (jsonBean.paintStyle.equals(Paint.Style.STROKE.name())){
            paint.setStyle(Paint.Style.STROKE);
        }else if (jsonBean.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())){
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }else if (jsonBean.paintStyle.equals(Paint.Style.FILL.name())){
            paint.setStyle(Paint.Style.FILL);
        }

        fillPaint = new Paint();
        fillPaint.setColor(jsonBean.fillColor);

        path = new Path();
        // The first lineTo repeats the start point, a zero-length segment; close() supplies the
        // third edge back to the apex.
        path.moveTo(jsonBean.threePoint[0], jsonBean.threePoint[1]);
        path.lineTo(jsonBean.threePoint[0], jsonBean.threePoint[1]);
        path.lineTo(jsonBean.threePoint[2], jsonBean.threePoint[3]);
        path.lineTo(jsonBean.threePoint[4], jsonBean.threePoint[5]);
        path.close();

        // 保存创建时的matrix状态
        baocunMatrix.setValues(jsonBean.matrix);
        // The path was built from untransformed vertices, so the saved matrix is folded into
        // matrix and applied once to put the shape back where it was saved.
        matrix.postConcat(baocunMatrix);
        path.transform(matrix);
    }

    private void initPoints(){
        graphicalpoint = new float[6];
    }

    @Override
    public ElementTriangle clone() throws CloneNotSupportedException {
        return getElementTriangle();
    }

    /**
     * super.clone copies fields shallowly, so the vertex array, path and paints are replaced with
     * copies; transforming or restyling the clone then leaves this element's path and paints
     * alone.
     */
    private ElementTriangle getElementTriangle() throws CloneNotSupportedException {
        ElementTriangle o = (ElementTriangle) super.clone();
        o.threePoints = this.threePoints.clone();
        if (this.path != null) {
            o.path = new Path(this.path);
        }
        if (this.paint != null) {
            o.paint = new Paint(this.paint);
        }
        o.paintColor = this.paintColor;
        if (this.fillPaint != null) {
            o.fillPaint = new Paint(this.fillPaint);
        }
        return o;
    }

    /**
     * Places the apex at the horizontal midpoint of the upper edge and the base along the lower
     * edge from x1 to x2. For example, (10,50)-(30,20) gives apex (20,20) and base
     * (10,50),(30,50). Returns the threePoints field itself, not a copy.
     */
    public float[] computeTrianglePoints(float x1, float y1, float x2, float y2) {
        float centerX;
        float centerY;
        centerX = (x1 + x2) / 2;
        // The smaller y becomes the apex row, and the else branch overwrites y2 with y1 so the
        // base uses the larger y; equal y values give a flat triangle.
        if (y2 > y1){
            centerY = y1;
        }else {
            centerY = y2;
            y2 = y1;
        }

        threePoints[0] = centerX;threePoints[1] = centerY;
        threePoints[2] = x1;threePoints[3] = y2;
        threePoints[4] = x2;threePoints[5] = y2;

        return threePoints;
    }

    public static class JsonBean extends BaseElement.BaseJsonBean{
        public float[] threePoint = new float[8];
        public int paintColor;
        public float paintStrokeWidth;
        public String paintStyle;
        public int fillColor;
    }

    /**
     * Stores threePoints by reference with baocunMatrix. It dereferences paint and fillPaint, so
     * both must be set.
     */
    public JsonBean toJsonBean() {
        JsonBean bean = new JsonBean();
        this.baocunMatrix.getValues(bean.matrix);
        bean.threePoint = this.threePoints;
        bean.paintColor = this.paint.getColor();
        bean.paintStrokeWidth = this.paint.getStrokeWidth();
        bean.paintStyle = this.paint.getStyle().name();
        bean.elementType = getType();
        bean.fillColor = this.fillPaint.getColor();
        return bean;
    }

    @Override
    public int getType() {
        return 17;
    }

    @Override
    public void scale(Matrix scaleMatrix) {
        super.scale(scaleMatrix);
        // matrix is reset so that it holds only this step; the path moves by that step alone, and
        // threePoints stays untouched. translation below follows the same pattern.
        this.matrix.reset();
        this.matrix.postConcat(scaleMatrix);
        path.transform(this.matrix);
    }

    @Override
    public void translation(Matrix translationMatrix) {
        super.translation(translationMatrix);
        this.matrix.reset();
        this.matrix.postConcat(translationMatrix);
        path.transform(this.matrix);
    }

}
