/*
 * Hosts a floating window that shows a bundled web page in a WebView and bridges that page to
 * native code. onInflated wires the title bar, injects two JavaScript objects ("AndroidKeyboard"
 * for soft keyboard control and "webview_android" for language, token, login-failure and insert
 * calls), configures the WebView and then loads the asset page. Calls from JavaScript do not
 * arrive on the UI thread, so keyboard calls are posted to the WebView and the bridge's login and
 * insert paths go through MainThreadExecutor before they touch windows. The close button, login
 * failure and insert each destroy the WebView and null the field before the window is closed by
 * its tag.
 */
package com.cynorel.whiteboardlib.windows;

import android.content.Context;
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
import android.widget.Toast;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.EventTrackUtils;
import com.cynorel.whiteboardlib.Utils.WebViewHelper2;
import com.cynorel.whiteboardlib.Utils.WebViewHelper3;
import com.cynorel.whiteboardlib.windows.base.BaseFloatingWindowView;

import app.core.PrefsUtils;

import executor.MainThreadExecutor;

import app.callback.SaveListener;

import window.FloatingWindowManager;

import window.FloatingWindowController;

import logging.LoggerFactory;
import logging.Logger;

/**
 * 浮动窗口视图类，负责处理数学画板窗口的初始化、界面展示、事件响应等。
 * 继承自BaseFloatingWindowView，提供了对浮动窗口基础功能的支持。
 */
public class MathsDrawingBoardWindowView extends BaseFloatingWindowView implements View.OnClickListener {

    public static final Logger LOG = LoggerFactory.getLogger(MathsDrawingBoardWindowView.class);
    public TextView titleView;
    public ImageView fullScreenButton;
    /**
     * Set in onInflated and set to null by destroyWebView; the static accessors below read it for
     * the anonymous bridge object.
     */
    public WebView webView;

    public MathsDrawingBoardWindowView(FloatingWindowController controller,Context context, WindowManager.LayoutParams params,String tag) {
        super(controller,context, params,tag);
    }

    @Override
    public void initViews() {
    }

    /**
     * 设置浮动窗口的最小尺寸
     */
    @Override
    public void setMinimumSizes() {
        minWidth = dpToPx(getContext(), 720); // 转换为像素单位
        minHeight = dpToPx(getContext(), 453); // 转换为像素单位
    }

    /**
     * 窗口视图被成功加载后的回调方法，可在此处加载网页组件和设定相关监听器。
     */
    @Override
    public void onInflated() {
        // Find the TextView in the layout
        titleView = findViewById(R.id.tvTitle);

        // Set the title text
        titleView.setText(getContext().getResources().getText(R.string.window_maths_drawing_board));
        fullScreenButton = findViewById(R.id.ivFullScreen);
        ImageView closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        // Made visible and clickable here; onClick turns a tap on it into a call into the page.
        findViewById(R.id.ll_total).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_total).setOnClickListener(this);
        webView = findViewById(R.id.webView);
        // Only the two annotated methods are callable from the page; the Internal helpers have no
        // annotation, so JavaScript cannot reach them directly.
        webView.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public void showKeyboard() {
                // Bridge methods run off the UI thread, so focus and input method work is posted
                // to the WebView's thread.
                getWebView(MathsDrawingBoardWindowView.this).post(() -> showKeyboardInternal());
            }

            @android.webkit.JavascriptInterface
            public void hideKeyboard() {
                getWebView(MathsDrawingBoardWindowView.this).post(() -> hideKeyboardInternal());
            }

            public final void showKeyboardInternal() {
                if (getWebView(MathsDrawingBoardWindowView.this) == null) {
                    return;
                }
                // Focusing the WebView first gives the input method a focused target to attach the
                // keyboard to.
                getWebView(MathsDrawingBoardWindowView.this).requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(getWebView(MathsDrawingBoardWindowView.this), InputMethodManager.SHOW_IMPLICIT);
                }
            }

            public final void hideKeyboardInternal() {
                hideSoftKeyboardFrom(MathsDrawingBoardWindowView.this);
            }
        }, "AndroidKeyboard");

        // Returns false, so the WebView still receives and handles the touch; the listener only
        // makes sure it has focus.
        webView.setOnTouchListener((v, event) -> requestFocusOnTouch(v, event));

        // Whichever of onSaveSuccess or onSave the helper invokes, the linearLoading overlay is
        // hidden; onSaveFailure leaves it showing.
        WebViewHelper2.configureWebViewHttpsOnly(webView, new SaveListener() {
            @Override
            public void onSaveSuccess(String fileUrl) {
                View viewById = findViewById(R.id.linearLoading);;
                viewById.setVisibility(GONE);
            }

            @Override
            public void onSaveFailure(String errorMessage) {
            }

            @Override
            public void onSave() {
                View viewById = findViewById(R.id.linearLoading);;
                viewById.setVisibility(GONE);
            }
        });
        // The argument is a percentage, so the page starts at 230 percent.
        webView.setInitialScale(230); // 设置WebView初始缩放比例
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null); // 启用硬件加速
        webView.addJavascriptInterface(new WebBridge(), "webview_android"); // 注入JavaScript接口
        // Loaded after both addJavascriptInterface calls, because injected objects only become
        // visible to the page on its next load; the #/netpad fragment picks the route within
        // index.html.
        webView.loadUrl("file:///android_asset/webtool/index.html#/netpad"); // 加载指定URL
        // 设置触摸事件监听器
        View viewById = findViewById(R.id.linearTool);
        // The title and tool bar share one listener that hides the keyboard and returns false, so
        // the touch is not consumed.
        View.OnTouchListener toolTouchListener = (v, event) -> onToolTouch(v, event);
        titleView.setOnTouchListener(toolTouchListener);
        if (viewById != null) {
            viewById.setOnTouchListener(toolTouchListener);
        }
    }

    /**
     * 获取浮动窗口的布局资源ID
     */
    @Override
    public int getLayoutResId() {
        return R.layout.window_maths_drawingboard;
    }

    /**
     * 处理点击事件，包括关闭窗口和切换最小化状态。
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // The WebView is destroyed before the window is closed, so the page does not outlive its
        // window.
        if (v.getId() == R.id.ivClose) {
            destroyWebView(); // 销毁WebView
            windowUpdater.closeWindow(tag);
        } else if (v.getId() == R.id.ivFullScreen) {
            toggleMinimize();
        } else if(v.getId() == R.id.ll_total) {
            // Runs the page's own webview_android_noticeInsert function; any answer comes back
            // through WebBridge.
            WebViewHelper3.runJavascript("webview_android_noticeInsert()", webView);
        }
    }

    /**
     * Exposed to the page as "webview_android"; these methods run on a background thread, so those
     * that change windows or show toasts post to the main thread.
     */
    public class WebBridge {
        @JavascriptInterface
        public String isInsert(){
           // Always returns the string "false", not a boolean.
           return "false";
        }
        @JavascriptInterface
        public String getLanguage(){
            Log.d("DraggableOfficePopupWindow", "数字画板getLanguage: ");
            // Takes the first entry of the default locale list and returns only its language code,
            // for example "en" from en-US.
            return LocaleList.getDefault().get(0).getLanguage();
        }
        @JavascriptInterface
        public String getToken(int type){
            String token;
            // Type 0 reads the "token" preference; any other value, such as 1 or -1, reads
            // "pastToken".
            if (type == 0) {
                token = PrefsUtils.getStringOrEmpty("token");
            } else {
                token = PrefsUtils.getStringOrEmpty("pastToken");
            }
            Log.d("DraggableOfficePopupWindow", "getToken: " + type);
            return token;
        }
        @JavascriptInterface
        public void loginFailure(String err){
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Only err "1" shows the remote-login toast; every err value then opens window
                    // "225", posts err on the event bus, destroys the WebView and closes this
                    // window by its tag.
                    if(err.equals("1")){
                        Toast.makeText(getContext(), R.string.tv_remote_login, Toast.LENGTH_SHORT).show();
                    }
                    FloatingWindowManager.getInstance(getContext()).openWindow("225", false, "maths");
                    EventBusPoster.postTextMessage(err);
                    destroyWebViewFrom(MathsDrawingBoardWindowView.this);
                    // 获取浮动窗口控制器
                    FloatingWindowController stack = getWindowHost(MathsDrawingBoardWindowView.this);
                    // 通过控制器关闭当前窗口
                    stack.closeWindow(getSourceIdForLogin(MathsDrawingBoardWindowView.this));
                }
            });
        }
        @JavascriptInterface
        public String getWebServerUrl(String url) {
            // The url argument is ignored; the asset root without a route fragment is always
            // returned.
            return "file:///android_asset/webtool/index.html";
        }
        @JavascriptInterface
        public void insertPainter(String json) {
            // 用户行为上报
            EventTrackUtils.reportEvent("iwb_insert_math_board_to_whiteboard", "打开数学画板插入到白板", "", null);
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Log.e("DraggableOfficePopupWindow", "run: " + json);
                    // The json is posted together with this window's tag and stored in the manager
                    // with the same tag before window "99" is shown; this window closes last,
                    // after its WebView is destroyed.
                    EventBusPoster.postTwoStrings(json, getSourceIdForTool(MathsDrawingBoardWindowView.this));
                    FloatingWindowManager.getInstance(getContext()).setToolJson(json);
                    FloatingWindowManager.getInstance(getContext()).setSourceId(getSourceId(MathsDrawingBoardWindowView.this));
                    FloatingWindowManager.getInstance(getContext()).showWindowWithoutText("99", false);
                    destroyWebViewFrom(MathsDrawingBoardWindowView.this);
                    getWindowStack(MathsDrawingBoardWindowView.this).closeWindow(getSourceIdForCallback(MathsDrawingBoardWindowView.this));
                }
            });
        }
    }

    /**
     * The static helpers let the anonymous bridge objects reach instance state; the four source-id
     * helpers all return the same tag, and getWindowStack and getWindowHost both return
     * windowUpdater.
     */
    public static WebView getWebView(MathsDrawingBoardWindowView instance) {
        return instance.webView;
    }

    private static boolean requestFocusOnTouch(View v, MotionEvent event) {
        if (!v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }

    public static String getSourceIdForTool(MathsDrawingBoardWindowView instance) {
        return instance.tag;
    }

    public static String getSourceIdForLogin(MathsDrawingBoardWindowView instance) {
        return instance.tag;
    }

    public static String getSourceIdForCallback(MathsDrawingBoardWindowView instance) {
        return instance.tag;
    }

    public static String getSourceId(MathsDrawingBoardWindowView instance) {
        return instance.tag;
    }

    public static void destroyWebViewFrom(MathsDrawingBoardWindowView instance) {
        instance.destroyWebView();
    }

    public static FloatingWindowController getWindowStack(MathsDrawingBoardWindowView instance) {
        return instance.windowUpdater;
    }

    public static FloatingWindowController getWindowHost(MathsDrawingBoardWindowView instance) {
        return instance.windowUpdater;
    }

    public static void hideSoftKeyboardFrom(MathsDrawingBoardWindowView instance) {
        instance.hideSoftKeyboard();
    }

    /**
     * Nulling the field after destroy lets hideSoftKeyboard and showKeyboardInternal see that no
     * WebView is left.
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Uses the WebView's window token to close the keyboard, then clears focus so a later tap
     * refocuses it; any Throwable is swallowed, so this never throws to touch handlers.
     */
    private void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && webView != null) {
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }

            if (webView != null) {
                webView.clearFocus();
            }
        } catch (Throwable ignored) {
        }
    }

    private boolean onToolTouch(View v, MotionEvent event) {
        hideSoftKeyboard();
        return false;
    }
}
