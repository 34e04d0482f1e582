/*
 * Undoes and redoes an eraser action by swapping whole element lists: addToUndo and addToRedo fill
 * two lists, and undo or redo clears the live group list, refills it with one of them in full,
 * resets the stroke mode's drawingState and posts a redraw.
 */
package com.cynorel.whiteboardlib.view.history;

import android.view.View;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.view.StorkeMode;

import java.util.ArrayList;
import java.util.List;

public class EraserHistory extends BaseHistory {


    public EraserHistory(SketchData sketchData) {
        super(sketchData);
    }

    @Override
    public int getType() {
        return 1;
    }
    /**
     * Lists put back by undo and by redo respectively; each add call appends, so repeated calls
     * accumulate.
     */
    public List undoElements = new ArrayList();
    public List redoElements = new ArrayList();


    public void addToRedo(List elements) {
        redoElements.addAll(elements);
    }

    public void addToUndo(List elements) {
        undoElements.addAll(elements);
    }



    public void undo(List groupElementList,View sketchView) {
        sketchData.currentHistory = this;
        state = 1;
        // clear then addAll replaces the content but keeps the same list object, so every holder
        // of that reference sees the change.
        groupElementList.clear();
        groupElementList.addAll(undoElements);

        StorkeMode storkeMode = (StorkeMode) sketchData.mSketchView.getInstant().getMode(1);
        storkeMode.drawingState = 1;
        sketchView.postInvalidate();
    }

    public void redo(List groupElementList,View sketchView) {
        sketchData.currentHistory = this;
        state = 2;
        groupElementList.clear();
        groupElementList.addAll(redoElements);
        StorkeMode storkeMode = (StorkeMode) sketchData.mSketchView.getInstant().getMode(1);
        storkeMode.drawingState = 1;
        sketchView.postInvalidate();
    }

}
