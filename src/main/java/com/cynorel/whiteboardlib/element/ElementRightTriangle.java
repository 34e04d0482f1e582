/*
 * Right-triangle shape element on top of GraphicElement. computeThreePoints turns a drag box into
 * three vertices in threePoint, and the JsonBean constructor copies saved vertices back, rebuilds
 * both paints and a closed path, then maps the path through the restored matrix. toJsonBean stores
 * the untransformed vertices, the baocunMatrix values and the paint settings. scale and
 * translation let the base class handle the matrix, then apply the same step to path alone.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 直角三角形
 */

public class ElementRightTriangle extends GraphicElement {

    /**
     * Vertices A, B, C as x,y pairs; the path's corners follow this order.
     */
    public float[] threePoint = new float[6];

    public ElementRightTriangle() {
        super();
        initGraphicalPoint();
    }

    /**
     * Values are copied into both graphicalpoint and threePoint, so the element does not share the
     * bean's array. Only the first six of the bean's values are read.
     */
    public ElementRightTriangle(JsonBean jsonBean) {
        initGraphicalPoint();
        graphicalpoint[0]=jsonBean.threePoint[0];
        graphicalpoint[1]=jsonBean.threePoint[1];
        graphicalpoint[2]=jsonBean.threePoint[2];
        graphicalpoint[3]=jsonBean.threePoint[3];
        graphicalpoint[4]=jsonBean.threePoint[4];
        graphicalpoint[5]=jsonBean.threePoint[5];
        System.arraycopy(jsonBean.threePoint, 0, threePoint, 0, 6);
        paint = new Paint();
        paint.setColor(jsonBean.paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(jsonBean.paintStrokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);  // 连接处更加平滑
        paint.setStrokeCap(Paint.Cap.ROUND);  // 用于设置线段连接处的样式为圆弧
        // A style name that matches no branch keeps the new Paint's default style; a null
        // paintStyle throws NullPointerException.
        if (jsonBean.paintStyle.equals(Paint.Style.STROKE.name())) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL.name())) {
            paint.setStyle(Paint.Style.FILL);
        }

        fillPaint=new Paint();
        fillPaint.setColor(jsonBean.fillColor);
        path=new Path();
        // The outline is built in raw vertex coordinates; close() adds the edge from C back to A
        // before the restored baocunMatrix places the shape.
        path.moveTo(graphicalpoint[0],graphicalpoint[1]);
        path.lineTo(graphicalpoint[0],graphicalpoint[1]);
        path.lineTo(graphicalpoint[2],graphicalpoint[3]);
        path.lineTo(graphicalpoint[4],graphicalpoint[5]);


        path.close();
        baocunMatrix.setValues(jsonBean.matrix);
        transformMatrix.postConcat(baocunMatrix);
        path.transform(transformMatrix);
    }

    private void initGraphicalPoint() {
        graphicalpoint=new float[6];
    }


    @Override
    public ElementRightTriangle clone() throws CloneNotSupportedException {
        // super.clone is shallow, so the vertex array, path and paints are copied again so the
        // clone can be changed on its own.
        ElementRightTriangle newElementRightTriangle = (ElementRightTriangle) super.clone();
        newElementRightTriangle.threePoint = this.threePoint.clone();

        if(this.path != null){
            newElementRightTriangle.path = new Path(this.path);
        }
        if (this.paint != null) {
            newElementRightTriangle.paint = new Paint(this.paint);
        }
        if (this.fillPaint != null) {
            newElementRightTriangle.fillPaint = new Paint(this.fillPaint);
        }

        return newElementRightTriangle;
    }


    /**
     * Puts the right angle at the bottom-left corner of the dragged box in every drag direction: A
     * is top-left, B bottom-left and C bottom-right, with y growing downward. Example:
     * sx=10,sy=20,ex=50,ey=80 gives A(10,20) B(10,80) C(50,80). Dragging back from (50,80) to
     * (10,20) hits the third case and gives the same points. A zero width or height matches no
     * case and writes all zeros.
     */
    public float[] computeThreePoints(float sx,float sy,float ex,float ey){
        float Ax = 0;
        float Ay = 0;
        float Bx = 0;
        float By = 0;
        float Cx = 0;
        float Cy = 0;

        if(ey>sy&&ex>sx){
            Ax = sx;
            Ay = sy;
            Bx = sx;
            By = ey;
            Cx = ex;
            Cy = ey;
        }
        if(ey>sy&&ex<sx){
            Ax = ex;
            Ay = sy;
            Bx = ex;
            By = ey;
            Cx = sx;
            Cy = ey;
        }
        if(ey<sy&&ex<sx){
            Ax = ex;
            Ay = ey;
            Bx = ex;
            By = sy;
            Cx = sx;
            Cy = sy;
        }
        if(ey<sy&&ex>sx){
            Ax = sx;
            Ay = ey;
            Bx = sx;
            By = sy;
            Cx = ex;
            Cy = sy;
        }
        threePoint[0] = Ax;
        threePoint[1] = Ay;
        threePoint[2] = Bx;
        threePoint[3] = By;
        threePoint[4] = Cx;
        threePoint[5] = Cy;

        return threePoint;
    }

    public static class JsonBean extends BaseElement.BaseJsonBean {
        /**
         * 画笔的颜色
         */
        public int paintColor;
        /**
         * 画笔宽度
         */
        public float paintStrokeWidth;

        public String paintStyle;

        /**
         * The constructor reads only indices 0 to 5, and computeThreePoints fills only those six.
         */
        public float threePoint[]=new float[8];
        /**
         * 填充颜色
         */
        public int fillColor;
    }

    public JsonBean toJsonBean() {
        JsonBean jsonBean = new JsonBean();
        //获取3*3矩阵的值
        baocunMatrix.getValues(jsonBean.matrix);
        // Stores a reference to threePoint, not a copy.
        jsonBean.threePoint=threePoint;

        jsonBean.paintColor = paint.getColor();
        jsonBean.paintStrokeWidth = paint.getStrokeWidth();
        jsonBean.paintStyle = paint.getStyle().name();
        jsonBean.elementType = getType();
        jsonBean.fillColor=fillPaint.getColor();
        return jsonBean;
    }

    @Override
    public int getType() {
        return 18;
    }



    @Override
    public void scale(Matrix scaleMatrix) {
        super.scale(scaleMatrix);
        // The reset keeps earlier transforms from being applied to path a second time.
        transformMatrix.reset();
        transformMatrix.postConcat(scaleMatrix);
        path.transform(transformMatrix);
    }

    @Override
    public void translation(Matrix translationMatrix) {
        super.translation(translationMatrix);
        transformMatrix.reset();
        transformMatrix.postConcat(translationMatrix);
        path.transform(transformMatrix);
    }





}
