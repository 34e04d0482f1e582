package com.cynorel.whiteboardlib.bean;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * A path with the paint it is drawn with.
 */
public class PathDrawingInfo extends DrawingInfo {
    public Path path;

    @Override
    public void draw(Canvas canvas) {
        if (path != null && paint != null) {
            canvas.drawPath(path, paint);
        }
    }
}
