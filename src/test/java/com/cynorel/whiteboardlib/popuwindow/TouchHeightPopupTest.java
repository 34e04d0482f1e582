/*
 * Checks TouchHeightPopup, which stores a measured contact size for the fine pen in preferences.
 * DiscernmentEraserHandle reads the same values when it classifies a contact. The first test
 * expects a 3.2-by-1 contact to be rejected while fineHeight is 1.5. It then confirms a fine
 * measurement, touches the measuring area with a 3.0 touchMajor and saves, and expects fineHeight
 * 3.0 and the same contact accepted. The second test saves a lone "." and expects the stored 1.5
 * to remain.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.view.OnTouchChain.DiscernmentEraserHandle;
import com.cynorel.whiteboardlib.view.OnTouchChain.OntouchChainClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.PrefsUtils;

/** A measured fine-pen contact is saved and then used to tell the fine pen from the thick one. */
@RunWith(RobolectricTestRunner.class)
public class TouchHeightPopupTest {
    @Test
    public void measuredFinePenSizeIsSavedAndApplied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Written before the popup is built, so it starts from these heights.
        PrefsUtils.putFloat("fineHeight", 1.5f);
        PrefsUtils.putFloat("crudeHeight", 4.0f);
        TouchHeightPopup popup = new TouchHeightPopup(activity);
        View root = popup.getContentView();
        OntouchChainClient.TouchChainMsg msg = new OntouchChainClient.TouchChainMsg();
        msg.touchX = 3.2f;
        msg.touchY = 1f;
        // A new handler with a null argument is used only for its classification, which reads the
        // stored heights.
        assertFalse(new DiscernmentEraserHandle(null).isFinePen(msg));

        // Tapped before the touch, in the order the test expects: confirm, touch, then save.
        root.findViewById(R.id.iv_confirm_fine).performClick();
        MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
        props.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = 50;
        coords.y = 50;
        // The test expects this touchMajor to become the saved fineHeight; toolMinor is set to 1.
        coords.touchMajor = 3.0f;
        coords.toolMinor = 1f;
        // The full obtain overload is needed because the simple one cannot set per-pointer axes
        // such as touchMajor.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[]{props}, new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, 0, 0);
        popup.touchArea.dispatchTouchEvent(down);
        root.findViewById(R.id.iv_preserve_fine).performClick();

        assertEquals(3.0f, PrefsUtils.getFloat2("fineHeight", 0), 0.001f);
        // The contact from the first check is now expected to count as the fine pen, with
        // fineHeight at 3.0.
        assertTrue(new DiscernmentEraserHandle(null).isFinePen(msg));
    }

    @Test
    public void savingADecimalPointAloneKeepsTheStoredHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsUtils.putFloat("fineHeight", 1.5f);
        TouchHeightPopup popup = new TouchHeightPopup(activity);

        // Float.parseFloat(".") throws NumberFormatException, so this input has no numeric value
        // to save.
        popup.fineHeightEdit.setText(".");
        popup.getContentView().findViewById(R.id.iv_preserve_fine).performClick();

        assertEquals(1.5f, PrefsUtils.getFloat2("fineHeight", 0), 0.001f);
    }
}
