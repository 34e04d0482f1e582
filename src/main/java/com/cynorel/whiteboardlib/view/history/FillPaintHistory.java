/*
 * Undoes and redoes a fill change on a set of elements. recordOldFills clones the elements before
 * the fill into snapshotOld, setNewElementList keeps the live elements and clones their filled
 * state into snapshotNew, and undo or redo copies the fill paint from the snapshot at the same
 * index back onto each live element.
 */
package com.cynorel.whiteboardlib.view.history;

import android.graphics.Paint;
import android.view.View;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;

import java.util.ArrayList;
import java.util.List;

public class FillPaintHistory extends BaseHistory {

    /**
     * 用来恢复操作之前的样子
     */
    public List snapshotOld = new ArrayList();
    public List snapshotNew = new ArrayList();

    /**
     * 进行填充的所有封闭图形
     *
     */
    public List elements = new ArrayList();

    public FillPaintHistory(SketchData mSketchData) {
        super(mSketchData);
    }

    @Override
    public int getType() {
        return 8;
    }



    /**
     * A clone failure prints a trace and adds no snapshot, leaving snapshotOld shorter than
     * elements.
     */
    public void recordOldFills( List elements) {
        for (BaseElement element : (List<BaseElement>) elements) {
            try {
                snapshotOld.add(element.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clones every element held in this.elements, not only those just passed in.
     */
    public void setNewElementList(List<BaseElement> list){
        this.elements.addAll(list);
        for (BaseElement element : (List<BaseElement>) this.elements) {
            try {
                snapshotNew.add(element.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }


    public void undo(View sketchView) {
        state = 1;
        sketchData.currentHistory = this;
        BaseElement element;
        for (int i = 0; i < elements.size(); i++) {
            element = (BaseElement) elements.get(i);
            // Element i gets a new Paint copied from snapshot i, so it never shares a Paint with
            // the snapshot and undo and redo can repeat; a snapshot must exist for every index
            // below elements.size().
            element.fillPaint = new Paint(((BaseElement) snapshotOld.get(i)).fillPaint);
        }
        sketchView.postInvalidate();
    }

    public void redo( View sketchView) {
        state = 2;
        sketchData.currentHistory = this;
        BaseElement element;
        for (int i = 0; i < elements.size(); i++) {
            element = (BaseElement) elements.get(i);
            element.fillPaint = new Paint(((BaseElement) snapshotNew.get(i)).fillPaint);
        }
        sketchView.postInvalidate();
    }
}
