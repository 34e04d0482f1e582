/*
 * Handles the recognizer's answer for one stroke group started by recognizeAllGroups. A named
 * shape built over the group's bounds, styled after its first element, replaces the group, while a
 * null shape or missing bounds keeps the group's elements. Either way the group is counted once
 * toward completion. A recognition error instead hands the group to recognizeIndividually, whose
 * forwarder does the counting.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.graphics.RectF;

import com.cynorel.whiteboardlib.Utils.TextRecognitionHelper;
import com.cynorel.whiteboardlib.element.BaseElement;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ShapeRecognitionCallback implements TextRecognitionHelper.ScoredTextCallback {
    public final AiToolsPopup popup;
    public final List<BaseElement> group;
    public final List<BaseElement> results;
    public final AtomicInteger counter;
    public final int total;
    public final List<BaseElement> originals;

    public ShapeRecognitionCallback(AiToolsPopup popup, List<BaseElement> group, List<BaseElement> results, AtomicInteger counter, int total, List<BaseElement> originals) {
        this.popup = popup;
        this.group = group;
        this.results = results;
        this.counter = counter;
        this.total = total;
        this.originals = originals;
    }

    @Override
    public void onScoredResult(String shapeName, float score) {

        // 处理单个组的回调
        RectF bounds = popup.selectModel.getElementsBounds(group);
        if (bounds != null) {
            // The first element supplies the stroke width; the group always holds at least one
            // element, as every group from groupNearbyElements does.
            BaseElement shape = popup.createShapeElement(shapeName, bounds, group, group.get(0));
            synchronized (results) {
                if (shape != null) {
                    results.add(shape);
                } else {
                    results.addAll(group);
                }
            }
        } else {
            synchronized (results) {
                results.addAll(group);
            }
        }

        // Counting happens after the list update, so the final call sees every group's entries.
        popup.onRecognitionCounted(counter, total, results, originals);
    }

    @Override
    public void onError(String errorMessage) {
        // 按元素单独识别
        popup.recognizeIndividually(group, new GroupResultForwarder(this));
    }

}
