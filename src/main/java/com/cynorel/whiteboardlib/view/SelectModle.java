/*
 * Runs the select tool on the board. A gesture either picks elements by rectangle or lasso, drags
 * the selection, or scales it from a corner handle, and menu actions then work on the picked set.
 * onPointerDownEvent decides which kind of gesture it is, onDownEvent applies each following
 * sample, and onCancelEvent closes the gesture: it either records the drag as one AdjustHitory or
 * runs collectSelection. selectedElements, selectFrame, lasso and the dragging, scaling and
 * changed flags are the state these calls share with the draw methods. Each editing action
 * (delete, copy, reorder, recolour, fill) builds a history object, changes elementList and
 * redraws.
 */
package com.cynorel.whiteboardlib.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.PointElement;
import com.cynorel.whiteboardlib.popuwindow.SelectOperateWindow;
import com.cynorel.whiteboardlib.view.history.AddDrawHistory;
import com.cynorel.whiteboardlib.view.history.AdjustHitory;
import com.cynorel.whiteboardlib.view.history.BottomHistory;
import com.cynorel.whiteboardlib.view.history.DeleteDrawHistory;
import com.cynorel.whiteboardlib.view.history.FillPaintHistory;
import com.cynorel.whiteboardlib.view.history.PaintHistory;
import com.cynorel.whiteboardlib.view.history.TopHistory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.PrefsUtils;

/**
 * Mode 3: a down outside the selection starts a selection frame (with selectType 1 a lasso loop);
 * on up every element whose bounds meet the frame (whose centre lies inside the loop) is selected.
 * A down inside the selection drags it (in state 7 a copy is dragged), a down on a corner handle
 * scales it about the opposite corner; each drag is one AdjustHitory step. The menus
 * recolour, fill, copy, delete, reorder and export the selection.
 */
public class SelectModle extends BaseMode {
    /**
     * Set once a drag or scale has moved the selection, and reset when a selection is collected or
     * cleared; while it is true, drawContent draws the selected elements.
     */
    public boolean changed;
    public List<BaseElement> selectedElements = new ArrayList<>();
    public PopupWindow popupWindow, framePopup, fillingPopup, menuPopup, colorPopup, strokePopup;
    public FrontViewInterface frontViewInterface;
    public RectF selectFrame = new RectF();
    /**
     * The loop of the current lasso gesture, in board coordinates; collectSelection turns it into
     * a Region.
     */
    public Path lasso = new Path();
    public boolean lassoMode;
    public boolean dragging;
    public boolean scaling;
    /**
     * The corner opposite the grabbed handle; scaling keeps this point fixed.
     */
    public PointF scaleAnchor = new PointF();
    /** Stroke and fill colours offered by the frame and filling menus. */
    public static final int[] MENU_COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.parseColor("#FFA500"),
            Color.YELLOW, Color.GREEN, Color.parseColor("#1486FA"), Color.parseColor("#8A2BE2")};
    /**
     * Holds the positions from the start of the current drag, plus the new ones when it ends; it
     * is null between drags.
     */
    public AdjustHitory adjustHistory;
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set from outside through setState. A value of 7 makes a drag start on copies, and clearAll
     * sets it back to 0.
     */
    public int state;
    /**
     * Half the side of the square hit area around each corner, in board pixels.
     */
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
        // scaledX and scaledY are the base mode's board coordinates for this down; start and last
        // both begin here.
        startX = lastX = scaledX;
        startY = lastY = scaledY;
        // Handles are tested first, so a press on a corner scales even though the corner also lies
        // inside the selection bounds.
        if (isPointOnHandle(startX, startY)) {
            RectF b = getCoordinatesHandwriting();
            // The anchor is the corner across from the press. With bounds left 100, top 100, right
            // 200, bottom 200, a press at (200,100) is right of centre and above it, so the anchor
            // is (100,200), the bottom-left corner.
            scaleAnchor.set(startX < b.centerX() ? b.right : b.left, startY < b.centerY() ? b.bottom : b.top);
            scaling = true;
            dragging = true;
            adjustHistory = new AdjustHitory(sketchData);
            // Recording the old positions now lets the whole drag be undone in one step.
            adjustHistory.recordOldElements(selectedElements);
        } else if (hasSelection() && isPointInSelection(startX, startY)) {
            if (state == 7) {
                // Offset 0 places copies over the originals and makes them the selection. The old
                // positions recorded next, and the drag itself, then belong to the copies, while
                // the originals stay where they are.
                copySelectedElements(0);
            }
            dragging = true;
            adjustHistory = new AdjustHitory(sketchData);
            adjustHistory.recordOldElements(selectedElements);
        } else {
            dragging = false;
            exitSelection();
            selectFrame.set(startX, startY, startX, startY);
            lasso.reset();
            lasso.moveTo(startX, startY);
            // Read on each new selection gesture; the stored value 1, which is also the default,
            // means lasso, and any other value means a rectangle.
            lassoMode = PrefsUtils.getInt3("selectType", 1) == 1;
        }
    }

    @Override
    public void onDownEvent(MotionEvent event) {
        // Event coordinates are divided by bitmapScale to match the board space the elements live
        // in.
        float x = event.getX() / SketchView.bitmapScale;
        float y = event.getY() / SketchView.bitmapScale;
        if (scaling) {
            // The factors compare the distance from the anchor now with the distance at the last
            // sample. With the anchor at (100,200), the last sample at (200,100) and the current
            // one at (300,100), sx is 200/100 = 2 and sy is -100/-100 = 1.
            float sx = (x - scaleAnchor.x) / (lastX - scaleAnchor.x);
            float sy = (y - scaleAnchor.y) / (lastY - scaleAnchor.y);
            // A sample level with the anchor divides by zero, and one past the anchor gives a
            // negative factor; both are skipped, so the box never flips or collapses.
            if (Float.isFinite(sx) && Float.isFinite(sy) && sx > 0 && sy > 0) {
                Matrix matrix = new Matrix();
                matrix.setScale(sx, sy, scaleAnchor.x, scaleAnchor.y);
                for (BaseElement element : selectedElements) {
                    element.scale(matrix);
                }
                movePaths(selectedElements, matrix);
                changed = true;
            }
        } else if (dragging) {
            Matrix matrix = new Matrix();
            // Each sample moves the selection by the step since the last sample, not since the
            // start, which is why lastX and lastY are updated below.
            matrix.setTranslate(x - lastX, y - lastY);
            for (BaseElement element : selectedElements) {
                element.translation(matrix);
            }
            movePaths(selectedElements, matrix);
            changed = true;
        } else {
            // min and max keep the frame a positive rectangle when the drag goes up or left; the
            // lasso takes every sample.
            selectFrame.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
            lasso.lineTo(x, y);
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
        // Ends a drag. Only a drag that moved something is recorded, so a tap inside the selection
        // leaves no empty history step.
        if (dragging) {
            if (changed && adjustHistory != null) {
                adjustHistory.recordNewElements(selectedElements);
                recordHistory(adjustHistory);
            }
            adjustHistory = null;
            dragging = false;
            scaling = false;
        } else {
            // Not a drag: the gesture drew a frame or lasso, and the selection is picked from it
            // now.
            collectSelection(false);
        }
        sketchView.redrawElements();
    }

    /** Select all (the select popup): every element of the page. */
    public void collectSelection() {
        // Clearing first also empties the frame and lasso and closes any menus before every
        // element is taken.
        exitSelection();
        collectSelection(true);
        sketchView.redrawElements();
    }

    /**
     * Selects all elements, or those whose bounds meet the selection frame, or in lasso mode those
     * whose centre lies inside the drawn loop; a selection gets the selection menu.
     */
    public void collectSelection(boolean all) {
        selectedElements.clear();
        Region loop = null;   // the lasso's area, built only when a loop picks the selection
        if (lassoMode && !all) {
            RectF loopBounds = new RectF();
            lasso.computeBounds(loopBounds, true);
            Rect clip = new Rect();
            // roundOut widens the bounds to whole pixels, so the clip region covers the whole loop
            // before setPath rasterises it.
            loopBounds.roundOut(clip);
            loop = new Region();
            loop.setPath(lasso, new Region(clip));
        }
        // Iterating a snapshot keeps the scan undisturbed if elementList changes during it.
        for (BaseElement element : new ArrayList<BaseElement>(elementList)) {
            if (element == null) {
                continue;
            }
            RectF bounds = getElementsBounds(Collections.singletonList(element));
            // By precedence this reads all || (non-empty bounds && test). Select all takes even
            // elements with empty bounds, while the frame and lasso skip them; the lasso tests the
            // centre truncated to whole pixels.
            if (all || !bounds.isEmpty() && (loop != null ? loop.contains((int) bounds.centerX(), (int) bounds.centerY())
                    : RectF.intersects(bounds, selectFrame))) {
                selectedElements.add(element);
            }
        }
        changed = false;
        if (hasSelection()) {
            // A new SelectOperateWindow is made for each selection and shown just below the
            // selection's bottom-left corner.
            popupWindow = new SelectOperateWindow(sketchView.getContext(), this, sketchView);
            RectF b = getCoordinatesHandwriting();
            popupWindow.showAtLocation(sketchView, Gravity.TOP | Gravity.START, (int) b.left, (int) b.bottom + 8);
        }
    }

    /** translation and scale move a point element's points and segments; its drawn path goes along. */
    public static void movePaths(List<BaseElement> elements, Matrix matrix) {
        for (BaseElement element : elements) {
            if (element instanceof PointElement) {
                ((PointElement) element).path.transform(matrix);
            }
        }
    }

    public void selectElement(BaseElement element) {
        // Skips an element that is already selected, so no element is listed twice.
        if (!selectedElements.contains(element)) {
            selectedElements.add(element);
        }
        sketchView.redrawElements();
    }

    public void setSelectedElements(List<BaseElement> elements) {
        selectedElements.clear();
        selectedElements.addAll(elements);
        sketchView.redrawElements();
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
        // The bounds come from the view, so every hit test here uses the same box that drawTemp
        // draws.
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
            // The hit area is a square, not a circle: a point 20 px off on both axes still counts.
            if (Math.abs(x - corners[i]) <= r && Math.abs(y - corners[i + 1]) <= r) {
                return true;
            }
        }
        return false;
    }

    public void clearSelection() {
        selectedElements.clear();
        // Popups stay open here; exitSelection is the variant that also closes them.
        selectFrame.setEmpty();
        lasso.reset();
        changed = false;
    }

    public void exitSelection() {
        clearSelection();
        // Skips menus that were never opened, whose fields are null.
        for (PopupWindow popup : new PopupWindow[]{popupWindow, framePopup, fillingPopup, menuPopup, colorPopup, strokePopup}) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * Drops an unfinished drag without recording history or redrawing; the selection itself stays.
     */
    public void resetEditStateSilent() {
        dragging = false;
        scaling = false;
        adjustHistory = null;
        selectFrame.setEmpty();
    }

    /** Deletes the selection as one undoable step. */
    public void deleteSelected() {
        if (!hasSelection()) {
            return;
        }
        DeleteDrawHistory history = new DeleteDrawHistory(sketchData);
        // The deletion is recorded from a copy of the selection while the elements are still in
        // elementList, before removeAll runs.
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
                // Elements without a paint are passed over; 0 is returned when none of them has
                // one.
                return element.paint.getColor();
            }
        }
        return 0;
    }

    public boolean hasWhiteColorElement() {
        for (BaseElement element : selectedElements) {
            // The mask drops alpha, so white at any opacity counts.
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
        // The size is rounded to whole pixels and is at least 1; bounds from 50.4 to 150.6 across
        // give a bitmap 100 px wide.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(bounds.width())),
                Math.max(1, Math.round(bounds.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts drawing so the top-left corner of the bounds lands at the bitmap's origin.
        canvas.translate(-bounds.left, -bounds.top);
        if (withBackground) {
            sketchView.drawBackgroundCanvas(canvas);
        }
        for (BaseElement element : selectedElements) {
            element.draw(canvas);
        }
        return bitmap;
    }

    /** Copies of the selection, offset by 20 px, added as one undoable step and selected. */
    public void copySelectedElements() {
        copySelectedElements(20);
    }

    public void copySelectedElements(float offset) {
        if (!hasSelection()) {
            return;
        }
        List<BaseElement> copies = new ArrayList<>();
        Matrix matrix = new Matrix();
        matrix.setTranslate(offset, offset);
        for (BaseElement element : selectedElements) {
            try {
                BaseElement copy = element.clone();
                // With offset 0 the clone keeps its place and translation is skipped.
                if (offset != 0) {
                    copy.translation(matrix);
                }
                copies.add(copy);
            } catch (CloneNotSupportedException e) {
                android.util.Log.e(SketchView.TAG, "copySelectedElements: " + e);
            }
        }
        // Runs even with offset 0, where the matrix is the identity and the paths do not move.
        movePaths(copies, matrix);
        AddDrawHistory history = new AddDrawHistory(sketchData);
        history.addAllElements(copies);
        recordHistory(history);
        // The history is recorded before the copies join the list; the copies then replace the
        // selection.
        elementList.addAll(copies);
        setSelectedElements(copies);
    }

    /** Brings the selection to the front. */
    public void clearAllElements() {
        if (!hasSelection()) {
            return;
        }
        TopHistory history = new TopHistory(sketchData);
        // recordTop saves the order first and redo then performs the move, so the action and its
        // undo share one record.
        history.recordTop(selectedElements, elementList);
        history.redo(elementList);
        recordHistory(history);
        sketchView.redrawElements();
    }

    /** Sends the selection to the back. */
    public void pushBottomHistory() {
        if (!hasSelection()) {
            return;
        }
        BottomHistory history = new BottomHistory(sketchData);
        // Positions are saved before moveToBottom changes the order.
        history.recordPositions(selectedElements, elementList);
        history.moveToBottom(elementList);
        recordHistory(history);
        sketchView.redrawElements();
    }

    /** New stroke colour for the selection, as one undoable step. */
    public void setSelectedColor(int color) {
        if (!hasSelection()) {
            return;
        }
        PaintHistory history = new PaintHistory(sketchData);
        // Old colours are captured before the change and new ones after it; elements without a
        // paint are left as they are.
        history.recordUndo(selectedElements);
        for (BaseElement element : selectedElements) {
            if (element.paint != null) {
                element.paint.setColor(color);
            }
        }
        history.setNewElementList(selectedElements);
        recordHistory(history);
        sketchView.redrawElements();
    }

    /** New fill colour for the selection, as one undoable step. */
    public void setSelectedFill(int color) {
        if (!hasSelection()) {
            return;
        }
        FillPaintHistory history = new FillPaintHistory(sketchData);
        history.recordOldFills(selectedElements);
        for (BaseElement element : selectedElements) {
            if (element.fillPaint == null) {
                // Elements with no fill get a new anti-aliased fill paint. GraphicElement draws a
                // fill only when its colour is not 0, and every menu colour is opaque.
                element.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            element.fillPaint.setStyle(Paint.Style.FILL);
            element.fillPaint.setColor(color);
        }
        history.setNewElementList(selectedElements);
        recordHistory(history);
        sketchView.redrawElements();
    }

    public int getCurrentPage() {
        return state;
    }

    /** Takes the selection off the page; the caller records the history. */
    public void clearAll() {
        dismissPopup();
        dismissPopup2();
        elementList.removeAll(selectedElements);
        clearSelection();
        // Resetting state means a following drag no longer starts on copies.
        state = 0;
        sketchView.redrawElements();
    }

    /** The selection saved as a PNG in the app's pictures folder. */
    public void notifySaved() {
        // When the selection has a white stroke, the page background is drawn under it. The file
        // goes to the cache folder through exportSelectionTempFile, and its path is only logged.
        File file = exportSelectionTempFile(hasWhiteColorElement());
        if (file != null) {
            android.util.Log.i(SketchView.TAG, "selection saved: " + file);
        }
    }

    /** The selection as a PNG in the cache folder, for the AI tools; null without a selection. */
    public File exportSelectionTempFile(boolean withBackground) {
        Bitmap bitmap = getSelectionBitmap(withBackground);
        if (bitmap == null) {
            return null;
        }
        // The millisecond time gives each export its own file name, unless two exports run in the
        // same millisecond.
        File file = new File(sketchView.getContext().getCacheDir(), "selection_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            android.util.Log.e(SketchView.TAG, "exportSelectionTempFile: " + e);
            return null;
        }
    }

    /** Colour swatches under the selection; picking one recolours the strokes. */
    public void showFrameMenu() {
        dismissPopup2();
        framePopup = showColorMenu(false);
    }

    /** Colour swatches under the selection; picking one fills the shapes. */
    public void showFillingMenu() {
        dismissPopup();
        fillingPopup = showColorMenu(true);
    }

    public PopupWindow showColorMenu(final boolean fill) {
        // Without a window token the view is not attached and showAtLocation could not add the
        // popup, so no menu is shown and null is returned.
        if (!hasSelection() || sketchView.getWindowToken() == null) {
            return null;
        }
        LinearLayout row = new LinearLayout(sketchView.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Each swatch is a square of 32 dp, converted to pixels with the view's density.
        int size = (int) (32 * sketchView.density);
        // The last argument, false, makes the popup non-focusable.
        final PopupWindow popup = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, size, false);
        for (final int color : MENU_COLORS) {
            View swatch = new View(sketchView.getContext());
            swatch.setBackground(new ColorDrawable(color));
            swatch.setOnClickListener(v -> {
                if (fill) {
                    setSelectedFill(color);
                } else {
                    setSelectedColor(color);
                }
                // Picking a swatch applies the colour as one history step and closes this menu.
                popup.dismiss();
            });
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        RectF b = getCoordinatesHandwriting();
        popup.showAtLocation(sketchView, Gravity.TOP | Gravity.START, (int) b.left, (int) b.bottom + 8);
        return popup;
    }

    /** Closes the filling menu. */
    public void dismissPopup() {
        if (fillingPopup != null && fillingPopup.isShowing()) {
            fillingPopup.dismiss();
        }
    }

    /** Closes the frame menu. */
    public void dismissPopup2() {
        if (framePopup != null && framePopup.isShowing()) {
            framePopup.dismiss();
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
        // Leaving the mode clears the selection and closes every select menu.
        exitSelection();
    }

    @Override
    public void drawTemp(Canvas canvas) {
        // The lasso or frame is shown only while a new selection is being drawn; once elements are
        // selected, their bounding box is drawn instead.
        if (lassoMode && !dragging && selectedElements.isEmpty()) {
            canvas.drawPath(lasso, framePaint);
        } else if (!selectFrame.isEmpty() && !dragging && selectedElements.isEmpty()) {
            canvas.drawRect(selectFrame, framePaint);
        }
        if (hasSelection()) {
            canvas.drawRect(getCoordinatesHandwriting(), framePaint);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        // drawAll leaves changed selected elements out of the page; they are drawn here.
        if (changed) {
            for (BaseElement element : selectedElements) {
                element.draw(canvas);
            }
        }
    }

    @Override
    public void drawCache(Canvas canvas) {
        // The cache is rebuilt through the base mode's drawAll.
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

        /**
         * Reads eight values in the order toArray writes them; a shorter array throws
         * ArrayIndexOutOfBoundsException.
         */
        public void fromArray(float[] a) {
            firstPoint.set(a[0], a[1]);
            secondPoint.set(a[2], a[3]);
            thirdPoint.set(a[4], a[5]);
            fourthPoint.set(a[6], a[7]);
        }

        @Override
        public FivePoint clone() {
            // Copying through the array gives the clone its own PointF objects, so changing one
            // box's corners leaves the other box's corners as they were.
            FivePoint copy = new FivePoint();
            copy.fromArray(toArray());
            return copy;
        }
    }
}
