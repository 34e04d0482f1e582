/*
 * Reports one tracking event through EventTrackUtils under Robolectric and checks the JSON body
 * that a local test server receives at the event-save path. The body must carry the event name,
 * the app version taken from the package info, and a non-empty device id. The server is stopped in
 * a finally block whatever the outcome.
 */
package com.cynorel.whiteboardlib.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventTrackUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eventIsPostedWithDeviceIdAndAppVersion() throws Exception {
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's shadow package manager lets the test set the version name the app reads
        // for itself, so the report must carry exactly 3.2.1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.2.1";
        try {
            EventTrackUtils.reportEvent("pen", "Pen", "toolbar", null);
            List<String> events = server.received("/resource/report/buried/event/save");
            // The report can arrive after reportEvent returns, so this polls at most 250 times
            // with 20 ms sleeps, about five seconds; if nothing comes, get(0) below fails the
            // test.
            for (int i = 0; i < 250 && events.isEmpty(); i++) {
                Thread.sleep(20);
            }
            JsonObject event = JsonParser.parseString(events.get(0)).getAsJsonObject();
            assertEquals("pen", event.get("event").getAsString());
            assertEquals("3.2.1", event.get("appVersion").getAsString());
            assertFalse(event.get("deviceId").getAsString().isEmpty());
        } finally {
            server.stop();
        }
    }
}
