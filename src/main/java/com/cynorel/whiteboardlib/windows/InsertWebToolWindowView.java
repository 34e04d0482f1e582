/*
 * Shows a web-based tool in a floating window, choosing what to load from the tool JSON and source
 * id that FloatingWindowManager holds. onInflated configures the WebView, parses the JSON into the
 * bean type for that source id, sets the title and loads the URL. It also lays the window out in
 * its full-screen form with title and toolbar hidden, and onInit then calls toggleMinimize to
 * match. Click handlers pair each layout change with another toggleMinimize, and the close paths
 * destroy the WebView before closing the window. WebBridge lets page script read tokens, the
 * locale language and a configurable server URL.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.bean.MathsDrawingBoardBean;
import com.cynorel.whiteboardlib.bean.SimulationBean;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import app.core.PrefsUtils;

import executor.MainThreadExecutor;

import app.callback.SaveListener;

import logging.LoggerFactory;
import logging.Logger;

import window.FloatingWindowController;
import window.FloatingWindowManager;

public class InsertWebToolWindowView extends BaseFloatingWindowView implements View.OnClickListener {

    public static final Logger LOG = LoggerFactory.getLogger(InsertWebToolWindowView.class);
    public WebView webView;
    public TextView titleView;
    public ImageView fullScreenButton;
    public RelativeLayout toolbarLayout;
    public RelativeLayout middleLayout;
    public InsertWebToolWindowView(FloatingWindowController controller, Context context, WindowManager.LayoutParams params, String tag) {
        super(controller, context, params, tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.window_insert_web_tool;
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
        fullScreenButton = findViewById(R.id.ivFullScreen);
        
        toolbarLayout = findViewById(R.id.linearTool);
        middleLayout = findViewById(R.id.rl_middle);
        webView = findViewById(R.id.webView);
        // The WebView is made focusable in touch mode and asks for focus, so key events reach the
        // page's inputs.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // 请求获得焦点
        webView.requestFocus(View.FOCUS_DOWN);

        // The HTTPS-only helper reports through SaveListener: onSave and onSaveSuccess hide the
        // loading overlay, and onSaveFailure leaves it as it is.
        WebViewHelper2.configureWebViewHttpsOnly(webView, new SaveListener() {
            @Override
            public void onSave() {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
            }

            @Override
            public void onSaveSuccess(String path) {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);

            }

            @Override
            public void onSaveFailure(String error) {
        
            }
        });
        // The initial scale is a percentage, so 210 starts the page at 2.1 times its natural size.
        webView.setInitialScale(210);
        webView.addJavascriptInterface(new WebBridge(), "webview_android");
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        String tool = FloatingWindowManager.getInstance(getContext()).getToolJson();
        String toolName = FloatingWindowManager.getInstance(getContext()).getSourceId();
        Gson gson = new Gson();
        // The source id picks the bean class for the JSON. "202" builds the URL from a fixed base
        // plus the bean's id, and "223" loads the URL the bean carries. Any other id loads nothing
        // and leaves the title unset.
        switch (toolName) {
            case "202": {
                SimulationBean simulationBean = gson.fromJson(tool, SimulationBean.class);
                titleView.setText(simulationBean.getTitle());
                webView.loadUrl("https://simulation.galbetro.com.cn/simulation/" + simulationBean.getId());
                break;
            }
            case "223": {
                MathsDrawingBoardBean mathsDrawingBoardBean = gson.fromJson(tool, MathsDrawingBoardBean.class);
                titleView.setText(mathsDrawingBoardBean.getTitle());
                Log.e("InsertWebToolWindowView", "initView: " + mathsDrawingBoardBean.getWebUrl());
                webView.loadUrl(mathsDrawingBoardBean.getWebUrl());
                break;
            }

        }
        // The window starts in the full-screen arrangement, with title and toolbar hidden and the
        // middle bar shown; onInit's toggleMinimize then puts the window into the matching state.
        titleView.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.GONE);
        middleLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_exit_left).setOnClickListener(this::onClick);
        findViewById(R.id.ll_exit_right).setOnClickListener(this::onClick);
        findViewById(R.id.ll_close_left).setOnClickListener(this::onClick);
        findViewById(R.id.ll_close_right).setOnClickListener(this::onClick);
        findViewById(R.id.ivClose).setOnClickListener(this::onClick);
        fullScreenButton.setOnClickListener(this::onClick);

    }

    @Override
    public void onInit() {
        super.onInit();
        toggleMinimize();
    }

    @Override
    public void onClick(View v) {
        // Each of the three close controls destroys the WebView first, then closes the window by
        // tag.
        if (v.getId() == R.id.ivClose || v.getId() == R.id.ll_close_left || v.getId() == R.id.ll_close_right) {
            destroyWebView() ;
            windowUpdater.close(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            // Full-screen and exit each set the visibility of title, toolbar and middle bar before
            // toggling, so the window chrome stays in step with the window state.
            titleView.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            middleLayout.setVisibility(View.VISIBLE);
            toggleMinimize();
        } else if (v.getId() == R.id.ll_exit_left || v.getId() == R.id.ll_exit_right) {
            titleView.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            middleLayout.setVisibility(View.GONE);
            toggleMinimize();
        }
    }

    private void destroyWebView() {
        // The null check and reset make a second call a no-op, e.g. a close after loginFailure.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public class WebBridge {
        @JavascriptInterface
        public void loginFailure(String msg) {
            Log.e("InsertWebToolWindowView", "loginFailure: ");
            // Bridge calls arrive off the UI thread, so teardown and closing are posted to the
            // main thread. The "1" text message goes out between destroying the WebView and
            // closing the window.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    destroyWebView();
                    EventBusPoster.postTextMessage("1");
                    windowUpdater.close(tag);
                }
            });
        }

        @JavascriptInterface
        public String getToken(int tag) {
            String token ="";
            if (tag == 0) {
                token=    PrefsUtils.getStringOrEmpty("token");
            } else {
                token=    PrefsUtils.getStringOrEmpty("pastToken");
            }
            Log.d("InsertWebToolWindowView", "getToken: type="+tag);
            return token;
        }

        @JavascriptInterface
        public String getLanguage() {
            // Returns the language of the first locale in the user's preference list, e.g. "en".
            return LocaleList.getDefault().get(0).getLanguage();
        }

        @JavascriptInterface
        public String getWebServerUrl(String type) {
            // The "web_server_url" setting points the page at a server; the built-in address is the default.
            return SharedPrefsUtils.getString2("web_server_url", "http://172.16.30.10:8899/");
        }

        @JavascriptInterface
        public String isInsert() {
            return "true";
        }
    }

}
