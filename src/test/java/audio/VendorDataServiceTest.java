/*
 * Checks that XSManager.connect binds a service on a device whose build brand and model are set as
 * an interactive panel. With nothing answering the bind, it must report no service, an empty
 * system version and a signal strength of -1.
 */
package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorDataServiceTest {

    /** On an interactive panel the client binds the vendor data service; none answers, so reads give their failure values. */
    @Test
    public void bindsAndReportsMissingService() {
        ShadowBuild.setBrand("Droidlogic");
        ShadowBuild.setModel("Interactive Flat Panel");
        Application app = RuntimeEnvironment.getApplication();
        XSManager xs = XSManager.getInstance();
        xs.connect(app);
        // The bind is recorded when the main looper is drained; exactly one connection must then
        // exist.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertNull(xs.getService());
        assertEquals("", xs.getSystemVersion());
        assertEquals(-1, xs.getSignalStrength());
    }
}
