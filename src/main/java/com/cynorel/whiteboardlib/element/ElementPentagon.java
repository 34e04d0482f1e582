/*
 * Pentagon shape element on top of GraphicElement. computeFivePoints turns a drag box into five
 * vertices in fivePoint, and the JsonBean constructor rebuilds paint, fill paint and a closed path
 * from them before mapping the path through the saved matrix. toJsonBean stores the raw vertices,
 * the baocunMatrix values and the paint settings, so placement lives in the matrix rather than in
 * the vertices. scale and translation pass their matrix to the base class, then apply that same
 * step to path alone.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 五边形
 */

public class ElementPentagon extends GraphicElement {

    /**选中框的圆点半径*/
    public final float selectRadius = 3;
    public final float selectDiameter=6;//直径


    /**
     * Vertices A to E as x,y pairs in drawing order, set by computeFivePoints or taken from a
     * bean; the path's outline follows this order.
     */
    public float[] fivePoint = new float[10];



    public ElementPentagon() {
        super();
        initGraphicalPoint();
    }

    /**
     * Rebuilds a saved pentagon; fivePoint takes the bean's array itself, not a copy, while
     * graphicalpoint gets its own copy of the ten values.
     */
    public ElementPentagon(JsonBean jsonBean) {
        initGraphicalPoint();
        fivePoint = jsonBean.fivePoint;
        graphicalpoint[0]=fivePoint[0];
        graphicalpoint[1]=fivePoint[1];
        graphicalpoint[2]=fivePoint[2];
        graphicalpoint[3]=fivePoint[3];
        graphicalpoint[4]=fivePoint[4];
        graphicalpoint[5]=fivePoint[5];
        graphicalpoint[6]=fivePoint[6];
        graphicalpoint[7]=fivePoint[7];
        graphicalpoint[8]=fivePoint[8];
        graphicalpoint[9]=fivePoint[9];
        paint = new Paint();
        paint.setColor(jsonBean.paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(jsonBean.paintStrokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);  // 连接处更加平滑
        paint.setStrokeCap(Paint.Cap.ROUND);  // 用于设置线段连接处的样式为圆弧
        // A style name that matches no branch leaves the new Paint's default style; a null
        // paintStyle throws NullPointerException.
        if (jsonBean.paintStyle.equals(Paint.Style.STROKE.name())) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL.name())) {
            paint.setStyle(Paint.Style.FILL);
        }
        // Only the colour is set on the fill paint; its other settings stay at Paint defaults.
        fillPaint=new Paint();
        fillPaint.setColor(jsonBean.fillColor);
        path=new Path();

        path.moveTo(fivePoint[0],fivePoint[1]);
        path.lineTo(fivePoint[0],fivePoint[1]);
        path.lineTo(fivePoint[2],fivePoint[3]);
        path.lineTo(fivePoint[4],fivePoint[5]);
        path.lineTo(fivePoint[6],fivePoint[7]);
        path.lineTo(fivePoint[8],fivePoint[9]);




        path.close();

        // scale and translation here never change fivePoint, so mapping the path through the
        // restored baocunMatrix puts the shape back where it was saved.
        baocunMatrix.setValues(jsonBean.matrix);
        transformMatrix.postConcat(baocunMatrix);
        path.transform(transformMatrix);
    }

    private void initGraphicalPoint() {
        graphicalpoint=new float[10];
    }




    @Override
    public ElementPentagon clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the vertex array, path and both paints are
        // copied again to keep edits on the clone off the original.
        ElementPentagon newElementCircular = (ElementPentagon) super.clone();
        newElementCircular.fivePoint = this.fivePoint.clone();

        if(this.path != null){
            newElementCircular.path = new Path(this.path);
        }
        if (this.paint != null) {
            newElementCircular.paint = new Paint(this.paint);
        }
        if (this.fillPaint != null) {
            newElementCircular.fillPaint = new Paint(this.fillPaint);
        }

        return newElementCircular;
    }


    /**
     * Fits a pentagon to the box dragged from (sx,sy) to (ex,ey). The apex sits at top centre, the
     * shoulders a third of the way down the sides, and the base corners are inset by a sixth of
     * the width. Example: sx=0,sy=0,ex=60,ey=90 gives A(30,0) B(60,30) C(50,90) D(10,90) E(0,30).
     * If ex equals sx or ey equals sy, no branch runs and all ten values are written as 0. The
     * result is written into fivePoint, and that array is returned.
     */
    public float[] computeFivePoints(float sx, float sy, float ex, float ey){
        float Ax=0;
        float Ay=0;
        float Bx=0;
        float By=0;
        float Cx=0;
        float Cy=0;
        float Dx=0;
        float Dy=0;
        float Ex=0;
        float Ey=0;

        if(ey>sy&&ex>sx){
            Ax=(sx+ex)/2;
            Ay=sy;
            Bx=ex;
            By=sy+(ey-sy)/3;
            Cx=sx+(ex-sx)/6*5;
            Cy=ey;
            Dx=sx+(ex-sx)/6;
            Dy=ey;
            Ex=sx;
            Ey=sy+(ey-sy)/3;
        }

        // A drag left and down reuses the first formulas. With sx=60,sy=0,ex=0,ey=90 it yields the
        // same five vertices, but B and E, and C and D, change places, so the order runs the other
        // way round.
        if(ey>sy&&ex<sx){
            Ax=(sx+ex)/2;
            Ay=sy;
            Bx=ex;
            By=sy+(ey-sy)/3;
            Cx=sx+(ex-sx)/6*5;
            Cy=ey;
            Dx=sx+(ex-sx)/6;
            Dy=ey;
            Ex=sx;
            Ey=sy+(ey-sy)/3;
        }

        // For upward drags, ey is the top edge and sy the bottom, so the apex uses ey and the base
        // corners use sy.
        if(ey<sy&&ex<sx){
            Ax=(sx+ex)/2;
            Ay=ey;
            Bx=sx;
            By=ey+Math.abs(ey-sy)/3;
            Cx=ex+Math.abs(ex-sx)/6*5;
            Cy=sy;
            Dx=ex+Math.abs(ex-sx)/6;
            Dy=sy;
            Ex=ex;
            Ey=ey+Math.abs(ey-sy)/3;
        }

        if(ey<sy&&ex>sx){
            Ax=(sx+ex)/2;
            Ay=ey;
            Bx=ex;
            By=ey+Math.abs(ey-sy)/3;
            Cx=sx+Math.abs(ex-sx)/6*5;
            Cy=sy;
            Dx=sx+(ex-sx)/6;
            Dy=sy;
            Ex=sx;
            Ey=ey+Math.abs(ey-sy)/3;
        }

        fivePoint[0]=Ax;
        fivePoint[1]=Ay;
        fivePoint[2]=Bx;
        fivePoint[3]=By;
        fivePoint[4]=Cx;
        fivePoint[5]=Cy;
        fivePoint[6]=Dx;
        fivePoint[7]=Dy;
        fivePoint[8]=Ex;
        fivePoint[9]=Ey;

        return fivePoint;
    }



    public static class JsonBean extends BaseJsonBean {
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
         * 填充颜色
         */
        public int fillColor;

        public float[] fivePoint=new float[10];
    }

    public JsonBean toJsonBean() {
        JsonBean jsonBean = new JsonBean();
        //获取3*3矩阵的值
        baocunMatrix.getValues(jsonBean.matrix);

        // The bean holds the element's own array, so later writes to fivePoint show through in it.
        jsonBean.fivePoint = fivePoint;
        jsonBean.paintColor = paint.getColor();
        jsonBean.paintStrokeWidth = paint.getStrokeWidth();
        jsonBean.paintStyle = paint.getStyle().name();
        jsonBean.elementType = getType();
        jsonBean.fillColor=fillPaint.getColor();
        return jsonBean;
    }

    @Override
    public int getType() {
        return 19;
    }



    @Override
    public void scale(Matrix scaleMatrix) {
        super.scale(scaleMatrix);
        // Resetting first leaves transformMatrix holding only this step; without the reset,
        // earlier steps would be applied to path again.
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
