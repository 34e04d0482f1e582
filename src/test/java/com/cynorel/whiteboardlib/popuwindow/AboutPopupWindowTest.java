/*
 * Exercises AboutPopupWindow on an activity whose Build brand and model are set to a particular
 * panel's values. The first test has no panel system service: it checks the version texts, that
 * clearing the auto-update switch stores false, and that the tenth title tap throws a
 * RuntimeException. The second test builds the panel service from dynamic proxies, binds it
 * through Robolectric's shadow application, gets a DeviceManager off the main thread, and checks
 * that ten taps send touch mode 1 once and that the update click still reaches the listener. The
 * second test resets the DeviceManager static fields and DeviceSettings.running in its finally
 * block.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.galbetro.upgrade.bean.UpgradeMessage;
import com.melmerel.sys.ISysCtrl;
import com.melmerel.sys.device.DeviceManager;
import com.melmerel.sys.device.IDevice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.core.AppVersion;
import app.core.PrefsUtils;
import device.DeviceSettings;

/** About shows the version; on the T982 panel ten title taps ask the panel to switch touch mode. */
@RunWith(RobolectricTestRunner.class)
public class AboutPopupWindowTest {
    /** An activity on the T982 panel, with the root layout the popup shows over. */
    private static Activity t982Activity() {
        // ReflectionHelpers overrides the final Build fields, so code that reads Build.BRAND and
        // Build.MODEL sees the panel's values.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Droidlogic");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "t982_ar301");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(R.id.rootlayout);
        activity.setContentView(root);
        return activity;
    }

    @Test
    public void showsVersionAndHiddenTapsReachRefusingPanel() {
        Activity activity = t982Activity();
        // Without the panel's system service DeviceManager.getInstance fails and the fragment's
        // deviceManager stays null.
        AboutPopupWindow about = new AboutPopupWindow(activity, null, null);
        // setupPopup is what shows the popup; nothing else opens it before isPopupShowing is
        // checked.
        about.setupPopup();
        View content = about.popupWindow.getContentView();
        assertTrue(about.isPopupShowing());
        assertEquals(AppVersion.getVersionName(activity),
                ((TextView) content.findViewById(R.id.tv_version_name)).getText().toString());
        // The test sets no upgrade message, and the version line then shows the
        // current-version-is-new string.
        assertEquals(activity.getString(R.string.current_version_is_new), about.versionText.getText().toString());
        // The preference is read back with a default of true, so reading false proves the switch's
        // listener wrote the value.
        about.autoUpdateSwitch.setChecked(false);
        assertFalse(PrefsUtils.getBooleanWithDefault("isAutomaticUpdate", true));

        View title = content.findViewById(R.id.tv_about_title);
        // Nine taps must pass without an exception; only the tenth reaches the touch-mode switch.
        for (int i = 0; i < 9; i++) {
            title.performClick();
        }
        try {
            title.performClick();
            // AssertionError is an Error, not a RuntimeException, so it escapes the catch and
            // fails the test when the tenth tap does not throw.
            throw new AssertionError("the panel switch should be refused");
        } catch (RuntimeException refused) {
            assertFalse(DeviceSettings.running);
        }
    }

    /** After the panel accepts the switch, the update link still asks for the update. */
    @Test
    public void acceptedTouchSwitchLeavesTheUpdateLinkWorking() throws Exception {
        Activity activity = t982Activity();
        // Records the first argument of each switchUartUsbTouchMode call on the device proxy.
        List<Object> modes = new ArrayList<>();
        // One Binder serves both proxies: each answers asBinder with it, and every other method of
        // the device proxy returns null.
        Binder binder = new Binder();
        Object device = Proxy.newProxyInstance(IDevice.class.getClassLoader(), new Class<?>[]{IDevice.class}, (proxy, method, args) -> {
            if (method.getName().equals("switchUartUsbTouchMode")) modes.add(args[0]);
            return method.getName().equals("asBinder") ? binder : null;
        });
        // The ISysCtrl proxy hands out the device proxy from getDeviceManager and the shared
        // binder from asBinder.
        InvocationHandler panel = (proxy, method, args) ->
                method.getName().equals("getDeviceManager") ? device : method.getName().equals("asBinder") ? binder : null;
        // attachInterface registers the proxy under this descriptor, so an in-process
        // queryLocalInterface with that descriptor gets the proxy back with no parceling.
        binder.attachInterface((ISysCtrl) Proxy.newProxyInstance(ISysCtrl.class.getClassLoader(), new Class<?>[]{ISysCtrl.class}, panel),
                "com.melmerel.sys.ISysCtrl");
        // Robolectric delivers this binder to any bindService call for the named service
        // component.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.melmerel.sys", "com.melmerel.sys.SysCtrlService"), binder);
        // the panel's service is looked up off the main thread, which delivers the connection
        AtomicReference<DeviceManager> manager = new AtomicReference<>();
        Thread lookup = new Thread(() -> {
            try {
                manager.set(DeviceManager.getInstance(activity.getApplication()));
            } catch (Exception e) {
                // An exception here ends only the lookup thread; the test then goes on with a null
                // manager.
                throw new AssertionError(e);
            }
        });
        List<UpgradeMessage> requested = new ArrayList<>();
        try {
            lookup.start();
            // The join waits at most 20 seconds for the lookup.
            lookup.join(20000);
            AboutPopupWindow about = new AboutPopupWindow(activity, manager.get(), new AboutPopupWindow.OnAboutActionListener() {
                @Override
                public void onUrlClick() {
                }

                @Override
                public void onUpdateRequested(UpgradeMessage upgradeMessage) {
                    requested.add(upgradeMessage);
                }
            });
            about.setupPopup();
            View title = about.popupWindow.getContentView().findViewById(R.id.tv_about_title);
            // With a manager present, ten taps must produce exactly one touch-mode call, with
            // argument 1.
            for (int i = 0; i < 10; i++) {
                title.performClick();
            }
            assertEquals(Collections.singletonList(1), modes);
            // The upgrade message is set directly and onUpdateClicked is called with any view, so
            // the listener must receive this same instance.
            about.upgradeMessage = new UpgradeMessage();
            about.onUpdateClicked(title);
            assertEquals(Collections.singletonList(about.upgradeMessage), requested);
        } finally {
            // Clearing the singleton fields keeps later tests from getting this proxy-backed
            // manager.
            ReflectionHelpers.setStaticField(DeviceManager.class, "INSTANCE", null);
            ReflectionHelpers.setStaticField(DeviceManager.class, "mService", null);
            DeviceSettings.running = false;
        }
    }
}
