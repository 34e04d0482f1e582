package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.view.history.AdjustHitory;
import com.cynorel.whiteboardlib.view.history.DeleteDrawHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Mode 3: a down outside the selection starts a selection frame; on up every element whose
 * bounds meet the frame is selected. A down inside the selection drags it; the move is recorded
 * as one AdjustHitory step.
 */
public class SelectModle extends BaseMode {
    public boolean changed;
    public List<BaseElement> selectedElements = new ArrayList<>();
    public PopupWindow popupWindow, framePopup, fillingPopup, menuPopup, colorPopup, strokePopup;
    public FrontViewInterface frontViewInterface;
    public RectF selectFrame = new RectF();
    public boolean dragging;
    public AdjustHitory adjustHistory;
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int state;
    public static final float HANDLE_RADIUS = 20;

    public SelectModle(View view, List elementList, SketchData sketchData) {
        super(view, elementList, sketchData);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.parseColor("#1486FA"));
        framePaint.setStrokeWidth(2);
        framePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }

    @Override
    public int getMode() {
        return 3;
    }

    @Override
    public void onPointerDownEvent(MotionEvent event) {
        startX = lastX = scaledX;
        startY = lastY = scaledY;
        if (hasSelection() && isPointInSelection(startX, startY)) {
            dragging = true;
            adjustHistory = new AdjustHitory(sketchData);
            adjustHistory.recordOldElements(selectedElements);
        } else {
            dragging = false;
            clearSelection();
            selectFrame.set(startX, startY, startX, startY);
        }
    }

    @Override
    public void onDownEvent(MotionEvent event) {
        float x = event.getX() / SketchView.bitmapScale;
        float y = event.getY() / SketchView.bitmapScale;
        if (dragging) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(x - lastX, y - lastY);
            for (BaseElement element : selectedElements) {
                element.translation(matrix);
            }
            changed = true;
        } else {
            selectFrame.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
        }
        lastX = x;
        lastY = y;
        sketchView.redrawElements();
    }

    @Override
    public void onUpEvent(MotionEvent event) {
    }

    @Override
    public void onMoveEvent(MotionEvent event) {
    }

    @Override
    public void onCancelEvent(MotionEvent event) {
        if (dragging) {
            if (changed && adjustHistory != null) {
                adjustHistory.recordNewElements(selectedElements);
                recordHistory(adjustHistory);
            }
            adjustHistory = null;
            dragging = false;
        } else {
            collectSelection();
        }
        sketchView.redrawElements();
    }

    /** Selects every element whose bounds meet the selection frame. */
    public void collectSelection() {
        selectedElements.clear();
        for (BaseElement element : new ArrayList<BaseElement>(elementList)) {
            if (element == null) {
                continue;
            }
            List<BaseElement> one = new ArrayList<>();
            one.add(element);
            RectF bounds = sketchView.getElementsBoundingRect(one);
            if (!bounds.isEmpty() && RectF.intersects(bounds, selectFrame)) {
                selectedElements.add(element);
            }
        }
        changed = false;
    }

    public void selectElement(BaseElement element) {
        if (!selectedElements.contains(element)) {
            selectedElements.add(element);
        }
    }

    public void setSelectedElements(List<BaseElement> elements) {
        selectedElements.clear();
        selectedElements.addAll(elements);
    }

    public void removeElement(BaseElement element) {
        selectedElements.remove(element);
    }

    public boolean hasSelection() {
        return !selectedElements.isEmpty();
    }

    public boolean isSelectionMode() {
        return sketchData.editMode == 3;
    }

    public RectF getElementsBounds(List<BaseElement> elements) {
        return sketchView.getElementsBoundingRect(elements);
    }

    public RectF getCoordinatesHandwriting() {
        return getElementsBounds(selectedElements);
    }

    public boolean isPointInSelection(float x, float y) {
        return getElementsBounds(selectedElements).contains(x, y);
    }

    /** True on a corner handle of the selection box (within the handle radius). */
    public boolean isPointOnHandle(float x, float y) {
        if (!hasSelection()) {
            return false;
        }
        RectF b = getCoordinatesHandwriting();
        float r = HANDLE_RADIUS;
        float[] corners = {b.left, b.top, b.right, b.top, b.right, b.bottom, b.left, b.bottom};
        for (int i = 0; i < corners.length; i += 2) {
            if (Math.abs(x - corners[i]) <= r && Math.abs(y - corners[i + 1]) <= r) {
                return true;
            }
        }
        return false;
    }

    public void clearSelection() {
        selectedElements.clear();
        selectFrame.setEmpty();
        changed = false;
    }

    public void exitSelection() {
        clearSelection();
        dismissPopup();
    }

    public void resetEditStateSilent() {
        dragging = false;
        adjustHistory = null;
        selectFrame.setEmpty();
    }

    /** Deletes the selection as one undoable step. */
    public void deleteSelected() {
        if (!hasSelection()) {
            return;
        }
        DeleteDrawHistory history = new DeleteDrawHistory(sketchData);
        history.recordDeletion(new ArrayList<>(selectedElements), elementList);
        elementList.removeAll(selectedElements);
        recordHistory(history);
        clearSelection();
        sketchView.redrawElements();
    }

    /** Element colour of the first selected element, or 0. */
    public int getSelectedColor() {
        for (BaseElement element : selectedElements) {
            if (element.paint != null) {
                return element.paint.getColor();
            }
        }
        return 0;
    }

    public boolean hasWhiteColorElement() {
        for (BaseElement element : selectedElements) {
            if (element.paint != null && (element.paint.getColor() & 0xFFFFFF) == 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }

    /** The selected elements cut out at their bounds; with background, over the page background. */
    public Bitmap getSelectionBitmap(boolean withBackground) {
        RectF bounds = getCoordinatesHandwriting();
        if (bounds.isEmpty()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(bounds.width())),
                Math.max(1, Math.round(bounds.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-bounds.left, -bounds.top);
        if (withBackground) {
            sketchView.drawBackgroundCanvas(canvas);
        }
        for (BaseElement element : selectedElements) {
            element.draw(canvas);
        }
        return bitmap;
    }

    public void dismissPopup() {
        for (PopupWindow popup : new PopupWindow[]{popupWindow, framePopup, fillingPopup, menuPopup, colorPopup, strokePopup}) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public FrontViewInterface getFrontViewInterface() {
        return frontViewInterface;
    }

    public void setFrontViewInterface(FrontViewInterface frontViewInterface) {
        this.frontViewInterface = frontViewInterface;
    }

    @Override
    public void onExit() {
        super.onExit();
        exitSelection();
    }

    @Override
    public void drawTemp(Canvas canvas) {
        if (!selectFrame.isEmpty() && !dragging && selectedElements.isEmpty()) {
            canvas.drawRect(selectFrame, framePaint);
        }
        if (hasSelection()) {
            canvas.drawRect(getCoordinatesHandwriting(), framePaint);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
    }

    @Override
    public void drawCache(Canvas canvas) {
        drawAll();
    }

    /**
     * Four corners of a selection box (clockwise from top-left).
     */
    public static class FivePoint implements Cloneable {
        public PointF firstPoint = new PointF();
        public PointF secondPoint = new PointF();
        public PointF thirdPoint = new PointF();
        public PointF fourthPoint = new PointF();

        public float[] toArray() {
            return new float[]{firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y,
                    thirdPoint.x, thirdPoint.y, fourthPoint.x, fourthPoint.y};
        }

        public void fromArray(float[] a) {
            firstPoint.set(a[0], a[1]);
            secondPoint.set(a[2], a[3]);
            thirdPoint.set(a[4], a[5]);
            fourthPoint.set(a[6], a[7]);
        }

        @Override
        public FivePoint clone() {
            FivePoint copy = new FivePoint();
            copy.fromArray(toArray());
            return copy;
        }
    }
}
