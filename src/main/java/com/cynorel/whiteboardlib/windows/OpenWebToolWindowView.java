/*
 * Shows a floating window that loads a web tool page in a WebView and switches between a framed
 * layout and a full-screen layout. The URL and title come from the ToolsItem held by
 * FloatingWindowManager, and the URL is normalized to https when it has no scheme. The close
 * controls destroy the WebView before asking the controller to close this window. The full-screen
 * and exit controls swap which bars are visible, then call toggleMinimize.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.entity.ToolsItem;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import app.callback.SaveListener;

import window.FloatingWindowController;
import window.FloatingWindowManager;

import logging.LoggerFactory;
import logging.Logger;

/**
 * 网页工具悬浮窗
 */
public class OpenWebToolWindowView extends BaseFloatingWindowView implements View.OnClickListener {

    public static final Logger LOG = LoggerFactory.getLogger(OpenWebToolWindowView.class);

    public WebView webView;
    public TextView titleTv;
    public ImageView fullScreenIv;
    public RelativeLayout middleLayout, toolLayout;

    public OpenWebToolWindowView(FloatingWindowController manager,
                                 Context context, WindowManager.LayoutParams params, String tag) {
        super(manager, context, params, tag);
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
        titleTv = findViewById(R.id.tvTitle);
        fullScreenIv = findViewById(R.id.ivFullScreen);

        toolLayout = findViewById(R.id.linearTool);
        middleLayout = findViewById(R.id.rl_middle);

        webView = findViewById(R.id.webView);
        // Makes the WebView focusable in touch mode and requests focus, so pages can receive key
        // input.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // 配置 WebView，加载结束后隐藏加载提示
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
        // Initial zoom is 210 percent.
        webView.setInitialScale(210);

        FloatingWindowManager windowManager = FloatingWindowManager.getInstance(getContext());
        ToolsItem toolsItem = windowManager.getToolsItem();

        // A missing ToolsItem gives about:blank and an empty title.
        String url = normalizeUrl(toolsItem != null ? toolsItem.getFilePath() : null);
        titleTv.setText(toolsItem != null ? toolsItem.getToolName() : "");

        Log.e("InsertWebToolWindowView", "initView: " + url);
        webView.loadUrl(url);

        // The exit-full-screen bar starts hidden and is shown only in full-screen mode.
        middleLayout.setVisibility(View.GONE);

        findViewById(R.id.ll_exit_left).setOnClickListener(this);
        findViewById(R.id.ll_exit_right).setOnClickListener(this);
        findViewById(R.id.ll_close_left).setOnClickListener(this);
        findViewById(R.id.ll_close_right).setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this::onClick);
        fullScreenIv.setOnClickListener(this::onClick);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    /**
     * 销毁 WebView，释放资源
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

     /**
     * 确保 URL 以协议开头
     */
    public final String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) return "about:blank";
        url = url.trim();

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }

        // 自动补全协议
        if (url.startsWith("www.")) {
            return "https://" + url;
        }

        return "https://" + url;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.window_open_web_tool;
    }

    @Override
    public void onClick(View v) {
        // All three close controls share this path: the WebView is destroyed first, then the
        // controller closes the window by its tag.
        if (v.getId() == R.id.ivClose
                || v.getId() == R.id.ll_close_left
                || v.getId() == R.id.ll_close_right) {
            destroyWebView();
            windowUpdater.closeWindow(tag);
        } else if (v.getId() == R.id.ivFullScreen) {//全屏
            // Entering full screen hides the title and toolbar and shows the exit bar; the exit
            // branch reverses this, and both branches call toggleMinimize.
            titleTv.setVisibility(View.GONE);
            toolLayout.setVisibility(View.GONE);
            middleLayout.setVisibility(View.VISIBLE);
            toggleMinimize();
        } else if (v.getId() == R.id.ll_exit_left || v.getId() == R.id.ll_exit_right) {//退出全屏

            titleTv.setVisibility(View.VISIBLE);
            toolLayout.setVisibility(View.VISIBLE);
            middleLayout.setVisibility(View.GONE);
            toggleMinimize();
        }

    }
}
