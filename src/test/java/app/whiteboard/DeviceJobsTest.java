/*
 * Runs the whiteboard app under Robolectric with a side board on USB and injects raw frames into
 * the board's receive listener as if the device had sent them. startWithSideBoard launches
 * MainActivity, advances the main looper past the board's delayed setup and returns the serial
 * port's listener. The one-key test also installs PanelApp so the vendor data service can be
 * bound. tearDown clears the RxJava hooks and the static singletons so each test builds them
 * again.
 */
package app.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;

import com.cynorel.whiteboardlib.TheApplication;
import com.cynorel.whiteboardlib.Utils.ClickDebounce;
import com.galbetro.service.ConnectFubanService;
import com.galbetro.whiteboards.MainActivity;
import com.garvolor.secondary.FuChuangInputOutput;
import com.garvolor.secondary.SideBoardFramesTest;
import com.garvolor.secondary.UsbDeviceClient;
import com.obnetec.system.service.aidl.DataInfo;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import app.core.PrefsUtils;
import audio.XSManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import usb.UsbUtils;

/** The panel's devices from the app's start: side-board touches and the one-key press with the vendor data service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class DeviceJobsTest {

    @After
    public void tearDown() {
        // Removes the trampoline io scheduler set in startWithSideBoard; the two static instances
        // are dropped so the next test's getInstance builds new ones.
        RxJavaPlugins.reset();
        UsbDeviceClient.instance = null;
        XSManager.instance = null;
    }

    /** Starts the app with the side board on USB; returns the board's receive listener once the board has set it up. */
    private UsbUtils.TransferListener startWithSideBoard() {
        Application app = RuntimeEnvironment.getApplication();
        SideBoardFramesTest.plugSideBoard(app);
        // Cleared after plugging the board so the client is rebuilt for this device; the
        // preferences are reset so no earlier test's values are read.
        UsbDeviceClient.instance = null;
        PrefsUtils.preferences = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(new File("target/sdcard").getAbsolutePath());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Set only after the activity is up, so io work scheduled from here on runs on the calling
        // looper thread and has finished when idleFor returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the board sets up the side board 3 s after start
        return ((FuChuangInputOutput) UsbDeviceClient.getInstance().secondaryDevice).serialPort.getmDataReceiveLisener();
    }

    @Test
    public void sideBoardTouchFramesDrawAStroke() {
        UsbUtils.TransferListener in = startWithSideBoard();
        List<?> records = WhiteboardFragment.sketchView.getInstant().getCurSketchData().mAllstrokeRecordList;
        int before = records.size();
        // left panel: status 4 (down), 7 (move) ..., 4 (up); x, y in 0..32767
        for (int i = 0; i <= 6; i++) {
            byte status = (byte) (i == 0 || i == 6 ? 4 : 7);
            in.onTransfer(new byte[]{0x02, status, 0, 0, (byte) (0x40 + i * 4), 0, (byte) (0x30 + i * 2), 0, 1, 0, 2}, 11, "/dev/isolution-touchL");
        }
        // Runs work the frames posted to the main thread; one down-move-up sequence must add
        // exactly one record.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, records.size());
    }

    /** The panel vendor's data service: answers every request with the Android source (15). */
    public static class PanelApp extends TheApplication {
        @Override
        public void onCreate() {
            // Brand and model are set before super.onCreate so the app's start-up code already
            // sees them.
            ShadowBuild.setBrand("Droidlogic");
            ShadowBuild.setModel("Interactive Flat Panel");
            // Any bindService to this component receives the Binder below.
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName("com.obnetec.system.service",
                    "com.obnetec.system.service.DataManagerService"), new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                    DataInfo info = new DataInfo("signal");
                    info.desc = "15";
                    // For every transaction code: a no-exception header, then 1 to mark a non-null
                    // parcelable, then the DataInfo.
                    reply.writeNoException();
                    reply.writeInt(1);
                    info.writeToParcel(reply, 0);
                    return true;
                }
            });
            // Dropped before super.onCreate so no earlier test's instance survives into this
            // application's start.
            XSManager.instance = null;
            super.onCreate();
        }
    }

    @Test
    @Config(application = PanelApp.class)
    public void oneKeyPressWithBoardShowingGoesHome() {
        UsbUtils.TransferListener in = startWithSideBoard();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ConnectFubanService.class).create().startCommand(0, 1);
        // Drains every activity start recorded so far, so the assertion below sees only the one
        // caused by the key frame.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // Zero puts the last click far in the past, so the debounce does not treat the key press
        // as a repeat.
        ClickDebounce.lastClickTime = 0;
        in.onTransfer(new byte[]{(byte) 0xfc, (byte) 0xa9, 0, 0, 0, 8, 0, 0}, 8, "/dev/isolution-touchL");
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
