/*
 * Records which elements were moved to the top of the drawing list and where they were before, so
 * undo can put them back and redo can move them to the end again. Each record pairs an element
 * with the index it had when recordTop ran.
 */
package com.cynorel.whiteboardlib.view.history;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶操作历史对象，用于撤销恢复元素置顶
 */

public class TopHistory extends BaseHistory {
    public List<TopHistoryData> records = new ArrayList<>();
    public TopHistory(SketchData sketchData) {
        super(sketchData);
    }

    @Override
    public int getType() {
        return 5;
    }

    public void redo(List<BaseElement> mSketchElements) {
        this.state = 2;
        this.sketchData.currentHistory = this;
        for (TopHistoryData data : records) {
            // Removing before appending keeps one copy of each element; for [A,B,C] with B
            // recorded, redo gives [A,C,B].
            mSketchElements.remove(data.element);
            mSketchElements.add(data.element);
        }
    }

    /**
     * 绘制置顶记录
     */
    public void recordTop(List<BaseElement> elements, List<BaseElement> mSketchElements) {
        for (BaseElement element : elements) {
            int index = mSketchElements.lastIndexOf(element);
            records.add(new TopHistoryData(index, element));
        }
    }

    public void undo(List<BaseElement> mSketchElements) {
        this.state = 1;
        this.sketchData.currentHistory = this;
        for (TopHistoryData data : records) {
            mSketchElements.remove(data.element);
            // With B recorded at index 1, undo turns [A,C,B] back into [A,B,C].
            mSketchElements.add(data.index, data.element);
        }
    }

    /**
     * 绘制置顶数据
     */
    public static class TopHistoryData {
        public int index;
        public BaseElement element;

        public TopHistoryData(int index, BaseElement element) {
            this.index = index;
            this.element = element;
        }
    }

}
