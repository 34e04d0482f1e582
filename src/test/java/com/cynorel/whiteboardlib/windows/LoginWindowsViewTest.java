/*
 * Runs the full MainActivity against a LocalServer serving from a temporary folder and walks a
 * login flow. The login window's bridge reports success, the token is stored, and the user's tool
 * list is fetched and lands in the whiteboard fragment's bar. An edit in the more-tools popup then
 * adds a catalog tool, and the new bar is posted back to the server. waitFor is the only
 * synchronization with the background requests. The server is stopped in finally even when an
 * assertion fails.
 */
package com.cynorel.whiteboardlib.windows;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import audio.ToolManager;
import com.cynorel.whiteboardlib.R;
import whiteboard.adapter.ToolsListAdapter;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.cynorel.whiteboardlib.popuwindow.MoreToolPopupWindow;

import app.core.PrefsUtils;
import app.whiteboard.WhiteboardFragment;
import cache.ToolsDao;
import com.galbetro.whiteboards.MainActivity;
import com.google.gson.JsonParser;

import java.io.File;

import localserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import window.FloatingWindowManager;

@RunWith(RobolectricTestRunner.class)
public class LoginWindowsViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loginStoresTheTokenTheUsersToolsReachTheBoardAndAnEditedBarSyncsBack() throws Exception {
        // Started on port 0 and hooked up before the activity is built, so all requests during the
        // test reach it.
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        // The canned reply holds one catalog tool, w2 "Globe", and one user tool, w1 "Atlas"; the
        // assertions look for both.
        server.toolLists.put("/resource/toolbar/getToolList", JsonParser.parseString(
                "{\"allList\":[{\"id\":\"w2\",\"toolName\":\"Globe\",\"toolType\":5}],\"userToolList\":[{\"id\":\"w1\",\"toolName\":\"Atlas\",\"toolType\":5}]}"));
        // Registers an external storage directory inside the temporary folder.
        ShadowEnvironment.addExternalDir(folder.newFolder("sdcard").getPath());
        // Clears any stored token, so the value checked later can only come from the login.
        PrefsUtils.putString("token", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WhiteboardFragment fragment = (WhiteboardFragment) activity.getSupportFragmentManager().findFragmentByTag("wb");
        try {
            FloatingWindowManager.getInstance(activity).openWindow("225", false, "");
            LoginWindowsView login = (LoginWindowsView) FloatingWindowManager.getInstance(activity).windowViews.get("225");
            Object bridge = shadowOf(login.webView).getJavascriptInterface("webview_android");
            // Called reflectively because only the interface object is at hand. The second
            // argument, tok7, is the token expected in PrefsUtils afterwards.
            bridge.getClass().getMethod("loginSuccess", String.class, String.class, String.class)
                    .invoke(bridge, "", "tok7", "past7");
            // Returns once the bar holds the single user tool fetched after login.
            waitFor(fragment, 1);
            assertEquals("tok7", PrefsUtils.getStringOrEmpty("token"));
            assertEquals(1, server.received("/resource/toolbar/getToolList").size());
            assertEquals(true, ToolsDao.getInstance().getToolsListMessage().contains("Atlas"));
            assertEquals("w1", ((ToolsItem) fragment.myToolsItems.get(0)).getId());

            // the user adds the catalog's tool in the tool popup's edit mode and saves: the bar syncs back
            View tools = new MoreToolPopupWindow(activity, fragment.getView()).getContentView();
            // Enters edit mode, picks the first catalog entry (w2) through the adapter's second
            // click listener, then saves with the complete button.
            tools.findViewById(R.id.iv_tool_edit).performClick();
            ((ToolsListAdapter) ((RecyclerView) tools.findViewById(R.id.recyclerViewGeneralTools)).getAdapter())
                    .itemClickListener2.onToolClick(ToolManager.getInstance().getAllList().get(0));
            tools.findViewById(R.id.tv_edit_complete).performClick();
            waitFor(fragment, 2);
            // The saved bar must be posted as the ordered id list w1 then w2, and the fragment
            // must show w2 in second place.
            assertEquals(true, server.received("/resource/toolbar/batchAddToolBar").get(0).contains("[\"w1\",\"w2\"]"));
            assertEquals("w2", ((ToolsItem) fragment.myToolsItems.get(1)).getId());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 100 times, each time sleeping 20 ms and then running pending main-looper tasks,
     * so results from background requests can reach the fragment. After about 2 s it returns even
     * if the count never matched, leaving the caller's assertions to fail.
     */
    private static void waitFor(WhiteboardFragment fragment, int tools) throws InterruptedException {
        for (int i = 0; i < 100 && fragment.myToolsItems.size() != tools; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
