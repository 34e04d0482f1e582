/*
 * Covers the launch path. The manifest's launcher must be SplashActivity running in
 * TheApplication, and setting it up must forward to MainActivity with the insert_img_path extra
 * and then finish. The second case grants storage, audio and overlay access before starting
 * MainActivity through the shared helper. It then drains every activity MainActivity started and
 * checks that none is a settings page for those permissions.
 */
package com.galbetro.whiteboards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.popuwindow.SelectionRecognitionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherHandsThePictureOnToTheBoard() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof TheApplication);

        // The path is put on the launch intent, and the splash must pass the same string on
        // unchanged.
        launch.putExtra("insert_img_path", "/sdcard/picture.png");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/picture.png", next.getStringExtra("insert_img_path"));
        assertTrue(splash.isFinishing());
    }

    /** With every permission already granted, the board opens and no settings page follows it. */
    @Test
    public void grantedPermissionsOpenNoSettingsPage() {
        // Granted on the shadow application before MainActivity starts, so its permission checks
        // already see both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = SelectionRecognitionTest.start();
        // Reads the started-activity queue until it is empty, so every intent MainActivity started
        // is checked, not just the first.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, next.getAction());
            assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        }
    }
}
