/*
 * Stores a paint-only change to a set of elements so it can be undone and redone by copying Paint
 * objects rather than replacing the elements. Callers snapshot the elements before the change with
 * recordUndo, then register the changed elements with setNewElementList, which also snapshots
 * their new state. Undo and redo copy paints from the matching snapshot onto the live elements by
 * position and then ask the view to redraw. Both calls must get the elements in the same order,
 * because entry i of each snapshot is paired with entry i of elements.
 */
package com.cynorel.whiteboardlib.view.history;

import android.graphics.Paint;
import android.view.View;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.PathListElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 画笔绘制历史对象，用于还原绘制撤销恢复操作
 */
public class PaintHistory extends BaseHistory{
    /**
     * Clones taken before the change, matched by index with elements.
     */
    public List<BaseElement> undoElements = new ArrayList<>();
    public List<BaseElement> redoElements = new ArrayList<>();
    /**
     * Live elements whose paints are overwritten on undo and redo.
     */
    public List<BaseElement> elements = new ArrayList<>();
    public PaintHistory(SketchData canvas) {
        super(canvas);
    }

    @Override
    public int getType() {
        return 2;
    }

    public void redo(View view) {
        // Marks this history as redone and as current on the shared sketch data before restoring
        // paints.
        state = 2;
        this.sketchData.currentHistory = this;

        for (int i = 0; i < elements.size(); i++) {
            BaseElement element = elements.get(i);
            if (element instanceof PathListElement) {
                PathListElement pathListElement = (PathListElement) element;
                PathListElement pathListElement1 = (PathListElement) redoElements.get(i);
                // A path list keeps one paint per stroke, so each stroke's paint is copied from
                // the stroke at the same index in the snapshot.
                for (int j = 0; j < pathListElement.strokes.size(); j++) {
                    PathListElement.StrokePath strokePath1 = pathListElement1.strokes.get(j);
                    pathListElement.strokes.get(j).paint = new Paint(strokePath1.paint);
                }
            } else {
                element.paint = new Paint(redoElements.get(i).paint);
            }
        }
        // postInvalidate queues a redraw and may be called from a thread other than the UI thread.
        view.postInvalidate();
    }

    /**
     * 记录修改前的元素副本，用于撤销
     */
    public void recordUndo(List<BaseElement> mElements) {
        for (BaseElement element : mElements) {
            try {
                undoElements.add(element.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    public void undo(View view) {
        state = 1;
        this.sketchData.currentHistory = this;

        for (int i = 0; i < elements.size(); i++) {
            BaseElement element = elements.get(i);
            if (element instanceof PathListElement) {
                PathListElement pathListElement = (PathListElement) element;
                PathListElement pathListElement1 = (PathListElement) undoElements.get(i);
                for (int j = 0; j < pathListElement.strokes.size(); j++) {
                    PathListElement.StrokePath strokePath = pathListElement1.strokes.get(j);
                    pathListElement.strokes.get(j).paint = new Paint(strokePath.paint);
                }
            } else {
                element.paint = new Paint(undoElements.get(i).paint);
            }
        }
        view.postInvalidate();
    }

    /**
     * 记录修改的元素列表，并保存修改后的元素副本用于恢复
     */
    public void setNewElementList(List<BaseElement> elements){
        this.elements.addAll(elements);
        for(BaseElement element:this.elements){
            try {
                redoElements.add(element.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}
