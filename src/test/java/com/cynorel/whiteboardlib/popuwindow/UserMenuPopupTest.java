package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.PrefsUtils;

/** The user menu: rows, login when logged out, and logout through the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class UserMenuPopupTest {
    @Test
    public void rowsLoginAndConfirmedLogout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsUtils.putString("token", "");
        StringBuilder calls = new StringBuilder();
        UserMenuPopup popup = new UserMenuPopup(activity, true, R.layout.item_radio_pop, new UserMenuPopup.UserMenuListener() {
            @Override
            public void onItemClick(int position, View view) {
                calls.append("item").append(position).append(' ');
            }

            @Override
            public void onExitClick() {
                calls.append("exit ");
            }

            @Override
            public void onLoginClick() {
                calls.append("login");
            }
        });
        popup.addItem(new UserMenuPopup.MenuItem2("Settings", R.drawable.popups_placeholder, false));
        popup.addItem(new UserMenuPopup.MenuItem2("Help", R.drawable.popups_placeholder, true));
        popup.refreshUserInfo();
        popup.showAsDropDown(activity.getWindow().getDecorView(), 0, 0);
        ShadowLooper.idleMainLooper();
        RecyclerView list = popup.getContentView().findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        list.getChildAt(1).performClick();
        popup.getContentView().findViewById(R.id.rl_login).performClick();
        assertEquals("item1 login", calls.toString());

        PrefsUtils.putString("token", "t");
        PrefsUtils.putString("userInfo", "{\"userName\":\"Ada\"}");
        popup.refreshUserInfo();
        popup.showAsDropDown(activity.getWindow().getDecorView(), 0, 0);
        assertEquals("Ada", popup.nameText.getText().toString());
        popup.exitLoginLayout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tv_logout_confirm),
                ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertTrue(popup.isShowing());
        popup.exitLoginLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(popup.isShowing());
    }
}
