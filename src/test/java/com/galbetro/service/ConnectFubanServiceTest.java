/*
 * Checks the one-key press path from the side board to the activity that gets started. The test
 * sets up a stubbed data service, a plugged-in side board and a registered whiteboard activity. It
 * then starts the USB client and the connect service and injects a raw frame into the side board's
 * serial listener. The same frame opens the whiteboard when windowState is 0 and goes to the home
 * screen when it is 1. The io scheduler is made synchronous so each frame is handled before its
 * assertion.
 */
package com.galbetro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.usb.UsbDevice;

import com.cynorel.whiteboardlib.Utils.ClickDebounce;
import com.cynorel.whiteboardlib.Utils.DeviceHelper;
import com.garvolor.secondary.FuChuangInputOutput;
import com.garvolor.secondary.SideBoardFramesTest;
import com.garvolor.secondary.UsbDeviceClient;
import com.obnetec.system.service.aidl.DataInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;

import app.core.PrefsUtils;
import audio.XSManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import ipc.aidl.DataManagerService;
import usb.UsbUtils;

@RunWith(RobolectricTestRunner.class)
public class ConnectFubanServiceTest {

    /**
     * The secondary device and the Rx scheduler hook are static and shared by every test in the
     * process, so both are reset after each test.
     */
    @After
    public void tearDown() {
        UsbDeviceClient.getInstance().secondaryDevice = null;
        RxJavaPlugins.reset();
    }

    /** On an interactive panel showing the Android source, the one-key press opens the whiteboard or goes home by windowState; the board's touch heights are set. */
    @Test
    public void oneKeyPressOpensWhiteboardOrGoesHome() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Sets the build brand and model to the values of an interactive panel before any of the
        // app code under test reads them.
        ShadowBuild.setBrand("Droidlogic");
        ShadowBuild.setModel("Interactive Flat Panel");
        Application app = RuntimeEnvironment.getApplication();
        // Stub of the data service: every requestData answer comes back with desc "15",
        // submissions report false and callbacks are ignored.
        XSManager.getInstance().service = new DataManagerService.Stub() {
            @Override public DataInfo requestData(DataInfo request) { request.desc = "15"; return request; }
            @Override public boolean submitData(DataInfo data) { return false; }
            @Override public void registerCallback(ipc.aidl.DataCallback callback) { }
            @Override public void unregisterCallback(ipc.aidl.DataCallback callback) { }
            @Override public android.os.IBinder asBinder() { return this; }
        };
        SideBoardFramesTest.plugSideBoard(app);
        // Registers the whiteboard main activity with the package manager so the start intent the
        // service sends can be resolved.
        ActivityInfo main = new ActivityInfo();
        main.name = "com.galbetro.whiteboards.MainActivity";
        main.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(main);

        DeviceHelper.configureTouchHeights(app);
        assertEquals(6.3f, PrefsUtils.getFloat("fineHeight", 0), 0.001);
        UsbDeviceClient.setApplication(app);
        UsbDeviceClient.getInstance().start();
        Robolectric.buildService(ConnectFubanService.class).create().startCommand(0, 1);
        // Takes the listener that receives bytes from the serial port, so frames can be fed in as
        // if they were read from the left touch device.
        UsbUtils.TransferListener in = ((FuChuangInputOutput) UsbDeviceClient.getInstance().secondaryDevice).serialPort.getmDataReceiveLisener();
        byte[] press = {(byte) 0xfc, (byte) 0xa9, 0, 0, 0, 8, 0, 0};

        ConnectFubanService.windowState = 0;
        in.onTransfer(press, press.length, "/dev/isolution-touchL");
        assertEquals(main.name, shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Clears the debounce timestamp so the second press, sent right after the first, is not
        // dropped as a repeat click.
        ClickDebounce.lastClickTime = 0;
        ConnectFubanService.windowState = 1;
        in.onTransfer(press, press.length, "/dev/isolution-touchL");
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
