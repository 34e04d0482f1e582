package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cynorel.whiteboardlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.PrefsUtils;

/** The select popup reports frame, circle and all, and remembers frame or circle. */
@RunWith(RobolectricTestRunner.class)
public class SelectAllPopupTest {
    @Test
    public void choicesReachListenerAndFrameOrCircleIsStored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder calls = new StringBuilder();
        SelectAllPopup popup = new SelectAllPopup(activity, new SelectAllPopup.SelectAllListener() {
            @Override
            public void onSelectFrame() {
                calls.append("frame ");
            }

            @Override
            public void onSelectCircle() {
                calls.append("circle ");
            }

            @Override
            public void onSelectAll() {
                calls.append("all");
            }
        });
        popup.getContentView().findViewById(R.id.ll_frame_select).performClick();
        assertEquals(0, PrefsUtils.getInt3("selectType", 1));
        popup.getContentView().findViewById(R.id.ll_circle_select).performClick();
        assertEquals(1, PrefsUtils.getInt3("selectType", 0));
        popup.getContentView().findViewById(R.id.ll_all_select).performClick();
        assertEquals("frame circle all", calls.toString());
    }
}
