/*
 * Pairs a MotionEvent with an int mode for the touch dispatch methods; setEvent swaps the event
 * and leaves the mode unchanged.
 */
package com.cynorel.whiteboardlib.view.modechain;

import android.view.MotionEvent;

public class TouchMessage {
    public MotionEvent event;
    public int mode;
    public TouchMessage(MotionEvent event,int mode){
        this.event = event;
        this.mode = mode;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public void setEvent(MotionEvent event) {
        this.event = event;
    }
}
