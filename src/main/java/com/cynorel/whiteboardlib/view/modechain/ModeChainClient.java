/*
 * Entry point of a chain of mode handles. Callers add handles in order with addHandle, call
 * linkHandles once so each handle points to the next, and then send every touch and draw call to
 * the client. The client forwards each call to the first handle only, and moving along the chain
 * is left to the handles through the next link each one was given.
 */
package com.cynorel.whiteboardlib.view.modechain;

import java.util.ArrayList;
import java.util.List;

public class ModeChainClient implements ModeProxyHandle{
    public List<ModeProxyHandle> handles = new ArrayList<>();

    @Override
    public void onTouchDown(TouchMessage message) {
        // With no handles added, get(0) throws IndexOutOfBoundsException here and in every other
        // forwarding method.
        handles.get(0).onTouchDown(message);
    }

    @Override
    public void dispatchDown(TouchMessage message) {
        handles.get(0).dispatchDown(message);
    }

    @Override
    public void dispatchEditTouch(TouchMessage message) {
        handles.get(0).dispatchEditTouch(message);
    }

    @Override
    public void dispatchMoveTouch(TouchMessage message) {
        handles.get(0).dispatchMoveTouch(message);
    }

    @Override
    public void dispatchUp(TouchMessage message) {
        handles.get(0).dispatchUp(message);
    }

    @Override
    public void dispatchPointerDown(TouchMessage message) {
        handles.get(0).dispatchPointerDown(message);
    }

    @Override
    public void recordPointer(TouchMessage message) {
        handles.get(0).recordPointer(message);
    }

    @Override
    public void dispatchDraw(OndrawMessage message) {
        handles.get(0).dispatchDraw(message);
    }

    @Override
    public void dispatchOnDraw(OndrawMessage message) {
        handles.get(0).dispatchOnDraw(message);
    }

    @Override
    public void dispatchDrawOp(OndrawMessage message) {
        handles.get(0).dispatchDrawOp(message);
    }

    /**
     * The client is not itself a link in the chain, so it keeps no next handle.
     */
    @Override
    public void setNext(ModeProxyHandle modeProxyHandle) {

    }

    /**
     * 添加操作模式
     * @param handle    需要添加到当前处理链的模式处理对象
     */
    public void addHandle(ModeProxyHandle handle){
        handles.add(handle);
    }

    /**
     * 将添加的操作模式进行链接
     */
    public void linkHandles(){
        for(int i = 0;i<handles.size();i++){
            ModeProxyHandle handle = handles.get(i);
            if(i<handles.size()-1){
                handle.setNext(handles.get(i+1));
            }
        }
    }
}
