/*
 * Three booleans, set by the constructor and public so they can change later, record whether a set
 * of elements includes freehand strokes, shapes, or images and other kinds.
 */
package com.cynorel.whiteboardlib.bean;

/**
 * 元素类型标记
 */
public class ElementTypeFlags {

    public boolean haveDraw;    // 是否有画笔
    public boolean haveShapeDraw;   // 是否有图形涂鸦
    public boolean havePhotoOrOther;   // 是否有图片或者其他类型

    public ElementTypeFlags(boolean haveDraw, boolean haveShapeDraw, boolean havePhotoOrOther) {
        this.haveDraw = haveDraw;
        this.haveShapeDraw = haveShapeDraw;
        this.havePhotoOrOther = havePhotoOrOther;
    }

}
