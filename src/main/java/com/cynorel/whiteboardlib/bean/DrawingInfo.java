/*
 * Abstract base for drawable items. Subclasses implement draw(Canvas), and the public paint field
 * is null until assigned.
 */
package com.cynorel.whiteboardlib.bean;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 *
 * 绘图信息
 *
 */
public abstract class DrawingInfo {

    public Paint paint;

    /**
     * 绘制图形
     */
    public abstract void draw(Canvas canvas);

}
