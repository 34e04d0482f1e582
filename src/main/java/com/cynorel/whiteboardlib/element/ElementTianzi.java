/*
 * Rectangle-with-cross element on top of GraphicElement: a box split into four equal cells by its
 * two midlines. computeEightPoints places the four corners and the four edge midpoints of the
 * dragged box into eightPoint. The JsonBean constructor rebuilds paint, fill paint and one path
 * (the outer box plus the two dividers), then maps it through the restored matrix. toJsonBean
 * saves the raw points, the baocunMatrix values and the paint settings. scale and translation
 * apply each step to the base class and then to path.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class ElementTianzi extends GraphicElement {
    /**
     * Eight x,y pairs going round the box from the start corner: corner A, top midpoint B, corner
     * C, right midpoint D, corner E, bottom midpoint F, corner G, left midpoint H.
     */
    public float[] eightPoint = new float[16];

    public ElementTianzi() {
        super();
        initGraphicalPoint();
    }

    public ElementTianzi(JsonBean jsonBean) {
        initGraphicalPoint();
        // The element shares the bean's array here instead of copying it.
        eightPoint = jsonBean.eightPoint;
        // graphicalpoint has 22 slots; only the first 16 are filled here.
        System.arraycopy(eightPoint, 0, graphicalpoint, 0, eightPoint.length);
        paint = new Paint();
        paint.setColor(jsonBean.paintColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(jsonBean.paintStrokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);  // 连接处更加平滑
        paint.setStrokeCap(Paint.Cap.ROUND);  // 用于设置线段连接处的样式为圆弧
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

        // Outer box through the four corners at indices 0, 4, 8 and 12; the midpoints are skipped
        // here.
        path.moveTo(eightPoint[0],eightPoint[1]);
        path.lineTo(eightPoint[0],eightPoint[1]);
        path.lineTo(eightPoint[4],eightPoint[5]);
        path.lineTo(eightPoint[8],eightPoint[9]);
        path.lineTo(eightPoint[12],eightPoint[13]);


        path.close();

        // Vertical divider from the top midpoint B to the bottom midpoint F.
        Path path1=new Path();
        path1.moveTo(eightPoint[2],eightPoint[3]);
        path1.lineTo(eightPoint[2],eightPoint[3]);
        path1.lineTo(eightPoint[10],eightPoint[11]);


        // Horizontal divider from the right midpoint D to the left midpoint H.
        Path path2=new Path();
        path2.moveTo(eightPoint[6],eightPoint[7]);
        path2.lineTo(eightPoint[6],eightPoint[7]);
        path2.lineTo(eightPoint[14],eightPoint[15]);


        // Both dividers are added as extra contours, so one path holds the box and its cross and
        // is transformed as one.
        path.addPath(path1);
        path.addPath(path2);
        path.close();

        baocunMatrix.setValues(jsonBean.matrix);
        transformMatrix.postConcat(baocunMatrix);
        path.transform(transformMatrix);
    }

    private void initGraphicalPoint() {
        graphicalpoint=new float[22];
    }


    @Override
    public ElementTianzi clone() throws CloneNotSupportedException {
        ElementTianzi newElementTianzi = (ElementTianzi) super.clone();
        newElementTianzi.eightPoint = this.eightPoint.clone();


        if(this.path != null){
            newElementTianzi.path = new Path(this.path);
        }
        if (this.paint != null) {
            newElementTianzi.paint = new Paint(this.paint);
        }
        if (this.fillPaint != null) {
            newElementTianzi.fillPaint = new Paint(this.fillPaint);
        }

        return newElementTianzi;
    }


    /**
     * Needs no case per drag direction, because every point is a corner or a midpoint of the two
     * given corners. Example: sx=0,sy=0,ex=100,ey=60 gives corners (0,0) (100,0) (100,60) (0,60)
     * and midpoints B(50,0) D(100,30) F(50,60) H(0,30). Equal coordinates give a flat or empty
     * shape rather than zeros.
     */
    public float[] computeEightPoints(float sx, float sy, float ex, float ey){
        float Ax=sx;
        float Ay=sy;
        float Bx=(sx+ex)/2;
        float By=sy;
        float Cx=ex;
        float Cy=sy;
        float Dx=ex;
        float Dy=(sy+ey)/2;
        float Ex=ex;
        float Ey=ey;
        float Fx=(sx+ex)/2;
        float Fy=ey;
        float Gx=sx;
        float Gy=ey;
        float Hx=sx;
        float Hy=(ey+sy)/2;


        eightPoint[0]=Ax;
        eightPoint[1]=Ay;
        eightPoint[2]=Bx;
        eightPoint[3]=By;
        eightPoint[4]=Cx;
        eightPoint[5]=Cy;
        eightPoint[6]=Dx;
        eightPoint[7]=Dy;
        eightPoint[8]=Ex;
        eightPoint[9]=Ey;
        eightPoint[10]=Fx;
        eightPoint[11]=Fy;
        eightPoint[12]=Gx;
        eightPoint[13]=Gy;
        eightPoint[14]=Hx;
        eightPoint[15]=Hy;


        return eightPoint;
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

        public float eightPoint[] = new float[16];
    }

    public JsonBean toJsonBean() {
        JsonBean jsonBean = new JsonBean();
        //获取3*3矩阵的值
        baocunMatrix.getValues(jsonBean.matrix);

        // The bean and the element share one array.
        jsonBean.eightPoint = eightPoint;
        jsonBean.paintColor = paint.getColor();
        jsonBean.paintStrokeWidth = paint.getStrokeWidth();
        jsonBean.paintStyle = paint.getStyle().name();
        jsonBean.elementType = getType();
        jsonBean.fillColor=fillPaint.getColor();
        return jsonBean;
    }

    @Override
    public int getType() {
        return 21;
    }

    @Override
    public void scale(Matrix scaleMatrix) {
        super.scale(scaleMatrix);
        // Resetting leaves only this scale step in transformMatrix, so path is not transformed
        // again by earlier steps.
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
