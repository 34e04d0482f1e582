/*
 * Exercises the floating browser window with a controller whose callbacks do nothing. One test
 * checks the favourite star against ToolsDao. The other checks how an address typed into the bar
 * becomes the URL the WebView loads.
 */
package com.cynorel.whiteboardlib.windows;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cache.ToolsDao;
import com.cynorel.whiteboardlib.R;
import window.FloatingWindowController;

@RunWith(RobolectricTestRunner.class)
public class BrowserWindowsViewTest {
    @Test
    public void starAddsAndRemovesTheFavourite() {
        // The callbacks are empty because neither test closes or moves the window.
        FloatingWindowController controller = new FloatingWindowController() {
            @Override public void removeWindow(String tool) { }
            @Override public void updateWindowLayout(View view, WindowManager.LayoutParams params) { }
        };
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        BrowserWindowsView window = new BrowserWindowsView(controller, RuntimeEnvironment.getApplication(), params, "326");
        // Attaches the window through its own window manager before any tab is opened or clicked.
        window.windowManager.addView(window, params);
        String url = "file:///android_asset/webtool/index.html";
        window.openUrlInNewTab(url, null);
        // The first click on the star stores the current tab's URL as a favourite. The second
        // click removes it again, leaving the favourites list empty.
        window.findViewById(R.id.ivCollect).performClick();
        assertEquals(url, ToolsDao.getInstance().getFavoriteMessage().get(0).getUrl());
        window.findViewById(R.id.ivCollect).performClick();
        assertEquals(0, ToolsDao.getInstance().getFavoriteMessage().size());
    }

    @Test
    public void anAddressTypedWithWwwOpensThatSite() {
        FloatingWindowController controller = new FloatingWindowController() {
            @Override public void removeWindow(String tool) { }
            @Override public void updateWindowLayout(View view, WindowManager.LayoutParams params) { }
        };
        BrowserWindowsView window = new BrowserWindowsView(controller, RuntimeEnvironment.getApplication(),
                new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY), "326");
        window.openUrlInNewTab("file:///android_asset/webtool/index.html", null);
        // A host with no scheme, sent with the keyboard's Go action, must load in the first
        // WebView with https prepended.
        EditText bar = window.findViewById(R.id.editText);
        bar.setText("www.example.com");
        bar.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.example.com", shadowOf(window.webViews.get(0)).getLastLoadedUrl());
    }
}
