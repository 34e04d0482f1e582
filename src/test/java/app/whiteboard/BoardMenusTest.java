package app.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.popuwindow.SelectOperateWindow;
import com.cynorel.whiteboardlib.view.SketchView;
import com.galbetro.whiteboards.MainActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Board popups and menus opened from the running app by clicking its own views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class BoardMenusTest {
    private MainActivity activity;
    private SketchView sketch;

    @Before
    public void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(new File("target/sdcard").getAbsolutePath());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        sketch = activity.findViewById(R.id.sketch_view);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void drag(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            sketch.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        sketch.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x2, y2, 0));
        ShadowLooper.idleMainLooper();
    }

    private PopupWindow latest() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void selectionMenuDeletesAndUndoBringsBack() {
        drag(200, 200, 400, 300);
        drag(200, 400, 400, 500);
        int drawn = sketch.sketchData.mAllstrokeRecordList.size();
        assertTrue(drawn >= 2);
        click(R.id.canvas_selectllt);
        assertEquals(3, sketch.getEditMode());
        drag(100, 100, 600, 600);
        PopupWindow menu = latest();
        assertTrue(menu instanceof SelectOperateWindow && menu.isShowing());
        menu.getContentView().findViewById(R.id.delete_llt).performClick();
        assertEquals(drawn - 2, sketch.sketchData.mAllstrokeRecordList.size());
        click(R.id.undo_llt);
        assertEquals(drawn, sketch.sketchData.mAllstrokeRecordList.size());
    }
}
