package window;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.windows.MineWindowsView;
import com.galbetro.whiteboards.MainActivity;

/** Floating tool windows opened the way the running app opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class FloatingWindowJobsTest {
    MainActivity main;
    FloatingWindowManager manager;

    @Before
    public void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(new File("target/sdcard").getAbsolutePath());
        FloatingWindowManager.instance = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        manager = FloatingWindowManager.getInstance(main);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mineOpensIsReusedAndCloses() {
        main.findViewById(R.id.ll_mine).performClick();
        idle();
        Object first = manager.windowViews.get("226");
        assertTrue(first instanceof MineWindowsView);
        assertNotNull(((MineWindowsView) first).getParent());
        main.findViewById(R.id.ll_mine).performClick();
        assertSame(first, manager.windowViews.get("226"));
        manager.removeWindow("226");
        assertNull(((MineWindowsView) first).getParent());
        assertFalse(manager.windowViews.containsKey("226"));
    }
}
