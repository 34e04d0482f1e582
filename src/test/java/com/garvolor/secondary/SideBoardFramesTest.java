/*
 * Stands up the side board over USB and checks frame parsing. plugSideBoard, which the
 * connect-service test also calls, registers the 0xB100/0x28E1 device with permission and points
 * the three device paths into a folder that does not exist. The test makes the io scheduler
 * synchronous and starts the USB client with a proxy listener that records each callback. It then
 * feeds one touch frame and two six-byte frames into the serial listener and checks the callback
 * order and the scaled coordinates.
 */
package com.garvolor.secondary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;


import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import usb.UsbUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideBoardFramesTest {

    @After
    public void tearDown() {
        // Restores the io scheduler that the test replaced with trampoline, so later tests get the
        // normal scheduler.
        RxJavaPlugins.reset();
    }

    /**
     * Plugs the 0xB100/0x28E1 side board in over USB. Its device files are absent here; they point
     * at a folder that does not exist, which keeps the app from creating them under /dev.
     */
    public static void plugSideBoard(Application app) {
        UsbDevice board = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(board, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(board, "mVendorId", 0xb100);
        ReflectionHelpers.setField(board, "mProductId", 0x28e1);
        ReflectionHelpers.setField(board, "mConfigurations", new UsbConfiguration[0]);
        // Passing true grants USB permission for the board, so the client can open it without a
        // prompt.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(board, true);
        // The three paths share the temp-dir prefix; only the final file names differ.
        String absent = System.getProperty("java.io.tmpdir") + "/no-side-board/";
        FuChuangInputOutput.leftDevPath = absent + "touchL";
        FuChuangInputOutput.rightDevPath = absent + "touchR";
        FuChuangInputOutput.cmdDevPath = absent + "touchCMD";
    }

    /** The 0xB100/0x28E1 side board is found over USB; its touch and key frames reach the listeners. */
    @Test
    public void framesBecomeTouchesAndKeyPresses() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        plugSideBoard(app);

        List<String> events = new ArrayList<>();
        List<UsbDeviceClient.DeviceData> points = new ArrayList<>();
        // A dynamic proxy handles every listener method the same way. It records the method name
        // and, when arguments are present, takes the first one as DeviceData.
        SecondaryInterface.SecondaryListener listener = (SecondaryInterface.SecondaryListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{SecondaryInterface.SecondaryListener.class}, (p, m, a) -> {
                    events.add(m.getName());
                    if (a != null) points.add((UsbDeviceClient.DeviceData) a[0]);
                    return null;
                });
        UsbDeviceClient.setApplication(app);
        UsbDeviceClient client = UsbDeviceClient.getInstance();
        client.addListener(listener);
        client.start();

        UsbUtils.TransferListener in = ((FuChuangInputOutput) client.secondaryDevice).serialPort.getmDataReceiveLisener();
        // left panel contact: touching (7), x = 0x4000, y = 0x2000, size 0x0100 x 0x0200
        byte[] touch = {0x02, 0x07, 0x00, 0x00, 0x40, 0x00, 0x20, 0x00, 0x01, 0x00, 0x02};
        // The path argument names the left panel's device, as a real read from that device would.
        in.onTransfer(touch, touch.length, "/dev/isolution-touchL");
        in.onTransfer(new byte[]{0x02, 0x1f, 0, 0, 0x13, 0x01}, 6, "/dev/isolution-touchL");
        in.onTransfer(new byte[]{0x02, 0x1f, 0, 0, 0x13, 0x00}, 6, "/dev/isolution-touchL");

        // The three frames together must produce exactly onPacket followed by onTimeout, in that
        // order.
        assertEquals(List.of("onPacket", "onTimeout"), events);
        int[] screen = FuChuangInputOutput.getScreenSize(app);
        UsbDeviceClient.DeviceData point = points.get(0);
        // Raw coordinates are scaled from 0..32767 to the screen, and x is also halved. For a
        // width of 1920, 16384 * 1920 / 32767 / 2 gives about 480.0. y and the 0x0100 size use the
        // same scaling without halving.
        assertEquals(0x4000 * screen[0] / 32767.0 / 2, point.voltage, 0.01);
        assertEquals(0x2000 * screen[1] / 32767.0, point.current, 0.01);
        assertEquals(0x0100 * screen[0] / 32767.0, point.power, 0.01);
        // The recorded point is the argument of the first callback, and it must be in the waiting
        // state.
        assertEquals(UsbDeviceClient.DeviceData.STATE_WAITING, point.mode);
    }
}
