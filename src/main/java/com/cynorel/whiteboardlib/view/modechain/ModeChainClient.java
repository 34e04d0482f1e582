package com.cynorel.whiteboardlib.view.modechain;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards touch and draw events to the first added handle only; others are reached only through
 * setNext links.
 */
public class ModeChainClient implements ModeProxyHandle{
    public List<ModeProxyHandle> handles = new ArrayList<>();

    /**
     * Start, end, pre-draw and post-draw callbacks are not forwarded.
     */
    @Override
    public void onTouchStart(TouchMessage message) {

    }

    @Override
    public void onTouchDown(TouchMessage message) {
        // Throws if no handle has been added.
        handles.get(0).onTouchDown(message);
    }

    @Override
    public void onTouchMove(TouchMessage message) {
        handles.get(0).onTouchMove(message);
    }

    @Override
    public void onPreDraw(OndrawMessage message) {

    }

    @Override
    public void onTouchUp(TouchMessage message) {
        handles.get(0).onTouchUp(message);
    }

    @Override
    public void onTouchPointerDown(TouchMessage message) {
        handles.get(0).onTouchPointerDown(message);
    }

    @Override
    public void onTouchPointerUp(TouchMessage message) {
        handles.get(0).onTouchPointerUp(message);
    }

    @Override
    public void onTouchEnd(TouchMessage message) {

    }

    @Override
    public void onDraw(OndrawMessage message) {
        handles.get(0).onDraw(message);
    }

    @Override
    public void onPostDraw(OndrawMessage message) {

    }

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
        // Call after all handles are added; the last handle gets no next link.
        for(int i = 0;i<handles.size();i++){
            ModeProxyHandle handle = handles.get(i);
            if(i<handles.size()-1){
                handle.setNext(handles.get(i+1));
            }
        }
    }
}
