package com.cynorel.whiteboardlib.bean;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.pen.BasePen;

/**
 * 使用贝塞尔画钢笔
 */
public class TuanPen extends BasePen {
    private static final String TAG = "NormalBezierPen";

    private PenPoint lastPenPoint;//记录最后一个点

    private float penSize;

    /**
     * Null until the first lineTo; once it is set, lineTo switches from the straight first segment
     * to curves.
     */
    private PenPoint lastCenterPenPoint;//记录最后一个中间点

    /**
     * 获取两点的中点
     */
    private PointF getCenterPoint(PointF p0,PointF p1){
        return new PointF(0.5f*(p0.x+p1.x),0.5f*(p0.y+p1.y));
    }




    public TuanPen() {
    }

    /**
     * 返回该画笔的类型
     */
    @Override
    public int getType() {
        return 2;
    }


    /**
     * 结束该笔迹的展示
     */
    public void end() {


    }

    @Override
    public RectF getBound() {
        // Pads the path bounds by penSize on each side; for example, a path from 0 to 100 with
        // penSize 4 gives -4 to 104.
        RectF bound=new RectF();
        toDrawPath.computeBounds(bound,true);
        bound.left-=penSize;
        bound.right+=penSize;
        bound.top-=penSize;
        bound.bottom+=penSize;
        return bound;
    }

    @Override
    public float getPenSize() {
        return penSize;
    }

    @Override
    public void setPenSize(float penSize) {
        this.penSize=penSize;

    }

    public float getPressureSize() {
        return 0;
    }

    public void setPressureSize(float pressureSize) {

    }

    public boolean isEmpty() {
        return null==lastPenPoint;//没有一个笔迹点.返回空
    }


    @Override
    public RectF lineTo(PenPoint point) {
        EventLogUtils.recordEvent("lineTo-",point.toString());
        if (null==lastCenterPenPoint){//没有之前记录的中点
            // Throws NullPointerException if moveTo has not yet set lastPenPoint.
            toDrawPath.moveTo(lastPenPoint.point.x,lastPenPoint.point.y);//开始在path里走了
            lastCenterPenPoint=new PenPoint();//记录下一个中点
            lastCenterPenPoint.point=getCenterPoint(lastPenPoint.point,point.point);
            lastPenPoint=point.clone();//移动原始点
            toDrawPath.lineTo(lastCenterPenPoint.point.x,lastCenterPenPoint.point.y);//连接直线，可能不是必须
            return  new RectF();
        }
        //有前一个点
        lastCenterPenPoint.point=getCenterPoint(lastPenPoint.point,point.point);//更新中点
        toDrawPath.quadTo(lastPenPoint.point.x,lastPenPoint.point.y,
                lastCenterPenPoint.point.x,lastCenterPenPoint.point.y);
        lastPenPoint=point.clone();
        return  new RectF();
    }

    @Override
    public RectF moveTo(PenPoint point) {
        EventLogUtils.recordEvent("moveTo-",point.toString());
        lastPenPoint=point.clone();
        toDrawPath.moveTo(lastPenPoint.point.x,lastPenPoint.point.y);//开始在path里走了
        toDrawPath.lineTo(lastPenPoint.point.x,lastPenPoint.point.y);//连接直线，可能不是必须
        return  new RectF();
    }


}
