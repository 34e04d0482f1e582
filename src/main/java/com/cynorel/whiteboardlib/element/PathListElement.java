/*
 * Base for elements drawn as subclass content plus a list of separately painted stroke paths.
 * Subclasses supply createStrokes and drawContent. draw paints the content first and then each
 * StrokePath in list order, so later strokes cover earlier ones. clone and copyStrokesTo give the
 * target its own Path and Paint objects for every stroke.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PathListElement extends BaseElement {
    public Matrix matrix = new Matrix();
    public List auxiliaryList = new ArrayList();
    public List<StrokePath> strokes = new ArrayList();
    public Path path;
    public float[] dashPattern = new float[]{5.0F, 20.0F};

    public PathListElement() {
    }

    public abstract List createStrokes(Path path, Paint paint, float startX, float startY, float endX, float endY);

    @Override
    public BaseElement clone() throws CloneNotSupportedException {
        PathListElement pElement = (PathListElement) super.clone();
        // Each stroke gets its own path and paint, but dashArray is passed by reference, so the
        // clone and the original share it.
        pElement.fillPaint = new Paint(this.fillPaint);
        pElement.strokes = new ArrayList();
        pElement.paintColor = this.paintColor;
        Iterator iterator = this.strokes.iterator();

        while (iterator.hasNext()) {
            StrokePath stroke = (StrokePath) iterator.next();
            if (stroke.dashArray != null) {
                pElement.strokes.add(new StrokePath(new Path(stroke.path), new Paint(stroke.paint), stroke.dashArray, stroke.dashPhase));
            } else {
                pElement.strokes.add(new StrokePath(new Path(stroke.path), new Paint(stroke.paint)));
            }
        }

        return pElement;
    }

    /**
     * Clears dest first, so its previous strokes are dropped; copies use the two-argument
     * constructor and so carry no dashArray and a dashPhase of 0.
     */
    public void copyStrokesTo(PathListElement dest) {
        dest.strokes.clear();
        Iterator iterator = this.strokes.iterator();

        while (iterator.hasNext()) {
            StrokePath stroke = (StrokePath) iterator.next();
            dest.strokes.add(new StrokePath(new Path(stroke.path), new Paint(stroke.paint)));
        }

    }

    public abstract void drawContent(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        this.drawContent(canvas);
        Iterator iterator = this.strokes.iterator();
        while (iterator.hasNext()) {
            StrokePath stroke = (StrokePath) iterator.next();
            // Only path and paint are read here, so any dash effect has to be on the paint itself.
            canvas.drawPath(stroke.path, stroke.paint);
        }

    }

    /**
     * An inner class, so each instance holds a reference to its enclosing element.
     */
    public class StrokePath {
        public Path path;
        public Paint paint;
        public float[] dashArray;
        public float dashPhase;

        public StrokePath(Path path, Paint paint) {
            this.paint = paint;
            this.path = path;
        }

        public StrokePath(Path path, Paint paint, float[] dashArray, float dashPhase) {
            this.paint = paint;
            this.path = path;
            this.dashArray = dashArray;
            this.dashPhase = dashPhase;
        }
    }
}
