package com.cynorel.whiteboardlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.popuwindow.AiToolsPopup;
import com.cynorel.whiteboardlib.popuwindow.PageSelectPopup;
import com.cynorel.whiteboardlib.popuwindow.SelectionRecognitionTest;
import com.galbetro.whiteboards.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Select mode from the app's start: drawn selection, select all, lasso, replacement, page list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SelectJobsTest {
    private MainActivity activity;
    private SketchView sketch;

    @Before
    public void start() throws Exception {
        PrefsUtils.preferences = null;
        activity = SelectionRecognitionTest.start();
        sketch = activity.findViewById(R.id.sketch_view);
    }

    /** One touch along the points x0,y0, x1,y1, ... */
    private void touch(float... xy) {
        long t = SystemClock.uptimeMillis();
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int p = 2; p < xy.length; p += 2) {
            for (int i = 1; i <= 8; i++) {
                sketch.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE,
                        xy[p - 2] + (xy[p] - xy[p - 2]) * i / 8, xy[p - 1] + (xy[p + 1] - xy[p - 1]) * i / 8, 0));
            }
        }
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        ShadowLooper.idleMainLooper();
    }

    private PopupWindow latest() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The select tool, then its popup's option. */
    private SelectModle choose(int option) {
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.canvas_selectllt).performClick();
            ShadowLooper.idleMainLooper();
        }
        latest().getContentView().findViewById(option).performClick();
        return (SelectModle) sketch.getInstant().getMode(3);
    }

    private int px(int x, int y) {
        return sketch.sketchBitmap.getPixel(x, y);
    }

    private List<BaseElement> page() {
        return sketch.sketchData.mAllstrokeRecordList;
    }

    @Test
    public void draggedAndCopiedSelectionIsDrawnWhereItsRecordsAre() {
        touch(200, 300, 500, 300);
        SelectModle select = choose(R.id.ll_frame_select);
        touch(100, 200, 600, 400);
        assertEquals(page(), select.selectedElements);
        int bg = px(1500, 900);
        touch(350, 300, 350, 500);
        assertNotEquals(bg, px(350, 500));   // shown while selected, at its new place
        assertEquals(bg, px(350, 300));
        select.popupWindow.getContentView().findViewById(R.id.copy_llt).performClick();
        touch(1500, 900);                    // deselect
        assertEquals(0, select.selectedElements.size());
        assertEquals(500, sketch.getElementsBoundingRect(page().subList(0, 1)).centerY(), 1f);
        assertEquals(520, sketch.getElementsBoundingRect(page().subList(1, 2)).centerY(), 1f);
        assertNotEquals(bg, px(350, 500));
        assertNotEquals(bg, px(350, 520));   // the copy, 20 px off
        assertEquals(bg, px(350, 510));
        assertEquals(bg, px(350, 300));
    }

    @Test
    public void selectAllThenShapesReplaceTheStrokesAndPageListOpens() {
        touch(300, 200, 400, 400);
        touch(400, 400, 200, 400);
        touch(200, 400, 300, 200);
        SelectModle select = choose(R.id.ll_all_select);
        List<BaseElement> strokes = new ArrayList<>(page());
        assertEquals(3, strokes.size());
        assertEquals(strokes, select.selectedElements);
        select.popupWindow.getContentView().findViewById(R.id.ll_ai).performClick();
        AiToolsPopup ai = (AiToolsPopup) latest();
        BaseElement shape = ai.createShapeElement("TRIANGLE", select.getCoordinatesHandwriting(), strokes, strokes.get(0));
        ai.replaceWithShapes(strokes, Collections.singletonList(shape));
        assertEquals(Collections.singletonList(shape), page());
        activity.findViewById(R.id.showall_llt).performClick();
        assertTrue(latest() instanceof PageSelectPopup && latest().isShowing());
    }

    @Test
    public void lassoSelectsWhatItEncloses() {
        touch(200, 300, 300, 300);
        touch(600, 300, 700, 300);
        SelectModle select = choose(R.id.ll_circle_select);
        touch(150, 250, 350, 250, 350, 350, 150, 350, 150, 250);
        assertEquals(page().subList(0, 1), select.selectedElements);
    }
}
