/*
 * A BaseMode whose drawing callbacks draw nothing and whose touch callbacks ignore every event, so
 * selecting it leaves the canvas and input untouched. Its constructor is protected.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class PhotoModle extends BaseMode {
    @Override
    public void drawContent(Canvas canvas) {
    }

    @Override
    public void drawCache(Canvas canvas) {

    }

    @Override
    public void drawTemp(Canvas canvas) {

    }

    @Override
    public void onDownEvent(MotionEvent event) {

    }

    @Override
    public void onMoveEvent(MotionEvent event) {

    }

    @Override
    public void onUpEvent(MotionEvent event) {

    }

    @Override
    public void onPointerDownEvent(MotionEvent event) {

    }

    @Override
    public void onCancelEvent(MotionEvent event) {

    }

    protected PhotoModle( ) {
        // Passes null for all three BaseMode constructor arguments.
        super(null, null, null);
    }
}
