/*
 * Opens FullScreenShowActivity from the intent its Kotlin companion builds for a picture path,
 * then drives its tool buttons with clicks. One test checks that the picture view is shown and
 * that the exit button finishes the activity. The other checks that the annotate and select
 * buttons are selected one at a time.
 */
package com.cynorel.whiteboardlib.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.cynorel.whiteboardlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Comparison teaching: a picture opened full screen, left again by "exit comparison". */
@RunWith(RobolectricTestRunner.class)
public class FullScreenShowActivityTest {
    @Test
    public void opensPictureAndExits() {
        // The picture path does not have to exist: the test only checks that the image view is
        // shown.
        Intent intent = FullScreenShowActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), "/sdcard/picture.png");
        // setup() takes the activity through create, start and resume, so its views are attached
        // before they are queried.
        Activity activity = Robolectric.buildActivity(FullScreenShowActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.imageView).isShown());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.linearExitContrast).performClick();

        // isFinishing turns true once the click handler has called finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectAndAnnotateTakeTurns() {
        Intent intent = FullScreenShowActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), "/sdcard/picture.png");
        Activity activity = Robolectric.buildActivity(FullScreenShowActivity.class, intent).setup().get();

        activity.findViewById(R.id.linearAnnotation).performClick();
        assertTrue(activity.findViewById(R.id.linearAnnotation).isSelected());
        // Selecting this button must clear the annotation button's selected state, so only one
        // tool is marked at a time.
        activity.findViewById(R.id.linearSelect).performClick();
        assertTrue(activity.findViewById(R.id.linearSelect).isSelected());
        assertFalse(activity.findViewById(R.id.linearAnnotation).isSelected());
    }
}
