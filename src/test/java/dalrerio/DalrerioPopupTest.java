/*
 * Checks that the popup's check-again button reflects whether the side board is attached. With no
 * secondary device, a click shows the no-device title and hides the switch image. After the
 * 0xB100/0x28E1 board is registered with the USB manager, a second click swaps them. The USB
 * client is given the plain application before the popup is built.
 */
package dalrerio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;

import com.galbetro.whiteboard.R;
import com.garvolor.secondary.UsbDeviceClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DalrerioPopupTest {

    /** "Check again" shows the no-device hint, then the switch once the side board is plugged in. */
    @Test
    public void recheckFollowsAttachedBoard() {
        Application app = RuntimeEnvironment.getApplication();
        UsbDeviceClient.setApplication(app);
        // The client is a shared singleton, so a device left by another test is cleared before the
        // first check.
        UsbDeviceClient.getInstance().secondaryDevice = null; // nothing connected yet
        DalrerioPopup popup = new DalrerioPopup(app);
        View check = popup.rootView.findViewById(R.id.check_agan_tv);

        check.performClick();
        assertEquals(View.VISIBLE, popup.binding.noDeviceTitle.getVisibility());
        assertEquals(View.GONE, popup.binding.switchImage.getVisibility());

        UsbDevice board = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(board, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(board, "mVendorId", 0xb100);
        ReflectionHelpers.setField(board, "mProductId", 0x28e1);
        ReflectionHelpers.setField(board, "mConfigurations", new UsbConfiguration[0]);
        // Registers the same board plugSideBoard uses, with permission, but leaves the device
        // paths as they are; the second click must notice the new board.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(board, true);
        check.performClick();
        assertEquals(View.GONE, popup.binding.noDeviceTitle.getVisibility());
        assertEquals(View.VISIBLE, popup.binding.switchImage.getVisibility());
    }
}
