/*
 * Common base for history entries: keeps the SketchData they update and a state value, starting at
 * 0, that subclasses set on undo and redo.
 */
package com.cynorel.whiteboardlib.view.history;

import com.cynorel.whiteboardlib.bean.SketchData;

public abstract class BaseHistory {

    public SketchData sketchData;

    public int state=0;



    public BaseHistory(SketchData mSketchData) {
        this.sketchData=mSketchData;
    }


    public abstract int getType();

}
