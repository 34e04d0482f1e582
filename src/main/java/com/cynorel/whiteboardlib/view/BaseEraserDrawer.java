/*
 * Contract for an eraser: begin, end, cancel or clear an erase, and receive each erase point
 * event.
 */
package com.cynorel.whiteboardlib.view;

/**
 * 橡皮擦功能接口定义
 */
public interface BaseEraserDrawer {
    public void begin();

    public void end();

    public void cancel();

    public void clear();

    public void onErase(EraserMode.EraserPointEvent event);
}
