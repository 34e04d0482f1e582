/*
 * Hosts a web-based calculator inside a floating window. On inflation it hides the drag and
 * full-screen controls and configures the WebView. It then exposes itself to the page as the
 * JavaScript object webview_android and loads the calculator route from the app assets. The page
 * can call back into closeWindow and getLanguage, while the title-bar close button removes the
 * window through the shared controller. destroy tears the WebView down after the base class.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.os.LocaleList;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.Locale;

import app.core.LogUtils;

import app.callback.SaveListener;

import window.FloatingWindowController;

/**
 * 计算器
 */
public class CalculatorWindowView extends BaseFloatingWindowView implements View.OnClickListener {
    public boolean isFullScreen = false;
    public WebView webView;

    public CalculatorWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams params, String tag) {
        super(windowUpdater, context, params, tag);
    }

    @Override
    public void setMinimumSizes() {
        // The floor for resizing is converted from dp so the window keeps the same physical size
        // across screen densities.
        minWidth = dpToPx(getContext(), 275);
        minHeight = dpToPx(getContext(), 480);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onInflated() {
        ((TextView) findViewById(R.id.tvTitle)).setText(getContext().getString(R.string.calculator));
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.ivFullScreen).setOnClickListener(this);

        findViewById(R.id.ivFullScreen).setVisibility(View.GONE);
        findViewById(R.id.iv_left_drag).setVisibility(View.GONE);
        findViewById(R.id.iv_right_drag).setVisibility(View.GONE);
        webView = findViewById(R.id.webView);
        webView.setInitialScale(100);
        // The listener drives the loading and error overlays: onSaveSuccess and onSave both hide
        // the spinner, and onSave also reveals the error panel.
        WebViewHelper2.configureWebView(webView, new SaveListener() {
            @Override
            public void onSaveSuccess(String result) {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
            }

            @Override
            public void onSaveFailure(String error) {

            }

            @Override
            public void onSave() {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
                findViewById(R.id.linearError).setVisibility(View.VISIBLE);
            }
        });
        // The bridge is registered before loadUrl so the object is present when the page first
        // runs its scripts.
        webView.addJavascriptInterface(this, "webview_android");
        webView.loadUrl("file:///android_asset/webtool/index.html#/calculator");
    }

    @Override
    public void destroy() {
        super.destroy();
        // Nulling the field after destroying the WebView makes a second call to destroy skip this
        // block.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @JavascriptInterface
    public void closeWindow() {
        LogUtils.logInfo("6666666");
        // JavaScript bridge methods run off the UI thread, so the window removal is posted to the
        // WebView's thread before it reaches the controller.
        webView.post(new Runnable() {
            @Override
            public void run() {
                windowUpdater.removeWindow(tag);
            }
        });
    }

    @JavascriptInterface
    public String getLanguage() {
        LocaleList languages = LocaleList.getDefault();
        // Only the first, most preferred locale is used, and only its language part is returned;
        // for example zh-CN yields "zh".
        Locale preferredLocale = languages.get(0);
        return preferredLocale.getLanguage();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.windows_universal;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            windowUpdater.removeWindow(tag);
        } else if (view.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        }

    }
}
