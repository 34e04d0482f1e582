/*
 * Shows the scoring page of a bundled web tool in a floating WebView and lets that page close the
 * window. The view itself is registered as the JavaScript object "webview_android", so each
 * @JavascriptInterface method here can be called from page scripts. destroy stops and tears down
 * the WebView after the base teardown.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.os.LocaleList;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.Locale;

import app.callback.SaveListener;

import window.FloatingWindowController;

public class ScoreboardWindowsView extends BaseFloatingWindowView implements View.OnClickListener{
    public WebView webView;

    public ScoreboardWindowsView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams params, String tag) {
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
        findViewById(R.id.ivClose).setOnClickListener(this::onClick);
        findViewById(R.id.ivFullScreen).setOnClickListener(this::onClick);
        ((TextView)findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.scoreboard));
        webView = findViewById(R.id.webView);
        // onSave swaps the loading panel for the error panel, onSaveSuccess only hides loading,
        // and onSaveFailure changes nothing.
        WebViewHelper2.configureWebView(webView, new SaveListener() {
            @Override
            public void onSave() {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
                findViewById(R.id.linearError).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSaveSuccess(String message) {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
            }

            @Override
            public void onSaveFailure(String message) {

            }
        });
        webView.addJavascriptInterface(this, "webview_android");
        webView.loadUrl("file:///android_asset/webtool/index.html#/scoring");
        // Back removes the window but returns false, so the key event is not consumed here.
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    windowUpdater.removeWindow(tag);
                }
                return false;
            }

        });

    }
    @Override
    public void destroy() {
        super.destroy();
        // The field is cleared after destroy so a repeated destroy skips this block.
        if (webView != null){
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
    public final void runCloseWindow(){
        windowUpdater.removeWindow(tag);
    }
    /**
     * Hiding does the same as closing: the window is removed by its tag.
     */
    public final void runHideWindow(){
        windowUpdater.removeWindow(tag);
    }
    /**
     * Bridge calls arrive on a WebView background thread, so the removal is posted to run on the
     * UI thread.
     */
    @JavascriptInterface
    public void closeWindow() {
        webView.post(this::runCloseWindow);
    }
    @JavascriptInterface
    public String getLanguage(){
        LocaleList localeList = LocaleList.getDefault();
        Locale locale = localeList.get(0);
        return locale.getLanguage();
    }
    @JavascriptInterface
    public void hideWindow() {
        webView.post(this::runHideWindow);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.windows_universal;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ivClose){
            windowUpdater.removeWindow(tag);
        }else if (v.getId() == R.id.ivFullScreen) {

            toggleMinimize();
        }
    }
}
