/*
 * Drives the selection recognition flow inside the app's main screen. drag synthesizes a
 * one-finger stroke, and start launches MainActivity with a new default EventBus and mounted
 * external storage; other test classes reuse start. The test draws a stroke, frame-selects it in
 * mode 3 and opens SelectOperateWindow on that selection. It then taps OCR and expects the
 * ink-model failure toast, then taps search and waits for the no-content toast.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;
import com.galbetro.whiteboards.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.ocr.HandwritingOcr;

/** Strokes drawn on the board, selected (mode 3), recognised from the selection menu. */
@RunWith(RobolectricTestRunner.class)
public class SelectionRecognitionTest {

    /**
     * Sends a down, ten evenly spaced moves 10 ms apart and an up at 120 ms through
     * dispatchTouchEvent. From (100,100) to (300,160), the fifth move lands at (200,130). The main
     * looper is then idled so posted work finishes before the caller checks.
     */
    static void drag(SketchView board, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the app's main screen with the panel's shared storage, on a fresh default event bus
     * (boards of earlier tests in this JVM stay subscribed to the old one).
     */
    public static MainActivity start() {
        // With the static instance cleared, EventBus.getDefault() builds a new bus for this
        // activity.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The path is relative to the working directory the tests run in.
        ShadowEnvironment.addExternalDir(new File("target/sdcard").getAbsolutePath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void selectedStrokesGoThroughInkModelThenCloudThenLocalOcr() throws Exception {
        MainActivity activity = start();
        SketchView board = activity.findViewById(R.id.sketch_view);
        drag(board, 100, 100, 300, 160);
        assertFalse(board.sketchData.mAllstrokeRecordList.isEmpty());
        board.setEditMode(3);
        app.core.PrefsUtils.putInt("selectType", 0);   // frame select; 1, the default, is the lasso
        // The frame from (50,50) to (400,300) encloses every point of the earlier stroke, which
        // spans x 100 to 300 and y 100 to 160.
        drag(board, 50, 50, 400, 300);
        SelectModle select = (SelectModle) board.currentMode();
        assertFalse(select.selectedElements.isEmpty());

        SelectOperateWindow menu = new SelectOperateWindow(activity, select, board);
        menu.getContentView().findViewById(R.id.linearOCR).performClick();
        // The toast can come from posted work, so the looper is idled before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ink_model_download_failed), ShadowToast.getTextOfLatestToast());

        // BASE_URL is a static field, so this address stays set for any later test in the same
        // JVM.
        HandwritingOcr.BASE_URL = "http://127.0.0.1:9/";
        // Clears the earlier toast, so the loop below waits for a new one instead of stopping at
        // once.
        ShadowToast.reset();
        menu.getContentView().findViewById(R.id.linearSearch).performClick();
        // Polls at most 100 times at 50 ms each, about five seconds, and idles the main looper
        // each round so results posted from other threads can show their toast.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.no_content_recognized), ShadowToast.getTextOfLatestToast());
    }
}
