/*
 * Places a SketchView as an activity's content and opens the recognition-result popup with three
 * candidates, the first of them empty. It then checks that only two rows appear, that the first
 * row reads "hello", and that tapping it dismisses the popup. The callback handed to the popup
 * turns the picked string into a TextRecord at (100,100) and adds it to the board, so the one
 * record that results comes from this lambda.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cynorel.whiteboardlib.element.TextElement;
import com.cynorel.whiteboardlib.element.TextRecord;
import com.cynorel.whiteboardlib.view.SketchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecognitionResultPopupTest {

    @Test
    public void pickedCandidateIsInsertedAsTextOnTheBoard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SketchView board = new SketchView(activity);
        activity.setContentView(board);
        // Runs work that attaching the board posted to the main looper, before the popup is built
        // on top of it.
        ShadowLooper.idleMainLooper();

        RecognitionResultPopup popup = new RecognitionResultPopup(activity, new String[]{"", "hello", "world"},
                board, board, text -> {
                    TextRecord record = new TextRecord();
                    record.text = text;
                    record.x = 100;
                    record.y = 100;
                    board.addStrokeRecord(record);
                });
        assertTrue(popup.isShowing());
        // An exact 560x80 spec followed by layout makes the RecyclerView bind its rows, so the
        // child count below reflects the adapter.
        popup.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        popup.recyclerView.layout(0, 0, 560, 80);
        // Three candidates give two rows, so the empty string is expected to be left out.
        assertEquals(2, popup.recyclerView.getChildCount());

        TextView first = (TextView) popup.recyclerView.getChildAt(0);
        assertEquals("hello", first.getText().toString());
        first.performClick();

        assertFalse(popup.isShowing());
        assertEquals(1, board.sketchData.mAllstrokeRecordList.size());
        // The stored record is cast to TextElement, so the TextRecord added by the callback must
        // be one.
        assertEquals("hello", ((TextElement) board.sketchData.mAllstrokeRecordList.get(0)).text);
    }
}
