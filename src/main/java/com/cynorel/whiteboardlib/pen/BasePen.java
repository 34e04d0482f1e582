/*
 * Base for pens that turn touch points into Android Path pieces. Subclasses append each segment to
 * toDrawPath, which holds the whole stroke, and also add it to currentToDrawPath. swapPaths then
 * moves that batch into lastToDrawPaths and starts an empty list, so a caller can render only the
 * pieces added since the last swap.
 */
package com.cynorel.whiteboardlib.pen;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.cynorel.whiteboardlib.bean.PenPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePen {
    protected List<Path> currentToDrawPath = new ArrayList<>();
    protected List<Path> lastToDrawPaths = new ArrayList<>();
    protected Path toDrawPath = new Path();
    Paint paint;
    public void clear() {
        // Only the whole-stroke path is reset; the segment lists keep their entries until
        // clearLastToDrawPaths.
        toDrawPath.reset();
    }

    public void clearLastToDrawPaths(){
        currentToDrawPath.clear();
        lastToDrawPaths.clear();
    }

    public void swapPaths(){
        List<Path> tempPaths = new ArrayList<Path>();
        // The list object is handed over, not copied, so anyone holding the old current list now
        // holds the last list.
        lastToDrawPaths = currentToDrawPath;
        currentToDrawPath = tempPaths;
    }

    public abstract RectF moveTo(PenPoint point);

    public abstract RectF lineTo(PenPoint point);

    public List<Path> getLastToDrawPaths() {
        return lastToDrawPaths;
    }

    public List<Path> getCurrentToDrawPath() {
        return currentToDrawPath;
    }

    public Path getPath() {
        return toDrawPath;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public abstract RectF getBound();

    public abstract float getPenSize();

    public abstract void setPenSize(float penSize);

    public abstract int getType();
}
