/*
 * Draws freehand shapes on a SketchView sized by hand under Robolectric, selects each shape with a
 * frame drag in selection mode, and checks that TextRecognitionHelper finds corners near the drawn
 * vertices. The stroke helper turns a list of points into one down, move and up gesture, and
 * assertCorners matches corners by distance rather than by order. A second test checks that text
 * recognition on a blank bitmap ends in the error callback with the no-content message.
 */
package com.cynorel.whiteboardlib.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.view.SelectModle;
import com.cynorel.whiteboardlib.view.SketchView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRecognitionHelperTest {

    /** One pen stroke through the given points, a few moves per side. */
    private static void stroke(SketchView view, float... xy) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        int k = 0;
        // Each segment from point p-2 to point p gets ten moves at tenths of the way; for the
        // segment 300,100 to 100,450 the first move lands at 280,135. k counts events across all
        // segments, so event times keep rising by 16 ms.
        for (int p = 2; p < xy.length; p += 2) {
            for (int i = 1; i <= 10; i++) {
                view.onTouchEvent(MotionEvent.obtain(t, t + ++k * 16, MotionEvent.ACTION_MOVE,
                        xy[p - 2] + (xy[p] - xy[p - 2]) * i / 10, xy[p - 1] + (xy[p + 1] - xy[p - 1]) * i / 10, 0));
            }
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + ++k * 16, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        // Runs whatever the view posted to the main looper, so the stroke is finished before the
        // next gesture starts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Corner order is free: every expected point needs some found corner within 25 px by
     * straight-line distance, and the arrays must be the same length.
     */
    private static void assertCorners(float[] expected, float[] corners) {
        assertEquals(expected.length, corners.length);
        for (int i = 0; i < expected.length; i += 2) {
            boolean found = false;
            for (int j = 0; j < corners.length; j += 2) {
                found |= Math.hypot(corners[j] - expected[i], corners[j + 1] - expected[i + 1]) < 25;
            }
            if (!found) throw new AssertionError("no corner near " + expected[i] + "," + expected[i + 1] + " in " + java.util.Arrays.toString(corners));
        }
    }

    @Test
    public void selectedHandDrawnTriangleAndRectangleGiveTheirCorners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SketchView view = new SketchView(activity);
        activity.setContentView(view);
        // Measure and layout give the view a fixed 1200 by 600 size, so the touch coordinates
        // below fall inside it.
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, 600);
        // The triangle closes back on its start; its points span x 100 to 500 and y 100 to 450.
        stroke(view, 300, 100, 100, 450, 500, 450, 300, 100);
        stroke(view, 700, 150, 1100, 150, 1100, 450, 700, 450, 700, 150);
        TextRecognitionHelper helper = new TextRecognitionHelper(activity);
        // Mode 3 is the one whose mode object is cast to SelectModle below, so later drags select
        // instead of drawing.
        view.setEditMode(3);
        SelectModle select = (SelectModle) view.getInstant().getMode(3);

        app.core.PrefsUtils.putInt("selectType", 0);   // frame select; 1, the default, is the lasso
        // The frame from 50,50 to 550,550 encloses the triangle but not the rectangle, which
        // starts at x 700.
        stroke(view, 50, 50, 550, 550);
        assertEquals(1, select.selectedElements.size());
        assertCorners(new float[]{300, 100, 100, 450, 500, 450}, helper.detectTriangleCorners(select.selectedElements));

        // The second frame, 650,50 to 1150,550, encloses only the rectangle; the count of one
        // shows this selection replaces the triangle.
        stroke(view, 650, 50, 1150, 550);
        assertEquals(1, select.selectedElements.size());
        assertCorners(new float[]{700, 150, 1100, 150, 1100, 450, 700, 450}, helper.detectCornerPoints(select.selectedElements, 4));
    }

    @Test
    public void pictureOcrWithoutModelReportsNothingRecognised() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> text = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        new TextRecognitionHelper(activity).recognizeText(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888),
                new TextRecognitionHelper.TextResultCallback() {
                    @Override
                    public void onTextResult(String t) {
                        text.set(t);
                    }

                    @Override
                    public void onError(String e) {
                        error.set(e);
                    }
                });
        // Runs anything posted to the main looper, so a callback delivered that way has happened
        // before the asserts.
        ShadowLooper.idleMainLooper();
        assertNull(text.get());
        // No text result arrives; the error carries the app's no-content-recognised string.
        assertEquals(activity.getString(R.string.no_content_recognized), error.get());
    }
}
