/*
 * Runs select mode in the full app at 1920x1080 landscape mdpi, started through
 * SelectionRecognitionTest.start with PrefsUtils' static preferences cleared. touch dispatches a
 * polyline gesture, choose taps the select tool and picks an option from the latest popup, and px
 * reads the on-screen sketch bitmap. unlike compares that bitmap with the page's records rendered
 * afresh. The tests cover a frame selection that is dragged and copied, select-all followed by
 * shape replacement and the page list, the lasso, and an inserted picture framed and then dragged.
 */
package com.cynorel.whiteboardlib.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.popuwindow.AiToolsPopup;
import com.cynorel.whiteboardlib.popuwindow.PageSelectPopup;
import com.cynorel.whiteboardlib.popuwindow.SelectionRecognitionTest;
import com.galbetro.whiteboards.ImportFilesTest;
import com.galbetro.whiteboards.MainActivity;

import java.io.File;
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

import window.FloatingWindowJobsTest;

/** Select mode from the app's start: drawn selection, select all, lasso, replacement, page list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SelectJobsTest {
    private MainActivity activity;
    private SketchView sketch;

    @Before
    public void start() throws Exception {
        // Clears the static preferences object before launching, so nothing a previous test left
        // there is reused.
        PrefsUtils.preferences = null;
        activity = SelectionRecognitionTest.start();
        sketch = activity.findViewById(R.id.sketch_view);
    }

    /** One touch along the points x0,y0, x1,y1, ... */
    private void touch(float... xy) {
        long t = SystemClock.uptimeMillis();
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // Each pair after the first adds eight moves from the previous point; a two-point call
        // such as (1500,900) sends only down and up, a tap.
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
        // The popup most recently recorded by Robolectric's shadow of the application.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The select tool, then its popup's option. */
    private SelectModle choose(int option) {
        // Taps the select tool twice, idling after each tap, before the option is looked up in the
        // most recent popup.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.canvas_selectllt).performClick();
            ShadowLooper.idleMainLooper();
        }
        latest().getContentView().findViewById(option).performClick();
        // Mode 3 is the select mode whose selectedElements the caller inspects.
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
        // The background colour is sampled far from any ink.
        int bg = px(1500, 900);
        // Pressing inside the selection and moving it 200 px down drags the selected stroke from y
        // 300 to y 500.
        touch(350, 300, 350, 500);
        assertNotEquals(bg, px(350, 500));   // shown while selected, at its new place
        assertEquals(bg, px(350, 300));
        select.popupWindow.getContentView().findViewById(R.id.copy_llt).performClick();
        touch(1500, 900);                    // deselect
        assertEquals(0, select.selectedElements.size());
        // The original stays at 500 after deselecting; the copy at 520 is the second record.
        assertEquals(500, sketch.getElementsBoundingRect(page().subList(0, 1)).centerY(), 1f);
        assertEquals(520, sketch.getElementsBoundingRect(page().subList(1, 2)).centerY(), 1f);
        assertNotEquals(bg, px(350, 500));
        assertNotEquals(bg, px(350, 520));   // the copy, 20 px off
        // The gap at 510 stays background, so the two lines are drawn apart.
        assertEquals(bg, px(350, 510));
        assertEquals(bg, px(350, 300));
    }

    @Test
    public void selectAllThenShapesReplaceTheStrokesAndPageListOpens() {
        // Three strokes form a triangle through (300,200), (400,400) and (200,400).
        touch(300, 200, 400, 400);
        touch(400, 400, 200, 400);
        touch(200, 400, 300, 200);
        SelectModle select = choose(R.id.ll_all_select);
        List<BaseElement> strokes = new ArrayList<>(page());
        assertEquals(3, strokes.size());
        assertEquals(strokes, select.selectedElements);
        select.popupWindow.getContentView().findViewById(R.id.ll_ai).performClick();
        AiToolsPopup ai = (AiToolsPopup) latest();
        // Builds a TRIANGLE element from the selection box, the three strokes and the first
        // stroke, then swaps the strokes for it.
        BaseElement shape = ai.createShapeElement("TRIANGLE", select.getCoordinatesHandwriting(), strokes, strokes.get(0));
        ai.replaceWithShapes(strokes, Collections.singletonList(shape));
        assertEquals(Collections.singletonList(shape), page());
        // Zero in both counts means the screen outside the box band matches the page as it now is.
        assertArrayEquals(new int[2], unlike(sketch));   // the shape is shown, not the strokes
        activity.findViewById(R.id.showall_llt).performClick();
        assertTrue(latest() instanceof PageSelectPopup && latest().isShowing());
    }

    @Test
    public void lassoSelectsWhatItEncloses() {
        // Two strokes 300 px apart; the later lasso square from (150,250) to (350,350) encloses
        // only the first.
        touch(200, 300, 300, 300);
        touch(600, 300, 700, 300);
        SelectModle select = choose(R.id.ll_circle_select);
        touch(150, 250, 350, 250, 350, 350, 150, 350, 150, 250);
        assertEquals(page().subList(0, 1), select.selectedElements);
    }

    @Test
    public void insertedPictureIsFramedThenDragged() throws Exception {
        // A 40x30 red PNG written to the cache directory by the helper in ImportFilesTest.
        File png = ImportFilesTest.redPng(new File(activity.getCacheDir(), "red.png"), 40, 30);
        activity.onNewIntent(new Intent().putExtra("insert_img_path", png.getPath()));
        // The picture is added asynchronously, so this waits until the page has a record.
        FloatingWindowJobsTest.await(() -> !page().isEmpty());
        RectF at = sketch.getElementsBoundingRect(page());
        PrefsUtils.putInt("selectType", 0);   // frame select
        // The frame reaches 30 px past each side of the picture's bounds.
        touch(at.left - 30, at.top - 30, at.right + 30, at.bottom + 30);
        SelectModle select = (SelectModle) sketch.getInstant().getMode(3);
        assertEquals(page(), select.selectedElements);
        // Pressing on the picture's centre and moving (200,100) drags it by that offset.
        touch(at.centerX(), at.centerY(), at.centerX() + 200, at.centerY() + 100);
        assertEquals(at.centerX() + 200, sketch.getElementsBoundingRect(page()).centerX(), 1f);
        // The red pixel is expected at the new centre, and the old centre is expected to no longer
        // be red.
        assertEquals(Color.RED, px((int) at.centerX() + 200, (int) at.centerY() + 100));
        assertNotEquals(Color.RED, px((int) at.centerX(), (int) at.centerY()));
    }

    /**
     * The screen against the page's records drawn afresh, away from the selection box: ink shown
     * that no record has, and record ink not shown.
     */
    public static int[] unlike(SketchView sketch) {
        Bitmap records = sketch.getResultBitmap();
        // The selection box in board coordinates, the area where the frame is drawn.
        RectF box = ((SelectModle) sketch.getInstant().getMode(3)).getCoordinatesHandwriting();
        RectF outer = new RectF(box), inner = new RectF(box);
        outer.inset(-4, -4);
        // Outer grows the box by 4 px and inner shrinks it by 4 px, so the 8 px band on the box
        // edge is skipped.
        inner.inset(4, 4);
        // The bottom-right pixel of the fresh render is taken as background.
        int bg = records.getPixel(records.getWidth() - 1, records.getHeight() - 1);
        int[] counts = new int[2];
        for (int y = 0; y < records.getHeight(); y++) {
            for (int x = 0; x < records.getWidth(); x++) {
                // With a box of (100,100,200,200), pixel (100,150) lies inside outer but outside
                // inner and is skipped, while (150,150) lies inside inner and is compared.
                if (!outer.contains(x, y) || inner.contains(x, y)) {
                    boolean shown = sketch.sketchBitmap.getPixel(x, y) != bg, drawn = records.getPixel(x, y) != bg;
                    // counts[0] gathers pixels shown on screen with no record ink; counts[1]
                    // gathers record ink missing from the screen.
                    counts[0] += shown && !drawn ? 1 : 0;
                    counts[1] += drawn && !shown ? 1 : 0;
                }
            }
        }
        return counts;
    }
}
