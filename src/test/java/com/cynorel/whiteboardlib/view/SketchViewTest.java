/*
 * Drives a SketchView inside a Robolectric activity by feeding it synthetic touch sequences, then
 * checks the element list of the page the view currently holds. Each test draws through the stroke
 * helper, sometimes after switching edit mode or stroke type first. Results are read back through
 * getElementsBoundingRect, undo and redo, the selection mode's state, or a Gson round trip of the
 * element beans. setUp rebuilds the view for every test, so strokes never carry over from one test
 * to the next. Native graphics mode is used so that path and text measurements give real bounds.
 */
package com.cynorel.whiteboardlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.element.BaseElement;
import com.cynorel.whiteboardlib.element.ElementDraw;
import com.cynorel.whiteboardlib.element.ElementTriangle;
import com.cynorel.whiteboardlib.element.TextRecord;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Draws with MotionEvents on a SketchView shown in an activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchViewTest {
    /**
     * Recreated by setUp before every test.
     */
    private SketchView view;

    @Before
    public void setUp() {
        // The activity gives the view a context and a window. The explicit measure and layout then
        // fix its size at 800×600, so touch coordinates within that range fall inside it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SketchView(activity);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
    }

    /**
     * Simulates one finger stroke from (x1,y1) to (x2,y2): a DOWN, twenty MOVE events spaced 16 ms
     * apart, and an UP at 400 ms. Idling the main looper afterwards runs any work the view posted,
     * before the caller asserts.
     */
    private void stroke(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Each step advances a twentieth of the span, so the last MOVE already sits on the end
        // point. For example, stroke(100,100,300,200) passes (110,105), (120,110) and so on up to
        // (300,200).
        for (int i = 1; i <= 20; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x2, y2, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads view.sketchData on each call and returns its live list, not a copy. After
     * setSketchData it therefore refers to the newly set page.
     */
    private List<BaseElement> elements() {
        return view.sketchData.mAllstrokeRecordList;
    }

    @Test
    public void penStrokeLandsInPage() {
        stroke(100, 100, 300, 200);
        assertEquals(1, elements().size());
        assertTrue(elements().get(0) instanceof ElementDraw);
        // The checked box, 150..250 by 120..180, lies inside the segment's span and away from its
        // end points, so stroke-width effects at the ends don't matter.
        assertTrue(view.getElementsBoundingRect(elements()).contains(150, 120, 250, 180));
    }

    @Test
    public void typedTextIsBoundedWhereItIsDrawn() {
        TextRecord record = new TextRecord();
        record.text = "Hello";
        record.x = 400;
        record.y = 300;   // the baseline
        view.addStrokeRecord(record);
        RectF box = view.getElementsBoundingRect(elements());
        // Text grows upward from its baseline, so the box must reach up to 280 and to the right of
        // x=400. The extra checks stop it from starting far left of x or extending far below the
        // baseline. The box's own text becomes the failure message.
        assertTrue(box.toString(), box.contains(410, 280, 500, 299) && box.left > 390 && box.bottom < 330);
    }

    @Test
    public void eraserCutsStrokeAndUndoRestoresIt() throws Exception {
        stroke(100, 200, 500, 200);
        BaseElement original = elements().get(0);
        // In mode 5 the vertical stroke that follows crosses the horizontal one at (300,200).
        view.setEditMode(5);
        stroke(300, 100, 300, 300);
        // Waits up to 40 × 50 ms for the original to be replaced and for two history actions to
        // exist, because the cut may land after the UP event has been handled.
        for (int i = 0; i < 40 && (elements().contains(original) || view.sketchData.historyActions.size() < 2); i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertFalse(elements().contains(original));
        assertEquals(2, elements().size());
        // Each remaining piece must leave the crossing point uncovered.
        for (BaseElement piece : elements()) {
            assertFalse(view.getElementsBoundingRect(Collections.singletonList(piece)).contains(300, 200));
        }
        // A single undo reverts the whole cut and restores the very same original object as the
        // page's only element.
        view.undo();
        assertEquals(Collections.singletonList(original), elements());
    }

    @Test
    public void undoRedo() {
        stroke(100, 100, 300, 200);
        stroke(100, 300, 300, 400);
        // Each undo removes the latest stroke and each redo puts one back, so two of each end with
        // both strokes present.
        view.undo();
        assertEquals(1, elements().size());
        view.undo();
        assertEquals(0, elements().size());
        view.redo();
        view.redo();
        assertEquals(2, elements().size());
    }

    @Test
    public void pagesKeepTheirStrokes() {
        // The first page is kept so the view can switch back to it. Strokes must go only to the
        // page set at that moment: two end up on each page.
        SketchData first = view.sketchData;
        stroke(100, 100, 300, 200);
        SketchData second = new SketchData(view);
        view.setSketchData(second);
        stroke(100, 100, 300, 200);
        stroke(100, 300, 300, 400);
        view.setSketchData(first);
        stroke(400, 100, 500, 200);
        assertEquals(2, first.mAllstrokeRecordList.size());
        assertEquals(2, second.mAllstrokeRecordList.size());
    }

    @Test
    public void shapeThenSelectDeleteAndUndo() {
        // Mode 7 with stroke type 17 must yield a triangle over the dragged box. Afterwards the
        // view must be in mode 3, whose handler is the SelectModle fetched below.
        view.setEditMode(7);
        view.setStrokeType(17);
        stroke(100, 100, 300, 300);
        assertTrue(elements().get(0) instanceof ElementTriangle);
        assertEquals(3, view.getEditMode());
        SelectModle select = (SelectModle) view.getInstant().getMode(3);
        app.core.PrefsUtils.putInt("selectType", 0);   // frame select; 1, the default, is the lasso
        // The frame from (50,50) to (350,350) encloses the triangle drawn over 100..300, so
        // exactly that element is selected.
        stroke(50, 50, 350, 350);
        assertEquals(1, select.selectedElements.size());
        float before = view.getElementsBoundingRect(elements()).centerX();
        // The drag starts inside the selection and moves it 100 px right, from x=200 to x=300. The
        // 2 px tolerance absorbs rounding.
        stroke(200, 250, 300, 250);
        assertEquals(before + 100, view.getElementsBoundingRect(elements()).centerX(), 2f);
        // Deleting the selection must empty the page and must itself be undoable.
        select.deleteSelected();
        assertEquals(0, elements().size());
        view.undo();
        assertEquals(1, elements().size());
    }

    @Test
    public void pageToJsonAndBack() {
        long t = SystemClock.uptimeMillis();
        // Traces a quarter circle of radius 100 around (300,300), from (400,300) to (300,400), so
        // the stroke is curved rather than straight.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        for (int i = 1; i <= 20; i++) {
            double a = Math.PI / 2 * i / 20;
            view.onTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    (float) (300 + 100 * Math.cos(a)), (float) (300 + 100 * Math.sin(a)), 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 300, 400, 0));
        Gson gson = new Gson();
        // The first bean is serialized with Gson and rebuilt as an ElementDraw. The copy must keep
        // the original's center within 2 px and its width within 4 px.
        List<BaseElement.BaseJsonBean> beans = BaseElement.toJsonString(elements());
        String json = gson.toJson(beans.get(0));
        ElementDraw copy = new ElementDraw(gson.fromJson(json, ElementDraw.JsonBean.class));
        RectF a = view.getElementsBoundingRect(elements());
        RectF b = view.getElementsBoundingRect(Collections.singletonList(copy));
        assertEquals(2, beans.get(0).elementType);
        assertEquals(a.centerX(), b.centerX(), 2f);
        assertEquals(a.width(), b.width(), 4f);
    }

    @Test
    public void sendToBackThenUndoKeepsTheOrder() {
        // Four strokes, two at y=100 and two at y=400, drawn as list indices 0 to 3.
        stroke(100, 100, 300, 100);
        stroke(100, 400, 300, 400);
        stroke(400, 100, 600, 100);
        stroke(400, 400, 600, 400);
        List<BaseElement> before = new ArrayList<>(elements());
        view.setEditMode(3);
        app.core.PrefsUtils.putInt("selectType", 0);   // frame select
        stroke(50, 350, 650, 450);                     // the two lower strokes
        SelectModle select = (SelectModle) view.getInstant().getMode(3);
        // The selection lists the frame's strokes in page order: indices 1 then 3.
        assertEquals(Arrays.asList(before.get(1), before.get(3)), select.selectedElements);
        // After a click on the popup's bottom_llt view, stroke 3 must be at the head of the page's
        // list.
        select.popupWindow.getContentView().findViewById(com.cynorel.whiteboardlib.R.id.bottom_llt).performClick();
        assertEquals(before.get(3), elements().get(0));
        // Undo must restore the exact original order, not just the same set.
        view.undo();
        assertEquals(before, elements());
    }

    @Test
    public void straightStrokeSurvivesJson() {
        // A straight horizontal stroke 400 px wide, whose center and width must also survive the
        // Gson round trip.
        stroke(100, 200, 500, 200);
        Gson gson = new Gson();
        String json = gson.toJson(BaseElement.toJsonString(elements()).get(0));
        ElementDraw copy = new ElementDraw(gson.fromJson(json, ElementDraw.JsonBean.class));
        RectF a = view.getElementsBoundingRect(elements());
        RectF b = view.getElementsBoundingRect(Collections.singletonList(copy));
        assertEquals(a.centerX(), b.centerX(), 2f);
        assertEquals(a.width(), b.width(), 4f);
    }

    @Test
    public void videoKeepsItsAddressInJson() {
        // The serialized bean must carry the path verbatim under the videoUrl key.
        view.addVideo("/sdcard/lesson.mp4");
        String json = new Gson().toJson(BaseElement.toJsonString(elements()).get(0));
        assertTrue(json, json.contains("\"videoUrl\":\"/sdcard/lesson.mp4\""));
    }
}
