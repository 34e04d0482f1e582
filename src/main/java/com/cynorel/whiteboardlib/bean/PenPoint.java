/*
 * One recorded pen sample: position, event time, optional pressure, and a tool type that defaults
 * to finger.
 */
package com.cynorel.whiteboardlib.bean;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 用来存放所有笔的点
 */
public class PenPoint{


    public PointF point;//该点的位置

    public long eventTime = 0;//时间
    public Float pressure = null;//压感
    public int toolType = MotionEvent.TOOL_TYPE_FINGER;//笔的类型

    @Override
    public PenPoint clone(){
        PenPoint newPoint=new PenPoint();
        newPoint.point=new PointF(point.x,point.y);
        newPoint.eventTime=eventTime;
        newPoint.toolType=toolType;
        if (null!=pressure){
            newPoint.pressure=new Float(pressure.floatValue());
        }


        return newPoint;
    }

    @Override
    public String toString() {
        return "PenPoint{" +
                "point=" + point +
                ", eventTime=" + eventTime +
                ", pressure=" + pressure +
                ", toolType=" + toolType +
                '}';
    }
}
