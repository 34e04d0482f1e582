/*
 * Shows a floating formula editor whose WebView loads a bundled formula page in a PC-style layout,
 * and inserts the submitted formula into the board as a bitmap. All setup, including loading the
 * page, happens in onInflated. The page reaches native code through two bridges: the local
 * KeyboardBridge as "AndroidKeyboard" and a WebBridge instance as "webview_android". The insert
 * button runs webview_android_insertWhiteBroad() in the page, and submitted SVG arrives in
 * WebBridge.SubmitSvgData, which renders it on the main thread, passes the bitmap to
 * EventBusPoster and closes the window. Each path that closes the window destroys the WebView
 * through releaseWebView first.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.LocaleList;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.PdfImageUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.Utils.WebViewHelper3;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.util.Locale;

import app.core.ToastUtils;
import app.core.PrefsUtils;

import executor.MainThreadExecutor;

import app.callback.SaveListener;

import logging.LoggerFactory;
import logging.Logger;

import window.FloatingWindowController;

public class FormulaWindowView extends BaseFloatingWindowView implements View.OnClickListener {
    public static final Logger logger = LoggerFactory.getLogger(FormulaWindowView.class);
    public TextView titleView;
    public WebView webView;
    public ImageView fullScreenButton;
    public FormulaWindowView(FloatingWindowController controller, Context context,
                             WindowManager.LayoutParams params, String tag) {
        super(controller, context, params, tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.window_formula;
    }

    @Override
    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 720);;
        minHeight = dpToPx(getContext(), 453);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onInflated() {
        titleView = findViewById(R.id.tvTitle);
        // 默认标题
        titleView.setText(getContext().getResources().getText(R.string.formula));
        fullScreenButton = findViewById(R.id.ivFullScreen);
        ImageView closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this::onClick);
        fullScreenButton.setOnClickListener(this::onClick);
        findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_total).setOnClickListener(this::onClick);
        // Hides the full-screen button and both side drag handles; the full-screen click listener
        // set above stays attached.
        findViewById(R.id.ivFullScreen).setVisibility(View.GONE);
        findViewById(R.id.iv_left_drag).setVisibility(View.GONE);
        findViewById(R.id.iv_right_drag).setVisibility(View.GONE);
        webView = findViewById(R.id.webView);
        // 供网页调用的软键盘显示/隐藏接口
        class KeyboardBridge {
            /**
             * Script calls arrive on a WebView background thread, so each one posts to the view's
             * thread first.
             */
            @JavascriptInterface
            public void hideKeyboard() { webView.post(() -> runHideKeyboard()); }
            @JavascriptInterface
            public void showKeyboard() { webView.post(() -> runShowKeyboard()); }
            public final void runHideKeyboard() { hideKeyboard5(); }
            public final void runShowKeyboard() {
                // releaseWebView sets the field to null, and a posted runnable can still run
                // afterwards.
                if (webView == null) return;
                webView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        webView.addJavascriptInterface(new KeyboardBridge(), "AndroidKeyboard");
        webView.setOnTouchListener((v, e) -> requestFocusOnTouch(v, e));
        // The https-only variant of the helper is used here; onSave and onSaveSuccess both only
        // hide the spinner, and no error panel is shown.
        WebViewHelper2.configureWebViewHttpsOnly(webView, new SaveListener() {
            @Override
            public void onSave() {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
            }

            @Override
            public void onSaveSuccess(String data) {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
            }

            @Override
            public void onSaveFailure(String error) {

            }
        });
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Only the @JavascriptInterface methods of WebBridge are callable from the page as
        // window.webview_android.
        webView.addJavascriptInterface(new WebBridge(),"webview_android");
        //本地地址
        String url = "file:///android_asset/webformulatool/index.html?device=pc&protocol=webview";
        // The final address ends in ?device=pc&protocol=webview&width=980&showFooter=false.
        webView.loadUrl(url+"&width=980&showFooter=false");
        // 按 PC 布局渲染，设置初始缩放
        webView.setInitialScale(215);
        // 触摸标题栏时收起键盘
        View toolbar = findViewById(R.id.linearTool);
        // One listener on both title and toolbar; it returns false, so the touch is not consumed
        // here.
        View.OnTouchListener dragListener = (v, e) -> onToolbarTouch(v, e);
        titleView.setOnTouchListener(dragListener);
        if (toolbar != null) toolbar.setOnTouchListener(dragListener);
    }
    private boolean onToolbarTouch(View v, MotionEvent e) {
        hideKeyboard5();
        return false;
    }
    /**
     * Hides the input method for the WebView's window and clears focus; the null checks cover
     * calls made after releaseWebView, and any Throwable is swallowed.
     */
    private void hideKeyboard5() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && webView != null) imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            if (webView != null) webView.clearFocus();
        } catch (Throwable ignored) {}
    }

    /**
     * Returns false, so the WebView still handles the touch after taking focus.
     */
    private static boolean requestFocusOnTouch(View v, MotionEvent e) {
        if (!v.hasFocus()) v.requestFocus();
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            // The WebView is destroyed before the window is removed; the same order is used after
            // a successful submit.
            releaseWebView();
            windowUpdater.removeWindow(tag);
        } else if (view.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        }else if (view.getId() == R.id.ll_total) {
            // Asks the page to submit its formula; the result is expected back through
            // WebBridge.SubmitSvgData.
            WebViewHelper3.runJavascript("webview_android_insertWhiteBroad()",webView);
        }
    }
    /**
     * Destroys and nulls the WebView; a second call does nothing because the field is already
     * null.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
    public class WebBridge {
        @JavascriptInterface
        public void SubmitSvgData(String latex,Object width) {
            Log.e("DraggableOfficePopupWindow", "SubmitSvgData: "+latex );
            EventTrackUtils.reportEvent("iwb_insert_math_formula_to_board", "插入数学公式到画板", "", null);
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 渲染 LaTeX 为 Bitmap
                    Bitmap bitmap = PdfImageUtils.renderSvg(latex, 5f);
                    if (bitmap != null) {
                        EventBusPoster.setInsertLatexToPic(bitmap);
                        FormulaWindowView.this.releaseWebView();
                        FormulaWindowView.this.windowUpdater.removeWindow(FormulaWindowView.this.tag);
                    } else {
                        ToastUtils.showToastMessage("Formula parsing failed");
                    }
                }
            });
        }

        @JavascriptInterface
        public void NewSubmitData(String data,Object w) {
            Log.e("DraggableOfficePopupWindow", "NewSubmitData: "+data );
        }

        @JavascriptInterface
        public String getToken(int type) {
            String token;
            if (type == 0) {
                token =  PrefsUtils.getStringOrEmpty("token");
            }else {
                token =  PrefsUtils.getStringOrEmpty("pastToken");
            }
            Log.d("DraggableOfficePopupWindow", "getToken: "+type);
            return token;
        }

        @JavascriptInterface
        public String getLanguage() {
            LocaleList localeList = LocaleList.getDefault();
            Locale locale = localeList.get(0);
            return locale.getLanguage();
        }

        @JavascriptInterface
        public void showToast(String message) {
            Log.e("DraggableOfficePopupWindow", "showToast: "+message );
            // The toast is posted to the main thread because this call arrives on a WebView
            // background thread.
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastMessage(message);

                }
            });
        }
    }
}
