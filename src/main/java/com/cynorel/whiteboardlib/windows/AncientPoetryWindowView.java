/*
 * Shows a poetry tool page bundled in the app's assets inside a floating window and connects it to
 * the board. onInflated wires the close, minimize and insert buttons, registers an
 * "AndroidKeyboard" object for keyboard control and an AncientPoetryJsBridge as "webview_android",
 * configures the view through WebViewHelper2, and loads the asset page. The page calls the bridge
 * from a non-UI thread, and the bridge hops to the main thread with MainThreadExecutor before it
 * touches views or windows. The close button and the insert, login and login-failure paths all end
 * with destroyWebView and removeWindow(tag), after which webView is null.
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

import app.callback.SaveListener;

import executor.MainThreadExecutor;

import window.FloatingWindowManager;

import logging.Logger;
import logging.LoggerFactory;

import window.FloatingWindowController;

public class AncientPoetryWindowView extends BaseFloatingWindowView  implements View.OnClickListener{
    public static final Logger logger = LoggerFactory.getLogger(AncientPoetryWindowView.class);
    public TextView insertButton;
    public ImageView fullScreenButton;
    public WebView webView;
    public TextView titleText;



    public AncientPoetryWindowView(FloatingWindowController windowUpdater, Context context, WindowManager.LayoutParams params, String ancientPoetry) {
        super(windowUpdater,context,params,ancientPoetry);
    }


    @Override
    public void initViews() {

    }

    @Override
    public void setMinimumSizes() {
        // The minimums are 720 by 453 dp converted to pixels, a landscape shape wider than it is
        // tall.
        minWidth = dpToPx(getContext(), 720);
        minHeight = dpToPx(getContext(), 453);
    }

    @Override
    public void onInflated() {
        titleText = findViewById(R.id.tvTitle);
        // 设置标题
        titleText.setText(getContext().getResources().getText(R.string.ancient_poetry));
        fullScreenButton = findViewById(R.id.ivFullScreen);
        ImageView ivClose = findViewById(R.id.ivClose);
        insertButton = findViewById(R.id.ll_total);
        ivClose.setOnClickListener(this::onClick);
        fullScreenButton.setOnClickListener(this::onClick);
        insertButton.setVisibility(View.VISIBLE);
        insertButton.setOnClickListener(this::onClick);
        webView = findViewById(R.id.webView);
        // The WebView must be focusable in touch mode and hold focus for the page's text fields to
        // get keyboard input.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus(View.FOCUS_DOWN);

        webView.addJavascriptInterface(new Object() {
            // 供 JS 调用唤起键盘
            @JavascriptInterface
            public void showKeyboard() {
                // 1. 让 WebView 获取焦点
                webView.post(() -> {
                    // The window may already be closed and webView nulled by the time this posted
                    // runnable runs.
                    if (webView == null) {
                        return;
                    }
                    webView.requestFocus();
                    // 2. 用 InputMethodManager 显式唤起键盘
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }

            @JavascriptInterface
            public void hideKeyboard() {
                webView.post(() -> hideKeyboard3());
            }
        }, "AndroidKeyboard");

        webView.setOnTouchListener((v, event) -> {
            if (!v.hasFocus()) {
                v.requestFocus();
            }
            return false;
        });

        // WebView 配置
        WebViewHelper2.configureWebViewHttpsOnly(webView,new SaveListener() {
            @Override
            public void onSave() {
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
            }

            @Override
            public void onSaveSuccess(String message) {
                // 保存成功后，更新UI
                findViewById(R.id.linearLoading).setVisibility(View.GONE);
            }

            @Override
            public void onSaveFailure(String error) {
            }
        });
        // 210 is a percentage zoom. The hardware layer renders the WebView on the GPU.
        webView.setInitialScale(210);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Page script reaches the inner bridge under the name "webview_android".
        webView.addJavascriptInterface(new AncientPoetryJsBridge(), "webview_android");
        // 加载网页版本工具
        String url = "file:///android_asset/webtool/index.html#/ancientPoetry";
        webView.loadUrl(url);
        // 添加标题栏点击收回键盘
        View linearTool = findViewById(R.id.linearTool);
        OnTouchListener hideKeyboardTouch = this::onTouchHideKeyboard;
        titleText.setOnTouchListener(hideKeyboardTouch);
        if (linearTool != null) {
            linearTool.setOnTouchListener(hideKeyboardTouch);
        }
    }


    /**
     * The null check makes repeated calls harmless, which matters because several bridge paths and
     * the close button each call it.
     */
    public final void destroyWebView(){
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.window_ancient_poetry;
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose){
            destroyWebView();
            windowUpdater.removeWindow(tag);
        }else if (view.getId()==R.id.ivFullScreen){
            toggleMinimize();
        }
        else if (view.getId() == R.id.ll_total){
            // Only triggers a function in the page. Any insertion happens if the page calls
            // insertGuShiCi back.
            WebViewHelper3.runJavascript("webview_android_noticeInsertGuShiCi()", webView);
        }
    }

    private void hideKeyboard3() {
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

    private boolean onTouchHideKeyboard(View v, MotionEvent event) {
        hideKeyboard3();
        return false;  // 返回 false 使标题栏的拖动手势正常工作
    }

    /**
     * Non-static, so its methods can reach tag, windowUpdater, insertButton and destroyWebView of
     * the enclosing window.
     */
    public class AncientPoetryJsBridge{
        @JavascriptInterface
        public String getLanguage() {
            LocaleList localeList = LocaleList.getDefault();
            return localeList.get(0).getLanguage();
        }

        @JavascriptInterface
        public void insertGuShiCi(String toolJson,boolean letout){
            // The analytics event is sent on the bridge thread before switching. On the main
            // thread, the tool JSON and this window's tag are stored in the manager, the insert
            // window is opened, and only then is this window torn down.
            EventTrackUtils.reportEvent("iwb_insert_classical_poetry_to_board","插入古诗词到画板","",null);
            // 切换到UI线程执行操作
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 打开工具箱
                    FloatingWindowManager.getInstance(getContext()).setToolJson(toolJson);
                    FloatingWindowManager.getInstance(getContext()).setSourceId(tag);
                    FloatingWindowManager.getInstance(getContext()).showInsertPoetryWindow("0");
                    destroyWebView();
                    windowUpdater.removeWindow(tag);
                }
            });

        }

        @JavascriptInterface
        public void goLogin(){
            // 切换到UI线程执行操作
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    //登录
                    FloatingWindowManager.getInstance(getContext()).openWindow("225",false,"ancientPoetry");
                    //移除自己
                    destroyWebView();
                    windowUpdater.removeWindow(tag);
                }
            });

        }


        @JavascriptInterface
        public void isShowInsertButton(String isShow){
            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    // Only the exact string "true" shows the button. Any other value, including
                    // "True", hides it.
                    if (isShow.equals("true"))
                        insertButton.setVisibility(View.VISIBLE);
                    else
                        insertButton.setVisibility(GONE);
                }
            });
        }

        @JavascriptInterface
        public String getToken(int index){
            // Index 0 reads the "token" preference, and any other index reads "pastToken". Only
            // the index is logged, never the token.
            String token = "";
            if (index == 0){
                token = PrefsUtils.getStringOrEmpty("token");
            }else {
                token = PrefsUtils.getStringOrEmpty("pastToken");
            }
            Log.d("DraggableOfficePopupWindow", "getToken: index " + index);
            return token;
        }

        @JavascriptInterface
        public void loginFailure(String isShow){

            MainThreadExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // A value of "1" shows the remote-login toast. Whatever the value, another
                    // window is opened, the value is posted through EventBusPoster, and this
                    // window is closed.
                    if(isShow.equals("1"))
                        Toast.makeText(getContext(), R.string.tv_remote_login,Toast.LENGTH_SHORT).show();

                    FloatingWindowManager.getInstance(getContext()).openWindow("225",false, "ancientPoetry");
                    EventBusPoster.postTextMessage(isShow);
                    destroyWebView();
                    windowUpdater.removeWindow(tag);
                }
            });
        }
    }
}
