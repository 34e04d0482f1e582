/*
 * Checks that Robolectric starts the manifest's application class, that
 * TheApplication.getTheApplication returns that same instance, and that UpdateManager holds it
 * once start-up has finished.
 */
package com.cynorel.whiteboardlib;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class TheApplicationTest {

    @Test
    public void manifestApplicationStartsAndRunsInit() {
        Application app = RuntimeEnvironment.getApplication();
        // The message names the class actually started, so a failure shows which application
        // Robolectric used.
        assertTrue("Application class is " + app.getClass(), app instanceof TheApplication);
        assertSame(app, TheApplication.getTheApplication());
        // AppInitializer ran from LastApplication.onCreate and handed the app to UpdateManager.
        assertSame(app, UpdateManager.application);
    }
}
