/*
 * Carries the Canvas to draw on and an int index to the draw dispatch methods.
 */
package com.cynorel.whiteboardlib.view.modechain;

import android.graphics.Canvas;

public class OndrawMessage {
    public Canvas canvas;
    public int index;

    public OndrawMessage(Canvas canvas,int index) {
        this.canvas = canvas;
        this.index = index;
    }
}
