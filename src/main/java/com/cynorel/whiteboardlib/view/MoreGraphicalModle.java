/*
 * Turns touch input into whiteboard elements for one edit mode, which getMode reports as 7. On
 * pointer down, startStroke reads sketchData.strokeType, creates a matching element with its own
 * copy of the stroke paint and a fresh Path held in the shared path field, and adds it to
 * sketchData.currentElementList. Later events reach onDownEvent, which clears and rebuilds that
 * same Path from the anchor (startX, startY) to the touch point, so the element changes shape
 * without being reassigned. drawCache repaints the composed page and every live element onto the
 * hold canvas. onCancelEvent records the element in history and the stroke record list, or drops
 * it if the finger moved 50 px or less on both axes. onExit empties the live list and sets state
 * to 1, so the next drawCache clears the cache instead of repainting.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.Utils.DensityUtils;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.DottedElement;
import com.cynorel.whiteboardlib.element.ElementArrow;
import com.cynorel.whiteboardlib.element.ElementCone;
import com.cynorel.whiteboardlib.element.ElementCube;
import com.cynorel.whiteboardlib.element.ElementDiamond;
import com.cynorel.whiteboardlib.element.ElementDoubleArrow;
import com.cynorel.whiteboardlib.element.ElementDraw;
import com.cynorel.whiteboardlib.element.ElementFivePointedStar;
import com.cynorel.whiteboardlib.element.ElementFourPyramid;
import com.cynorel.whiteboardlib.element.ElementHexagon;
import com.cynorel.whiteboardlib.element.ElementLine;
import com.cynorel.whiteboardlib.element.ElementLineSegment;
import com.cynorel.whiteboardlib.element.ElementParallelogram;
import com.cynorel.whiteboardlib.element.ElementPentagon;
import com.cynorel.whiteboardlib.element.ElementRightTriangle;
import com.cynorel.whiteboardlib.element.ElementTianzi;
import com.cynorel.whiteboardlib.element.ElementTriangle;
import com.cynorel.whiteboardlib.element.ElementTriangularPyramid;
import com.cynorel.whiteboardlib.element.ElementYuanzhuti;
import com.cynorel.whiteboardlib.element.ElementtRapezoid;
import com.cynorel.whiteboardlib.element.GridElement;
import com.cynorel.whiteboardlib.element.OvalElement;
import com.cynorel.whiteboardlib.element.PathListElement;
import com.cynorel.whiteboardlib.element.RectElement;
import com.cynorel.whiteboardlib.element.TextElement;
import com.cynorel.whiteboardlib.element.twoDElement.ElementCircle;
import com.cynorel.whiteboardlib.view.history.AddDrawHistory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.PrefsUtils;

import device.DeviceSettings;

/**
 * Inherits the stroke and fill paints, the scaled touch coordinates, the anchor and the hold
 * canvases from BaseMode. Each public element field keeps only the latest element of its kind and
 * is replaced whenever a new stroke of that type starts.
 */
public class MoreGraphicalModle extends BaseMode {
    /**
     * Shared between this mode and the current element. startStroke assigns this same Path object
     * to the new element, and each onDownEvent case resets and refills it, which is how the
     * element's outline follows the finger.
     */
    public Path path;
    public OvalElement ovalElement;//绘制弧形元素
    public RectElement rectElement;//绘制矩形元素
    public GridElement roundRectElement;//圆角矩形元素
    public ElementCircle circleElement;//绘制圆形元素
    public ElementLine lineElement;//绘制直线元素
    public ElementArrow arrowElement;//绘制箭头元素
    public DottedElement dottedElement;//绘制虚线元素
    public ElementDraw drawElement;//绘制自由笔画元素
    public TextElement textElement;//绘制文本元素
    public ElementLineSegment lineSegmentElement;//绘制线段元素
    public ElementDoubleArrow doubleArrowElement;//绘制双箭头元素
    public ElementParallelogram parallelogramElement;//绘制平行四边形元素
    public ElementtRapezoid trapezoidElement;//绘制梯形元素
    public ElementDiamond diamondElement;//绘制菱形元素
    public ElementTriangle triangleElement;//绘制等腰三角形元素
    public ElementRightTriangle rightTriangleElement;//绘制直角三角形元素
    public ElementPentagon pentagonElement;//绘制五边形元素
    public ElementHexagon hexagonElement;//绘制六边形元素
    public ElementTianzi tianziElement;//绘制田字格元素
    public ElementFivePointedStar fivePointedStarElement;//绘制五角星元素
    /**
     * Typed as PathListElement, but startStroke assigns an ElementFourPyramid here and an
     * ElementTriangularPyramid to the next field. onDownEvent calls only createStrokes on them, so
     * only that base-type method is needed.
     */
    public PathListElement fourPyramidElement;
    public PathListElement triangularPyramidElement;
    public ElementYuanzhuti yuanzhutiElement;
    public ElementCube cubeElement;
    public ElementCone coneElement;

    /**
     * Raw map keyed by the autoboxed pointer id. It receives the scaled touch-down point for
     * free-draw, straight line, dotted line, arrow, double arrow and line segment strokes, and
     * onMoveEvent removes the pointer's entry.
     */
    public Map downPoints=new HashMap<>();
    /**
     * Filled only for free-draw strokes, with the same scaled start point that goes into
     * downPoints, keyed by pointer id.
     */
    public Map pointerPoints=new HashMap<>();

    /**
     * Maps a pointer id to its free-draw element. startStroke adds entries only for strokeType 2,
     * so for any other type onMoveEvent finds null here. onMoveEvent removes single entries and
     * onCancelEvent empties the map.
     */
    public Map pointerElements=new HashMap<>();

    /**
     * Snapshot that drawContent stretches over the whole of outTempCanvas. drawContent reads its
     * width and height, so setTempHoldBitmap must run before the first draw.
     */
    public Bitmap tempHoldBitmap;

    public int backgroundColor=Color.BLACK;
    public int alpha=255;
    public float clickTolerance =50f;
    /**
     * startStroke divides touch coordinates by this before storing them. At the default of 1 they
     * pass unchanged, so x 300 stays 300; being an int, it can only scale by whole factors.
     */
    public int scaleFactor=1;
    /**
     * Receives the TextElement that startStroke builds for strokeType 6; it is set through
     * setTextWindowCallback.
     */
    public SketchView.TextWindowCallback textWindowCallback;
    //当前元素
    public BaseElement currentElement=null;
    /**
     * Set once, in the constructor, by initDensity to the DensityUtils.dp2px result for 2.0F.
     */
    public float density;

    public int state=0;//0,绘制中，1，绘制完成

    /**
     * initDensity reads the context of the inherited sketchView field, so it runs only after the
     * super constructor.
     */
    public MoreGraphicalModle(View sketchView, List strokeList, SketchData sketchData){
        super(sketchView,strokeList,sketchData);
        initDensity();
    }
    /**
     * Copies the whole hold bitmap onto outTempCanvas and scales it when the two sizes differ. For
     * example, a 1000x500 bitmap on a 2000x1000 canvas is drawn at twice its size. Both Rects are
     * allocated anew on every call.
     */
    @Override
    public void drawContent(Canvas canvas) {
        canvas.drawBitmap(tempHoldBitmap,
                new Rect(0, 0, tempHoldBitmap.getWidth(), tempHoldBitmap.getHeight()),
                new Rect(0, 0, outTempCanvas.getWidth(), outTempCanvas.getHeight()), null);
    }

    /**
     * Each pointer going down starts a new stroke for the current strokeType, replacing
     * currentElement and path.
     */
    @Override
    public void onPointerDownEvent(MotionEvent event) {
        startStroke(event);
    }

    /**
     * Leaves the temporary canvas to the view, which paints its background onto it.
     */
    @Override
    public void drawTemp(Canvas canvas) {
        sketchView.drawBackgroundCanvas(canvas);
    }

    /**
     * Updates the live element for strokes that follow the finger. Each case resets the shared
     * path, rebuilds it from the anchor (startX, startY) to the event's x and y, then asks the
     * view to refresh. The anchor comes from scaledX and scaledY, while the current point is read
     * raw from the event. Types with no case, such as free draw (2) and text (6), change nothing
     * here.
     */
    @Override
    public void onDownEvent(MotionEvent event) {
        // Only events with action index 0 are handled; events for a secondary pointer leave the
        // shape as it is.
        if(event.getActionIndex()>0){
            return;
        }



        switch (sketchData.strokeType){
            // Straight line (type 3) and dotted line (type 8) build the same two-point path. The
            // dotted look comes from the DashPathEffect that startStroke sets on the dotted
            // element's paint.
            case 3: {//直线
                float currentX = event.getX();
                float currentY = event.getY();
                path.reset();
                path.moveTo(startX, startY);
                path.lineTo(currentX, currentY);
                sketchView.refreshSurface();
            }
            break;
            case 8: {//虚线
                float currentX = event.getX();
                float currentY = event.getY();
                path.reset();
                path.moveTo(startX, startY);
                path.lineTo(currentX, currentY);
                sketchView.refreshSurface();
            }
            break;
            // The element adds arrow geometry to path twice. updateArrow gets the anchor followed
            // by the touch point, and drawArrow gets the same two points in reverse order.
            case 11:{//绘制双箭头
                float currentX = event.getX();
                float currentY = event.getY();
                path.reset();
                path.moveTo(startX, startY);
                doubleArrowElement.updateArrow(path,startX, startY, currentX, currentY);
                doubleArrowElement.drawArrow(path,currentX, currentY,startX, startY);
                sketchView.refreshSurface();
            }
            break;
            // Single arrow: like the double arrow, but with only the updateArrow call from anchor
            // to touch point.
            case 9:{//绘制箭头
                float currentX = event.getX();
                float currentY = event.getY();
                path.reset();
                path.moveTo(startX, startY);
                arrowElement.updateArrow(path,startX, startY, currentX, currentY);
                sketchView.refreshSurface();
            }
            break;
            case 7:{//直线段
                float currentX = event.getX();
                float currentY = event.getY();
                // computeArrowPoints shifts both ends 50 px at right angles to the drag. The path
                // then runs offset start, anchor, touch point, offset end, which puts a tick at
                // each end on the same side. For anchor (0,0) and touch (100,100), the offset
                // points are about (35.36,-35.36) and (135.36,64.64).
                double[] points = computeArrowPoints(startX, startY,currentX,currentY,50f);
                path.reset();

                path.moveTo((float) points[0],(float) points[1]);
                path.lineTo(startX,startY);
                path.lineTo(currentX,currentY);
                path.lineTo((float) points[2],(float) points[3]);
                // The four corners are also copied into the element's pointF arrays in path order,
                // so the element holds its geometry separately from the Path.
                lineSegmentElement.pointF1[0]=(float) points[0];
                lineSegmentElement.pointF1[1]=(float) points[1];

                lineSegmentElement.pointF2[0]=(float) startX;
                lineSegmentElement.pointF2[1]=(float)startY;


                lineSegmentElement.pointF3[0]=(float) currentX;
                lineSegmentElement.pointF3[1]=(float)currentY;

                lineSegmentElement.pointF4[0]=(float) points[2];
                lineSegmentElement.pointF4[1]=(float) points[3];
                sketchView.refreshSurface();
            }
            break;
            case 4: {//圆形
                float currentX = event.getX();
                float currentY = event.getY();
                path.reset();
                // The circle fits in a square whose side is the smaller of the horizontal and
                // vertical drag, placed at the anchor's corner on the touch point's side. Anchor
                // (100,100) and touch (160,140) give len 40, radius 20 and centre (120,120). Touch
                // (40,140) gives centre (80,120) instead.
                float len=Math.min(Math.abs(currentX - startX),Math.abs(startY - currentY));
                float toX=len/2;
                float centerX=0;
                if(startX<currentX){
                    centerX=startX+toX;
                }else{
                    centerX=startX-toX;
                }
                float toY=len/2;
                float centerY=0;
                if(startY<currentY){
                    centerY=startY+toY;
                }else{
                    centerY=startY-toY;
                }
                // toX serves as both the radius and the centre offset, so the element and the path
                // describe the same circle.
                circleElement.setCenterAndRadius(centerX, centerY, toX);

                path.addCircle(centerX, centerY,toX, Path.Direction.CW);
                sketchView.refreshSurface();
            }
            break;
            case 10: {//弧形
                path.reset();

                float currentX = event.getX();
                float currentY = event.getY();
                // The bounds are normalised so that left and top hold the smaller coordinates,
                // whichever way the finger moves. Dragging from (200,50) to (100,150) gives
                // (100,50,200,150). The rectangle and rounded rectangle cases build their bounds
                // the same way.
                ovalElement.bounds.set(
                        startX<currentX?startX:currentX,
                        startY<currentY?startY:currentY,
                        startX>currentX?startX:currentX,
                        startY>currentY?startY:currentY
                );
                path.addOval(ovalElement.bounds, Path.Direction.CCW);
                sketchView.refreshSurface();
            }
            break;
            case 5: {//矩形
                path.reset();

                float currentX = event.getX();
                float currentY = event.getY();
                rectElement.bounds.set(
                        startX<currentX?startX:currentX,
                        startY<currentY?startY:currentY,
                        startX>currentX?startX:currentX,
                        startY>currentY?startY:currentY
                );

                path.addRect(rectElement.bounds, Path.Direction.CCW);
                sketchView.refreshSurface();
            }
            break;
            case 13: {//圆角矩形
                path.reset();

                float currentX = event.getX();
                float currentY = event.getY();
                roundRectElement.bounds.set(
                        startX<currentX?startX:currentX,
                        startY<currentY?startY:currentY,
                        startX>currentX?startX:currentX,
                        startY>currentY?startY:currentY
                );

                // The GridElement's cellWidth and cellHeight serve as the x and y corner radii of
                // the rounded rectangle.
                path.addRoundRect(roundRectElement.bounds, roundRectElement.cellWidth,roundRectElement.cellHeight, Path.Direction.CCW);
                sketchView.refreshSurface();
            }
            break;
            case 14: {//平行四边形
                float currentX = event.getX();
                float currentY = event.getY();
                path.reset();
                // The element returns four corners as eight floats, x then y, computed from the
                // anchor and the touch point. The path visits them in order and closes back to the
                // first. The trapezoid case follows the same pattern.
                float[] floats=parallelogramElement.computeFourPoints(startX, startY,currentX, currentY);
                path.moveTo(floats[0],floats[1]);

                // Repeating the first point after moveTo adds only a zero-length segment, so the
                // outline is unchanged.
                path.lineTo(floats[0],floats[1]);
                path.lineTo(floats[2],floats[3]);

                path.lineTo(floats[4],floats[5]);
                path.lineTo(floats[6],floats[7]);
                path.close();
                sketchView.refreshSurface();
            }
            break;
            case 16: {//梯形
                float currentX = event.getX();
                float currentY = event.getY();

                path.reset();
                float[] floats=this.trapezoidElement.computeFourPoints(startX, startY,currentX, currentY);
                path.moveTo(floats[0],floats[1]);

                path.lineTo(floats[0],floats[1]);
                path.lineTo(floats[2],floats[3]);

                path.lineTo(floats[4],floats[5]);
                path.lineTo(floats[6],floats[7]);
                path.close();
                sketchView.refreshSurface();
            }
            break;
            case 15: {//菱形
                float currentX = event.getX();
                float currentY = event.getY();

                path.reset();

                // The diamond's corners come from setRectPoints, which uses the same eight-float
                // layout as the parallelogram.
                float[] floats=diamondElement.setRectPoints(startX, startY,currentX, currentY);
                path.moveTo(floats[0],floats[1]);

                path.lineTo(floats[0],floats[1]);
                path.lineTo(floats[2],floats[3]);

                path.lineTo(floats[4],floats[5]);
                path.lineTo(floats[6],floats[7]);
                path.close();
                sketchView.refreshSurface();
            }
            break;
            case 17: {//三角形
                float currentX = event.getX();
                float currentY = event.getY();

                path.reset();

                // Triangles use three points, or six floats. The right triangle case below takes
                // its points from computeThreePoints in the same way.
                float[] floats=this.triangleElement.computeTrianglePoints(startX, startY,currentX, currentY);
                path.moveTo(floats[0],floats[1]);

                path.lineTo(floats[0],floats[1]);
                path.lineTo(floats[2],floats[3]);

                path.lineTo(floats[4],floats[5]);
                path.close();

                sketchView.refreshSurface();
            }
            break;
            case 18: {//直角三角形
                float currentX = event.getX();
                float currentY = event.getY();
                path.reset();
                float[] floats=rightTriangleElement.computeThreePoints(startX,startY,currentX, currentY);
                path.moveTo(floats[0],floats[1]);

                path.lineTo(floats[0],floats[1]);
                path.lineTo(floats[2],floats[3]);

                path.lineTo(floats[4],floats[5]);

                path.close();
                sketchView.refreshSurface();
            }
            break;
            case 19: {//五边形
                float currentX = event.getX();
                float currentY = event.getY();

                path.reset();
                // Five points, or ten floats, are joined in order and closed. The hexagon case
                // reads twelve floats and the star case twenty in the same way.
                float[] floats=pentagonElement.computeFivePoints(startX, startY,currentX, currentY);
                path.moveTo(floats[0],floats[1]);

                path.lineTo(floats[0],floats[1]);
                path.lineTo(floats[2],floats[3]);

                path.lineTo(floats[4],floats[5]);
                path.lineTo(floats[6],floats[7]);

                path.lineTo(floats[8],floats[9]);


                path.close();

                sketchView.refreshSurface();
            }
            break;
            case 20: {//六边形
                float currentX = event.getX();
                float currentY = event.getY();

                path.reset();
                float[] floats=hexagonElement.computeSixPoints(startX, startY,currentX, currentY);
                path.moveTo(floats[0],floats[1]);

                path.lineTo(floats[0],floats[1]);
                path.lineTo(floats[2],floats[3]);

                path.lineTo(floats[4],floats[5]);
                path.lineTo(floats[6],floats[7]);

                path.lineTo(floats[8],floats[9]);
                path.lineTo(floats[10],floats[11]);

                path.close();

                sketchView.refreshSurface();
            }
            break;
            case 21: {//田字格
                float currentX = event.getX();
                float currentY = event.getY();
                path.reset();
                // Sixteen floats hold eight points. Points 0, 2, 4 and 6 (x at floats 0, 4, 8 and
                // 12) form the closed outer loop. Point 1 joins point 5, and point 3 joins point
                // 7, as two separate lines.
                float[] floats=tianziElement.computeEightPoints(startX, startY, currentX, currentY);

                path.moveTo(floats[0],floats[1]);

                path.lineTo(floats[0],floats[1]);
                path.lineTo(floats[4],floats[5]);

                path.lineTo(floats[8],floats[9]);
                path.lineTo(floats[12],floats[13]);

                path.close();

                // Each inner line is built in its own Path and appended with addPath, so each
                // stays a separate contour and is not joined to the outer loop.
                Path toPath=new Path();
                toPath.moveTo(floats[2],floats[3]);
                toPath.lineTo(floats[2],floats[3]);

                toPath.lineTo(floats[10],floats[11]);

                Path downPath=new Path();
                downPath.moveTo(floats[6],floats[7]);
                downPath.lineTo(floats[6],floats[7]);

                downPath.lineTo(floats[14],floats[15]);



                path.addPath(toPath);
                path.addPath(downPath);
                path.close();

                sketchView.refreshSurface();
            }
            break;
            case 23: {//五角星
                float currentX = event.getX();
                float currentY = event.getY();

                path.reset();
                float[] floats=fivePointedStarElement.buildStarPoints(startX, startY, currentX, currentY);
                path.moveTo(floats[0],floats[1]);

                path.lineTo(floats[0],floats[1]);
                path.lineTo(floats[2],floats[3]);

                path.lineTo(floats[4],floats[5]);
                path.lineTo(floats[6],floats[7]);

                path.lineTo(floats[8],floats[9]);
                path.lineTo(floats[10],floats[11]);

                path.lineTo(floats[12],floats[13]);
                path.lineTo(floats[14],floats[15]);

                path.lineTo(floats[16],floats[17]);
                path.lineTo(floats[18],floats[19]);

                path.close();

                sketchView.refreshSurface();
            }
            break;
            // Solid shapes (types 24 to 28) delegate to the element. Its createStrokes writes the
            // outline into path using the stroke paint and the two points, and the element gets no
            // other update here.
            case 25: {//圆柱体
                float currentX = event.getX();
                float currentY = event.getY();
                path.reset();
                yuanzhutiElement.createStrokes(path,strokePaint,startX, startY, currentX,currentY);
                sketchView.refreshSurface();
            }
            break;
            case 24: {//立方体
                float currentX = event.getX();
                float currentY = event.getY();

                path.reset();
                cubeElement.createStrokes(path,strokePaint,startX, startY, currentX,currentY);
                sketchView.refreshSurface();
                break;

            }
            case 26: {//圆锥体
                float currentX = event.getX();
                float currentY = event.getY();

                path.reset();
                coneElement.createStrokes(path,strokePaint,startX, startY, currentX,currentY);
                sketchView.refreshSurface();
                break;

            }
            case 27: {//绘制三棱锥
                float currentX = event.getX();
                float currentY = event.getY();

                path.reset();
                triangularPyramidElement.createStrokes(path,strokePaint,startX, startY, currentX,currentY);
                sketchView.refreshSurface();
                break;

            }
            case 28: {//绘制四棱锥
                float currentX = event.getX();
                float currentY = event.getY();

                path.reset();
                fourPyramidElement.createStrokes(path,strokePaint,startX, startY, currentX,currentY);
                sketchView.refreshSurface();
                break;

            }
        }

    }

    @Override
    public void drawCache(Canvas tempCanvas) {
        // The hold canvas is rebuilt from the page as composed (the view's outTempBitmap). In
        // state 0, every live element is repainted over it. Once onExit sets state 1, the cache
        // is cleared instead.
        SketchView.clearCanvas(outTempHodleCanvas);
        outTempHodleCanvas.drawBitmap(sketchView.outTempBitmap, 0, 0, null);
        if(state==0){
            // Elements are painted in list order, so those added later are drawn over earlier
            // ones.
            for(int i=0;i<sketchData.currentElementList.size();i++){
                BaseElement element=sketchData.currentElementList.get(i);
                element.getType();
                // Free-draw elements are painted straight from their path with their own paint
                // instead of through draw, and their towPointPath is reset on every pass. Every
                // other type paints itself with draw.
                if(element instanceof ElementDraw){
                    ElementDraw elementDraw=(ElementDraw) element;
                    outTempHodleCanvas.drawPath(elementDraw.path, elementDraw.paint);
                    elementDraw.towPointPath.reset();
                }else{
                    element.draw(outTempHodleCanvas);
                }
            }

        }else{
            clearCache();
        }

    }

    /**
     * For the primary pointer, removes that pointer's entries from downPoints and pointerElements
     * and takes its element out of the live list, so drawCache no longer paints it. Only free-draw
     * strokes register in pointerElements; for other types the element looked up is null.
     */
    @Override
    public void onMoveEvent(MotionEvent event) {
        if(event.getActionIndex()>0){
            return;
        }
        // Keys are Integer pointer ids, matching the ids that startStroke autoboxed when it filled
        // the maps.
        downPoints.remove(event.getPointerId(event.getActionIndex()));
        BaseElement baseElement=(BaseElement) pointerElements.get(event.getPointerId(event.getActionIndex()));
        pointerElements.remove(event.getPointerId(event.getActionIndex()));
        sketchData.currentElementList.remove(baseElement);
    }

    /**
     * Does nothing; onCancelEvent keeps or discards the element.
     */
    @Override
    public void onUpEvent(MotionEvent event) {

    }

    /**
     * Finishes the stroke for the primary pointer. Both pointer maps are emptied, then the element
     * is kept only if the event lies more than 50 px from the anchor on either axis.
     */
    @Override
    public void onCancelEvent(MotionEvent event) {
        if(event.getActionIndex()>0){
            return;
        }
        downPoints.clear();
        pointerElements.clear();
        // With anchor (100,100) and the event at (130,170), the vertical move is 70 px, so the
        // element is kept. At (130,140) neither axis exceeds 50, so the element is removed from
        // the live list. A null currentElement, as after a text or type 22 stroke, also takes the
        // removal branch.
        if (currentElement != null && (Math.abs(startX - event.getX()) > 50f ||
                Math.abs(startY - event.getY()) > 50f)) {

            // The element is wrapped in an AddDrawHistory, passed to recordHistory and added to
            // mAllstrokeRecordList. It also stays in currentElementList until onExit clears that
            // list.
            AddDrawHistory history=new AddDrawHistory(sketchData);
            history.addElement(currentElement);
            recordHistory(history);
            sketchData.mAllstrokeRecordList.add(currentElement);
            // Device flags decide what happens next. With boxedFlag set, an empty event is posted
            // and the isStroke preference is set to false. Otherwise, unless selectorFlag is set,
            // the view switches to edit mode 3, a refresh-all event is posted and isStroke is set
            // to false. With boxedFlag clear and selectorFlag set, none of this happens.
            if (DeviceSettings.boxedFlag) {
                EventBusPoster.postEmptyA();
                PrefsUtils.putBoolean("isStroke", false);
            } else if (!DeviceSettings.selectorFlag) {
                sketchView.getInstant().switchEditMode(3);
                EventBusPoster.postRefreshAll();
                PrefsUtils.putBoolean("isStroke", false);
            }

        } else {
            // Short drags are discarded: the element leaves the live list and is recorded neither
            // in history nor in mAllstrokeRecordList.
            sketchData.currentElementList.remove(currentElement);
        }

    }

    @Override
    public int getMode() {
        return 7;
    }

    @Override
    public void onExit() {
        super.onExit();
        // Clearing the live list removes committed elements only from the drawCache repaint loop;
        // they remain in mAllstrokeRecordList. State 1 makes the next drawCache clear the cache,
        // and startStroke sets it back to 0.
        sketchData.currentElementList.clear();
        state=1;
    }

    /**
     * Adds nothing to BaseMode.clearCache; drawCache calls it once state is 1.
     */
    @Override
    public void clearCache() {
        super.clearCache();
    }

    /**
     * Creates the element for sketchData.strokeType at the anchor scaledX, scaledY, which must be
     * current before this runs. Each element built gets a new Path, shared through the path field,
     * and a copy of strokePaint, so later changes to strokePaint leave it untouched. The shared
     * tail then gives it a copy of fillPaint and adds it to the live list. Text (6) and type 22
     * return before that tail.
     */
    public final void startStroke(MotionEvent event){
        // Returns to drawing, so drawCache repaints live elements again after an onExit.
        state=0;
        EventLogUtils.recordEvent("SketchView", "touch_down" + "-x:" + event.getX() + "-y:" + event.getY());
        int pointerId=event.getPointerId(event.getActionIndex());
        startX=scaledX;
        startY = scaledY;
        if (sketchData.strokeType == 2) {//自由曲线
            drawElement = new ElementDraw();
            currentElement=drawElement;
            // Free draw stores the touch point divided by scaleFactor in both point maps and
            // starts both towPointPath and path there. It is the only type registered in
            // pointerElements, which onMoveEvent relies on.
            downPoints.put(pointerId,new SketchView.Point(event.getX(event.getActionIndex())/scaleFactor,event.getY(event.getActionIndex())/scaleFactor));

            path = new Path();
            pointerPoints.put(pointerId,new SketchView.Point(event.getX(event.getActionIndex())/scaleFactor,event.getY(event.getActionIndex())/scaleFactor));
            drawElement.towPointPath.moveTo(event.getX(event.getActionIndex())/scaleFactor,event.getY(event.getActionIndex())/scaleFactor);
            path.moveTo(event.getX(event.getActionIndex())/scaleFactor,event.getY(event.getActionIndex())/scaleFactor);
            drawElement.path = path;
            drawElement.paint = new Paint(strokePaint);
            pointerElements.put(pointerId,drawElement);
        }else if(sketchData.strokeType==3){//直线
            lineElement = new ElementLine();
            currentElement=lineElement;
            downPoints.put(pointerId,new SketchView.Point(event.getX(event.getActionIndex())/scaleFactor,event.getY(event.getActionIndex())/scaleFactor));

            path = new Path();
            lineElement.path = path;
            lineElement.paint = new Paint(strokePaint);
        }else if(sketchData.strokeType==8){//虚线
            dottedElement = new DottedElement();
            currentElement=dottedElement;
            downPoints.put(pointerId,new SketchView.Point(event.getX(event.getActionIndex())/scaleFactor,event.getY(event.getActionIndex())/scaleFactor));

            path = new Path();
            dottedElement.path = path;
            dottedElement.paint = new Paint(strokePaint);
            dottedElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            // Dashes are 10 px drawn and 50 px skipped, starting at phase 0. The square cap
            // extends each dash past its ends by half the stroke width.
            dottedElement.dashIntervals=new float[]{10,50};//虚实绘制间隔
            dottedElement.dashPhase=0;//绘制虚实起点
            dottedElement.paint.setPathEffect(new DashPathEffect(dottedElement.dashIntervals, dottedElement.dashPhase));

        }else if(sketchData.strokeType==9){//箭头
            arrowElement = new ElementArrow();
            downPoints.put(pointerId,new SketchView.Point(event.getX(event.getActionIndex())/scaleFactor,event.getY(event.getActionIndex())/scaleFactor));

            path = new Path();
            // Arrow paths start at the anchor here, but each onDownEvent update resets the path
            // and moves back to the anchor.
            path.moveTo(startX, startY);
            arrowElement.path = path;
            arrowElement.paint = new Paint(strokePaint);
            currentElement=arrowElement;

        }else if(sketchData.strokeType==11){//双箭头
            doubleArrowElement = new ElementDoubleArrow();
            currentElement=doubleArrowElement;

            downPoints.put(pointerId,new SketchView.Point(event.getX(event.getActionIndex())/scaleFactor,event.getY(event.getActionIndex())/scaleFactor));

            path = new Path();
            path.moveTo(startX, startY);
            doubleArrowElement.path = path;
            doubleArrowElement.paint = new Paint(strokePaint);

        }else if(sketchData.strokeType==7){//线段
            lineSegmentElement = new ElementLineSegment();
            currentElement=lineSegmentElement;
            downPoints.put(pointerId,new SketchView.Point(event.getX(event.getActionIndex())/scaleFactor,event.getY(event.getActionIndex())/scaleFactor));

            path = new Path();
            lineSegmentElement.path = path;
            lineSegmentElement.paint = new Paint(strokePaint);
        }else if(sketchData.strokeType==4){//圆形
            circleElement=new ElementCircle();
            currentElement=circleElement;
            // The circle starts as a point at the anchor; onDownEvent replaces the centre and
            // radius through setCenterAndRadius.
            circleElement.center.x=startX;
            circleElement.center.y=startY;

            path = new Path();
            circleElement.path=path;
            circleElement.paint = new Paint(strokePaint);
        }else if(sketchData.strokeType==10){//弧形
            ovalElement = new OvalElement();
            path = new Path();
            ovalElement.path=path;
            currentElement=ovalElement;
            // Bounds start with zero size at the anchor, and onDownEvent grows them as the finger
            // moves. The rectangle and rounded rectangle start the same way.
            ovalElement.bounds = new RectF(startX, startY, startX, startY);
            ovalElement.paint = new Paint(strokePaint);
        }else if(sketchData.strokeType==5){//矩形
            rectElement = new RectElement();
            path = new Path();
            rectElement.path=path;
            currentElement=rectElement;
            rectElement.bounds = new RectF(startX, startY, startX, startY);
            rectElement.paint = new Paint(strokePaint);
        }else if(sketchData.strokeType==13){//圆角矩形
            roundRectElement = new GridElement();
            path = new Path();
            roundRectElement.path=path;
            currentElement=roundRectElement;
            roundRectElement.bounds = new RectF(startX, startY, startX, startY);
            roundRectElement.paint = new Paint(strokePaint);
        }else if(sketchData.strokeType==6){//文本
            textElement=new TextElement();
            // The text origin is the anchor truncated to int, so 120.8 becomes 120. Only the
            // stroke colour is carried into the new TextPaint.
            textElement.originX= (int) startX;
            textElement.originY= (int) startY;
            TextPaint textPaint=new TextPaint();
            textPaint.setColor(strokePaint.getColor());
            textElement.textPaint=textPaint;
            // Text skips the shared tail: currentElement is cleared and nothing is added to the
            // live list. The element is handed to the text window callback, which must be set
            // before a text stroke starts.
            currentElement=null;
            textWindowCallback.onTextInput(sketchView,textElement);
            return;
        }else if(sketchData.strokeType==14){//平行四边形
            path = new Path();
            parallelogramElement=new ElementParallelogram();
            parallelogramElement.path=path;
            parallelogramElement.paint = new Paint(strokePaint);
            // Polygons and solids from type 14 on use a square cap and mitered joins, so their
            // corners come out sharp.
            parallelogramElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            parallelogramElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement=parallelogramElement;
        }else if (sketchData.strokeType == 16) {//梯形
            path = new Path();
            this.trapezoidElement=new ElementtRapezoid();
            trapezoidElement.path=path;
            trapezoidElement.paint = new Paint(strokePaint);
            trapezoidElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            trapezoidElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement=trapezoidElement;
        } else if (sketchData.strokeType == 15) {//菱形
            path = new Path();
            this.diamondElement=new ElementDiamond();
            diamondElement.path=path;
            diamondElement.paint = new Paint(strokePaint);
            diamondElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            diamondElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement=diamondElement;
        } else if (sketchData.strokeType == 17) {//三角形
            path = new Path();
            this.triangleElement=new ElementTriangle();
            triangleElement.path=path;
            triangleElement.paint = new Paint(strokePaint);
            triangleElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            triangleElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement=triangleElement;
        } else if (sketchData.strokeType == 18) {//直角三角形
            path = new Path();
            this.rightTriangleElement=new ElementRightTriangle();
            rightTriangleElement.path=path;
            rightTriangleElement.paint = new Paint(strokePaint);
            rightTriangleElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            rightTriangleElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement=rightTriangleElement;
        } else if (sketchData.strokeType == 19) {//五边形
            path = new Path();
            this.pentagonElement=new ElementPentagon();
            pentagonElement.path=path;
            pentagonElement.paint = new Paint(strokePaint);
            pentagonElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            pentagonElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement=pentagonElement;
        } else if (sketchData.strokeType == 20) {//六边形
            path = new Path();
            hexagonElement=new ElementHexagon();
            hexagonElement.path=path;
            hexagonElement.paint = new Paint(strokePaint);
            hexagonElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            hexagonElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement=hexagonElement;
        } else if (sketchData.strokeType == 21) {//田字格
            path = new Path();
            tianziElement=new ElementTianzi();
            tianziElement.path=path;
            tianziElement.paint = new Paint(strokePaint);
            tianziElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            tianziElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement=tianziElement;
        } else if (sketchData.strokeType == 22) {
            //该类型不创建新元素
            currentElement=null;
            // Returning here skips the fillPaint copy and the live-list add, and onCancelEvent
            // later finds currentElement null.
            return;
        } else if (sketchData.strokeType == 23) {//五角星
            path = new Path();
            fivePointedStarElement = new ElementFivePointedStar();
            fivePointedStarElement.path = path;
            fivePointedStarElement.paint = new Paint(strokePaint);
            fivePointedStarElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            fivePointedStarElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement = fivePointedStarElement;
        }else if (sketchData.strokeType == 25) {//绘制圆柱体
            path = new Path();
            yuanzhutiElement = new ElementYuanzhuti();
            yuanzhutiElement.path = path;
            yuanzhutiElement.paint = new Paint(strokePaint);
            yuanzhutiElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            yuanzhutiElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement = yuanzhutiElement;
        }else if (sketchData.strokeType == 24) {//绘制立方体
            path = new Path();
            cubeElement = new ElementCube();
            cubeElement.path = path;
            cubeElement.paint = new Paint(strokePaint);
            cubeElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            cubeElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement = cubeElement;
        }else if (sketchData.strokeType == 26) {//绘制圆锥体
            path = new Path();
            coneElement = new ElementCone();
            coneElement.path = path;
            coneElement.paint = new Paint(strokePaint);
            coneElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            coneElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement = coneElement;
        }else if (sketchData.strokeType == 27) {//绘制三棱锥
            path = new Path();
            triangularPyramidElement = new ElementTriangularPyramid();
            triangularPyramidElement.path = path;
            triangularPyramidElement.paint = new Paint(strokePaint);
            triangularPyramidElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            triangularPyramidElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement = triangularPyramidElement;
        }else if (sketchData.strokeType == 28) {//绘制四棱锥
            path = new Path();
            fourPyramidElement = new ElementFourPyramid();
            fourPyramidElement.path = path;
            fourPyramidElement.paint = new Paint(strokePaint);
            fourPyramidElement.paint.setStrokeCap(Paint.Cap.SQUARE);
            fourPyramidElement.paint.setStrokeJoin(Paint.Join.MITER);
            currentElement = fourPyramidElement;
        }

        // Each element gets its own copy of fillPaint, then joins the live list that drawCache
        // repaints and onCancelEvent prunes.
        currentElement.fillPaint = new Paint(fillPaint);
        sketchData.currentElementList.add(currentElement);
    }

    //计算线段两端沿垂直方向偏移size后的两点
    public double[] computeArrowPoints(float startX, float startY,float endX, float endY,float size){

        // theta is the drag's angle measured from the y axis, in the range -π/2 to π/2. dx/dy is
        // computed in double, so a horizontal drag gives ±Infinity and a theta of ±π/2. A
        // zero-length drag gives NaN, which makes every returned point NaN.
        double theta = Math.atan((double) (endX - startX) / (endY - startY));

        // Every call logs the angle, so each onDownEvent update for type 7 writes a log entry.
        EventLogUtils.recordEvent(SketchView.TAG, "angle:"+theta);

        // s_e equals π/2 − theta, so the offsets below are size·cos(theta) and size·sin(theta).
        // Combined with the signs below, they form a vector whose dot product with (dx, dy) is
        // zero, that is, at right angles to the drag.
        double s_e=Math.PI-theta-Math.PI/2;

        double  offeSetX=Math.sin(s_e) * size;
        double  offeSetY=Math.cos(s_e) * size;
        double p1_x = 0;
        double p1_y = 0;
        double p2_x = 0;
        double p2_y = 0;
        // The sign of theta picks the side: positive theta adds the x offset and subtracts the y
        // offset, otherwise the opposite. For (0,0) to (100,100), theta is π/4 and both offsets
        // are about 35.36. A horizontal drag puts both points size above the line either way, so
        // (0,0) to (100,0) gives (0,-50) and (100,-50).
        if(theta>0) {
            p1_x=  (startX) + offeSetX;
            p1_y=  (startY) - offeSetY;

            p2_x=  (endX) + offeSetX;
            p2_y=  (endY) - offeSetY;
        }else{
            p1_x=  (startX) - offeSetX;
            p1_y=  (startY) + offeSetY;

            p2_x=  (endX) - offeSetX;
            p2_y=  (endY) + offeSetY;
        }
        // Returns the start-side point, then the end-side point, as x, y pairs; onDownEvent reads
        // them at indices 0-1 and 2-3.
        return new double[]{p1_x,p1_y,p2_x,p2_y};
    }
    /**
     * Called from the constructor; it needs the context of sketchView.
     */
    public final void initDensity(){
        density= DensityUtils.dp2px(sketchView.getContext(),2.0F);
    }

    /**
     * Replaces the paint that later strokes copy; elements already built keep their own copies.
     */
    public void setStrokePaint(Paint strokePaint) {
        this.strokePaint = strokePaint;
    }
    /**
     * drawContent reads this bitmap's size, so it must be set before the first draw.
     */
    public void setTempHoldBitmap(Bitmap tempHoldBitmap) {
        this.tempHoldBitmap = tempHoldBitmap;
    }
    /**
     * Straight-line distance computed in double and cast to float; (0,0) to (3,4) gives 5.
     */
    public static float distance(PointF point1, PointF point2) {
        return (float) Math.sqrt(Math.pow((double) point2.x - point1.x, 2) + Math.pow((double) point2.y - point1.y, 2));
    }

    /**
     * Stores the callback that startStroke hands each new TextElement to.
     */
    public void setTextWindowCallback(SketchView.TextWindowCallback textWindowCallback) {
        this.textWindowCallback = textWindowCallback;
    }
}
