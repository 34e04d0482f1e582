/*
 * Records a stroke as serializable points and rebuilds a drawable path from them. A caller starts
 * with lineStart, adds samples with lineMove, finishes with lineEnd and may set the colour.
 * transfer then builds a fresh Path and Paint from that data each time it is called.
 */
package com.cynorel.whiteboardlib.bean;

import android.graphics.Paint;
import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stroke kept as plain points so it can be stored and rebuilt: lineStart, lineMove for every
 * sample, lineEnd with the type (0 pen, 1 eraser) and size. transfer() rebuilds the Path with the
 * same quadratic smoothing the pad draws with.
 */
public class SerPath implements Serializable {
    public static final int TYPE_PEN = 0;
    public static final int TYPE_ERASER = 1;

    private final List<SerPoint> points = new ArrayList<>();
    private int type;
    private float size;
    private int color;

    public void lineStart(SerPoint point) {
        // Clearing here lets one object be reused for a new stroke without keeping old points.
        points.clear();
        points.add(point);
    }

    public void lineMove(SerPoint point) {
        points.add(point);
    }

    public void lineEnd(int type, float size) {
        this.type = type;
        this.size = size;
    }

    public List<SerPoint> getPoints() {
        return points;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public int getType() {
        return type;
    }

    public float getSize() {
        return size;
    }

    public PathDrawingInfo transfer() {
        Path path = new Path();
        if (!points.isEmpty()) {
            SerPoint first = points.get(0);
            path.moveTo(first.x, first.y);
            float lastX = first.x;
            float lastY = first.y;
            for (int i = 1; i < points.size(); i++) {
                SerPoint p = points.get(i);
                // Each earlier sample is the control point, and the midpoint to the new sample is
                // the end. Points (0,0),(10,0),(10,10) give moveTo(0,0), quadTo(0,0,5,0),
                // quadTo(10,0,10,5), and the lineTo below then reaches (10,10).
                path.quadTo(lastX, lastY, (lastX + p.x) / 2, (lastY + p.y) / 2);
                lastX = p.x;
                lastY = p.y;
            }
            // The curves stop at midpoints, so this line adds the last half segment up to the
            // final sample; with a single point it is a zero-length line.
            path.lineTo(lastX, lastY);
        }
        PathDrawingInfo info = new PathDrawingInfo();
        info.path = path;
        // A new round-capped stroke paint is built on every call, so the returned infos share no
        // paint object.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size);
        paint.setColor(color);
        info.paint = paint;
        return info;
    }
}
