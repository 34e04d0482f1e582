/*
 * Records newly drawn elements so drawing can be undone and redone: undo removes them from the
 * group list and resets the stroke mode's drawingState, and redo appends them again.
 */
package com.cynorel.whiteboardlib.view.history;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.view.StorkeMode;

import java.util.ArrayList;
import java.util.List;

public class AddDrawHistory extends BaseHistory {

    public List elements = new ArrayList();

    public AddDrawHistory(SketchData mSketchData) {
        super(mSketchData);
    }

    @Override
    public int getType() {
        return 3;
    }

    public void addElement(BaseElement element) {
        elements.add(element);
    }

    public void addAllElements(List elements) {
        this.elements.addAll(elements);
    }

    public void undo(List groupElementList) {
        StorkeMode storkeMode = (StorkeMode) sketchData.mSketchView.getInstant().getMode(1);
        storkeMode.drawingState = 1;

        sketchData.currentHistory = this;
        state = 1;
        // removeAll drops every occurrence equal to a recorded element.
        groupElementList.removeAll(elements);
    }

    public void redo(List groupElementList) {
        sketchData.currentHistory = this;
        state = 2;
        // Redo appends at the end of the list, not at the elements' earlier positions.
        groupElementList.addAll(elements);
    }
}
