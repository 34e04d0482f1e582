/*
 * Hosts a WebView that loads a bundled class-management page inside a floating window and exposes
 * a JavaScript bridge named "webview_android" to it. The bridge gives the page stored login tokens
 * and the device language, and lets the page close the window. Both the close button and the
 * bridge's close paths destroy the WebView first and then ask the controller to remove the window
 * by its tag. Bridge methods run on a WebView background thread, so the ones that touch UI or the
 * window post their work through MainThreadExecutor.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import app.core.PrefsUtils;

import executor.MainThreadExecutor;

import app.callback.SaveListener;

import logging.LoggerFactory;
import logging.Logger;

import window.FloatingWindowController;
import window.FloatingWindowManager;

public class InteractionWindowView extends BaseFloatingWindowView implements View.OnClickListener {

    public static final Logger logger = LoggerFactory.getLogger(InteractionWindowView.class);
    public WebView webView;
    public ImageView fullScreenButton;
    public TextView titleView;
    public LinearLayout loadingLayout;

    public InteractionWindowView(FloatingWindowController windowUpdater,
                                 Context context,
                                 WindowManager.LayoutParams params,
                                 String tag) {
        super(windowUpdater, context, params, tag);
    }

    @Override
    public void setMinimumSizes() {
        // Minimum size is 720 by 453 dp, converted to pixels so it scales with screen density.
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 453);
    }

    @Override
    public void onInflated() {

        titleView = findViewById(R.id.tvTitle);
        loadingLayout = findViewById(R.id.linearLoading);
        titleView.setText(getContext().getResources().getText(R.string.class_management));
        fullScreenButton = findViewById(R.id.ivFullScreen);
        findViewById(R.id.ivClose).setOnClickListener(this::onClick);
        fullScreenButton.setOnClickListener(this::onClick);
        webView = findViewById(R.id.webView);
        // Both save callbacks hide the loading overlay. A failure leaves it as it is. The null
        // checks cover a layout that has no linearLoading view, since findViewById would then
        // return null.
        WebViewHelper2.configureWebView(webView, new SaveListener() {
            @Override
            public void onSave() {
                if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSaveSuccess(String savePath) {
                if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSaveFailure(String message) {
            }
        });
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The page reaches these methods as window.webview_android.<method>. Only methods
        // annotated with @JavascriptInterface are visible to it.
        webView.addJavascriptInterface(new InteractionJsBridge(), "webview_android");
        // The part after '#' is the page's client-side route, so the page opens directly on its
        // class-student view.
        String url = "file:///android_asset/webtoolclassmanagement/index.html#/eClass/classManagement/classStudent";
        webView.loadUrl(url);
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.window_interaction;
    }

    /**
     * 关闭按钮释放 WebView 并关闭窗口，全屏按钮切换窗口大小
     */
    @Override
    public void onClick(View view) {
        // The WebView is destroyed before the window is closed, so the page stops running before
        // its host view is removed.
        if (view.getId() == R.id.ivClose) {
            releaseWebView();
            windowUpdater.closeWindow(tag);
        } else if (view.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        }
    }
    /**
     * Nulling the field makes a repeated call do nothing, for example when the page calls
     * closeWindow after the close button has already released the view.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 交互接口
     */
    public class InteractionJsBridge {
        /**
         * 返回 pastToken 及固定标志 "true"
         */
        @JavascriptInterface
        public String[] GetToken() {
            // Returns a fixed two-element array: index 0 is the stored "pastToken" (empty if
            // unset) and index 1 is always the string "true".
            String[] result = new String[2];
            String pastToken = PrefsUtils.getStringOrEmpty("pastToken");
            result[0] = pastToken;
            result[1] = "true";
            Log.d("DraggableOfficePopupWindow", "getToken");
            return result;
        }

        /**
         * token值
         */
        @JavascriptInterface
        public String getToken(int type) {
            // Type 0 selects "token" and any other value selects "pastToken". For example,
            // getToken(0) reads "token" and getToken(2) reads "pastToken".
            String stringOrEmpty = type == 0 ? PrefsUtils.getStringOrEmpty("token") : PrefsUtils.getStringOrEmpty("pastToken");
            Log.d("DraggableOfficePopupWindow", "getToken");
            return stringOrEmpty;
        }

        /**
         * 获取语言
         */
        @JavascriptInterface
        public String getLanguage() {
            // Reports the language of the first locale in the user's preference list, for example
            // "en" or "zh".
            return LocaleList.getDefault().get(0).getLanguage();
        }

        /**
         * 授权失败，关闭窗口
         */
        @JavascriptInterface
        public void loginFailure(String message) {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact string "1" shows the remote-login toast. Any other message
                    // still reopens the class window, posts the message and closes this one.
                    if (message.equals("1")) {
                        Toast.makeText(getContext(), R.string.tv_remote_login, Toast.LENGTH_SHORT).show();
                    }
                    // Opens window "225" tagged "class" before this window closes itself.
                    FloatingWindowManager.getInstance(getContext()).openWindow("225", false, "class");
                    EventBusPoster.postTextMessage(message);
                    releaseWebView();
                    windowUpdater.closeWindow(tag);
                }
            });
        }

        /**
         * 关闭弹窗
         */
        @JavascriptInterface
        public void closeWindow() {
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    releaseWebView();
                    windowUpdater.closeWindow(tag);
                }
            });
        }
    }
}
