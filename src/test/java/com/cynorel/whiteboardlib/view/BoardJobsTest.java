/*
 * Exercises a SketchView that sits under a FrontView in an 800x600 FrameLayout, with native
 * graphics so bitmaps really render. touch builds one multi-pointer event with a chosen contact
 * size on a clock shared by the test. drag turns that into a full stroke, and bounds reads the
 * bounding box of the current page's elements. The tests check roaming and pinch zoom, the roam
 * mini map, pen versus eraser chosen by contact size, and music and video cards.
 */
package com.cynorel.whiteboardlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cynorel.whiteboardlib.element.ElementMusic;
import com.cynorel.whiteboardlib.element.ElementVideo;
import com.cynorel.whiteboardlib.popuwindow.RoamMapPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Roaming, zoom, tool by contact size and media cards on a SketchView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardJobsTest {
    private SketchView view;
    /**
     * Event clock: each touch advances it by 16 ms, so timestamps keep rising across every event
     * in a test.
     */
    private long t;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        view = new SketchView(activity);
        frame.addView(view);
        FrontView front = new FrontView(activity);
        frame.addView(front);
        // The front view is added above the board in the frame and also handed to the board.
        view.setFrontViewInterface(front);
        activity.setContentView(frame);
        frame.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 800, 600);
        t = SystemClock.uptimeMillis();
    }

    /** One event; xy holds each pointer's x and y; size is every contact's touch/tool size. */
    private void touch(int action, float size, float... xy) {
        // Two values per pointer, so (300,300,400,300) gives n = 2.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            // Ids equal pointer indexes, 0 to n-1, which the pointer-index bits in the pinch
            // actions rely on.
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
            c[i].pressure = 1;
            // The normalized size axis is size/100, so a contact of 200 gives 2.0.
            c[i].size = size / 100;
            // All four size axes get the same value, whichever one the board reads.
            c[i].touchMajor = c[i].touchMinor = c[i].toolMajor = c[i].toolMinor = size;
        }
        t += 16;
        // Called on onTouchEvent directly, so any touch listener that dispatchTouchEvent would run
        // first is bypassed.
        view.onTouchEvent(MotionEvent.obtain(t, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void drag(float size, float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, size, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, size, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(MotionEvent.ACTION_UP, size, x2, y2);
        ShadowLooper.idleMainLooper();
    }

    private RectF bounds() {
        return view.getElementsBoundingRect(view.sketchData.mAllstrokeRecordList);
    }

    @Test
    public void roamDragMovesAndPinchZoomsTheBoard() {
        // Draws a stroke in the board's starting mode so there is content to move and measure.
        drag(0, 100, 100, 300, 200);
        RectF before = bounds();
        view.setEditMode(4);
        // A roam drag of (100,50) is expected to shift the content's centre by exactly that,
        // within 3 px.
        drag(0, 400, 400, 500, 450);
        RectF moved = bounds();
        assertEquals(before.centerX() + 100, moved.centerX(), 3f);
        assertEquals(before.centerY() + 50, moved.centerY(), 3f);

        touch(MotionEvent.ACTION_DOWN, 0, 300, 300);
        // The pointer index 1 is shifted into the action bits, marking the second finger going
        // down at (400,300) while the first stays at (300,300).
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 300, 300, 400, 300);
        for (int i = 1; i <= 10; i++) {
            // Each move spreads both fingers 10 px further apart, so the span grows by 20 per
            // step.
            touch(MotionEvent.ACTION_MOVE, 0, 300 - 10 * i, 300, 400 + 10 * i, 300);
        }
        // The second finger lifts at the final positions before the first one does.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 200, 300, 500, 300);
        touch(MotionEvent.ACTION_UP, 0, 200, 300);
        ShadowLooper.idleMainLooper();
        assertEquals(2.5f, bounds().width() / moved.width(), 0.2f);   // span 120 at the first two-finger move, 300 at the end
    }

    @Test
    public void miniMapShowsTheViewportAndDragsTheBoard() {
        drag(0, 100, 100, 300, 200);
        view.setEditMode(4);
        // RoamMapPopup is built on the board's mode-4 instance, and only its mini map is used; it
        // gets a 240x160 layout and is drawn offscreen so viewportRect can be read after each
        // draw.
        RoamMiniMapView map = new RoamMapPopup(view.getContext(), view, (ManyouModle) view.getInstant().getMode(4)).getMiniMapView();
        map.layout(0, 0, 240, 160);
        map.draw(new Canvas(Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888)));
        // Copied, so a later draw that updates the same RectF cannot change this baseline.
        RectF whole = new RectF(map.viewportRect);
        drag(0, 100, 300, 750, 300);   // strokes now reach past the right edge
        map.draw(new Canvas(Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888)));
        // With content now wider than the screen, the viewport is expected to cover a smaller
        // share of the map, by more than 10 map pixels.
        assertTrue(map.viewportRect.width() < whole.width() - 10);
        float x = bounds().centerX();
        long t = SystemClock.uptimeMillis();
        float cx = map.viewportRect.centerX(), cy = map.viewportRect.centerY();
        // Dragging the viewport 20 map pixels right is expected to pan the content left by more
        // than 50 board pixels.
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        map.onTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, cx + 20, cy, 0));
        assertTrue(bounds().centerX() < x - 50);
    }

    @Test
    public void contactSizePicksPenOrEraser() throws Exception {
        app.core.PrefsUtils.putBoolean("isStroke", true);   // automatic writing on (an earlier selection turns it off)
        // Starts in mode 3; a 1-size contact is expected to switch the board to pen mode 1 and
        // leave one stroke.
        view.setEditMode(3);
        drag(1, 100, 100, 300, 200);
        assertEquals(1, view.getEditMode());
        assertEquals(1, view.sketchData.mAllstrokeRecordList.size());
        Thread.sleep(500);   // past the 450 ms between switches
        // A 200-size contact, after the pause, is expected to switch the board to mode 5.
        drag(200, 200, 50, 200, 300);
        assertEquals(5, view.getEditMode());
    }

    @Test
    public void musicAndVideoCardsLandAndDraw() {
        // Registers a 1000 ms duration with no preparation delay for this path, so the shadow
        // MediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A snapshot taken before any card, compared with the result bitmap at the end.
        Bitmap empty = view.getResultBitmap();
        view.addMusic("/sdcard/song.mp3");
        view.addVideo("/sdcard/clip.mp4");
        assertTrue(view.sketchData.mAllstrokeRecordList.get(0) instanceof ElementMusic);
        assertTrue(view.sketchData.mAllstrokeRecordList.get(1) instanceof ElementVideo);
        // Centre x 400 is half the board's 800 px width.
        assertEquals(400, ((ElementVideo) view.sketchData.mAllstrokeRecordList.get(1)).bounds.centerX(), 2f);
        assertEquals(1, view.videoList.size());
        RectF cards = bounds();   // both centred, so they can be selected where they are drawn
        assertTrue(cards.toString(), cards.width() > 0 && Math.abs(cards.centerX() - 400) < 2);
        assertTrue(!empty.sameAs(view.getResultBitmap()));
    }
}
