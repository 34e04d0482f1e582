/*
 * Draws one stroke on a SketchView sized by hand under Robolectric, then opens ClearHistoryDialog
 * with the view's clearAll as its click listener. Cancel must leave the one record in place;
 * confirm must remove it.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.dialog.ClearHistoryDialog;
import com.cynorel.whiteboardlib.view.SketchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Clearing the page records from the clear dialog. */
@RunWith(RobolectricTestRunner.class)
public class EraserPopupTest {
    private Activity activity;
    private SketchView sketchView;

    @Before
    public void drawOneStroke() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sketchView = new SketchView(activity);
        activity.setContentView(sketchView);
        // Measure and layout give the view an 800 by 600 size, so the touch points fall inside it.
        sketchView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        sketchView.layout(0, 0, 800, 600);
        // A down, one move and an up, 50 ms apart, make a single stroke record.
        long t = SystemClock.uptimeMillis();
        sketchView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        sketchView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 150, 0));
        sketchView.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 200, 0));
        // Runs work the view posted on the main looper before the record count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, sketchView.sketchData.mAllstrokeRecordList.size());
    }

    @Test
    public void clearHistoryConfirmClearsRecords() {
        ClearHistoryDialog dialog = new ClearHistoryDialog(activity);
        // The confirm click calls clearAll on the view through this method reference.
        dialog.setClickListener(sketchView::clearAll);
        dialog.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancel must not call the listener, so the record survives.
        assertEquals(1, sketchView.sketchData.mAllstrokeRecordList.size());
        // The dialog is shown again and looked up again, because the cancel click may have
        // dismissed it.
        dialog.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, sketchView.sketchData.mAllstrokeRecordList.size());
    }
}
