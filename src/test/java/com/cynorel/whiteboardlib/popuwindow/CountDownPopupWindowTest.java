/*
 * Shows CountDownPopupWindow, starts it, and moves Robolectric's main-looper clock forward to
 * check the run states and the time-up view. A second test raises the minutes with the tens plus
 * button and checks the full-minute display after start.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.cynorel.whiteboardlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Timer (315): the default 3-minute count-down runs out and shows the time-up view. */
@RunWith(RobolectricTestRunner.class)
public class CountDownPopupWindowTest {
    @Test
    public void countsDownToTimeUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownPopupWindow popup = new CountDownPopupWindow(activity);
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);

        popup.playButton.performClick();
        // After 60 s of the default 180 s, the count-down is still running, state 1.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(1, popup.runState);

        // Another 125 s brings the total to 185 s, past 180, so the state is 2 and the time-up
        // layout is shown.
        ShadowLooper.idleMainLooper(125, TimeUnit.SECONDS);
        assertEquals(2, popup.runState);
        assertEquals(View.VISIBLE, popup.overLayout.getVisibility());
    }

    @Test
    public void fullScreenShowsCountDownPastAnHourInMinutes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownPopupWindow popup = new CountDownPopupWindow(activity);
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        View minutesTensPlus = popup.getContentView().findViewById(R.id.ll_minutesTens).findViewById(R.id.iv_plus);
        // Seven taps on the tens-of-minutes plus add 70 minutes to the default 3.
        for (int i = 0; i < 7; i++) minutesTensPlus.performClick();

        popup.playButton.performClick();
        ShadowLooper.idleMainLooper();

        // 73 minutes, past an hour, is shown as minutes only rather than split into hours.
        assertEquals("73", popup.maxMinuteText.getText().toString());
    }
}
