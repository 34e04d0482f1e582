package com.cynorel.whiteboardlib.bean;

/**
 * 笔的属性
 */
public class StrokeData {
    /**
     * All fields default to 0 until they are assigned.
     */
    public int width;//画笔的宽度
    public int color;//画笔的颜色
    public static int TYPE_BALLPOINT_PEN = 1;
    public int type;//画笔的类型
}
