package com.cynorel.whiteboardlib.bean;

import android.graphics.Bitmap;

import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.view.SketchView;
import com.cynorel.whiteboardlib.view.history.BaseHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of the board: its elements, its undo history, its tool state and its background.
 */
public class SketchData {
    public SketchView mSketchView;
    /** All finished elements of the page, bottom to top. */
    public List<BaseElement> mAllstrokeRecordList = Collections.synchronizedList(new ArrayList<>());
    /** Elements still being drawn. */
    public List<BaseElement> currentElementList = Collections.synchronizedList(new ArrayList<>());
    public List<BaseHistory> historyActions = new ArrayList<>();
    public BaseHistory currentHistory;
    public int editMode = 1;
    public int strokeType = 2;

    public int bgColor;
    public String bgColorString;
    public String bgName;
    public String bgPath;
    public Bitmap backgroundBM;

    public Bitmap thumbnailBM;
    public Bitmap thumbnailTransparent;
    public String picUrl;
    public boolean isSelect;

    public SketchData(SketchView sketchView) {
        this.mSketchView = sketchView;
    }

    /**
     * A new page with this page's background and tool state and clones of its elements; the undo
     * history starts empty.
     */
    public SketchData copy() throws CloneNotSupportedException {
        SketchData copy = new SketchData(mSketchView);
        for (BaseElement element : mAllstrokeRecordList) {
            copy.mAllstrokeRecordList.add(element.clone());
        }
        copy.editMode = editMode;
        copy.strokeType = strokeType;
        copy.bgColor = bgColor;
        copy.bgColorString = bgColorString;
        copy.bgName = bgName;
        copy.bgPath = bgPath;
        copy.backgroundBM = backgroundBM;
        copy.thumbnailBM = thumbnailBM;
        copy.thumbnailTransparent = thumbnailTransparent;
        copy.picUrl = picUrl;
        return copy;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
