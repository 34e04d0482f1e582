/*
 * Shows a horizontal row of labelled nodes joined by lines and lets a tap select one of them. XML
 * attributes set colours, radii, labels, optional node images and the starting index; initPaints
 * then turns those colours into paints, so attributes must be read first. onMeasure spreads one
 * node per label evenly across the padded width. onDraw paints lines, nodes and labels from those
 * nodes, colouring everything up to currentIndex as reached. A touch down inside a node's square
 * calls updateCurrent, which informs the listener, and then redraws.
 */
package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.R;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点进度条，点击可以选中当前的位置
 */
public class NodeProgressView extends View {

    public int measuredWidth, measuredHeight;
    /**
     * Last canvas handed to onDraw; the draw methods take their canvas as an argument instead.
     */
    public Canvas canvas;
    public Paint dotPaint;
    public Paint currentDotPaint;
    public Paint textPaint;
    public Paint progressTextPaint;
    public Paint linePaintInactive;
    public Paint linePaintActive;
    /**
     * Optional node images; when one is null, the matching state is drawn as a filled circle.
     */
    public Bitmap nodeBitmap;
    public Bitmap progressBitmap;
    public Bitmap currentBitmap;
    public Context context;
    // attrs
    public int nodeColor;
    public int progressColor;
    public int tipColor;
    public int progressTipColor;
    public int barColor;
    public int progressBarColor;
    /**
     * Labels from the comma-separated node_text attribute; their count sets how many nodes
     * onMeasure builds.
     */
    public String[] nodeTexts;
    public int radius;
    /**
     * Radius for the selected node. It reads the same node_radio attribute as radius, so the two
     * differ only when that attribute is unset (dp_8 versus dp_7).
     */
    public int currentRadius;
    /**
     * Nodes with an index up to this one count as reached, and this one is drawn as the selected
     * node.
     */
    public int currentIndex;// 当前索引

    /**
     * Rebuilt in onMeasure, one per label, and read by drawing and touch handling.
     */
    public List<Node> nodes;
    public NodeProgressListener listener;


    public NodeProgressView(Context context) {
        this(context, null);
    }

    public NodeProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor has already stored context before reading attributes,
        // which need it for colour and dimension lookups.
        this.context = context;
    }

    public NodeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundColor(Color.WHITE);
        initAttributes(attrs);
        initPaints();
    }

    /**
     * 修改当前值
     */
    public final void updateCurrent(int index) {
        // Does not redraw by itself; onTouchEvent calls invalidate after it. The listener hears
        // every call, including when the index is unchanged.
        currentIndex = index;
        if (listener != null) {
            listener.onCurrentChanged(index);
        }
    }


    /**
     * 绘制线条
     */
    public final void drawLines(Canvas canvas) {
        // lastX starts at the right edge of the first node (its centre is paddingLeft + radius).
        // Each segment runs from the previous node's right edge to node i's left edge. With
        // padding 0, radius 14 and centres 14 and 204, the first segment runs from 28 to 190.
        int lastX = getPaddingLeft() + radius * 2;
        for (int i = 1; i < nodes.size(); i++) {
            Point point = nodes.get(i).getPoint();
            int cx = point.x;
            int cy = point.y;
            int endX = cx - radius;
            // Segment i leads into node i, so it is coloured active once node i is reached.
            if (currentIndex >= i) {
                canvas.drawLine(lastX, cy, endX, cy, linePaintActive);
            } else {
                canvas.drawLine(lastX, cy, endX, cy, linePaintInactive);
            }
            lastX = endX + radius * 2;
        }
    }

    /**
     * 绘制圆点
     */
    public final void drawNodes(Canvas canvas) {
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            Point point = node.getPoint();
            // The selected node takes precedence over the reached check. Nodes before it use the
            // progress image or a progress-coloured circle, and later nodes use the plain image or
            // a nodeColor circle.
            if (currentIndex == i) {
                if (currentBitmap != null) {
                    Rect rect = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                    Rect rectF = new Rect(point.x - currentRadius, point.y - currentRadius, point.x + currentRadius, point.y + currentRadius);
                    canvas.drawBitmap(currentBitmap, rect, rectF, dotPaint);
                } else {
                    canvas.drawCircle(point.x, point.y, currentRadius, currentDotPaint);
                }
            } else if (currentIndex >= i) {
                if (progressBitmap != null) {
                    Rect rect = new Rect(0, 0, progressBitmap.getWidth(), progressBitmap.getHeight());
                    Rect rectF = new Rect(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
                    canvas.drawBitmap(progressBitmap, rect, rectF, dotPaint);
                } else {
                    canvas.drawCircle(point.x, point.y, radius, currentDotPaint);
                }
            } else {
                if (nodeBitmap != null) {
                    Rect rect = new Rect(0, 0, nodeBitmap.getWidth(), nodeBitmap.getHeight());
                    Rect rectF = new Rect(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
                    canvas.drawBitmap(nodeBitmap, rect, rectF, dotPaint);
                } else {
                    canvas.drawCircle(point.x, point.y, radius, dotPaint);
                }
            }
        }
    }

    /**
     * 绘制文字
     */
    public final void drawTexts(Canvas canvas) {
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            Point point = node.getPoint();
            String des = node.getDes();
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            if (this.currentIndex >= i) {
                // The baseline sits one radius plus one text line height (bottom minus top of
                // textPaint's metrics) below the centre, so each label hangs under its node. Both
                // text paints have size dp_8, so textPaint's metrics fit either; reached labels
                // use progressTipColor.
                canvas.drawText(des, point.x, point.y + radius + fontMetricsInt.bottom - fontMetricsInt.top, progressTextPaint);
            } else {
                canvas.drawText(des, point.x, point.y + radius + fontMetricsInt.bottom - fontMetricsInt.top, textPaint);
            }
        }
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {
        // node_text and the three bitmap attributes are optional; a bitmap attribute that is set
        // must be a BitmapDrawable, and a different one throws here.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.nodeProgress);
        nodeColor = typedArray.getColor(R.styleable.nodeProgress_node_color, Color.BLACK);
        progressColor = typedArray.getColor(R.styleable.nodeProgress_node_progresscolor, Color.GREEN);
        tipColor = typedArray.getColor(R.styleable.nodeProgress_node_tip, context.getColor(R.color.colors_888888));
        progressTipColor = typedArray.getColor(R.styleable.nodeProgress_node_progress_tip, context.getColor(R.color.colors_888888));
        barColor = typedArray.getColor(R.styleable.nodeProgress_node_bar, context.getColor(R.color.colors_EEEEEE));
        progressBarColor = typedArray.getColor(R.styleable.nodeProgress_node_progress_bar, context.getColor(R.color.colors_1486FA));
        String text = typedArray.getString(R.styleable.nodeProgress_node_text);
        // For example "A,B,C" yields three labels; a missing attribute yields none, and onMeasure
        // then builds no nodes.
        nodeTexts = text != null ? text.split(",") : new String[0];
        currentIndex = typedArray.getInt(R.styleable.nodeProgress_node_current, 0);
        radius = typedArray.getDimensionPixelSize(R.styleable.nodeProgress_node_radio, (int) context.getResources().getDimension(R.dimen.dp_7));
        currentRadius = typedArray.getDimensionPixelSize(R.styleable.nodeProgress_node_radio, (int) context.getResources().getDimension(R.dimen.dp_8));
        BitmapDrawable drawable = (BitmapDrawable) typedArray.getDrawable(R.styleable.nodeProgress_node_bg);
        nodeBitmap = drawable != null ? drawable.getBitmap() : null;
        BitmapDrawable progressDrawable = (BitmapDrawable) typedArray.getDrawable(R.styleable.nodeProgress_node_progress_bg);
        progressBitmap = progressDrawable != null ? progressDrawable.getBitmap() : null;
        BitmapDrawable currentDrawable = (BitmapDrawable) typedArray.getDrawable(R.styleable.nodeProgress_node_current_bg);
        currentBitmap = currentDrawable != null ? currentDrawable.getBitmap() : null;
        typedArray.recycle();
    }

    public final void initPaints() {
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(nodeColor);

        currentDotPaint = new Paint();
        currentDotPaint.setAntiAlias(true);
        currentDotPaint.setStyle(Paint.Style.FILL);
        currentDotPaint.setColor(progressColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(tipColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize((int) context.getResources().getDimension(R.dimen.dp_8));

        progressTextPaint = new Paint();
        progressTextPaint.setAntiAlias(true);
        progressTextPaint.setStyle(Paint.Style.FILL);
        progressTextPaint.setColor(progressTipColor);
        progressTextPaint.setTextAlign(Paint.Align.CENTER);
        progressTextPaint.setTextSize((int) context.getResources().getDimension(R.dimen.dp_8));

        linePaintInactive = new Paint();
        linePaintInactive.setAntiAlias(true);
        linePaintInactive.setStrokeWidth((int) context.getResources().getDimension(R.dimen.dp_5));
        linePaintInactive.setStyle(Paint.Style.FILL);
        linePaintInactive.setColor(barColor);

        linePaintActive = new Paint();
        linePaintActive.setAntiAlias(true);
        linePaintActive.setStrokeWidth((int) context.getResources().getDimension(R.dimen.dp_5));
        linePaintActive.setStyle(Paint.Style.FILL);
        linePaintActive.setColor(progressBarColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Lines, then nodes, then labels; each pass reads nodes and currentIndex.
        this.canvas = canvas;
        drawLines(canvas);
        drawNodes(canvas);
        drawTexts(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // calculator margin between every node
        int margin = (measuredWidth - getPaddingLeft() - getPaddingRight() - radius * 2) / Math.max(1, nodeTexts.length - 1);
        nodes = new ArrayList<>();

        for (int i = 0; i < nodeTexts.length; i++) {
            Node node = new Node();
            // Nodes sit on the vertical centre; the first centre is one radius right of the left
            // padding.
            node.setPoint(new Point(getPaddingLeft() + margin * i + radius, measuredHeight / 2));
            node.setDes(nodeTexts[i]);
            nodes.add(node);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                for (int i = 0; i < nodes.size(); i++) {
                    Node node = nodes.get(i);
                    Point point = node.getPoint();
                    // The hit area is a square of side 2 × radius around each centre, even for the
                    // selected node drawn at currentRadius; the first node containing the
                    // truncated touch point wins.
                    if (new Rect(point.x - radius, point.y - radius, point.x + radius, point.y + radius).contains((int) x, (int) y)) {
                        updateCurrent(i);
                        invalidate();
                        // Returning true consumes the down event; touches outside every node fall
                        // through to View's default handling.
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setNodeListener(NodeProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 点击回调
     */
    public interface NodeProgressListener {
        void onCurrentChanged(int current);
    }

    /**
     * Node
     */
    public class Node {
        /**
         * Centre of the node in view pixels, set in onMeasure.
         */
        public Point point;
        public String des;

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public Point getPoint() {
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }
    }
}
