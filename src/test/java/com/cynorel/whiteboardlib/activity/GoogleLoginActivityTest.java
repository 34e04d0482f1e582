/*
 * Starts GoogleLoginActivity with a page URL and a type in its intent extras, then uses
 * Robolectric's WebView shadow to confirm that URL was loaded and that the quit button finishes
 * the activity.
 */
package com.cynorel.whiteboardlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cynorel.whiteboardlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Google sign-in page: the page it is given loads in its web view; quit closes it. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginActivityTest {
    @Test
    public void loadsItsPageAndQuits() {
        // Robolectric's WebView shadow only records the URL it is asked to load, so no connection
        // is made to this loopback address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleLoginActivity.class)
                .putExtra("googleUrl", "http://127.0.0.1:9/login").putExtra("type", "google");
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.wv_login2);
        // The last loaded URL must be the googleUrl extra unchanged.
        assertEquals("http://127.0.0.1:9/login", shadowOf(page).getLastLoadedUrl());
        activity.findViewById(R.id.tv_mine_quit).performClick();
        assertTrue(activity.isFinishing());
    }
}
