/*
 * Walks the purchase path of an unpaid board in a Chinese locale against a local server. Starting
 * MainActivity with a stored token must bring up the trial-record dialog. Its activate button
 * opens floating window 95 and registers one trial. Running initBillingIfChinese again must bring
 * up the remaining-trial dialog, whose purchase button opens window 96, while the licence end text
 * stays empty. waitForDialog bridges the background calls by polling the latest dialog while
 * draining the main looper.
 */
package com.cynorel.whiteboardlib.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.core.PrefsUtils;
import app.whiteboard.WhiteboardFragment;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.dialog.TrialRecordDialog;
import com.cynorel.whiteboardlib.dialog.TrialRemainingDialog;
import com.galbetro.whiteboards.MainActivity;

import device.DeviceSettings;
import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import window.FloatingWindowManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BillingChainTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unpaidBoardOffersTrialThenActivationOrPurchaseAndLicenceStaysRefused() throws Exception {
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        ShadowEnvironment.addExternalDir(folder.newFolder("sdcard").getPath());
        SharedPrefsUtils.put("patternType", 1);
        // Both preferences are stored before the activity is built so they are in place during its
        // start-up.
        PrefsUtils.putString("token", "tok");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            Dialog record = waitForDialog(TrialRecordDialog.class);
            record.findViewById(R.id.tv_go_activate).performClick();
            assertTrue(FloatingWindowManager.getInstance(activity).windowViews.containsKey("95"));
            assertEquals(1, server.trials.size());

            ((WhiteboardFragment) activity.getSupportFragmentManager().findFragmentByTag("wb")).initBillingIfChinese();
            Dialog remaining = waitForDialog(TrialRemainingDialog.class);
            remaining.findViewById(R.id.tv_go_purchase).performClick();
            assertTrue(FloatingWindowManager.getInstance(activity).windowViews.containsKey("96"));
            assertEquals("", DeviceSettings.pendingText);
        } finally {
            // In finally so the server's port is freed even when a step fails.
            server.stop();
        }
    }

    /**
     * Polls up to 150 × 20 ms = 3 s for a latest dialog of the wanted type; on timeout the cast
     * throws ClassCastException if another dialog is showing, or returns null if none was shown.
     */
    private static Dialog waitForDialog(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 150 && !type.isInstance(ShadowDialog.getLatestDialog()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (Dialog) type.cast(ShadowDialog.getLatestDialog());
    }
}
