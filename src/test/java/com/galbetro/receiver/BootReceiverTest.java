/*
 * Drives the app's broadcast receivers through the shadowed application. Each case sends one
 * broadcast, drains the main looper so the receiver runs, and reads which service, if any, was
 * started. The boot and vendor actions must start the board service, while the source-change
 * action starts it only for some source ids. The doodle trigger starts the doodle service only
 * when the intent is addressed to the app's own package, after which the service is created and
 * its overlay is checked.
 */
package com.galbetro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cynorel.whiteboardlib.view.DoodleFloatingView;
import com.galbetro.service.ConnectFubanService;
import com.galbetro.service.DoodleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the broadcast and idles the main looper so the receivers run before the check. It
     * returns the next started service, or null when none was started, and each call consumes one
     * entry from the started-service queue.
     */
    private Intent send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /** Boot and the vendor's broadcasts from the manifest start the board service; another source does not. */
    @Test
    public void bootAndVendorBroadcastsStartBoardService() {
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, "intent.action.startWhiteBoard",
                "com.galbetro.launcher.home"}) {
            assertEquals(action, ConnectFubanService.class.getName(), send(new Intent(action)).getComponent().getClassName());
        }
        // The same intent object is reused, so the second putExtra overwrites the source id: 5
        // yields no service and 20 yields the board service.
        Intent source = new Intent("com.nmv.action_change_source");
        assertNull(send(source.putExtra("soucreID", 5)));
        assertEquals(ConnectFubanService.class.getName(), send(source.putExtra("soucreID", 20)).getComponent().getClassName());
    }

    /** The doodle trigger from the whiteboard opens the overlay (plain palette, no speedup); from another sender nothing. */
    @Test
    public void doodleTriggerOpensOverlayOnlyForWhiteboard() {
        // Without a target package the trigger starts nothing.
        assertNull(send(new Intent("com.galbetro.action.TRIGGER_DOODLE")));
        Intent started = send(new Intent("com.galbetro.action.TRIGGER_DOODLE").setPackage(app.getPackageName()));
        assertEquals(DoodleService.class.getName(), started.getComponent().getClassName());
        // Overlay permission is granted before the service is created, so the service runs as it
        // would on a panel that allows drawing over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        DoodleService service = Robolectric.buildService(DoodleService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
        assertTrue(views.contains(service.floatingView));
        assertNull(((DoodleFloatingView) views.get(0)).paletteView.speedup);
    }
}
