/*
 * Puts one tool of type 3 into the user's tool list and stores a login token. It then opens the
 * more-tools popup over a plain activity, enters edit mode and taps that tool's delete icon.
 * Finally it checks that the my-tools list ends up empty. The ToolManager singleton and the
 * "token" preference are shared across the JVM, so both are set before the popup is built and
 * reset in the finally block.
 */
package com.cynorel.whiteboardlib.popuwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.entity.ToolsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.core.PrefsUtils;
import audio.ToolManager;

/** Tool popup: removing an online-resource tool from the user's bar in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class MoreToolPopupWindowTest {
    @Test
    public void removingAnOnlineToolOutsideChineseLocaleKeepsThePopupWorking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stored before the popup is constructed, so anything the popup reads while building
        // already sees a non-empty token.
        PrefsUtils.putString("token", "tok");
        ArrayList<ToolsItem> userTools = new ArrayList<>();
        ToolsItem online = new ToolsItem(R.string.cctv, R.drawable.ic_cctv, "407", 3);
        // The type is set again through the setter after the constructor, so both paths carry the
        // same value 3.
        online.setToolType(3);
        userTools.add(online);
        ToolManager.getInstance().setUserToolList(userTools);
        try {
            MoreToolPopupWindow popup = new MoreToolPopupWindow(activity, activity.getWindow().getDecorView());
            popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
            View content = popup.getContentView();

            // The edit tap comes first, in the order a user would follow, before the delete icon
            // is looked up in the list.
            content.findViewById(R.id.iv_tool_edit).performClick();
            RecyclerView myTools = content.findViewById(R.id.recyclerViewMyTools);
            // RecyclerView creates its child views only during layout, so without measure and
            // layout getChildAt(0) would return null.
            myTools.measure(0, 0);
            myTools.layout(0, 0, 1000, 200);
            myTools.getChildAt(0).findViewById(R.id.iv_user_tool_delete).performClick();

            assertEquals(0, myTools.getAdapter().getItemCount());
        } finally {
            // Runs even when the assertion fails, so no later test inherits this tool list or
            // token.
            ToolManager.setInstance(null);
            PrefsUtils.putString("token", "");
        }
    }
}
