/*
 * Pairs a SerPath with its PathDrawingInfo through plain getters and setters; both start null
 * until set.
 */
package com.cynorel.whiteboardlib.bean;

public class SerPathInfo {

    private SerPath mSerPath;
    /**
     * 绘制信息
     */
    private PathDrawingInfo mDrawingInfo;

    public PathDrawingInfo getDrawingInfo() {
        return mDrawingInfo;
    }

    public SerPath getSerPath() {
        return mSerPath;
    }

    /**
     * No checks are made, and null is accepted.
     */
    public void setDrawingInfo(PathDrawingInfo drawingInfo) {
        mDrawingInfo = drawingInfo;
    }

    public void setSerPath(SerPath serPath) {
        mSerPath = serPath;
    }
}
