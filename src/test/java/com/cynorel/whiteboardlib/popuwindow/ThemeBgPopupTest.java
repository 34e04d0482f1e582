package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Picking a plain colour for the current page and saving hands it to the board. */
@RunWith(RobolectricTestRunner.class)
public class ThemeBgPopupTest {
    @Test
    public void savedColourReachesBoard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeBgPopup popup = new ThemeBgPopup(activity, null);
        StringBuilder applied = new StringBuilder();
        popup.setBgSetLisener(new ThemeBgPopup.BgSetListener() {
            @Override
            public void setColorBg(int color, String colorStr, String name) {
                applied.append(Integer.toHexString(color)).append(' ').append(name);
            }

            @Override
            public void setImageBg(String imagePath, String fileName) {
                applied.append(imagePath);
            }

            @Override
            public void onDefaultImageSelected() {
            }

            @Override
            public void onApplyLater() {
            }

            @Override
            public void onApplyAll() {
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        RecyclerView colours = popup.getContentView().findViewById(R.id.rv_color);
        colours.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        colours.layout(0, 0, 600, 400);
        ShadowLooper.idleMainLooper();
        colours.getChildAt(1).findViewById(R.id.fl_screen_bg).performClick();
        ((RadioGroup) popup.getContentView().findViewById(R.id.radio_group)).check(R.id.radio_current);
        popup.getContentView().findViewById(R.id.tvSave).performClick();

        assertEquals("ff000000 Black", applied.toString());
        assertFalse(popup.isShowing());
    }
}
