package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;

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
    @Test
    public void showsVersionAndHiddenTapsReachRefusingPanel() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Droidlogic");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "t982_ar301");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(R.id.rootlayout);
        activity.setContentView(root);
        // Without the panel's system service DeviceManager.getInstance fails and the fragment's
        // deviceManager stays null.
        AboutPopupWindow about = new AboutPopupWindow(activity, null, null);
        about.setupPopup();
        View content = about.popupWindow.getContentView();
        assertTrue(about.isPopupShowing());
        assertEquals(AppVersion.getVersionName(activity),
                ((TextView) content.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals(activity.getString(R.string.current_version_is_new), about.versionText.getText().toString());
        about.autoUpdateSwitch.setChecked(false);
        assertFalse(PrefsUtils.getBooleanWithDefault("isAutomaticUpdate", true));

        View title = content.findViewById(R.id.tv_about_title);
        for (int i = 0; i < 9; i++) {
            title.performClick();
        }
        try {
            title.performClick();
            throw new AssertionError("the panel switch should be refused");
        } catch (RuntimeException refused) {
            assertFalse(DeviceSettings.downloading);
        }
    }
}
