/*
 * Checks two things: that a plain panel builds MainActivity without any fast-ink objects, and that
 * the USB attach receiver starts the connect service for only one vendor id. attach creates a
 * shadow USB device with fields set by reflection, registers it, broadcasts the attach intent,
 * idles the looper and returns the next started service. tearDown drops the USB client singleton,
 * so the next test gets a new client.
 */
package com.galbetro.whiteboards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;

import com.cynorel.whiteboardlib.view.SketchView;
import com.galbetro.service.ConnectFubanService;
import com.garvolor.secondary.UsbDeviceClient;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import flash.render.FlashManager;

@RunWith(RobolectricTestRunner.class)
public class OneKeyUsbAttachTest {

    @After
    public void tearDown() {
        UsbDeviceClient.instance = null; // the board's listeners stay with this test
    }

    private Intent attach(Application app, int vendorId, int productId) {
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        // The device name ends in the product id in decimal, so product 1 gives
        // "/dev/bus/usb/001/001". The empty configuration array gives the shadow device a non-null
        // configuration list.
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/00" + productId);
        ReflectionHelpers.setField(device, "mVendorId", vendorId);
        ReflectionHelpers.setField(device, "mProductId", productId);
        ReflectionHelpers.setField(device, "mConfigurations", new UsbConfiguration[0]);
        // Passing false registers the device without USB permission; only the attach broadcast is
        // under test.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, false);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /** On a plain panel the board draws without fast ink; attaching the one-key USB device starts the device service, another device not. */
    @Test
    public void oneKeyDeviceAttachedStartsDeviceService() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(new File("target/sdcard").getAbsolutePath());
        // Clears the static flash renderer so the activity is built as on a panel that lacks it.
        FlashManager.flash = null;
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SketchView sketch = activity.findViewById(R.id.sketch_view);
        assertNull(activity.flashController);
        assertNull(sketch.flash);
        assertNull(sketch.speedup);
        // Drains the services started during activity setup, so the next queue read shows only
        // what the attach broadcast started.
        while (shadowOf(app).getNextStartedService() != null) { }
        // Vendor 0x1234 must start nothing, while 0x1FF7 with the same product id must start the
        // connect service.
        assertNull(attach(app, 0x1234, 0x0001));
        assertEquals(ConnectFubanService.class.getName(), attach(app, 0x1FF7, 0x0001).getComponent().getClassName());
    }
}
