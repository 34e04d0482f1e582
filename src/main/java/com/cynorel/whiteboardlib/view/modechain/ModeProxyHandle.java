package com.cynorel.whiteboardlib.view.modechain;

/**
 * One mode in the chain. Touch callbacks get a TouchMessage, draw callbacks an OndrawMessage;
 * setNext stores the following handle.
 */
public interface ModeProxyHandle {
    /**
     * 手指按下屏幕拦截回调
     */
    void onTouchDown(TouchMessage message);

    /**
     * Each dispatch method is handled by the handle whose mode matches the message, else passed on
     * to the next handle.
     */
    void dispatchDown(TouchMessage message);

    void dispatchEditTouch(TouchMessage message);

    void dispatchMoveTouch(TouchMessage message);

    void dispatchUp(TouchMessage message);

    void dispatchPointerDown(TouchMessage message);

    /**
     * Records the action pointer's scaled position without handling the event.
     */
    void recordPointer(TouchMessage message);

    void dispatchDraw(OndrawMessage message);

    void dispatchOnDraw(OndrawMessage message);

    void dispatchDrawOp(OndrawMessage message);

    /**
     * 设置处理链中的下一个模式处理对象
     */
    void setNext(ModeProxyHandle modeProxyHandle);
}
