/*
 * Hosts the simulation page of the bundled web tool in a focusable floating WebView and lets the
 * page insert a tool into the whiteboard. A separate WebBridge object is exposed to page scripts
 * as "webview_android". Its insertSimulationBroad posts the tool JSON with this window's tag,
 * stores both in FloatingWindowManager, opens window "99" and closes this one. A click on ll_total
 * only calls a script function in the page, and closing destroys the WebView before the window is
 * removed.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.Utils.WebViewHelper3;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.Locale;

import app.core.PrefsUtils;

import executor.MainThreadExecutor;

import app.callback.SaveListener;

import window.FloatingWindowController;
import window.FloatingWindowManager;

import logging.Logger;
import logging.LoggerFactory;

public class SimulationWindowView extends BaseFloatingWindowView implements View.OnClickListener{

    public static final Logger logger = LoggerFactory.getLogger(SimulationWindowView.class);
    public ImageView fullScreenButton;
    public WebView webView;
    public TextView titleView;
    public SimulationWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams params, String tag) {
        super(windowUpdater, context, params, tag);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 453);
    }

    @Override
    public void onInflated() {
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(getContext().getResources().getText(R.string.simulation_experiment));
        fullScreenButton = findViewById(R.id.ivFullScreen);
        findViewById(R.id.ivClose).setOnClickListener(this::onClick);
        fullScreenButton.setOnClickListener(this::onClick);
        findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_total).setOnClickListener(this::onClick);
        webView = findViewById(R.id.webView);
        // Focus is requested so key and text input reach the page.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // Both success callbacks just hide the loading panel; a failure leaves it as it is.
        WebViewHelper2.configureWebViewHttpsOnly(webView, new SaveListener() {
            @Override
            public void onSave() {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
            }

            @Override
            public void onSaveSuccess(String message) {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
            }

            @Override
            public void onSaveFailure(String message) {

            }
        });
        // Sets the initial zoom to 230 percent.
        webView.setInitialScale(230);
        // Only WebBridge's annotated methods are exposed to scripts, not the view's own public
        // methods.
        webView.addJavascriptInterface(new WebBridge(),"webview_android");
        webView.loadUrl("file:///android_asset/webtool/index.html#/simulation");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.window_simulation;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            destroyWebView();
            windowUpdater.removeWindow(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        } else if(v.getId() == R.id.ll_total){
            // ll_total runs webview_android_noticeInsert inside the page rather than acting
            // natively.
            WebViewHelper3.runJavascript("webview_android_noticeInsert()",webView);
        }
    }
    /**
     * Nulling the field after destroy makes a second call do nothing.
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public class WebBridge {
        /*
         * 插入工具到白板
         * */
        @JavascriptInterface
        public void insertSimulationBroad(String toolJson) {
            EventTrackUtils.reportEvent("iwb_insert_simulation_to_whiteboard","打开仿真实验插入白板","",null);
            // Bridge calls come on a background thread, so the window work moves to the main
            // thread; the JSON and tag are posted and stored before window "99" is shown, then
            // this WebView is destroyed and its window removed.
            MainThreadExecutor.runOnUiThread(() -> {
                EventBusPoster.postTwoStrings(toolJson, tag);
                FloatingWindowManager.getInstance(getContext()).setToolJson(toolJson);
                FloatingWindowManager.getInstance(getContext()).setSourceId(tag);
                FloatingWindowManager.getInstance(getContext()).showWindowWithoutText("99", false);
                destroyWebView();
                windowUpdater.removeWindow(tag);
            });
        }

        @JavascriptInterface
        public String getToken(int saved) {
            String token;
            if (saved == 0){
                token = PrefsUtils.getStringOrEmpty("token");
            }else{
                token = PrefsUtils.getStringOrEmpty("pastToken");
            }
            Log.d("DraggableOfficePopupWindow", "getToken: " + (token == null || token.isEmpty() ? "empty" : "present"));
            return token;
        }
        @JavascriptInterface
        public String getLanguage(){
            LocaleList localeList = LocaleList.getDefault();
            Locale locale = localeList.get(0);
            return locale.getLanguage();
        }
    }
}
