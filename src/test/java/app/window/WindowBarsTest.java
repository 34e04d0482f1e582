/*
 * Checks, under Robolectric, that the status-bar top padding comes back on the window's content
 * after a full-screen period. The test turns full screen on and paints the bars black, then turns
 * it off and paints them white. It then polls until the content's top padding equals the status
 * bar height.
 */
package app.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.screen.SystemBars;

@RunWith(RobolectricTestRunner.class)
public class WindowBarsTest {
    /** Content kept clear of the status bar moves clear of it again once a full-screen spell ends. */
    @Test
    public void aBarHiddenForAWhileKeepsTheCallersChoice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        // The decor view's first child is the view whose top padding the final assertion checks.
        View content = ((ViewGroup) window.getDecorView()).getChildAt(0);
        int barHeight = SystemBars.getStatusBarHeight(activity);
        // A zero height would let the final equality pass without any padding being applied, so a
        // real bar height is required first.
        assertTrue(barHeight > 0);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowBars.setBarColorsAndTags(window, Color.BLACK, Color.BLACK, false, null);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowBars.setBarColors(window, Color.WHITE, Color.WHITE);
        // The padding may be applied by posted work, so the loop sleeps and drains the main looper
        // up to 100 times (about 5 s), stopping as soon as the padding matches.
        for (int i = 0; i < 100 && content.getPaddingTop() != barHeight; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(barHeight, content.getPaddingTop());
    }
}
