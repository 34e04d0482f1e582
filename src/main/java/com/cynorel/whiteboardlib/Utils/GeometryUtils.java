/*
 * Tests whether two line segments touch or cross. It first rejects pairs whose bounding boxes do
 * not overlap, then applies a cross-product straddle test. intersect is only another name for
 * segmentsIntersect.
 */
package com.cynorel.whiteboardlib.Utils;

import android.graphics.PointF;

/**
 * 简化的几何工具
 */
public abstract class GeometryUtils {

    /** 判断两条线段是否相交（包含共线端点重叠的情况）*/
    public static boolean segmentsIntersect(PointF p1, PointF p2, PointF p3, PointF p4) {
        float minax = Math.min(p1.x, p2.x);
        float maxax = Math.max(p1.x, p2.x);
        float minay = Math.min(p1.y, p2.y);
        float maxay = Math.max(p1.y, p2.y);

        float minbx = Math.min(p3.x, p4.x);
        float maxbx = Math.max(p3.x, p4.x);
        float minby = Math.min(p3.y, p4.y);
        float maxby = Math.max(p3.y, p4.y);

        // 快速排斥
        if (maxax < minbx || maxay < minby || minax > maxbx || minay > maxby) return false;

        // 跨立实验
        float c1 = crossProduct(p3, p2, p1);
        float c2 = crossProduct(p2, p4, p1);
        float c3 = crossProduct(p1, p4, p3);
        float c4 = crossProduct(p4, p2, p3);

        return (c1 * c2 >= 0 && c3 * c4 >= 0);
    }

    public static boolean intersect(PointF p1, PointF p2, PointF p3, PointF p4) {
        return segmentsIntersect(p1, p2, p3, p4);
    }

    /**
     * Returns (p1-p3)×(p2-p3), which is zero when the three points are collinear.
     */
    public static float crossProduct(PointF p1, PointF p2, PointF p3) {
        return (p1.x - p3.x) * (p2.y - p3.y) - (p2.x - p3.x) * (p1.y - p3.y);
    }
}
