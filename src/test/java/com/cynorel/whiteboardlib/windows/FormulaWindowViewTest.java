/*
 * Plays the formula editor's page by calling the Java object registered on the window's WebView as
 * webview_android with an SVG. The window must then close under id 210. One MSG_INSERT_LATEX
 * message carrying a 100 px wide bitmap must go out on the default EventBus.
 */
package com.cynorel.whiteboardlib.windows;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.WindowManager;

import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.bean.EvenBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
public class FormulaWindowViewTest {
    /**
     * Collects every EvenBusMsg posted while it is registered on the default bus.
     */
    public static class Board {
        final List<EvenBusMsg> got = new ArrayList<>();
        @Subscribe public void on(EvenBusMsg msg) { got.add(msg); }
    }

    @Test
    public void submittedSvgIsInsertedAsPictureAndWindowCloses() {
        List<String> removed = new ArrayList<>();
        FloatingWindowController controller = new FloatingWindowController() {
            @Override public void removeWindow(String tool) { removed.add(tool); }
            @Override public void updateWindowLayout(View view, WindowManager.LayoutParams params) { }
        };
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        FormulaWindowView window = new FormulaWindowView(controller, RuntimeEnvironment.getApplication(), params, "210");
        window.windowManager.addView(window, params);
        Board board = new Board();
        EventBus.getDefault().register(board);
        // Fetches the object the window registered for page script, so the test can call it as the
        // page would.
        FormulaWindowView.WebBridge bridge = (FormulaWindowView.WebBridge)
                Shadows.shadowOf(window.webView).getJavascriptInterface("webview_android");
        // The SVG declares a width of 20 and the call passes 20, yet the bitmap checked below must
        // be 100 px wide.
        bridge.SubmitSvgData("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"20\" height=\"10\"><text>x</text></svg>", 20);
        // Idling before unregistering lets any posted work deliver its message to the board first.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(board);
        assertEquals("[210]", removed.toString());
        assertEquals(EventBusPoster.MSG_INSERT_LATEX, board.got.get(0).id);
        assertEquals(100, board.got.get(0).bitmap.getWidth());
    }
}
