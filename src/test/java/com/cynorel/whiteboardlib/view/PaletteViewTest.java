/*
 * Draws on a stand-alone 600x400 PaletteView with native graphics. stroke sends a one-finger
 * gesture straight to onTouchEvent, and centre samples the pad's bitmap at the point matching
 * (300,200). The test draws a red line through that point, erases across it, then undoes and
 * redoes. After each step it checks the number of recorded paths and whether the centre pixel is
 * red.
 */
package com.cynorel.whiteboardlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Draws, erases, revokes and recovers on the stand-alone pad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteViewTest {

    /**
     * A down, ten moves 16 ms apart and an up at 200 ms; the moves end exactly on (x2,y2).
     */
    private static void stroke(PaletteView pad, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            pad.onTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        pad.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static int centre(PaletteView pad) {
        android.graphics.Bitmap buffer = pad.getBgBitmap();
        // Scales by width alone, for a buffer that may differ from the 600 px view; a 1200 px wide
        // buffer gives scale 2 and a read at (600,400).
        float scale = buffer.getWidth() / 600f;
        return buffer.getPixel((int) (300 * scale), (int) (200 * scale));
    }

    @Test
    public void drawEraseUndo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaletteView pad = new PaletteView(activity, null);
        activity.setContentView(pad);
        pad.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 600, 400);
        pad.setPenColor(Color.RED);
        // A horizontal red line at y 200 that runs through the sampled centre.
        stroke(pad, 100, 200, 500, 200);
        assertEquals(1, pad.getDrawingPaths().size());
        assertEquals(Color.RED, centre(pad));
        pad.setMode(PaletteView.Mode.ERASER);
        // A vertical eraser stroke at x 300, crossing the red line at the centre.
        stroke(pad, 300, 100, 300, 300);
        // The eraser stroke is recorded as a path of its own, so the count rises to 2.
        assertEquals(2, pad.getDrawingPaths().size());
        assertNotEquals(Color.RED, centre(pad));
        // The pad's revoke button calls undo(), its recover button redo().
        pad.undo();
        assertEquals(1, pad.getDrawingPaths().size());
        // After undo removes the eraser path, the centre is red again.
        assertEquals(Color.RED, centre(pad));
        pad.redo();
        // Redo brings the eraser path back, so the centre loses its red.
        assertNotEquals(Color.RED, centre(pad));
    }
}
