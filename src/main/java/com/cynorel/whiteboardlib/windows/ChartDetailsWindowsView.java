/*
 * Shows a floating window whose WebView edits a chart in a bundled web page, then turns the chart
 * image the page returns into a file placed on the board. onInflated wires the buttons, the
 * load-state listener and two script bridges, "AndroidKeyboard" and this object as
 * "webview_android". onInit builds the page address from chartType, so the constructor assigns
 * chartType before initOnce(). The insert button asks the page to run
 * webview_android_noticeInsert(); data handed back through setChartData is saved off the script
 * thread and sent as an InsertToBoardEvent, and the window then closes. Touches in the page give
 * the WebView focus, while touches on the title bar or on non-editable page elements hide the soft
 * keyboard.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
import android.os.LocaleList;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.StorageUtils;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.Utils.WebViewHelper3;
import com.cynorel.whiteboardlib.entity.InsertToBoardEvent;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import java.io.File;
import java.util.Locale;

import app.core.LogUtils;
import app.core.ToastUtils;

import app.callback.SaveListener;

import window.FloatingWindowController;

import org.greenrobot.eventbus.EventBus;

public class ChartDetailsWindowsView extends BaseFloatingWindowView implements View.OnClickListener {
    public WebView webView;
    /**
     * Set in onInit from chartType; kept only as a record of the address that was loaded.
     */
    public String chartUrl;
    /**
     * Concatenated as-is into the page address in onInit.
     */
    public String chartType;

    public ChartDetailsWindowsView(FloatingWindowController controller, Context context,
                                   WindowManager.LayoutParams params, String tag,String chartType) {
        super(controller, context, params, tag);
        this.chartType = chartType;
        initOnce();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.windows_universal;
    }

    @Override
    public void setMinimumSizes() {
        // Both minimums are density-independent values converted to pixels for the current
        // display.
        minWidth = dpToPx(getContext(), 720);;
        minHeight = dpToPx(getContext(), 453);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onInflated() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getContext().getString(R.string.chart));
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.ivFullScreen).setOnClickListener(this);
        findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_total).setOnClickListener(this);
        webView = findViewById(R.id.webView);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // 供网页调用的软键盘显示/隐藏接口
        class KeyboardBridge {
            /**
             * Script-interface calls arrive on a WebView background thread, so each one posts its
             * work to the view's thread before touching focus or the input method.
             */
            @JavascriptInterface
            public void hideKeyboard() { webView.post(() -> runHideKeyboard()); }
            @JavascriptInterface
            public void showKeyboard() { webView.post(() -> runShowKeyboard()); }
            public final void runHideKeyboard() { hideKeyboard4(); }
            public final void runShowKeyboard() {
                // destroy() sets webView to null, and a posted runnable can still run after that.
                if (webView == null) return;
                webView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // The injected script looks for window.AndroidKeyboard.hideKeyboard, so this name must
        // match it.
        webView.addJavascriptInterface(new KeyboardBridge(), "AndroidKeyboard");
        // Returns false, so the WebView still handles the touch after taking focus.
        webView.setOnTouchListener((v, e) -> requestFocusOnTouch(v, e));
        // onSave hides the spinner and shows the error panel; onSaveSuccess hides the spinner and
        // injects the keyboard script; onSaveFailure does nothing.
        WebViewHelper2.configureWebView(webView, new SaveListener() {
            @Override
            public void onSave() {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
                findViewById(R.id.linearError).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSaveSuccess(String data) {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
                // 注入触摸监听脚本，在点击非输入元素时通知隐藏键盘
                String inject = "(function(){function isEditable(el){if(!el) return false; var t=el.tagName; if(t==='INPUT'||t==='TEXTAREA') return true; return el.isContentEditable===true;}function handle(e){var t=e.target; if(!isEditable(t) && window.AndroidKeyboard && AndroidKeyboard.hideKeyboard){ AndroidKeyboard.hideKeyboard(); }}document.addEventListener('touchstart', handle, true);document.addEventListener('mousedown', handle, true);})();";
                // The listeners are added in the capture phase, so they run before the page's own
                // handlers; the null callback means the script's result is ignored.
                webView.evaluateJavascript(inject, null);
            }

            @Override
            public void onSaveFailure(String error) {

            }
        });
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Exposes the @JavascriptInterface methods of this class (getLanguage, setChartData,
        // getChartData, closeWindow) to the page under "webview_android".
        webView.addJavascriptInterface(this,"webview_android");
        View toolbar = findViewById(R.id.linearTool);
        // One listener on both title and toolbar; it returns false, so the touch is not consumed
        // here.
        View.OnTouchListener dragListener = (v, e) -> onToolbarTouch(v, e);
        tvTitle.setOnTouchListener(dragListener);
        if (toolbar != null) toolbar.setOnTouchListener(dragListener);
    }
    private static boolean requestFocusOnTouch(View v, MotionEvent e) {
        if (!v.hasFocus()) v.requestFocus();
        return false;
    }
    private boolean onToolbarTouch(View v, MotionEvent e) {
        hideKeyboard4();
        return false;
    }
    
    /**
     * Hides the input method for the WebView's window and clears its focus; any Throwable is
     * swallowed, so a call made while the view is being torn down has no effect.
     */
    private void hideKeyboard4() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && webView != null) imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            if (webView != null) webView.clearFocus();
        } catch (Throwable ignored) {}
    }
    @Override
    public void onInit() {
        super.onInit();
        chartUrl = "file:///android_asset/webtool/index.html#/chart"+"?chartType=" + chartType;
        webView.loadUrl(chartUrl);
    }
    @Override
    public void destroy() {
        // After super.destroy() the WebView is stopped, emptied and destroyed, and the field is
        // nulled so that later keyboard callbacks return early.
        super.destroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            windowUpdater.removeWindow(tag);
        } else if (view.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        }else if (view.getId() == R.id.ll_total) {
            // Focus is cleared before the page is asked to insert; the page's reply is expected
            // through setChartData.
            webView.clearFocus();
            WebViewHelper3.runJavascript("webview_android_noticeInsert()",webView);
        }
    }


    @JavascriptInterface
    public String getLanguage() {
        // Returns the language code of the first system locale, e.g. "en" for en-US.
        LocaleList localeList = LocaleList.getDefault();
        Locale locale = localeList.get(0);
        return locale.getLanguage();
    }


    @JavascriptInterface
    public void setChartData(String data,String width,String jsonString) {
        EventTrackUtils.reportEvent("iwb_insert_chart", "插入图表", "", null);
        // The argument order changes here: data becomes the second parameter (imageBase64) and
        // width becomes the first.
        webView.post(() -> insertImageToBoard(width,data,jsonString));
    }

    public final void insertImageToBoard(String width,String imageBase64,String jsonString) {
        // A width of "0.5" gives 0.5; a null or unparsable value throws, is caught, and leaves the
        // rate at 1.
        float widthRate = 1;
        try {
            widthRate = Float.parseFloat(width);
        }catch (Exception e) {

        }
        // A null file means saving failed and a toast is shown; the window is removed in both
        // cases.
        File file = StorageUtils.saveAlphaBitmap(imageBase64,widthRate);
        if (file != null) {
            EventBus.getDefault().post(new InsertToBoardEvent(file).setType(1).setJsonString(jsonString));
        } else {
            ToastUtils.showToastMessage(getContext().getString(R.string.image_save_failed));
        }
        windowUpdater.removeWindow(tag);
    }
    @JavascriptInterface
    public String getChartData() {
        return "";
    }

    @JavascriptInterface
    public void closeWindow() {
        LogUtils.logInfo("6666666");
        // Posted because this call arrives off the view's thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                windowUpdater.removeWindow(tag);
            }
        });
    }
}
