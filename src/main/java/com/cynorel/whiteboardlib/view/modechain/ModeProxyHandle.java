package com.cynorel.whiteboardlib.view.modechain;

/**
 * One mode in the chain. Touch callbacks get a TouchMessage, draw callbacks an OndrawMessage;
 * setNext stores the following handle.
 */
public interface ModeProxyHandle {
    /**
     * 触摸交互开始拦截回调
     */
    void onTouchStart(TouchMessage message);

    /**
     * 手指按下屏幕拦截回调
     */
    void onTouchDown(TouchMessage message);

    /**
     * 手指移动拦截回调
     */
    void onTouchMove(TouchMessage message);

    /**
     * 画布绘制前拦截回调
     */
    void onPreDraw(OndrawMessage message);

    /**
     * 手指离开屏幕拦截回调
     */
    void onTouchUp(TouchMessage message);

    /**
     * 第二根手指触摸屏幕拦截回调
     */
    void onTouchPointerDown(TouchMessage message);

    /**
     * 第二根手指离开屏幕拦截回调
     */
    void onTouchPointerUp(TouchMessage message);

    /**
     * 触摸交互结束拦截回调
     */
    void onTouchEnd(TouchMessage message);

    /**
     * 画布默认绘制拦截回调
     */
    void onDraw(OndrawMessage message);

    /**
     * 画布绘制后拦截回调
     */
    void onPostDraw(OndrawMessage message);

    /**
     * 设置处理链中的下一个模式处理对象
     */
    void setNext(ModeProxyHandle modeProxyHandle);
}
