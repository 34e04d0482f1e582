/*
 * Opens the calculator floating window under id 320 with a controller that records every
 * removeWindow call. It checks that the window's WebView loaded the calculator route of the
 * bundled web tool. It also checks that closeWindow reports that same id back to the controller.
 */
package com.cynorel.whiteboardlib.windows;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import window.FloatingWindowController;

@RunWith(RobolectricTestRunner.class)
public class CalculatorWindowViewTest {
    @Test
    public void calculatorLoadsItsPageAndThePageCanCloseIt() {
        List<String> removed = new ArrayList<>();
        FloatingWindowController controller = new FloatingWindowController() {
            @Override public void removeWindow(String tool) { removed.add(tool); }
            @Override public void updateWindowLayout(View view, WindowManager.LayoutParams params) { }
        };
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        CalculatorWindowView window = new CalculatorWindowView(controller, RuntimeEnvironment.getApplication(), params, "320");
        window.windowManager.addView(window, params);
        WebView webView = window.webView;
        assertEquals("file:///android_asset/webtool/index.html#/calculator", Shadows.shadowOf(webView).getLastLoadedUrl());
        // Idling the main looper lets any removal posted by closeWindow run before the recorded
        // ids are checked.
        window.closeWindow();
        ShadowLooper.idleMainLooper();
        assertEquals("[320]", removed.toString());
    }
}
