/*
 * Checks BillingChecker's two-call sequence against a local server that reports spuId 5. The first
 * checkBillSwitch must answer through onBillingStatus and the second through onTrialUpdate. The
 * server must record one trial, and no licence end text may be set. The listener records each
 * callback as a string so order and arguments are checked in one comparison. waitFor drains the
 * main looper until the expected number of calls has arrived.
 */
package com.cynorel.whiteboardlib.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import device.DeviceSettings;
import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingCheckerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unpaidRefusedDeviceRegistersTrialThenGetsItsRemainingDays() throws Exception {
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        // The product id the server reports; both callbacks must carry it back.
        server.spuId = 5;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        BillingChecker.setOnBillingCallback(new BillingChecker.BillingCallback() {
            public void onBillingStatus(int spuId) { calls.add("record " + spuId); }
            public void onTrialUpdate(int duration, int spuId) { calls.add("trial " + duration + " " + spuId); }
        });
        try {
            BillingChecker.checkBillSwitch(activity);
            // Each check is awaited before the next starts so the two callbacks arrive in a fixed
            // order.
            waitFor(calls, 1);
            BillingChecker.checkBillSwitch(activity);
            waitFor(calls, 2);
            // First entry from the first check, second from the second: record with spuId 5, then
            // trial with duration 7 and spuId 5.
            assertEquals("[record 5, trial 7 5]", calls.toString());
            assertEquals(1, server.trials.size());
            assertEquals("", DeviceSettings.pendingText); // refused: no licence end date
        } finally {
            server.stop();
        }
    }

    /**
     * Waits up to 250 × 20 ms = 5 s and returns without failing on timeout, leaving the outcome to
     * the assertions.
     */
    private static void waitFor(List<String> calls, int size) throws InterruptedException {
        for (int i = 0; i < 250 && calls.size() < size; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
