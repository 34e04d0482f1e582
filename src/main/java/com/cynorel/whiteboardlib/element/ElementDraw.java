/*
 * Holds one freehand stroke as a list of short per-step paths in towPointPathList. The list is
 * filled either by replaying points through the current pen (drawPointList) or by rebuilding saved
 * quadratic segments in the JSON constructor. toJsonBean turns each stored path back into a start,
 * control and end point, so saving and loading go through the same quadratic form.
 * calculatePressure sets a point's pressure from the speed since prevCalculatePoint, which the
 * caller must set first. The draw methods each set an Xfermode on the shared paint, and that mode
 * stays on the paint for any later draw that does not set its own.
 */
package com.cynorel.whiteboardlib.element;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.google.gson.JsonObject;
import com.melmerel.sys.WhiteBoardSpeedup;
import com.cynorel.whiteboardlib.Utils.EventLogUtils;
import com.cynorel.whiteboardlib.bean.PenPoint;
import com.cynorel.whiteboardlib.bean.TuanPen;
import com.cynorel.whiteboardlib.pen.BasePen;
import com.cynorel.whiteboardlib.pen.MidpointPen;
import com.cynorel.whiteboardlib.pen.TaperPen;
import com.cynorel.whiteboardlib.view.SketchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ElementDraw extends PointElement implements Serializable {

    /**
     * Reference point for calculatePressure's distance, time and starting pressure; nothing in
     * this class assigns it, and while it is null calculatePressure returns true without
     * computing.
     */
    public PenPoint prevCalculatePoint;
    /**
     * addPathToList adds this same object to pathList without copying it, so the reset in
     * drawPointList also empties the entry already stored there.
     */
    public Path towPointPath = new Path();   //两个点生成一个Path
    public List<Path> pathList = new ArrayList<Path>();
    BasePen pen;
    /**
     * Written only by calculatePressure, and only for moves that pass its size and time filter.
     */
    float lastVelocity;

    boolean bifengOn = true;

    public int PaintType = 4;
    RectF rectF = new RectF();

    /**
     * Pen type number as passed to the JSON constructor or setPentype; toJsonBean saves
     * pen.getType() instead of this field.
     */
    public int pendType;

    public ElementDraw() {
        // Same pen class as types 2 and 3 get elsewhere.
        pen = new MidpointPen();
    }

    /**
     * Only pen types 1, 2, 3 and 29 set a pen here, so any other penType leaves pen null.
     */
    public ElementDraw(JsonBean jsonBean) {
        {
            if (jsonBean.penType == 1) {
                pen = new TaperPen();
            } else if (jsonBean.penType == 3 || jsonBean.penType == 2) {
                pen = new MidpointPen();
            } else if (jsonBean.penType == 29) {
                pen = new TuanPen();
            }
        }

        paint = new Paint();
        // With ROUND joins the miter limit has no effect; it only matters for MITER joins.
        paint.setStrokeMiter(5);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);


        pendType = jsonBean.penType;
        // paintStyle must not be null or equals throws; a name that matches none of the three
        // keeps the new Paint's default style, FILL.
        if (jsonBean.paintStyle.equals(Paint.Style.STROKE.name())) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL_AND_STROKE.name())) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else if (jsonBean.paintStyle.equals(Paint.Style.FILL.name())) {
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(jsonBean.paintColor);
        // Set after setColor, so it replaces whatever alpha byte paintColor carried.
        paint.setAlpha(jsonBean.alpha);
        paint.setStrokeWidth(jsonBean.paintStrokeWidth);

        // Rebuilds each saved segment, in order, as one quadratic path; partPaths must not be
        // null.
        for (JsonBean.PathSegment segment : jsonBean.partPaths) {
            Path path = new Path();
            path.moveTo(segment.startX, segment.startY);
            path.quadTo(segment.controlX, segment.controlY, segment.endX, segment.endY);
            addTowPointPath(path);
        }

    }

    //保存对象节点
    public static class JsonBean extends BaseElement.BaseJsonBean {

        List<PathSegment> partPaths; //按两个点生成的Path
        int paintColor;     //画笔颜色
        int penType;        //画笔样式
        float paintStrokeWidth; //画笔宽度
        String paintStyle;  //画笔类型 填充 实现 填充加实现
        int alpha;          //画笔透明度

        float penSize;      //画笔粗细

        //每两个点描述的Path 以下面方式保存
        public static class PathSegment {
            public float startX;
            public float startY;
            public float controlX;
            public float controlY;
            public float endX;
            public float endY;
        }
    }

    @Override
    public int getType() {
        // Type code that toJsonBean writes into elementType.
        return 2;
    }

    public JsonObject elementToJsonObject() {
        return null;
    }

    // 根据画笔类型创建画笔
    public static BasePen AbsPengetntype(int pentype) {
        switch (pentype) {
            case 1:
                return new TaperPen();
            case 3:
            case 2:
                return new MidpointPen();
            case 29:
                return new TuanPen();
        }
        return null;
    }

    public void addPathToList() {
        pathList.add(towPointPath);
    }

    public void addTowPointPath(Path path) {
        towPointPathList.add(path);
    }

    /**
     * Returns false only when the move is too short or too quick to measure, so the caller can
     * skip the point; otherwise returns true, whether it set the pressure or had nothing to
     * compare against.
     */
    public boolean calculatePressure(PenPoint penPoint) {
        if (penPoint == null || prevCalculatePoint == null || penPoint.eventTime == 0 || prevCalculatePoint.eventTime == 0) {
            EventLogUtils.recordEvent(SketchView.TAG, "penPoint.pressure-" + (penPoint == null ? null : penPoint.eventTime));
            return true;
        }
        if (prevCalculatePoint.pressure == null) {
            // A previous point with no pressure starts from 0.1.
            prevCalculatePoint.pressure = 0.1f;
        }
        float minFront = prevCalculatePoint.pressure;

        // 计算移动速度
        PointF pp1 = new PointF(penPoint.point.x - prevCalculatePoint.point.x, penPoint.point.y - prevCalculatePoint.point.y);
        float dist = pp1.length(); // 计算线段长度
        float time = (float)(penPoint.eventTime - prevCalculatePoint.eventTime); // 结束时间 - 开始时间
        float absX = Math.abs(penPoint.point.x - prevCalculatePoint.point.x);
        float absY = Math.abs(penPoint.point.y - prevCalculatePoint.point.y);
        // Moves under 2.5 in x and under 5 in y, or under 5 time units apart, change neither
        // pressure nor lastVelocity.
        if ((absX < 2.5 && absY < 5) || time < 5) {
            return false;
        }
        float speed = (1.5f * dist) / time; // 计算速度

        float velocity = speed;
        lastVelocity = velocity;

        // 根据速度计算线段粗细
        float k = 0.1f; // 压力变化系数
        float u = 2.2f; // 速度临界值
        float deltaP = k * (velocity - u); // 根据速度计算变化的压强

        // 将计算的因子赋给压强
        float mPressure = minFront - deltaP;
        // Faster moves give lower pressure, clamped to 0.25..0.8. Example: previous pressure 0.5,
        // distance 30 over time 10 gives speed 4.5 and deltaP 0.23, so the pressure is 0.27; at
        // speed 1.0 deltaP is -0.12, so the pressure is 0.62.
        float calcRadius = Math.min(0.8f, Math.max(0.25f, mPressure));


        penPoint.pressure = calcRadius;
        EventLogUtils.recordEvent(SketchView.TAG, "penPoint.pressure-" + penPoint.pressure);
        return true;
    }


    public BasePen getAbsPen() {
        return pen;
    }

    public void setAbsPen(BasePen absPen) {
        this.pen = absPen;
    }

    public void drawCurrent(Canvas canvas, Path mPath) {
        // SRC replaces the pixels under the path, alpha included, instead of blending onto them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawPath(mPath, paint);
    }

    public void drawCurrentSurFaceView(Canvas canvas, Path mPath) {
        // SRC_OVER blends the stroke over what is already on the canvas.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawPath(mPath, paint);
    }

    public void drawCurrentToDrawPath(Canvas canvas) {
        // The pen's pending pieces are merged and drawn in one call, so overlapping pieces are not
        // painted twice, which would show with a translucent color or SRC mode.
        List<Path> drawList = pen.getCurrentToDrawPath();
        if (drawList.size() > 0) {
            Path path = new Path();
            path.setFillType(Path.FillType.WINDING);  //重要 避免Xfermode计算挖洞
            for (int i = 0; i < drawList.size(); i++) {
                path.addPath(drawList.get(i));
            }
            canvas.drawPath(path, paint);
        }
    }

    public void drawMegmeetSurFaceView(Canvas canvas, WhiteBoardSpeedup.AccelFbCanvas gpuCanvas, Path mPath) {
        // Both canvases get the same path with the same paint in SRC mode.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        gpuCanvas.drawPath(mPath, paint);
        canvas.drawPath(mPath, paint);
    }

    public void drawPathList() {
        // Replaces path with the union of every stored segment, so it must be called again after
        // segments change.
        path = new Path();
        for (Path p : towPointPathList) {
            path.addPath(p);
        }
    }

    /**
     * Each segment is saved as a quadratic whose control point is where the start and end tangent
     * lines meet, or the midpoint of start and end when the tangents are parallel. For example,
     * start (0,0) with tangent (1,1) and end (2,0) with tangent (1,-1)
     * give k0=1, a0=0, k=-1, a=2, so the control point is (1,1).
     */
    public JsonBean toJsonBean() {
        List<JsonBean.PathSegment> partPaths = new ArrayList<>();
        for (Path path : towPointPathList) {
            PathMeasure pm = new PathMeasure();
            pm.setPath(path, false);
            float length = pm.getLength();
            float[] endPos = new float[2];
            float[] endTan = new float[2];
            // Position and unit tangent at the end of the segment.
            pm.getPosTan(length,endPos,endTan);

            // k, a, k0 and a0 are only logged; the control point comes from the tangent directions
            // below, which avoids the division these slopes need for vertical tangents.
            float k = endTan[1] / endTan[0];
            float a=endPos[1]-(endPos[0]*k);

            float[] startPos = new float[2];
            float[] startTan = new float[2];
            pm.getPosTan(0,startPos,startTan);
            float k0 = startTan[1] / startTan[0];
            float a0=startPos[1]-(startPos[0]*k0);

            // Cross product of the two tangents; it is zero when they are parallel.
            float denom = startTan[0] * endTan[1] - startTan[1] * endTan[0];
            float cpx;
            float cpy;
            if (denom == 0) {
                cpx = (startPos[0] + endPos[0]) / 2;
                cpy = (startPos[1] + endPos[1]) / 2;
            } else {
                // t is how far along the start tangent the two tangent lines meet.
                float t = ((endPos[0] - startPos[0]) * endTan[1] - (endPos[1] - startPos[1]) * endTan[0]) / denom;
                cpx = startPos[0] + t * startTan[0];
                cpy = startPos[1] + t * startTan[1];
            }
            JsonBean.PathSegment segment = new JsonBean.PathSegment();
            segment.startX = startPos[0];
            segment.startY = startPos[1];
            segment.endX = endPos[0];
            segment.endY = endPos[1];
            segment.controlX = cpx;
            segment.controlY = cpy;

            EventLogUtils.recordEvent("toJsonBean","endPos[0]="+ endPos[0] +"endPos[1]="+ endPos[1] +"endTan[0]="+ endTan[0] +"endTan[1]="+ endTan[1] +
                    "k="+ k +"-a="+ a +"-k0="+ k0 +"-a0="+ a0);


            EventLogUtils.recordEvent("toJsonBean","startPos[0]="+ startPos[0] +"startPos[1]="+ startPos[1]  +"startTan[0]="+ startTan[0] +"startTan[1]="+ startTan[1]);

            // Segments with no length or a NaN result are dropped and not saved.
            if (length == 0 || Float.isNaN(cpx) || Float.isNaN(cpy)){
                EventLogUtils.recordEvent("Float.isNaN", "");
            } else {
                partPaths.add(segment);
            }
        }

        JsonBean jsonBean = new JsonBean();
        jsonBean.elementType = getType();
        // A pen is required here; a JSON pen type with no mapping leaves pen null.
        jsonBean.penType = getAbsPen().getType();
        jsonBean.alpha = paint.getAlpha();
        jsonBean.paintStrokeWidth = paint.getStrokeWidth();
        jsonBean.paintColor = paint.getColor();
        jsonBean.paintStyle = paint.getStyle().name();
        jsonBean.partPaths = partPaths;
        jsonBean.penSize = getAbsPen().getPenSize();

        return jsonBean;
    }

    /**
     * Replays the points through the pen and appends one path per point, copied from the pen's
     * pending pieces, which are then cleared so each copy holds only that step's output; earlier
     * entries in towPointPathList are kept, not cleared.
     */
    public void drawPointList(List<PenPoint> pointList) {
        EventLogUtils.recordEvent("eraser1", "重绘新的path");
        // Takes the pen's path object and resets it, or creates a new Path if the pen has none.
        path = pen.getPath();
        if (towPointPath != null) {
            towPointPath.reset();
        }
        if (path != null) {
            path.reset();
        } else {
            path = new Path();
        }
        for (int i = 0; i < pointList.size(); i++) {
            PenPoint point = pointList.get(i);
            if (i == 0) {
                pen.moveTo(point);

                Path towPointPath = new Path();
                for (int j = 0; j < pen.getCurrentToDrawPath().size(); j++) {
                    towPointPath.addPath(pen.getCurrentToDrawPath().get(j));
                }
                addTowPointPath(towPointPath);

                getAbsPen().clearLastToDrawPaths();
            } else {
                pen.lineTo(point);

                Path towPointPath = new Path();
                for (int j = 0; j < pen.getCurrentToDrawPath().size(); j++) {
                    towPointPath.addPath(pen.getCurrentToDrawPath().get(j));
                }

                PathMeasure pathMeasure = new PathMeasure();
                pathMeasure.setPath(towPointPath, false);
                // The length is only logged; zero-length steps are still added.
                float leng = pathMeasure.getLength();
                EventLogUtils.recordEvent("eraser1", "towPointPathLeng:" + leng);

                addTowPointPath(towPointPath);
                getAbsPen().clearLastToDrawPaths();
            }

        }
        EventLogUtils.recordEvent("eraser1", "Path-size:" + towPointPathList.size());
    }

    public void setPentype(int godBrush) {
        this.pendType = godBrush;
        // Only types 1, 2 and 3 replace the pen; any other number, 29 included, updates pendType
        // and keeps the current pen.
        if (pendType == 1) {
            pen = new TaperPen();
        } else if (godBrush == 3 || godBrush == 2) {
            pen = new MidpointPen();
        }
    }
}
