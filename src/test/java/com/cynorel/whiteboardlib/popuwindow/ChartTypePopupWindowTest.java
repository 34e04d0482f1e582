/*
 * Shows ChartTypePopupWindow over an activity's decor view, clicks the third chart-type entry, and
 * checks that the callback received "pie" once and that the popup closed itself.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.cynorel.whiteboardlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Chart tool: the chart-type popup reports the picked type and closes. */
@RunWith(RobolectricTestRunner.class)
public class ChartTypePopupWindowTest {
    @Test
    public void pickingPieReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // Each picked type is appended to the list through the method reference.
        ChartTypePopupWindow popup = new ChartTypePopupWindow(activity, picked::add);
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);

        popup.getContentView().findViewById(R.id.linearChartType3).performClick();

        assertEquals(List.of("pie"), picked);
        // Picking an entry also dismisses the popup, with no extra call from the test.
        assertFalse(popup.isShowing());
    }
}
