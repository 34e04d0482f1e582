/*
 * Moves elements to the bottom of the group list (index 0) and back: recordPositions saves each
 * element's index, moveToBottom applies the move, and restorePosition undoes it.
 */
package com.cynorel.whiteboardlib.view.history;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;

import java.util.ArrayList;
import java.util.List;

public class BottomHistory extends BaseHistory {
    public List moves = new ArrayList();

    public BottomHistory(SketchData sketchData) {
        super(sketchData);
    }

    @Override
    public int getType() {
        return 6;
    }

    public void moveToBottom(List groupElementList) {
        this.state = 0;
        sketchData.currentHistory = this;
        // Each element is moved to index 0 in turn, so the last recorded one ends up lowest: [A,
        // B, C, D] with moves C then D becomes [C, A, B, D], then [D, C, A, B].
        for (TopHistory.TopHistoryData data : (List<TopHistory.TopHistoryData>) moves) {
            groupElementList.remove(data.element);
            groupElementList.add(0, data.element);
        }
    }

    public void recordPositions(List toBottomMoveList, List groupElementList) {
        for (BaseElement element : (List<BaseElement>) toBottomMoveList) {
            int index = groupElementList.lastIndexOf(element);
            moves.add(new TopHistory.TopHistoryData(index, element));
        }
    }

    public void restorePosition(List groupElementList) {
        this.state = 1;
        sketchData.currentHistory = this;
        // Restores in reverse so each saved index refers to the list as it then was: from [D, C,
        // A, B], D returns to 3 giving [C, A, B, D], then C to 2 giving [A, B, C, D].
        for (int i = moves.size() - 1; i >= 0; i--) {
            TopHistory.TopHistoryData data = (TopHistory.TopHistoryData) moves.get(i);
            groupElementList.remove(data.element);
            groupElementList.add(data.index, data.element);
        }
    }
}
