/*
 * Draws freehand annotation strokes into an offscreen bitmap the size of the screen, clipped to a
 * crop rectangle. handleTouch follows each pointer by id in maps: a DOWN event seeds a pointer's
 * last finger position and last segment end. Each MOVE then draws one quadratic segment from the
 * previous end toward the midpoint of the old and new finger positions, which smooths the line.
 * Each segment is trimmed against the crop rectangle, inset by half the stroke width, before it is
 * drawn onto the bitmap canvas. Only the touched area of the host view is invalidated during a
 * move, and the whole view on the final UP.
 */
package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.Utils.DensityUtils;
import app.core.LogUtils;
import drawingMode.PathDrawUtils;

public class AnnotationView implements AnnotationHandler {
    public final String tag = getClass().getName();
    public Canvas canvas;
    public Bitmap bitmap;
    public Paint paint;
    public Context context;
    public View view;
    public RectF cropRect;
    public float startX, startY, currentX, currentY;

    public Path currentPath;
    /**
     * Per pointer id: pointerStarts holds the last finger position, pointerPoints holds the end of
     * the last drawn segment, and pointerPaths holds the path created on DOWN.
     */
    public Map pointerStarts = new HashMap();
    public Map pointerPaths = new HashMap();
    public Map pointerPoints = new HashMap();
    public int annotationColor = AnnotationPopup.COLOR_RED;
    public int alpha = 0XFF;
    /**
     * Touch coordinates are divided by this before they are stored; at 1 they pass through
     * unchanged.
     */
    public int scale = 1;
    public float strokeWidthDp = 2;
    /**
     * Half the stroke width in pixels, used to inset the crop rectangle so a stroke's outer edge
     * stays inside it. setAnotationWidth recomputes it.
     */
    public float halfStrokeWidth = 2;


    public AnnotationView(Context context, View view) {
        this.context = context;
        this.view = view;
        Point screenPoint = ScreenUtils.getScreenSize(context);
        // An ARGB_8888 bitmap starts fully transparent, so it holds nothing but the strokes drawn
        // into it.
        bitmap = Bitmap.createBitmap(screenPoint.x, screenPoint.y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setStrokeMiter(2.3f);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(annotationColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtils.dp2px(context, strokeWidthDp));
        // Sets the stroke to 2dp in pixels again and, more importantly, turns halfStrokeWidth from
        // the dp number into half of that pixel width.
        setAnotationWidth((int) halfStrokeWidth);
    }

    @Override
    public void setAnnotationColor(int color) {
        paint.setColor(color);
    }

    /**
     * Treats width as dp. For example, at density 2 a width of 2 gives a 4px stroke and a
     * halfStrokeWidth of 2.
     */
    @Override
    public void setAnotationWidth(int width) {
        float realWidth = DensityUtils.dp2px(context, width);
        paint.setStrokeWidth(realWidth);
        halfStrokeWidth = realWidth / 2;
    }

    /**
     * Must be called before the first ACTION_MOVE, since the move handling reads the rectangle's
     * edges.
     */
    @Override
    public void setRectf(RectF cropRectF) {
        this.cropRect = cropRectF;
    }


    @Override
    public void handleTouch(MotionEvent motionEvent) {
        // Masking strips the pointer index from the action, so that secondary fingers match
        // POINTER_DOWN and POINTER_UP.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                int fingerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                startX = currentX;
                startY = currentY;
                currentPath = new Path();
                // The start point and the segment end both begin at the touch point, so the first
                // move curves out from where the finger landed.
                pointerStarts.put(fingerId, new PointF(motionEvent.getX(motionEvent.getActionIndex()) / scale, motionEvent.getY(motionEvent.getActionIndex()) / scale));
                pointerPoints.put(fingerId, new PointF(motionEvent.getX(motionEvent.getActionIndex())  / scale, motionEvent.getY(motionEvent.getActionIndex()) / scale));
                currentPath.moveTo(motionEvent.getX(motionEvent.getActionIndex()) / scale, motionEvent.getY(motionEvent.getActionIndex()) / scale);
                pointerPaths.put(fingerId, currentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    int pointerId = motionEvent.getPointerId(i);
                    float nowFingerX = motionEvent.getX(i);
                    float nowFingerY = motionEvent.getY(i);
                    // Expects an entry made by the DOWN branch; a pointer id without one has no
                    // start point to read here.
                    PointF pointFStart = (PointF) pointerStarts.get(pointerId);
                    float pointX = pointFStart.x;
                    float pointY = pointFStart.y;
                    // Example: with the last finger at (10,0) and the finger now at (20,0), the
                    // midpoint is (15,0). The segment runs from the previous end, bending toward
                    // (10,0), and stops at (15,0).
                    float middleX = (pointX + nowFingerX) / 2;
                    float middleY = (pointY + nowFingerY) / 2;
                    PointF pointFPoint = (PointF) pointerPoints.get(pointerId);
                    float pointFPointX = pointFPoint.x;
                    float pointFPointY = pointFPoint.y;
                    // The midpoint equals the old position only when the finger has not moved.
                    // Nudging it by 0.01 keeps the end point apart from the control point.
                    if (pointX == middleX && pointY == middleY) {
                        middleX += 0.01;
                        middleY += 0.01;
                    }
                    Path path = new Path();
                    path.moveTo(pointFPointX, pointFPointY);
                    path.quadTo(pointX, pointY, middleX, middleY);
                    PathMeasure pathMeasure = new PathMeasure();
                    pathMeasure.setPath(path, false);
                    float leng = pathMeasure.getLength();
                    RectF rectF = new RectF();
                    RectF crop = getRectF();
                    // Example: with a crop of (0,0,100,100) and a half width of 2, points must
                    // fall inside (2,2,98,98).
                    RectF cropRectF = new RectF(crop.left + halfStrokeWidth, crop.top + halfStrokeWidth, crop.right - halfStrokeWidth, crop.bottom - halfStrokeWidth);
                    path.computeBounds(rectF, false);
                    LogUtils.d(tag, "i==新的");
                    float[] leftPoint = new float[2];
                    float[] rightPoint = new float[2];
                    float j = 0.001f;
                    float m = 1;
                    // Samples just past the start and exactly at the end, to decide which part of
                    // the segment lies inside the inset crop.
                    pathMeasure.getPosTan(j, leftPoint, null);
                    pathMeasure.getPosTan(pathMeasure.getLength(), rightPoint, null);
                    // 只保留落在裁剪框内的那一段
                    if (!cropRectF.contains(leftPoint[0], leftPoint[1]) && cropRectF.contains(rightPoint[0], rightPoint[1])) {
                        // Start is outside and end is inside: the code steps forward in 0.1 units
                        // from a distance of 1 to find the first inside point, and keeps the
                        // segment from there to the end.
                        while (m <= leng) {
                            float[] leftPoi = new float[2];
                            pathMeasure.getPosTan(m, leftPoi, null);
                            if (cropRectF.contains(leftPoi[0], leftPoi[1])) {
                                path = new Path();
                                pathMeasure.getSegment(m, pathMeasure.getLength(), path, true);
                                break;
                            }
                            m = m + 0.1f;
                        }
                    } else if (cropRectF.contains(leftPoint[0], leftPoint[1]) && !cropRectF.contains(rightPoint[0], rightPoint[1])) {
                        LogUtils.d(tag, "结束点不在框内");
                        // Start is inside and end is outside: the code steps forward from 0.001 to
                        // find the first outside point, and keeps the segment from the start up to
                        // that point.
                        while (j <= leng) {
                            float[] leftPoi = new float[2];
                            pathMeasure.getPosTan(j, leftPoi, null);
                            if (!cropRectF.contains(leftPoi[0], leftPoi[1])) {
                                path = new Path();
                                LogUtils.d(tag, "结束点不在框内 j==" + j + " leng==" + leng);
                                pathMeasure.getSegment(0, j, path, true);
                                break;
                            }
                            j = j + 0.1f;
                        }
                    } else if (cropRectF.contains(leftPoint[0], leftPoint[1]) && cropRectF.contains(rightPoint[0], rightPoint[1])) {
                        // 起点和终点都在框内，整段保留
                    } else {
                        // Both ends are outside, so nothing is drawn, even if the curve passes
                        // through the rectangle between them.
                        path.reset();
                    }


                    LogUtils.d(tag, "pointX==" + pointX + " midlex ==" + middleX);
                    // Draws straight into the bitmap. The strokes stay there after the touch ends,
                    // because nothing clears the bitmap.
                    canvas.drawPath(path, paint);
                    // Redraws only the area around the segment, widened by the stroke width,
                    // rather than the whole view.
                    PathDrawUtils.invalidateArea(pointX, pointY, middleX, middleY, paint.getStrokeWidth(), view);
                    pointerStarts.put(pointerId, new PointF(motionEvent.getX(i) / scale, motionEvent.getY(i) / scale));
                    // The midpoint becomes the start of this pointer's next segment, so
                    // consecutive segments join with no gap.
                    pointerPoints.put(pointerId, new PointF(middleX, middleY));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                // Only this finger's entries are removed, so the other fingers keep drawing their
                // own strokes.
                pointerStarts.remove(pointerId);
                pointerPaths.remove(pointerId);
                break;
            // The last finger is up: all per-pointer state is dropped and the whole view is
            // redrawn once.
            case MotionEvent.ACTION_UP:
                pointerStarts.clear();
                pointerPaths.clear();
                view.invalidate();
                pointerPoints.clear();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null until setRectf has been called.
     */
    public RectF getRectF(){
        return cropRect;
    }


    /**
     * Returns the same bitmap instance that handleTouch draws into, so it shows every stroke drawn
     * so far.
     */
    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
