/*
 * Records the elements removed from and added to the main element list as one step. Undo puts the
 * removed elements back at their former indices and drops the added ones, while redo removes them
 * again and appends the added ones. recordReplacement must run against the list as it was before
 * the change, because it looks up each element's current index there.
 */
package com.cynorel.whiteboardlib.view.history;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.view.StorkeMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 元素替换历史对象，用于还原绘制添加删除操作
 */
public class ReplaceDrawHistory extends BaseHistory{
    /**
     * 最终被替换的元素列表
     */
    public List<BaseElement> removedElements = new ArrayList<>();
    /**
     * 最终被新增的元素列表
     */
    public List<BaseElement> addedElements = new ArrayList<>();
    /**
     * 被替换元素的索引列表
     */
    public List<Integer> removedIndices = new ArrayList<>();
    public ReplaceDrawHistory(SketchData sketchData) {
        super(sketchData);
    }

    @Override
    public int getType() {
        return 9;
    }
    public void addElement(BaseElement element){
        addedElements.add(element);
    }
    /**
     * 标记被替换的元素列表及其索引
     */
    public void recordReplacement(List<BaseElement> elements,List<BaseElement> mainElement){
        // Clearing first means each call replaces any earlier record rather than adding to it.
        removedElements.clear();
        removedIndices.clear();

        // 先找到所有被删除的元素及其索引
        for (BaseElement element : elements) {
            int index = mainElement.indexOf(element);
            // Elements not found in the main list are skipped, so removedElements and
            // removedIndices stay paired one to one.
            if (index >= 0) { // 确保元素存在
                removedElements.add(element);
                removedIndices.add(index);
            }
        }
    }

    public void redo(List<BaseElement> elements){
        this.sketchData.currentHistory = this;
        state = 2;
        elements.removeAll(removedElements);
        // Added elements go to the end of the list, not to any recorded position.
        elements.addAll(addedElements);
    }

    public static int compareDescending(Integer a, Integer b) {
        return b.compareTo(a);
    }
    public void undo(List<BaseElement> elements){
        ((StorkeMode)sketchData.mSketchView.getInstant().getMode(1)).drawingState = 1;
        this.sketchData.currentHistory = this;
        state = 1;
        elements.removeAll(addedElements);

        // 再恢复删除的元素
        // 按索引从小到大排序后依次插回
        List<Integer> sortedIndices = new ArrayList<>(removedIndices);
        // Example: [A,B,C,D] with B(1) and D(3) removed leaves [A,C]; B goes in at 1, then D at 3,
        // giving [A,B,C,D].
        sortedIndices.sort((a, b) -> a.compareTo(b));

        for (int index : sortedIndices) {
            // Finds the removed element that belongs to this index, because sorting broke the
            // positional pairing with removedElements.
            int removedIndex = removedIndices.indexOf(index);
            BaseElement element = removedElements.get(removedIndex);

            // 确保索引不越界
            int insertIndex = Math.min(index, elements.size());
            elements.add(insertIndex, element);
        }
    }
}
