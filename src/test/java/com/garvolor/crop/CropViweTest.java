/*
 * Checks that a drag on the crop view selects a rectangle and that getCrop returns that part of
 * the source bitmap. The view is attached to an activity and given itself as root view and a popup
 * with empty actions. A blue, screen-sized bitmap with one red pixel is then set as its source
 * before the drag.
 */
package com.garvolor.crop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import crop.CropMenuPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViweTest {

    private static void touch(CropViwe view, int action, float x, float y) {
        // Each event uses the current uptime as both its down time and event time, with no meta
        // state.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggedAreaComesBackAsTheCroppedBitmap() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CropViwe view = new CropViwe(activity);
        activity.setContentView(view);
        view.setRoorView(view);
        view.setCropModelPop(new CropMenuPopup(activity, view, new CropMenuPopup.MenuActionListener() {
            public void save() { }
            public void cancel() { }
            public void onAnnotate() { }
        }));
        // The bitmap matches the view's display size, so the drag coordinates index it directly.
        Bitmap shot = Bitmap.createBitmap(view.displaySize.x, view.displaySize.y, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        shot.setPixel(20, 15, Color.RED);
        view.setResBitmap(shot);

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 60, 40);
        touch(view, MotionEvent.ACTION_UP, 60, 40);

        // A drag from (10,10) to (60,40) gives a 50x30 crop, and the red pixel at (20,15) lands at
        // (20-10, 15-10) = (10,5) inside it.
        Bitmap crop = view.getCrop();
        assertEquals(50, crop.getWidth());
        assertEquals(30, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(10, 5));
        assertEquals(Color.BLUE, crop.getPixel(0, 0));
    }
}
