/*
 * Runs touch handlers as a chain of responsibility: handlers are added in order, linkHandles
 * points each one at the next, and handleEvent hands the event object to the first, leaving any
 * forwarding to the handlers themselves.
 */
package com.cynorel.whiteboardlib.view.OnTouchChain;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class OntouchChainClient implements OntouchHandle {

    public List handles=new ArrayList();



    @Override
    public void handleEvent(Object obj) {
        //责任链启动入口
        OntouchHandle handle=(OntouchHandle) handles.get(0);
        // Throws IndexOutOfBoundsException when no handler has been added.
        handle.handleEvent(obj);
    }

    /**
     * Does nothing, so linking this client behind another handler has no effect.
     */
    @Override
    public void setNext(OntouchHandle obj){

    }

    public void addHandle (OntouchHandle handle){
        handles.add(handle);
    }


    public void linkHandles(){
        OntouchHandle handle;
        for (int i  = 0;i<handles.size();i++){
            handle=(OntouchHandle)handles.get(i);
            // The last handler gets no setNext call.
            if (i<handles.size()-1){
                handle.setNext((OntouchHandle) handles.get(i+1));
            }
        }
    }


    /**
     * Plain holder for touch coordinates and their MotionEvent.
     */
    public static class TouchChainMsg{
        public float touchX;
        public float touchY;
        public MotionEvent motionEvent;
    }

}
