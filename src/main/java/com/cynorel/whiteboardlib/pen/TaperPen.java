/*
 * Draws a tapered stroke by giving each touch point a triangle of three corners offset from it by
 * half the pen size, scaled by pressure when present. moveTo draws a rounded blob through the
 * first triangle. Each later lineTo averages the stored corners with the new ones into a midpoint
 * triangle and fills the band swept from the previous midpoint triangle to it, picking the two
 * swept corners with findCrossIndices. controlPoints, prevControlPoints, lastPoint and the index
 * fields carry this state between calls, so moveTo must run before lineTo.
 */
package com.cynorel.whiteboardlib.pen;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cynorel.whiteboardlib.Utils.GeometryUtils;
import com.cynorel.whiteboardlib.bean.PenPoint;

import java.util.ArrayList;
import java.util.List;

public class TaperPen extends BasePen {
    public float penSize;


    /**
     * Raw corners of the last accepted point; the next lineTo averages them with its own corners.
     */
    public PointF[] controlPoints = new PointF[3];
    /**
     * Triangle the next band starts from: the moveTo corners at first, then each midpoint
     * triangle.
     */
    public PointF[] prevControlPoints = new PointF[3];
    /**
     * Corner pair chosen for the previous band's end triangle, or -1 before any band is drawn;
     * used to spot a change of crossing edge.
     */
    public int prevIndexA = -1;
    public int prevIndexB = -1;
    public int curIndexA = -1;
    public int curIndexB = -1;

    public TaperPen() {


    }


    @Override
    public RectF getBound() {
        RectF rectF = new RectF();
        toDrawPath.computeBounds(rectF, true);
        // The padding is a fixed 2 on each side, whatever the pen size.
        rectF.left = rectF.left - 2;
        rectF.right = rectF.right + 2;
        rectF.top = rectF.top - 2;
        rectF.bottom = rectF.bottom + 2;
        return rectF;
    }


    @Override
    public float getPenSize() {
        return penSize;
    }


    @Override
    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }


    @Override
    public int getType() {
        return 1;
    }


    public static class Segment2 {
        public PointF direction;
        public PointF start;
        public PointF end;

        public Segment2(PointF s, PointF e) {
            start = s;
            end = e;
            direction = new PointF(end.x - start.x, end.y - start.y);
        }

        /**
         * Intersects the infinite lines through both segments, not the bounded segments, and gives
         * null when they are parallel; for this (0,0)-(10,0) and dst (5,-5)-(5,5), ua is -50 and
         * ub -100, so the point lies halfway along dst at (5,0).
         */
        public PointF intersect(Segment2 dst) {
            float ua = (end.y - start.y) * (start.x - dst.start.x) - (end.x - start.x) * (start.y - dst.start.y);
            float ub = (end.y - start.y) * (dst.end.x - dst.start.x) - (end.x - start.x) * (dst.end.y - dst.start.y);
            if (ub == 0)
                return null;
            PointF inter = new PointF(0, 0);
            inter.x = dst.start.x + (dst.end.x - dst.start.x) * ua / ub;
            inter.y = dst.start.y + (dst.end.y - dst.start.y) * ua / ub;
            return inter;
        }
    }

    public final float distance(PointF p1, PointF p2) {
        PointF tmp = new PointF(p2.x - p1.x, p2.y - p1.y);
        return tmp.length();
    }

    /**
     * Returns the point len units beyond cur along the direction from prev; prev (0,0), cur (3,4)
     * and len 5 give (6,8), while equal prev and cur divide zero by zero and give NaN coordinates.
     */
    public final PointF extendPoint(PointF prev, PointF cur, float len) {
        PointF tmp = new PointF(cur.x - prev.x, cur.y - prev.y);
        float dstLen = tmp.length();
        tmp.x = tmp.x * len / dstLen;
        tmp.y = tmp.y * len / dstLen;
        tmp.x += cur.x;
        tmp.y += cur.y;
        return tmp;
    }

    /**
     * For the edges 0-1, 1-2 and 2-0 of prev, the sign of the 2D cross product tells whether the
     * matching corner of cur lies on the negative side, and the hits combine into one corner pair,
     * or {-1,-1} with no hit. With prev[0] (0,0), prev[1] (10,0) and cur[0] (5,-3) the product is
     * 10*-3 - 0*5 = -30, giving {0,1}; if all three edges hit, the pair ends as {2,1}.
     */
    public int[] findCrossIndices(PointF[] prev, PointF[] cur) {
        int[] i = {-1, -1};
        {
            PointF dir0 = new PointF(prev[1].x - prev[0].x, prev[1].y - prev[0].y);
            PointF tmp0 = new PointF(cur[0].x - prev[0].x, cur[0].y - prev[0].y);
            if ((dir0.x * tmp0.y - dir0.y * tmp0.x) < 0) {
                i[0] = 0;
                i[1] = 1;
            }
        }

        {
            PointF dir1 = new PointF(prev[2].x - prev[1].x, prev[2].y - prev[1].y);
            PointF tmp1 = new PointF(cur[1].x - prev[1].x, cur[1].y - prev[1].y);
            if ((dir1.x * tmp1.y - dir1.y * tmp1.x) < 0) {
                if (i[0] == -1) {
                    i[0] = 1;
                    i[1] = 2;
                } else {
                    i[0] = 0;
                    i[1] = 2;
                }
            }
        }


        {
            PointF dir2 = new PointF(prev[0].x - prev[2].x, prev[0].y - prev[2].y);
            PointF tmp2 = new PointF(cur[2].x - prev[2].x, cur[2].y - prev[2].y);
            if ((dir2.x * tmp2.y - dir2.y * tmp2.x) < 0) {
                if (i[0] == -1) {
                    i[0] = 2;
                    i[1] = 0;
                } else if (i[0] == 0) {
                    i[0] = 2;
                    i[1] = 1;
                } else {
                    i[0] = 1;
                    i[1] = 0;
                }
            }
        }
        return i;
    }

    @Override
    public RectF moveTo(PenPoint point) {
        PointF a1;
        PointF a2;
        PointF a3;
        // A null pressure means the full half pen size; pressure 0.5 with penSize 10 gives r 2.5.
        float r = penSize / 2f;
        if (point.pressure != null) {
            r = point.pressure * penSize / 2f;
        }
        // For point (100,100) and r 5 the corners are a1 (95,95), a2 (96.75,103.25) and a3
        // (100.75,100.75); lineTo uses the same offsets.
        a1 = new PointF(point.point.x - r, point.point.y - r);
        a2 = new PointF(point.point.x - 0.65f * r, point.point.y + 0.65f * r);
        a3 = new PointF(point.point.x + 0.15f * r, point.point.y + 0.15f * r);

        Path path = new Path();
        path.moveTo(a1.x, a1.y);
        // Each quad's control point takes one corner's x and another's y, rounding the triangle
        // into a closed blob.
        path.quadTo(a1.x, a2.y, a2.x, a2.y);
        path.quadTo(a3.x, a2.y, a3.x, a3.y);
        path.quadTo(a3.x, a1.y, a1.x, a1.y);
        path.close();
        toDrawPath.addPath(path);
        getCurrentToDrawPath().add(path);
        prevControlPoints[0] = a1;
        prevControlPoints[1] = a2;
        prevControlPoints[2] = a3;

        RectF rectF = new RectF();
        // lastPoint is a new PointF because lineTo overwrites its x and y in place.
        lastPoint = new PointF(point.point.x, point.point.y);
        path.computeBounds(rectF, true);
        return rectF;
    }


    public PointF lastPoint = null;

    @Override
    public RectF lineTo(PenPoint point) {
        PointF a1;
        PointF a2;
        PointF a3;
        float r = penSize / 2f;
        if (point.pressure != null) {
            r = point.pressure * penSize / 2f;
        }

        a1 = new PointF(point.point.x - r, point.point.y - r);
        a2 = new PointF(point.point.x - 0.65f * r, point.point.y + 0.65f * r);
        a3 = new PointF(point.point.x + 0.15f * r, point.point.y + 0.15f * r);

        // A point in the same whole pixel as the last accepted one is skipped with a fixed 1x1
        // rectangle and lastPoint stays put; 10.2 and 10.9 both truncate to 10.
        if ((int) point.point.x == (int) lastPoint.x && (int) point.point.y == (int) lastPoint.y) {
            return new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        }
        lastPoint.x = point.point.x;
        lastPoint.y = point.point.y;


        Path path;
        if (controlPoints[0] != null && controlPoints[1] != null && controlPoints[2] != null) {
            // The next triangle is the corner-wise midpoint of the stored raw corners and the new
            // ones; stored a1 (0,0) and new a1 (4,2) give c1 (2,1).
            PointF c1 = new PointF(controlPoints[0].x / 2f + a1.x / 2f, controlPoints[0].y / 2f + a1.y / 2f);
            PointF c2 = new PointF(controlPoints[1].x / 2f + a2.x / 2f, controlPoints[1].y / 2f + a2.y / 2f);
            PointF c3 = new PointF(controlPoints[2].x / 2f + a3.x / 2f, controlPoints[2].y / 2f + a3.y / 2f);
            PointF[] nextControlPoints = {c1, c2, c3};

            // prevIndices picks the corners swept from prevControlPoints to controlPoints,
            // nextIndices those swept from controlPoints to the new midpoints.
            int[] prevIndices = findCrossIndices(prevControlPoints, controlPoints);
            // With no edge hit, the new corners are still stored but nothing is drawn and null is
            // returned, so callers must accept a null rectangle; prevControlPoints stays as it
            // was.
            if (prevIndices[0] == -1 || prevIndices[1] == -1) {
                controlPoints[0] = a1;
                controlPoints[1] = a2;
                controlPoints[2] = a3;
                return null;
            }

            int[] nextIndices = findCrossIndices(controlPoints, nextControlPoints);
            if (nextIndices[0] == -1 || nextIndices[1] == -1) {
                controlPoints[0] = a1;
                controlPoints[1] = a2;
                controlPoints[2] = a3;
                return null;
            }


            // l and r1 run from the start triangle's chosen corners to the raw corners, l1 and r2
            // from the raw corners on to the midpoint corners, so each side of the band bends at a
            // raw corner.
            Segment2 l = new Segment2(prevControlPoints[prevIndices[0]], controlPoints[prevIndices[0]]);
            Segment2 r1 = new Segment2(prevControlPoints[prevIndices[1]], controlPoints[prevIndices[1]]);
            Segment2 l1 = new Segment2(controlPoints[nextIndices[0]], nextControlPoints[nextIndices[0]]);
            Segment2 r2 = new Segment2(controlPoints[nextIndices[1]], nextControlPoints[nextIndices[1]]);

            // GeometryUtils.intersect gets the band's start edge and end edge; the curved outline
            // below is built only when it reports false.
            if (!GeometryUtils.intersect(prevControlPoints[prevIndices[0]], prevControlPoints[prevIndices[1]], nextControlPoints[nextIndices[0]], nextControlPoints[nextIndices[1]])) {

                PointF rePoint = null;
                PointF l1Point = null;
                PointF l1Point2 = null;
                // Equal points, as when both pairs pick the same corner index, make the raw corner
                // itself the bend.
                if (l.end.equals(l1.start)) {
                    l1Point = l.end;
                } else {
                    PointF p2 = l.intersect(l1);
                    if (p2 == null) {

                        l1Point = l.end;
                    } else if (distance(p2, controlPoints[prevIndices[0]]) > 6.0f) {
                        l1Point2 = extendPoint(prevControlPoints[prevIndices[0]], controlPoints[prevIndices[0]], 6.0f);
                        rePoint = extendPoint(nextControlPoints[nextIndices[0]], controlPoints[nextIndices[0]], 6.0f);
                    } else {
                        // A near intersection becomes the single quad control point for that side.
                        l1Point = p2;
                    }
                }


                PointF reF2 = null;
                PointF l2Point = null;
                PointF l2Point2 = null;
                // The right side repeats the same three cases with r1, r2 and the second index of
                // each pair.
                if (r1.end.equals(r2.start)) {
                    l2Point = r1.end;
                } else {
                    PointF p2 = r1.intersect(r2);
                    if (p2 == null) {
                        l2Point = r1.end;
                    } else if (distance(p2, controlPoints[prevIndices[1]]) > 6.0f) {
                        l2Point2 = extendPoint(prevControlPoints[prevIndices[1]], controlPoints[prevIndices[1]], 6.0f);
                        reF2 = extendPoint(nextControlPoints[nextIndices[1]], controlPoints[nextIndices[1]], 6.0f);
                    } else {
                        l2Point = p2;
                    }
                }


                path = new Path();
                // Outline order: start corner A, start corner B, along the right side to end
                // corner B, straight to end corner A, then back along the left side.
                path.moveTo(prevControlPoints[prevIndices[0]].x, prevControlPoints[prevIndices[0]].y);
                path.lineTo(prevControlPoints[prevIndices[1]].x, prevControlPoints[prevIndices[1]].y);
                if (l2Point2 == null) {
                    path.quadTo(l2Point.x, l2Point.y, nextControlPoints[nextIndices[1]].x, nextControlPoints[nextIndices[1]].y);
                } else {
                    path.cubicTo(l2Point2.x, l2Point2.y, reF2.x, reF2.y, nextControlPoints[nextIndices[1]].x, nextControlPoints[nextIndices[1]].y);
                }
                path.lineTo(nextControlPoints[nextIndices[0]].x, nextControlPoints[nextIndices[0]].y);
                if (l1Point2 == null) {
                    path.quadTo(l1Point.x, l1Point.y, prevControlPoints[prevIndices[0]].x, prevControlPoints[prevIndices[0]].y);
                } else {
                    // This cubic runs backwards from the end triangle, so its first handle is
                    // rePoint on the outgoing side and its second l1Point2 on the incoming side.
                    path.cubicTo(rePoint.x, rePoint.y, l1Point2.x, l1Point2.y, prevControlPoints[prevIndices[0]].x, prevControlPoints[prevIndices[0]].y);
                }

                path.close();

                toDrawPath.addPath(path);
                getCurrentToDrawPath().add(path);

            } else {

                // the two edges cross: join the four corners straight, ordered by the side the next corner lies on
                path = new Path();
                PointF dir = new PointF(prevControlPoints[prevIndices[1]].x - prevControlPoints[prevIndices[0]].x, prevControlPoints[prevIndices[1]].y - prevControlPoints[prevIndices[0]].y);
                PointF tmp = new PointF(nextControlPoints[nextIndices[0]].x - prevControlPoints[prevIndices[0]].x, nextControlPoints[nextIndices[0]].y - prevControlPoints[prevIndices[0]].y);
                if ((dir.x * tmp.y - dir.y * tmp.x) < 0) {
                    path.moveTo(prevControlPoints[prevIndices[0]].x, prevControlPoints[prevIndices[0]].y);
                    path.lineTo(nextControlPoints[nextIndices[1]].x, nextControlPoints[nextIndices[1]].y);
                    path.lineTo(prevControlPoints[prevIndices[1]].x, prevControlPoints[prevIndices[1]].y);
                    path.lineTo(nextControlPoints[nextIndices[0]].x, nextControlPoints[nextIndices[0]].y);
                } else {
                    path.moveTo(prevControlPoints[prevIndices[0]].x, prevControlPoints[prevIndices[0]].y);
                    path.lineTo(nextControlPoints[nextIndices[0]].x, nextControlPoints[nextIndices[0]].y);
                    path.lineTo(prevControlPoints[prevIndices[1]].x, prevControlPoints[prevIndices[1]].y);
                    path.lineTo(nextControlPoints[nextIndices[1]].x, nextControlPoints[nextIndices[1]].y);
                }

                path.close();

                toDrawPath.addPath(path);
                getCurrentToDrawPath().add(path);
            }

            // the crossing edge changed since the last segment: fill the previous triangle to close the gap
            if (prevIndexA != -1 && prevIndexB != -1
                    && (prevIndexA != prevIndices[0] || prevIndexB != prevIndices[1])
                    && (prevIndexB != prevIndices[0] || prevIndexA != prevIndices[1])) {
                // The pair is compared in both orders, so {0,1} and {1,0} count as one edge;
                // prevIndexA and prevIndexB hold the previous call's nextIndices, chosen on the
                // triangle now in prevControlPoints.
                Path pClose = new Path();
                pClose.moveTo(prevControlPoints[0].x, prevControlPoints[0].y);
                pClose.lineTo(prevControlPoints[1].x, prevControlPoints[1].y);
                pClose.lineTo(prevControlPoints[2].x, prevControlPoints[2].y);
                pClose.close();
                toDrawPath.addPath(pClose);
                getCurrentToDrawPath().add(pClose);
            }
            // The end pair is kept for the next call, whose start triangle is this call's
            // nextControlPoints.
            prevIndexA = nextIndices[0];
            prevIndexB = nextIndices[1];
            curIndexA = prevIndices[0];
            curIndexB = prevIndices[1];
            // prevControlPoints takes the new array rather than controlPoints, so writing the raw
            // corners into controlPoints next leaves the start triangle unchanged.
            prevControlPoints = nextControlPoints;
            controlPoints[0] = a1;
            controlPoints[1] = a2;
            controlPoints[2] = a3;




        } else {
            // All three corners are null only until the first lineTo on this pen; that call
            // records its corners and draws nothing.
            controlPoints[0] = a1;
            controlPoints[1] = a2;
            controlPoints[2] = a3;
            return null;
        }

        // Both rectangles are bounds of the same path, so the union is just the bounds of this
        // segment's shape.
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);

        RectF rectF2 = new RectF();
        path.computeBounds(rectF2, true);
        rectF2.union(rectF);
        return rectF2;
    }

    @Override
    public void swapPaths() {
        // Same batch hand-over as in BasePen: the current list becomes the last list and a new
        // empty list collects later segments.
        List<Path> tempPaths = new ArrayList<Path>();
        lastToDrawPaths = currentToDrawPath;
        currentToDrawPath = tempPaths;

    }


}
