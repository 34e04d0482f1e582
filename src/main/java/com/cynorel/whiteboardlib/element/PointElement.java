/*
 * Base for elements built from sampled PenPoints, a drawing path and the extra paths in
 * towPointPathList; it draws the path with a copy of its paint. translation, scale and rotate
 * first pass the matrix to the base class. They then map every stored point through it in one
 * batch and transform each path in towPointPathList. clone copies the path, both paints, every
 * point and every extra path, so the copy can be changed without touching the original.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.cynorel.whiteboardlib.bean.PenPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class PointElement extends BaseElement {
    public float[] graphicalpoint;
    public List<PenPoint> points = new ArrayList();
    public List<Path> towPointPathList = new ArrayList<>();
    Matrix mMatrix = new Matrix();
    public Path path;


    public PointElement() {
    }

    @Override
    public PointElement clone() throws CloneNotSupportedException {
        PointElement pElement = (PointElement) super.clone();
        if (this.path != null) {
            pElement.path = new Path(this.path);
        }

        if (this.paint != null) {
            pElement.paint = new Paint(this.paint);
        }
        pElement.paintColor=this.paintColor;
        if (this.fillPaint != null) {
            pElement.fillPaint = new Paint(this.fillPaint);
        }


        pElement.points = new ArrayList<>();
        for (PenPoint point : points) {
            // Each point is cloned, so moving the copy's points leaves the original's in place.
            pElement.points.add(point.clone());
        }
        pElement.towPointPathList = new ArrayList<>();
        for (Path towPath : towPointPathList) {
            pElement.towPointPathList.add(new Path(towPath));
        }
        return pElement;
    }

    public void addPoint(PenPoint point) {
        this.points.add(point);
    }

    public void top() {
    }

    public void buttom() {
    }

    @Override
    public void draw(Canvas canvas) {
        // A copy keeps the element's paint unchanged while forcing SRC_OVER at the same alpha.
        Paint pPaint = new Paint(paint);
        PorterDuffXfermode xfermodeType = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        pPaint.setXfermode(xfermodeType);
        pPaint.setAlpha(paint.getAlpha());
        pPaint.isAntiAlias();
        canvas.drawPath(this.path, pPaint);
    }


    @Override
    public void translation(Matrix matrix) {
        super.translation(matrix);
        // Packs points as x0, y0, x1, y1 and so on, so one mapPoints call maps them all; an empty
        // list gives an empty array and nothing moves. Example: translating by (10,5) takes (3,4)
        // to (13,9).
        float[] dst = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            dst[i * 2] = points.get(i).point.x;
            dst[i * 2 + 1] = points.get(i).point.y;
        }
        matrix.mapPoints(dst);
        // mapPoints wrote its results into dst, and they are copied back into each PenPoint here.
        for (int i = 0; i < points.size(); i++) {
            points.get(i).point.x = dst[i * 2];
            points.get(i).point.y = dst[i * 2 + 1];
        }
        for (Path towPath : towPointPathList) {
            towPath.transform(matrix);
        }
    }

    @Override
    public void scale(Matrix matrix) {
        super.scale(matrix);
        // Same batch mapping as translation; only the base call differs.
        float[] dst = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            dst[i * 2] = points.get(i).point.x;
            dst[i * 2 + 1] = points.get(i).point.y;
        }
        matrix.mapPoints(dst);
        for (int i = 0; i < points.size(); i++) {
            points.get(i).point.x = dst[i * 2];
            points.get(i).point.y = dst[i * 2 + 1];
        }
        for (Path towPath : towPointPathList) {
            towPath.transform(matrix);
        }
    }

    @Override
    public void rotate(Matrix matrix) {
        super.rotate(matrix);
        // Same batch mapping as translation, after the base rotate.
        float[] dst = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            dst[i * 2] = points.get(i).point.x;
            dst[i * 2 + 1] = points.get(i).point.y;
        }
        matrix.mapPoints(dst);
        for (int i = 0; i < points.size(); i++) {
            points.get(i).point.x = dst[i * 2];
            points.get(i).point.y = dst[i * 2 + 1];
        }
        for (Path towPath : towPointPathList) {
            towPath.transform(matrix);
        }
    }
}
