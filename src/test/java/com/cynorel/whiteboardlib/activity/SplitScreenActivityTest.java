/*
 * Starts SplitScreenActivity with textNum 3 and counts the board fragments it adds. One test
 * clicks quit on the first board and expects the activity to finish. The other recreates the
 * activity and checks that the fragment manager and the split container each still hold three
 * boards.
 */
package com.cynorel.whiteboardlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cynorel.whiteboardlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Split screen (313): three boards side by side; "quit" on one closes the split screen. */
@RunWith(RobolectricTestRunner.class)
public class SplitScreenActivityTest {
    @Test
    public void showsBoardsAndQuits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplitScreenActivity.class)
                .putExtra("textNum", 3);
        SplitScreenActivity activity = Robolectric.buildActivity(SplitScreenActivity.class, intent).setup().get();
        // Idling the main looper lets pending fragment transactions and posted work finish before
        // the fragments are counted.
        ShadowLooper.idleMainLooper();

        List<Fragment> boards = activity.getSupportFragmentManager().getFragments();
        assertEquals(3, boards.size());

        // requireView throws if the first board has no view yet, so this also shows the board was
        // inflated.
        boards.get(0).requireView().findViewById(R.id.ll_quit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keepsItsBoardsWhenRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplitScreenActivity.class)
                .putExtra("textNum", 3);
        // recreate() destroys the activity and builds it again, as after a configuration change,
        // before the counts are taken.
        SplitScreenActivity activity = Robolectric.buildActivity(SplitScreenActivity.class, intent).setup().recreate().get();
        ShadowLooper.idleMainLooper();

        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        // Three children in the container as well as three fragments shows the restored boards
        // were neither dropped nor added a second time.
        assertEquals(3, activity.splitContainer.getChildCount());
    }
}
