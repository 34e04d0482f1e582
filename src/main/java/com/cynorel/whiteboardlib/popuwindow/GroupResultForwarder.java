/*
 * Bridges recognizeIndividually back to a ShapeRecognitionCallback, so one group's per-element
 * results enter the shared list as if onScoredResult had run.
 */
package com.cynorel.whiteboardlib.popuwindow;

import com.cynorel.whiteboardlib.element.BaseElement;

import java.util.List;

public class GroupResultForwarder implements AiToolsPopup.GroupResultCallback {
    public final ShapeRecognitionCallback callback;

    public GroupResultForwarder(ShapeRecognitionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(List<BaseElement> individualResults) {
        synchronized (callback.results) {
            callback.results.addAll(individualResults);
        }

        // The group is counted once, however many elements it had.
        callback.popup.onRecognitionCounted(callback.counter, callback.total, callback.results, callback.originals);
    }
}
