/*
 * Launches the full app at 1920x1080 after clearing PrefsUtils, clearing two DeviceSettings flags
 * and storing patternType 1. touch sends one single-pointer event of a chosen contact size through
 * dispatchTouchEvent, on a clock shared by the test. drag builds a stroke that can be left
 * unlifted, and pickRectangle goes from the tool strip to the shape popup's rectangle. The tests
 * check that shapes stay drawn, that a drawn shape can be frame-selected, and that a palm contact
 * erases and then hands back to the pen.
 */
package com.cynorel.whiteboardlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.WhiteboardUtils;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.popuwindow.SelectionRecognitionTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.core.PrefsUtils;
import device.DeviceSettings;

/** Shapes from the shape popup stay on screen and can be selected; a palm erases with automatic tool choice on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ShapeModeJobsTest {
    private Activity activity;
    private SketchView sketch;
    private long t;

    @Before
    public void start() throws Exception {
        PrefsUtils.preferences = null;
        // Both flags are static, so they are cleared before every launch.
        DeviceSettings.selectorFlag = DeviceSettings.boxedFlag = false;
        SharedPrefsUtils.put("patternType", 1);
        activity = SelectionRecognitionTest.start();
        sketch = activity.findViewById(R.id.sketch_view);
        t = SystemClock.uptimeMillis();
    }

    private void touch(int action, float size, float x, float y) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        c.pressure = 1;
        c.touchMajor = c.touchMinor = c.toolMajor = c.toolMinor = size;
        // Each event is 16 ms after the previous one, across every drag in the test.
        t += 16;
        // Goes through dispatchTouchEvent, so any touch listener on the board sees the event
        // before onTouchEvent.
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1,
                new MotionEvent.PointerProperties[]{p}, new MotionEvent.PointerCoords[]{c}, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Down, ten moves; up unless lift is false. */
    private void drag(float size, float x1, float y1, float x2, float y2, boolean lift) {
        touch(MotionEvent.ACTION_DOWN, size, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, size, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        // With lift false the gesture stays open, so the board can be checked mid-gesture.
        if (lift) touch(MotionEvent.ACTION_UP, size, x2, y2);
        ShadowLooper.idleMainLooper();
    }

    /** Tool strip → tool 314 → the rectangle in the shape popup. */
    private void pickRectangle() {
        RecyclerView bar = activity.findViewById(R.id.recyclerviewTools);
        // measure(0,0) passes an UNSPECIFIED spec; the explicit 1920x100 layout then creates the
        // view holders.
        bar.measure(0, 0);
        bar.layout(0, 0, 1920, 100);
        bar.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The shape popup is reached through the static WhiteboardUtils.shapePopup field that the
        // tool tap fills.
        RecyclerView grid = WhiteboardUtils.shapePopup.getContentView().findViewById(R.id.universal_rv);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1400, 900);
        // Position 7, zero-based, is the rectangle cell, which is expected to put the board in
        // shape mode 7.
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(7, sketch.getEditMode());
    }

    private int pixel(int x, int y) {
        return sketch.sketchBitmap.getPixel(x, y);
    }

    @Test
    public void shapesStayVisibleWhileTheShapeToolIsChosen() {
        // Sampled before anything is drawn, as the reference for empty canvas.
        int empty = pixel(300, 200);
        pickRectangle();
        drag(1, 300, 200, 600, 400, true);
        // Picked again because a finished shape leaves the board in mode 3, as
        // frameSelectsADrawnShape checks.
        pickRectangle();
        drag(1, 900, 200, 1200, 400, false);   // still dragging: the shape tool is chosen
        assertEquals(7, sketch.getEditMode());
        // x 300 is the rectangle's left side, and y 300 lies between its top at 200 and bottom at
        // 400.
        assertNotEquals(empty, pixel(300, 300));   // left edge of the first rectangle
        assertNotEquals(empty, pixel(900, 300));   // left edge of the second one
    }

    @Test
    public void frameSelectsADrawnShape() {
        pickRectangle();
        drag(1, 300, 200, 600, 400, true);
        // A finished shape is expected to leave the board in select mode 3, so the next drag
        // selects.
        assertEquals(3, sketch.getEditMode());
        PrefsUtils.putInt("selectType", 0);   // frame select; 1, the default, is the lasso
        // The frame reaches 50 px beyond the rectangle's 300–600 by 200–400 on every side.
        drag(1, 250, 150, 700, 450, true);
        List<BaseElement> selected = ((SelectModle) sketch.getInstant().getMode(3)).selectedElements;
        assertEquals(sketch.sketchData.mAllstrokeRecordList, selected);
    }

    @Test
    public void palmErasesAStrokeWithAutomaticToolChoiceOn() throws Exception {
        // The pen tool is chosen through its button before the first stroke.
        activity.findViewById(R.id.stroke_llt).performClick();
        drag(1, 200, 300, 800, 300, true);
        BaseElement stroke = sketch.sketchData.mAllstrokeRecordList.get(0);
        Thread.sleep(500);   // past the 450 ms between tool switches
        // A 200-size contact held without lifting, so the mode and eraser button can be checked
        // while it is still down.
        drag(200, 500, 100, 500, 500, false);
        assertEquals(5, sketch.getEditMode());
        // The eraser button's background is expected to come from the bg_blue_r12 drawable.
        assertEquals(R.drawable.bg_blue_r12, shadowOf(activity.findViewById(R.id.eraser_llt).getBackground()).getCreatedFromResId());
        // After the lift, this polls up to 40 times at 50 ms, two seconds, idling the looper until
        // the stroke is gone.
        touch(MotionEvent.ACTION_UP, 200, 500, 500);
        for (int i = 0; i < 40 && sketch.sketchData.mAllstrokeRecordList.contains(stroke); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(sketch.sketchData.mAllstrokeRecordList.contains(stroke));
        // The automatic writing preference is expected to stay on after the palm erase.
        assertTrue(PrefsUtils.getBooleanWithDefault("isStroke", false));
        // the eraser hands back to the pen 250 ms after the palm (an Rx timer that would outlive this test)
        for (int i = 0; i < 40 && sketch.getEditMode() != 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // After up to two seconds of polling, the board is expected back in pen mode 1.
        assertEquals(1, sketch.getEditMode());
    }
}
