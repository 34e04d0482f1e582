package com.cynorel.whiteboardlib.windows;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
    public void loginStoresTheTokenAndTheUsersToolsReachTheBoard() throws Exception {
        LocalServer server = new LocalServer(folder.getRoot()).start(0);
        server.pointAppHere();
        server.toolLists.put("/resource/toolbar/getToolList", JsonParser.parseString(
                "{\"allList\":[],\"userToolList\":[{\"id\":\"w1\",\"toolName\":\"Atlas\",\"toolType\":5}]}"));
        ShadowEnvironment.addExternalDir(folder.newFolder("sdcard").getPath());
        PrefsUtils.putString("token", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WhiteboardFragment fragment = (WhiteboardFragment) activity.getSupportFragmentManager().findFragmentByTag("wb");
        try {
            FloatingWindowManager.getInstance(activity).openWindow("225", false, "");
            LoginWindowsView login = (LoginWindowsView) FloatingWindowManager.getInstance(activity).windowViews.get("225");
            Object bridge = shadowOf(login.webView).getJavascriptInterface("webview_android");
            bridge.getClass().getMethod("loginSuccess", String.class, String.class, String.class)
                    .invoke(bridge, "", "tok7", "past7");
            for (int i = 0; i < 100 && fragment.myToolsItems.size() != 1; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("tok7", PrefsUtils.getStringOrEmpty("token"));
            assertEquals(1, server.received("/resource/toolbar/getToolList").size());
            assertEquals(true, ToolsDao.getInstance().getToolsListMessage().contains("Atlas"));
            assertEquals("w1", ((com.cynorel.whiteboardlib.entity.ToolsItem) fragment.myToolsItems.get(0)).getId());
        } finally {
            server.stop();
        }
    }
}
