package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cynorel.whiteboardlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Confirm needs a usage pattern; the chosen one is reported. */
@RunWith(RobolectricTestRunner.class)
public class UsagePatternDialogTest {
    @Test
    public void confirmReportsChosenPattern() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] chosen = {0};
        UsagePatternDialog dialog = new UsagePatternDialog(activity, pattern -> chosen[0] = pattern);
        dialog.show();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.fl_meet).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(2, chosen[0]);
        assertFalse(dialog.isShowing());
    }
}
