/*
 * Checks that DeviceManager.getInstance fails with ERR_BIND_SERVICE_FAIL when the vendor system
 * service cannot be bound, which the test arranges by declaring that component unbindable on the
 * shadow application. A plain Application is configured, so the app's own application class is not
 * created.
 */
package com.melmerel.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.melmerel.sys.device.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SysServiceAbsentTest {

    /** Off the panel the vendor system service cannot be bound: the SDK managers report it instead of a value. */
    @Test
    public void managerReportsUnboundService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName("com.melmerel.sys", "com.melmerel.sys.SysCtrlService"));

        // assertThrows returns the thrown exception, so its message can be compared exactly.
        Exception e = assertThrows(Exception.class, () -> DeviceManager.getInstance(app));
        assertEquals("ERR_BIND_SERVICE_FAIL", e.getMessage());
    }
}
